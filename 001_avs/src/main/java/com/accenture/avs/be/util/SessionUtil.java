/*
 * Supplies per-request helpers: a server id, a transaction number kept in the HTTP session, and
 * values read from request headers. LOCAL_SERVER_ID is static, so init on any instance sets it for
 * all instances; until init finds the environment variable it stays "-1". getTransactionNumber
 * prefixes that id to a counter kept as static state on AVSController and caches the result in the
 * session. The header methods each walk every header name, collect a debug log line and pull out
 * one value; getCountryFromHeader delegates the parsing of its value to getValueFromHeader.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.AVSController;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Classe di utilita' utilizzata per generazione transactionNumber, per gestione valori di sessione
 */
public class SessionUtil {

	/** Local Server identifier */
	private static String LOCAL_SERVER_ID = "-1";
	
	static Logger log = Logger.getLogger(SessionUtil.class.getName());

	private ConstantsParameter constantsParameter = null;
	/**
	 * Costruttore.
	 */
	public SessionUtil() {}

	/**
	 * The tenant configurator must be non-null, since its getter is called right away; the
	 * no-argument constructor leaves constantsParameter null.
	 */
	public SessionUtil(TenantConfigurator tenantConfigurator){
		super();
		this.constantsParameter = tenantConfigurator.getConstantsParameter();
	}

	/**
	 * Inizializza la classe. (var LOCAL_SERVER_ID)
	 */
	public void init(){
		Map<String, String> menv = System.getenv();
		String LOCAL_SERVER_ID_STRING=menv.get("LOCAL_SERVER_AVSBE_ID");
		// An unset or empty variable keeps the current value, so a server with no id keeps "-1".
		if(LOCAL_SERVER_ID_STRING!=null 
		&& LOCAL_SERVER_ID_STRING.length()>0){
			LOCAL_SERVER_ID=LOCAL_SERVER_ID_STRING;
		}
	}
		
	/**
	 * Restituisce l'id del server di esecuzione. "-1" se non impostato
	 * @return LOCAL_SEVER_ID
	 */
	public static String getLocalServerID(){
		return LOCAL_SERVER_ID;
	}

