/*
 * Sends an HTTP POST to a caller-supplied URL and returns the response body as one string. The
 * request carries the caller's servlet cookies as Cookie headers and, if asked, a Basic
 * Authorization header. Callers pass a five-slot Object array indexed by the PARAM_ constants, and
 * a slot of the wrong type makes the call return null. retrieveData builds its own client with an
 * SSLContext for https, while retrieveDataOld uses the pooled, tenant-configured client from
 * getHttpClient. Both shut down their connection manager at the end of each call, so no client
 * outlives a single request.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.GenericController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.servlet.http.Cookie;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

import java.util.Base64;

public class BtLoginGateway extends GenericGateway {
	
	/**
	 * Slot indexes into the input array. The expected types are a String URL, an ArrayList of
	 * Cookie, a Boolean flag, a String user and a String password, in that order.
	 */
	public static int PARAM_URL = 0;
	public static int PARAM_LIST_COOKIE = 1;
	public static int PARAM_USE_BASIC_AUTH_FLAG = 2;
	public static int PARAM_BASIC_AUTH_USER = 3;
	public static int PARAM_BASIC_AUTH_PWD = 4;

	public BtLoginGateway()	{
	}
	
	public BtLoginGateway(TenantConfigurator tenantConfigurator) {
		super(tenantConfigurator);
	}

	/**
	 * Responses are handed back as raw strings, so there is nothing to convert into a bean here.
	 */
	protected Object clientToAvsBean(Object input) {
		return null;
	}


	/**
	 * Returns the joined response body, an empty string when the response has no entity, or null
	 * when validation or any later step fails. Because the outer catch takes every Exception,
	 * input such as a too-short array also ends as null.
	 */
	@Override
	public Object retrieveData(Object[] input) {
		String returnString = "";
		try {			
			// controlli parametri da fuori
			if (!(input[PARAM_URL] instanceof String)){
				return null;
			}
			// The instanceof test accepts only ArrayList and its subclasses, so a list of any
			// other List type is rejected with null even if it holds cookies.
			if (!(input[PARAM_LIST_COOKIE] instanceof ArrayList)){
				return null;
			}
			if (!(input[PARAM_USE_BASIC_AUTH_FLAG] instanceof Boolean)){
				return null;
			}		
			if (!(input[PARAM_BASIC_AUTH_USER] instanceof String)){
				return null;
			}		
			if (!(input[PARAM_BASIC_AUTH_PWD] instanceof String)){
				return null;
			}
			
			String btUrl = (String)input[PARAM_URL];
			
			ArrayList<Cookie> allCookies = (ArrayList)input[PARAM_LIST_COOKIE];
	
			// Each cookie becomes a name=value string, so cookies a=1 and b=2 give ["a=1", "b=2"].
			// An empty list gives a zero-length array and no Cookie headers, and a non-Cookie
			// element fails the cast and ends as null.
			int max = allCookies.size();
			String[] cookieStr = new String[max];
			Iterator itC = allCookies.iterator();
			int count = 0;
			while (itC.hasNext()) {
				Cookie item = (Cookie) itC.next();
				String ckStr = item.getName() + "=" + item.getValue();
				cookieStr[count] = ckStr;
				count ++;
			}
			
			boolean useBasicAuth = (Boolean)input[PARAM_USE_BASIC_AUTH_FLAG];
			String basicUser = (String)input[PARAM_BASIC_AUTH_USER];
			String basicPwd = (String)input[PARAM_BASIC_AUTH_PWD];
		
			HttpPost httppost = new HttpPost(btUrl);
			
			if (useBasicAuth) {
				// User and password are joined with a colon and Base64-encoded with the platform
				// default charset; user u and password p give the header value "Basic dTpw".
				String userPassword = basicUser + ":" + basicPwd;
			    String encoding = Base64.getEncoder().encodeToString(userPassword.getBytes());
			    httppost.addHeader("Authorization", "Basic " + encoding);
			}
	
	        // Each cookie goes out as its own Cookie header rather than being joined with
	        // semicolons into one header.
	        for (int i=0; i<cookieStr.length; i++) {
		   		httppost.addHeader("Cookie", cookieStr[i]);	
			}
	        


	    	// A new client is created on every call, and the https entry registered below on its
	    	// scheme registry makes https URLs on port 443 use the socket factory built from ctx.
	    	HttpClient httpclient = new DefaultHttpClient();
	    	SSLContext ctx = SSLContext.getInstance("SSL");
	    	// default key and trust managers: server certificates are verified
	    	ctx.init(null, null, null);
	    	SSLSocketFactory ssf = new SSLSocketFactory(ctx);
	    	ClientConnectionManager ccm = httpclient.getConnectionManager();	    	
	    	SchemeRegistry sr = ccm.getSchemeRegistry();
	    	sr.register(new Scheme("https", 443, ssf));


	    	HttpResponse responseClient = null;
			
	    	try {
	    	    BasicHttpContext localContext = new BasicHttpContext();
	    	    
	    		responseClient = httpclient.execute(httppost, localContext);
			
	    	    HttpEntity entity = responseClient.getEntity();
				// Lines are read with the platform default charset and appended without their line
				// terminators, so a body "a\nb" comes back as "ab".
				if (entity != null) {
				
					BufferedReader rd = new BufferedReader(
										new InputStreamReader(entity.getContent()));

					String line;
					while ((line = rd.readLine()) != null) {
						returnString += line;
					}
					
					rd.close();

				}
				// consume runs after the reader is closed, so any content left in the entity is
				// released before the connection manager is shut down.
				EntityUtils.consume(entity);
	    	   
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				// Running in finally closes this call's connections whether the request succeeded
				// or threw; the client cannot be used afterwards.
				httpclient.getConnectionManager().shutdown();
			}
			
	    
			return returnString;
		} catch (java.security.NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
	}

	/**
	 * Does the same validation and builds the same cookie and Basic headers as retrieveData, but
	 * sends through getHttpClient with HTTP/1.1 and the best-match cookie policy, and writes each
	 * response line to the log. Only ClientProtocolException and IOException are caught, so other
	 * exceptions reach the caller.
	 */
	public Object retrieveDataOld(Object[] input) {
		// controlli parametri da fuori
		if (!(input[PARAM_URL] instanceof String)){
			return null;
		}
		if (!(input[PARAM_LIST_COOKIE] instanceof ArrayList)){
			return null;
		}
		if (!(input[PARAM_USE_BASIC_AUTH_FLAG] instanceof Boolean)){
			return null;
		}		
		if (!(input[PARAM_BASIC_AUTH_USER] instanceof String)){
			return null;
		}		
		if (!(input[PARAM_BASIC_AUTH_PWD] instanceof String)){
			return null;
		}
		
		String btUrl = (String)input[PARAM_URL];
		
		ArrayList<Cookie> allCookies = (ArrayList)input[PARAM_LIST_COOKIE];

		int max = allCookies.size();
		String[] cookieStr = new String[max];
		Iterator itC = allCookies.iterator();
		int count = 0;
		while (itC.hasNext()) {
			Cookie item = (Cookie) itC.next();
			String ckStr = item.getName() + "=" + item.getValue();
			cookieStr[count] = ckStr;
			count ++;
		}
		
		boolean useBasicAuth = (Boolean)input[PARAM_USE_BASIC_AUTH_FLAG];
		String basicUser = (String)input[PARAM_BASIC_AUTH_USER];
		String basicPwd = (String)input[PARAM_BASIC_AUTH_PWD];
	
		HttpPost httppost = new HttpPost(btUrl);
		String returnString = "";
		String line = "";
        
		if (useBasicAuth) {
			String userPassword = basicUser + ":" + basicPwd;
		    String encoding = Base64.getEncoder().encodeToString(userPassword.getBytes());
		    httppost.addHeader("Authorization", "Basic " + encoding);
		}

        for (int i=0; i<cookieStr.length; i++) {
	   		httppost.addHeader("Cookie", cookieStr[i]);	
		}
        
        // getHttpClient builds a new pool on each call and the finally block below shuts it down,
        // so the pool limits apply only within this one request.
        DefaultHttpClient httpClient = getHttpClient();
        
        httpClient.getParams().setParameter(
				"http.protocol.version",
				HttpVersion.HTTP_1_1);
        
        httpClient.getParams().setParameter(
				"http.protocol.cookie-policy",
				"best-match");

		HttpResponse responseClient = null;
		
		try {
			responseClient = httpClient.execute(httppost, new BasicHttpContext());
			
		    HttpEntity entity = responseClient.getEntity();
			if (entity != null) {
			
				BufferedReader rd = new BufferedReader(
									new InputStreamReader(entity.getContent()));

				while ((line = rd.readLine()) != null) {		
					// Each body line is written to the common log with level DEBUG before it is
					// appended to the result.
					LogUtil.writeCommonLog("DEBUG",
 							BtLoginGateway.class,
 							"INTERNAL",
 							"ADV-SERVER LINE: " + line);
					returnString += line;
				}
				
				rd.close();

			}
			EntityUtils.consume(entity);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return returnString;
	
	}	
	
	/**
	 * Builds a client on a ThreadSafeClientConnManager with http on port 80 and https on port 443
	 * from the library's default SSL factory. It uses the tenant's ADV_HTTP_CLIENT_TIMEOUT as both
	 * the connect and the read timeout, and when HTTP_PROXY_ENABLED is Y in any case it routes
	 * through the configured proxy. Any exception during setup is logged and null is returned.
	 */
	private DefaultHttpClient getHttpClient() {

		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		DefaultHttpClient httpClient = null;
		try {
		
    		SchemeRegistry schemeRegistry = new SchemeRegistry();
    		schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
    		schemeRegistry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory())); 
    		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(schemeRegistry);

    		// Increase max total connection to 200
    		cm.setMaxTotal(200);
    		
    		// Increase default max connection per route to 20
    		cm.setDefaultMaxPerRoute(20);
    		
    		// Increase max connections for localhost:80 to 50
    		HttpHost localhost = new HttpHost("localhost", 80);
    		cm.setMaxForRoute(new HttpRoute(localhost), 50);
			
			BasicHttpParams params = new BasicHttpParams();
			
			// ADV_HTTP_CLIENT_TIMEOUT must parse as an integer: "30000" gives 30000 ms for both
			// timeouts, while a non-numeric value throws and the method returns null.
			int timeOutValue = (new Integer(constantsParameter.ADV_HTTP_CLIENT_TIMEOUT)).intValue();
			
			params.setIntParameter("http.connection.timeout", timeOutValue);
			
			params.setIntParameter("http.socket.timeout", timeOutValue);
			
			httpClient = new DefaultHttpClient(cm, params);
			
			if (constantsParameter.HTTP_PROXY_ENABLED.equalsIgnoreCase("Y")) {

				// The proxy host and port serve both as the credential scope and as the default
				// route proxy, so these credentials are offered for that host and port.
				httpClient.getCredentialsProvider().setCredentials(
						new AuthScope(constantsParameter.HTTP_PROXY_URL, 
								      (new Integer(constantsParameter.HTTP_PROXY_PORT)).intValue()),
						new UsernamePasswordCredentials(constantsParameter.HTTP_PROXY_USER,
								                        constantsParameter.HTTP_PROXY_PWD));


				HttpHost proxy = new HttpHost(
						constantsParameter.HTTP_PROXY_URL, 
						(new Integer(constantsParameter.HTTP_PROXY_PORT)).intValue());
				
				httpClient.getParams().setParameter("http.route.default-proxy", proxy);
			}


		} catch(Exception e) {
			LogUtil.writeErrorLog(GenericController.class, "HTTP Client Pool generic error: ", e);
			httpClient = null;
		}
		

		return httpClient;

	}
	
}
