/*
 * Static date helpers. They rewrite yyyyMMddHHmmss text as dd/MM/yyyy HH:mm:ss, format epoch
 * milliseconds in a Dutch locale, turn milliseconds given as text or as a long into a Date, and
 * shift a time by whole days. Parse failures are logged and the method returns a fallback value
 * instead of throwing.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.db.dao.ChannelDAO;
import com.accenture.avs.be.db.dao.EpgDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

	public static String toDate(String s){
		// This fallback is returned when parsing fails.
		String output = "01/01/1970 00:00:00" ;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date data = formatter.parse(s);
			SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			output = form.format(data);

		} catch (Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, " toDate ", e);
		}
		return output;
	}
	
	
	public static String setNLData(long mms, String pattern){
	SimpleDateFormat formatter = null;
	Locale l = new Locale("nl","NL");
	formatter = new SimpleDateFormat(pattern,l);
    java.util.Date date = new Date(mms);
    return formatter.format(date);
	}
	
	public static Date stringToDate(String ms){
		Date data = null;
		try {
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "INPUT PARAM DI STRINGTODATE time", " "+ms);

			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// Formatting and then reparsing with a pattern that stops at seconds drops the
			// milliseconds, so 1500 becomes a Date at 1000. Non-numeric text makes parseLong fail,
			// and the method returns null.
			String startTimeString = dateFormat.format(new Date(Long.parseLong(ms)));
			
			data =  dateFormat.parse(startTimeString);

		} catch (Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, " toDate ", e);
			e.printStackTrace();
		}
		

		
		return data;
	}
	
	public static Date msToDate(long ms){
		Date data = null;		
		try {
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "input param msToDate time", " "+ms);
			data = new Date();		
			data.setTime(ms);
		} catch (Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, " toDate ", e);
			e.printStackTrace();
		}

		return data;
	}	
	
	public static Date addDay(long data, int giorni){
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(data);
		// Calendar.DATE arithmetic runs in the default time zone; a negative giorni moves back,
		// and month and year boundaries roll over.
		c.add(Calendar.DATE,giorni);
		return c.getTime();
		
	}
}
