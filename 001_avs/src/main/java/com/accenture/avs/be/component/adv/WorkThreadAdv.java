package com.accenture.avs.be.component.adv;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.GenericController;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.WorkThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * WorkThreadAdv is custom WorkThread implementation for 
 * call adv remote service in a separate thread.
 *
 */
public class WorkThreadAdv extends WorkThread{
	
	/**
	 * Service URL of ADV
	 */
	private String url = "";
	
	/**
	 * Instance of GetAdvGateway on which response of remote service has to be provided.
	 */
	public GenericGateway istance;
	
    /**
     * Application.properties variables wrapper
     */
	private ConstantsParameter constantsParameter = null;
	
	/**
	 * TenantConfigurator for got the tenant configuration
	 */
	private TenantConfigurator tenantConfigurator = null;	
	
	/**
	 * Builds a WorkThreadAdv object.
	 * 
	 * @param provider instance of the class that start an instance of this this work
	 * @param url service URL
	 * @param tenantConfigurator tenant configuration
	 */
	public WorkThreadAdv(GenericGateway provider, String url, TenantConfigurator tenantConfigurator) {
		super();
		this.url = url;
		this.istance = provider;
		this.tenantConfigurator = tenantConfigurator;
		// Get the constantsParameter Object for the tenant
 		constantsParameter = tenantConfigurator.getConstantsParameter();
	}
	
	/**
	 * Starts a WorkThreadAdv.
	 * <br>
	 * Calls advertising's web service. When has the response it's stored
	 * in the serverResponse field of istance.
	 */
	public void run() {
		try {
			// callAdvServer returns null on failure, so serverResponse can be set to null. If
			// istance is null, the exception is only logged and nothing is stored.
			String response = callAdvServer(this.url);
			this.istance.serverResponse = response;
		} catch (Exception e) {
			LogUtil.writeErrorLog(WorkThreadAdv.class, "Error in GetAdvGateway", e);
		}
	}
	
	/**
	 * Make the external advertise Server call
	 * @param urlAdv the ADV service URL
	 * @return the server response, or null on error
	 */
	public String callAdvServer(String urlAdv) {
		try {
			String response ="";
			String advCall = urlAdv;
			LogUtil.writeCommonLog("INFO", WorkThreadAdv.class, "INTERNAL", "Call ADV-SERVER: " + advCall);
			// readAdvResponse never throws and returns an empty string on any failure. An empty
			// result here therefore means either an empty body or a failed call.
			response = readAdvResponse(advCall);
			boolean makeSecondCallForCoockieCheck = false;
			// The flag is compared ignoring case. If it is null, the NullPointerException is
			// caught below and the method returns null.
			if (constantsParameter.ADV_COOKIE_CHECK_ENABLED.equalsIgnoreCase("Y")) {
				// Cookies come from the client's shared cookie store as it stands after the first
				// call, so a cookie set by that response is visible here.
				List<Cookie> cookies = GenericController.getHttpClient(tenantConfigurator).getCookieStore().getCookies();
				Iterator<Cookie> cookiesIterator = cookies.iterator();
				Cookie aCookie = null;
				
				int i = 0;
				// The loop stops at the first cookie whose name and value both match, ignoring
				// case.
				while (cookiesIterator.hasNext() && !makeSecondCallForCoockieCheck) {
					aCookie = cookiesIterator.next();
					LogUtil.writeCommonLog("DEBUG", WorkThreadAdv.class, "INTERNAL", "Cookie[" + i + "]");
					LogUtil.writeCommonLog("DEBUG", WorkThreadAdv.class, "INTERNAL", "*** Cookie name: " + aCookie.getName());
					LogUtil.writeCommonLog("DEBUG", WorkThreadAdv.class, "INTERNAL", "*** Cookie value: " + aCookie.getValue());
					LogUtil.writeCommonLog("DEBUG", WorkThreadAdv.class, "INTERNAL", "*** Cookie domain: " + aCookie.getDomain());
					LogUtil.writeCommonLog("DEBUG", WorkThreadAdv.class, "INTERNAL", "*** Cookie domain: "
							+ (aCookie.getExpiryDate() != null ? aCookie.getExpiryDate().toLocaleString() : null));
					if ( 	(aCookie.getName().equalsIgnoreCase(constantsParameter.ADV_COOKIE_CHECK_NAME)) && 
							(aCookie.getValue().equalsIgnoreCase(Constants.ADV_COOKIE_CHECK_VALUE))) {
						makeSecondCallForCoockieCheck = true;
					}
					i++;
				}
			}
			// There is at most one retry, and only when the first call gave an empty result and
			// the check cookie was found. Otherwise the first result is returned unchanged.
			if (response.isEmpty() && makeSecondCallForCoockieCheck) {
				LogUtil.writeCommonLog("INFO", WorkThreadAdv.class, "INTERNAL", "FIRST CALL CALL ADV-SERVER WITH NO RESPONSE");
				LogUtil.writeCommonLog("INFO", WorkThreadAdv.class, "INTERNAL", "SECOND CALL ADV-SERVER NOW RETRY");
				response = readAdvResponse(advCall);
			}
			LogUtil.writeCommonLog("INFO", WorkThreadAdv.class, "INTERNAL", "Call ADV-SERVER: OK");
			
			return response;
		}
		catch (Exception e) {
			LogUtil.writeErrorLog(WorkThreadAdv.class, "Error in GetAdvGateway", e);
		}
		return null;
	}

	/**
	 * Read the response from adv server
	 * @param advCall the ADV service URL
	 * @return the response body, or an empty string on error
	 */
	private String readAdvResponse(String advCall) {
		String returnString = "";
		String line = "";
		HttpGet httpget = new HttpGet(advCall);
		try {
			HttpResponse responseClient = GenericController.getHttpClient(tenantConfigurator).execute(httpget, new BasicHttpContext());
			HttpEntity entity = responseClient.getEntity();
			int statusCode = responseClient.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				LogUtil.writeCommonLog("INFO", WorkThreadAdv.class, "INTERNAL", "ADV-SERVER HTTP STATUS: " + statusCode);
				EntityUtils.consume(entity);
				return "";
			}
			//process the HTTP response
			if (entity != null) { //avoid NullPointerException in case of a bad response from the server
				// The body is decoded with the platform default charset.
				BufferedReader rd = new BufferedReader(new InputStreamReader(entity.getContent()));
				// readLine drops line terminators, so a multi-line body comes back joined with no
				// separators.
				while ((line = rd.readLine()) != null){
					LogUtil.writeCommonLog("DEBUG", WorkThreadAdv.class, "INTERNAL", "ADV-SERVER LINE: "+ line);
					returnString += line;
				}
				rd.close(); //BufferedReader close
			}
			// Releases the connection back to the client. This is also reached when the entity is
			// null.
			EntityUtils.consume(entity);
			return returnString;
		}
		catch (IOException ioEx) {
			//release the connection
			httpget.abort();
			LogUtil.writeErrorLog(WorkThreadAdv.class, "I/O Error in GetAdvGateway", ioEx);
			return "";
		}
		catch (Exception e) {
			//release the connection
			httpget.abort();
			LogUtil.writeErrorLog(WorkThreadAdv.class, "Generic Error in GetAdvGateway", e);
			return "";
		}
	}
}
