package com.accenture.avs.be.db.util;

import org.apache.log4j.Logger;

/**
 * Sends the report events (login, join, watching, purchase) as one line each, fields separated
 * by "|", to the log4j logger REPORT, which the log configuration routes to the report collector.
 */
public class ReportUtil {

	private static Logger reportLogger = Logger.getLogger("REPORT");

	public void sendLoginReport(Object... fields) {
		send("LOGIN", fields);
	}

	public void sendErrorLoginReport(Object... fields) {
		send("ERROR_LOGIN", fields);
	}

	public void sendJoinReport(Object... fields) {
		send("JOIN", fields);
	}

	public void sendWatchingReport(Object... fields) {
		send("WATCHING", fields);
	}

	public void sendPurchaseReport(Object... fields) {
		send("PURCHASE", fields);
	}

	public void sendPurchaseReport_1_2(Object... fields) {
		send("PURCHASE_1_2", fields);
	}

	private void send(String event, Object[] fields) {
		StringBuilder line = new StringBuilder(event);
		for (Object field : fields) {
			line.append('|').append(field == null ? "" : field);
		}
		reportLogger.info(line.toString());
	}
}
