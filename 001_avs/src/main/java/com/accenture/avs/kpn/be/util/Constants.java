/*
 * Mutable static episode settings shared by every caller in the JVM; each starts as null.
 */
package com.accenture.avs.kpn.be.util;

/**
 * Costanti
 */
public class Constants {
	public static String episodeRefNumber  = null;
	public static String episodeStartTime;
	public static String episodeLimit;
	public static String isChannelBound;
	public static String episodeScope = null;
}
