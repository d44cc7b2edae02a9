package com.accenture.avs.be.util;

/**
 * Holds the accepted channel as a mutable static shared by all callers.
 */
public class PlatformParameter {
	
	/**
	 * The accepted channel, e.g PCTV.
	 */
	public static String channelAccepted = "PCTV";

}