	/**
	 * Genera un Transaction Number progressivo univoco.
	 * 
	 * @param sessionHttp
	 *            sessione attuale
	 * @return Transaction Number progressivo associato alla sessione.
	 */
	public synchronized String getTransactionNumber(HttpSession sessionHttp) {
		//se in sessione cè gia un transactionNumber restituisce quello
		String transactioStringa = "";
		String transaction_id = "-1";

		// A non-null, non-empty value already in the session is returned unchanged, so one session
		// keeps one number; null or "" creates a new one.
		if (sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER) != null && (!sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER).equals(""))) {
			return (String) sessionHttp
					.getAttribute(Constants.TRANSACTION_NUMBER);
		} else {
				//se non cè lo incrementa
				AVSController.setTRANSACTION_NUMBER(AVSController.getTRANSACTION_NUMBER() + System.currentTimeMillis() + 1);
				// The counter grows by the current milliseconds plus one: from 0 at time 1000 it
				// becomes 1001, and a later call at 1005 gives 1001+1005+1 = 2007.
				transaction_id = String.valueOf(AVSController.getTRANSACTION_NUMBER());

				// The two parts are joined as strings, not added: id "7" and counter 2007 give
				// "72007", and the default id gives "-12007".
				transactioStringa = LOCAL_SERVER_ID + transaction_id;
				sessionHttp.setAttribute(Constants.TRANSACTION_NUMBER, String.valueOf(transactioStringa));

				return transactioStringa;
		}
	}
	
	/*
	 * Recupero i parametri associati all'header
	 */
	public void getAttributeHeader(HttpServletRequest request) throws UnknownHostException {
		// Everything is inside the debug check, so with debug off the method reads no headers and
		// does nothing.
		if(log.isDebugEnabled()) {
			final String methodName = "getAttributeHeader";
			Enumeration names = request.getHeaderNames();
	
			String ip = "";
			String headerValue = "";
			boolean trovato = false;
			int i = 1;
			while (names.hasMoreElements()) {
	
				String name = (String) names.nextElement();
				headerValue = request.getHeader(name);
				
				if (log.isDebugEnabled()) {
					LogUtil.commonDebugLog(log, methodName,"HEADER PARAMETERS. " + "Param name: [" + name + "]" + "; Param value: [" + headerValue + "]");
				}
			}
		}
	}

	/*
	 * Recupero ip associata all'header. Se non trovata ritorna empty string
	 */
	public String getIpFromHeader(HttpServletRequest request) throws UnknownHostException {
		
		final String methodName = "getIpFromHeader";
		Enumeration names = request.getHeaderNames();

		String ip = "";
		String headerValue = "";
		boolean trovato = false;
		int i = 1;
		String paramsHeader = "HEADER PARAMETERS. ";
		while (names.hasMoreElements()) {

			String name = (String) names.nextElement();
			// The name matches Constants.CLIENT_IP ignoring case, and getHeader returns the first
			// value of that header.
			if (name.equalsIgnoreCase(Constants.CLIENT_IP)) {
				trovato = true;
				ip = request.getHeader(name);
				paramsHeader += "[" + name + " = " + ip + "] ";
				if (log.isDebugEnabled()) {
					LogUtil.commonDebugLog(log, methodName, "clientIp founded in header. ClientIP: " + ip);
				}
				continue;
			} else {
				headerValue = request.getHeader(name);
				paramsHeader += "[" + name + " = " + headerValue + "] ";
			}

		}

		if (log.isDebugEnabled()) {
			LogUtil.commonDebugLog(log, methodName, paramsHeader);
		}

		// Without the header the result is "", whatever the debug branch does.
		if (!trovato) {
			
			if (log.isDebugEnabled()) {
				// The local host lookup runs only with debug on, just for the log line, and can
				// throw UnknownHostException to the caller.
				InetAddress addr = InetAddress.getLocalHost();
				byte[] ipAddr = addr.getAddress();
				// Get hostname
				String hostname = addr.getHostName();
				// Get IP Address
				String hostAddress = addr.getHostAddress();
				LogUtil.commonDebugLog(log, methodName, "clientIp parameter not found in header! [ hostAddress= " + hostAddress + " ], [ hostname= " + hostname + " ], [ ipFromWebCache = " + ipAddr + " ]");
			}
			ip = "";
		}
		return ip;
	}

	/* Recupero geo country from associated header. If header not found return empty string. */
	 
	public String getCountryFromHeader(HttpServletRequest request) throws UnknownHostException {
		final String methodName = "getCountryFromHeader";
		Enumeration names = request.getHeaderNames();

		String geoValue = "";
		String geoCountryValue = "";
		String paramsHeader = "HEADER PARAMETERS. ";

		while (names.hasMoreElements()) {

			String name = (String) names.nextElement();
			if (log.isDebugEnabled()) {
				LogUtil.commonDebugLog(log, methodName, "Header - " + name  + " :  " + " Value - " + request.getHeader(name));
			}
			// Header names match ignoring case; without this header the method returns "".
			if (name.equalsIgnoreCase("x-akamai-edgescape")) {

				geoValue = request.getHeader(name);
				// The value is read as comma-separated key=value pairs, and only country_code is
				// kept.
				geoCountryValue = getValueFromHeader(geoValue, ",", "country_code");
				paramsHeader += "[" + name + " = " + geoCountryValue + "] ";
				// Written at INFO on every match, whether or not debug is on.
				log.info(methodName+"geoCountryValue"+geoCountryValue);

				if (log.isDebugEnabled()) {
					LogUtil.commonDebugLog(log, methodName, "HTTP_X_AKAMAI_EDGESCAPE founded in header : " + geoValue);
					LogUtil.commonDebugLog(log, methodName, "Country founded in header : " + geoCountryValue);
				}

			} else {
				geoValue = request.getHeader(name);
				paramsHeader += "[" + name + " = " + geoValue + "] ";
			}
		}

		if (log.isDebugEnabled()) {
			LogUtil.commonDebugLog(log, methodName, paramsHeader);
		}
		// When the header is present but holds no country_code pair, this is null, not "", because
		// getValueFromHeader returns the map lookup as is.
		return geoCountryValue;
	}
	
	
	 /**
	  * Splits on the delimiter, then splits each token at "=". "country_code=IT,city=ROMA" gives
	  * "IT". A repeated key keeps its last value, and a token without "=" is skipped.
	  */
	 private String getValueFromHeader(String value, String delimiter, String key) {
		 String keyValue="";

			Map<String, String> geoKeyValues = new HashMap<String, String>();		
			
			// StringTokenizer drops empty tokens, so "a=1,,b=2" yields just two tokens.
			StringTokenizer stk = new StringTokenizer(value,delimiter);
			while(stk.hasMoreTokens()) {
				String token = stk.nextToken();
				// The limit -1 keeps a trailing empty part, so "country_code=" stores ""; "a=b=c"
				// splits three ways and stores only "b".
				String [] values = token.split("=", -1);
				if (values.length > 1) {
					// Keys are not trimmed: " country_code=IT" (space after the comma) is stored
					// under " country_code" and won't match.
					geoKeyValues.put(values[0], values[1]);
				}
			}
			// HashMap.get gives null when the key is absent.
			keyValue = geoKeyValues.get(key);
			return keyValue;
	    }
}
