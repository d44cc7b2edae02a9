package com.accenture.avs.be.db.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date conversions for the texts shown to the user.
 */
public class CommonConversionUtil {

	public static String calendarToString(Calendar calendar, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	/**
	 * The date as dd/MM/yyyy HH:mm in the time zone named timezone.
	 */
	public static String toFormatParametricTimezone(Date date, String timezone) {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		format.setTimeZone(TimeZone.getTimeZone(timezone));
		return format.format(date);
	}
}
