/*
 * Formats log lines as "method | message" and sends them to the caller's logger, to the logger of
 * a given class, or to the shared PROFILE logger. The DAO, remote and external methods compute the
 * elapsed time themselves from a start taken with System.currentTimeMillis(). The profile methods
 * send timing lines to PROFILE whatever class they are about, so one appender can collect them
 * all.
 */
package com.accenture.avs.be.db.util;

import java.util.Calendar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * Common log lines of the back end, written through log4j. The MDC keys defaultLog and TenantId
 * set by AVSFilter are added by the layout.
 */
public class LogUtil {

	/**
	 * Every profile method writes here, never to the logger of the class it measures.
	 */
	private static final Logger profileLogger = Logger.getLogger("PROFILE");

	private static String line(String methodName, String message) {
		// Example: line("loadMessages", "Tenant t1: 4 messages") gives "loadMessages | Tenant t1:
		// 4 messages".
		return methodName + " | " + message;
	}

	public static void commonDebugLog(Logger logger, String methodName, String message) {
		logger.debug(line(methodName, message));
	}

	public static void commonInfoLog(Logger logger, String methodName, String message) {
		logger.info(line(methodName, message));
	}

	public static void commonWarnLog(Logger logger, String methodName, String message) {
		logger.warn(line(methodName, message));
	}

	public static void errorLog(Logger logger, String methodName, Throwable e) {
		// String.valueOf turns a null throwable into "null" instead of throwing; the throwable is
		// also passed so the stack trace is logged.
		logger.error(line(methodName, String.valueOf(e)), e);
	}

	public static void writeCommonDebugLog(Logger logger, String category, String message) {
		logger.debug(line(category, message));
	}

	public static void writeCommonDebugLog(Logger logger, String message) {
		// No method prefix is added, unlike the other write methods.
		logger.debug(message);
	}

	public static void writeCommonInfoLog(Logger logger, String category, String message) {
		logger.info(line(category, message));
	}

	public static void writeCommonErrorLog(Logger logger, String category, String message) {
		logger.error(line(category, message));
	}

	/**
	 * Level is DEBUG, INFO, WARN or ERROR (surrounding blanks ignored); category is INTERNAL,
	 * DB_QUERY or EXTERNAL.
	 */
	public static void writeCommonLog(String level, Class<?> clazz, String category, String message) {
		Logger logger = Logger.getLogger(clazz);
		// Level.toLevel returns DEBUG for null or unknown text; e.g. " warn " is trimmed and read
		// as WARN. The category is not checked.
		logger.log(Level.toLevel(level == null ? null : level.trim(), Level.DEBUG), line(category, message));
	}

	public static void writeErrorLog(Class<?> clazz, String message, Throwable e) {
		// The message is logged as given, without the " | " prefix.
		Logger.getLogger(clazz).error(message, e);
	}

	public static void writeInfoDaoLog(Class<?> clazz, String methodName, String query) {
		Logger.getLogger(clazz).info(line(methodName, "QUERY: " + query));
	}

	public static void writeInfoDaoLog(Class<?> clazz, String methodName, Query query) {
		// A null query is logged as "QUERY: null".
		writeInfoDaoLog(clazz, methodName, query == null ? null : query.getQueryString());
	}

	public static void writeInfoDaoLog(Logger logger, String methodName, String query) {
		logger.info(line(methodName, "QUERY: " + query));
	}

	public static void writeInfoDaoLog(Logger logger, String methodName, long executionTime) {
		logger.info(line(methodName, "EXECUTION TIME: " + executionTime + " (ms)"));
	}

	public static void writeInfoEndDaoLog(Class<?> clazz, String methodName, long startTime) {
		// The elapsed time is now minus startTime, so startTime must come from
		// System.currentTimeMillis().
		Logger.getLogger(clazz).info(line(methodName, "END | EXECUTION TIME: " + (System.currentTimeMillis() - startTime) + " (ms)"));
	}

	public static void writeInfoEndDaoLog(Class<?> clazz, String methodName, long startTime, String message) {
		Logger.getLogger(clazz).info(line(methodName, message + " | END | EXECUTION TIME: " + (System.currentTimeMillis() - startTime) + " (ms)"));
	}

	public static void writeInfoExternalCallLog(Class<?> clazz, String system, String message, long startTime) {
		// The method part of the line becomes "EXTERNAL " followed by the system name.
		Logger.getLogger(clazz).info(line("EXTERNAL " + system, message + " | EXECUTION TIME: " + (System.currentTimeMillis() - startTime) + " (ms)"));
	}

	public static void traceRemoteLog(Logger logger, String methodName, String message) {
		logger.info(line(methodName, "REMOTE | " + message));
	}

	public static void traceEndRemoteLog(Logger logger, String methodName, long startTime) {
		logger.info(line(methodName, "REMOTE END | EXECUTION TIME: " + (System.currentTimeMillis() - startTime) + " (ms)"));
	}

	public static void profileAPIResult(Class<?> clazz, String resultCode, Calendar start, Calendar end) {
		// Both calendars must be non-null; the time is their difference in milliseconds.
		profileLogger.info(line(clazz.getSimpleName(), "RESULT: " + resultCode + " | EXECUTION TIME: " + (end.getTimeInMillis() - start.getTimeInMillis()) + " (ms)"));
	}

	public static void profileDao(Class<?> clazz, String methodName, long executionTime) {
		profileLogger.info(line(clazz.getSimpleName() + "." + methodName, "EXECUTION TIME: " + executionTime + " (ms)"));
	}

	public static void profileQuery(Logger logger, String methodName, long executionTime, String query) {
		// The line goes to PROFILE, with the query text after the time.
		profileLogger.info(line(methodName, "EXECUTION TIME: " + executionTime + " (ms) | QUERY: " + query));
	}

	public static void profileJsonParser(Class<?> clazz, String methodName, long executionTime) {
		profileLogger.info(line(clazz.getSimpleName() + "." + methodName, "JSON PARSING TIME: " + executionTime + " (ms)"));
	}
}
