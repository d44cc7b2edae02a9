/*
 * Servlet base that routes each request to an action class named in a properties file. init loads
 * that file from the directory given by the BE_PROPERTIES environment variable and looks up a
 * WorkManager through JNDI. service resolves the tenant, builds a fresh TenantConfigurator for it,
 * checks the channel, creates the action by reflection, runs the subclass login and IP checks,
 * executes the action, and passes the result to sendResponse. Failures go to the subclass hooks
 * sendErrorNoTenant or sendErrorRedirect. The JNDI context, work manager and a lazily built pooled
 * HTTP client are static, so they are shared by every instance and tenant until destroy shuts the
 * pool down.
 */
package com.accenture.avs.be.framework;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.AttributesMap;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.PlatformParameter;

import commonj.work.WorkManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Generic servlet
 * It is the main entry point for all Front End request
 * This class is used by all actions in order to:
 *   - call checkLoggedUser and checkIP method
 *   - call checkAction method
 *   - represent the hashmap of Action associated with 
 *     its path
 *   - primarily extract channel parameter 
 */
public abstract class GenericController extends HttpServlet implements Servlet {
	
	final static long serialVersionUID = 1;
	
	private static Logger logger = Logger.getLogger(GenericController.class.getName());
	
	private static final String ENV_BE_PROPERTIES_NAME = "BE_PROPERTIES";
	private static final String MAPPING_PROPERTIES_FILE = "/mapping.properties";
	/**
	 * Static state shared by all subclasses: ctx and workManagerAVS are assigned in init, and
	 * httpClient is built on first use by getHttpClient and cleared in destroy.
	 */
	public static Context ctx = null;
	public static WorkManager workManagerAVS = null;
	public static DefaultHttpClient httpClient = null;
  /**
   * Full path of the action mapping file, composed in init.
   */
  String propertyPath = null;
  
  /**
   * Maps an action parameter value to a fully qualified GenericAction subclass name. loadValues
   * also hands the same Properties object to every tenant configurator.
   */
  public Properties mapping = null;
	
	/**
	 * service uses the result only to decide whether to call checkIPForLoggedUser. Either check
	 * can stop the request only by throwing, and the exception then reaches service's outer catch.
	 */
	protected abstract boolean checkLoggedUser ( HttpServletRequest req, HttpServletResponse res, 
											     				 			 HttpSession httpsession, String action, TenantConfigurator baseTenantConfigurator ) throws Exception;
	
	protected abstract void checkIPForLoggedUser ( HttpServletRequest req, HttpServletResponse res, 
				 			 						 								 HttpSession httpsession, String action, TenantConfigurator baseTenantConfigurator ) throws Exception;

	protected abstract boolean checkPresence ( String AESString, TenantConfigurator baseTenantConfigurator );
	
	/**
	 * Method to check channel
	 */
	protected boolean checkPlatform ( String channel, TenantConfigurator baseTenantConfigurator ) {

	    boolean channelValidCondition = false;
        String checkString = "";
        
        if (channel != null  && !channel.equals("")) {
            
            // The channel is wrapped in '&&' on both sides before the substring search, so a match
            // needs the exact channel bounded by '&&'. For example 'PC' becomes '&&PC&&', which is
            // not found in a string holding only '&&PCTV&&'.
            checkString = "&&".concat(channel).concat("&&");
            channelValidCondition = PlatformParameter.channelAccepted.contains(checkString);
            
            if (!channelValidCondition)
	          return false;
            else
	          return true;
			
		}
		// A null or empty channel is refused without consulting the accepted list.
		return false;
		
	} 

	/**
	 * Check action and return generic action associated
	 */
	protected GenericAction checkAction ( String actionRequested, HttpServletRequest req, HttpServletResponse resp, TenantConfigurator baseTenantConfigurator ) {
		
		Class <?> action = null;
		Constructor<?> costruttore = null;
	    GenericAction ga = null; 
	    String actionClass = "";
		
		if ( actionRequested != null && !actionRequested.equals ( "" ) ) {

			try {
			  
		    	// An unknown action gives a null class name, so Class.forName throws; that
		    	// exception, like a missing (request, response) constructor or a class that is not
		    	// a GenericAction, is logged below and leaves ga null.
		    	actionClass = mapping.getProperty ( actionRequested );
		        LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "Action class: "+actionClass);
		        
		    	action = Class.forName( actionClass );
				costruttore = action.getConstructor(new Class<?>[]{HttpServletRequest.class,HttpServletResponse.class});
				// A new action instance is created for every request, so per-request state such as
				// the Hibernate session is never shared between requests.
				ga = (GenericAction)costruttore.newInstance(req,resp);
			}
			catch ( Exception e ) {
			  LogUtil.writeErrorLog(GenericController.class, "Error newIstance" ,e);
			}
			return ga;
		}
		return null;
	}
	
	protected abstract void sendErrorRedirect( HttpServletRequest request, 
											   HttpServletResponse response, 
											   String errorCode, 
											   Throwable e, 
											   String errorDescription,
											   TenantConfigurator baseTenantConfigurator 
											 );
	
	protected abstract void sendErrorNoTenant( HttpServletRequest request, 
        HttpServletResponse response, 
        String errorCode, 
        Throwable e, 
        String errorDescription,
        TenantConfigurator baseTenantConfigurator 
      );
	
	protected abstract void sendResponse ( HttpServletRequest request,
											 HttpServletResponse response,
											 Object resultObject,
											 String actionName,
											 String channel,
											 TenantConfigurator baseTenantConfigurator  
										   )throws Exception ;
	
	protected Object executeAction ( GenericAction ga , TenantConfigurator baseTenantConfigurator)throws ActionException{
	
		Object outResponse = null;
		// Both configurator references are set before validateRequest because the validators read
		// systemMessages and constantsParameter.
		ga.setBaseTenantConfigurator(baseTenantConfigurator);
		ga.loadTenantConfiguratorValues(baseTenantConfigurator);
		try {
			ga.validateRequest();
			outResponse = ga.executeRequest();
		} finally {
			// Runs even when validation or execution throws, so the session is released on every
			// path. ActionException still propagates to service, which turns it into an error
			// redirect.
			ga.closeSession();   
		}
		return outResponse;
	}
	/**
	 * Method to initialize servlet
	 * @throws ServletException 
	 */
	public void init () throws ServletException {
		
		FileInputStream fileInputStream = null;
		final String methodName = "init";

		LogUtil.commonInfoLog(logger, methodName, "Init Servlet");
		long startTime = System.currentTimeMillis();
	    
	    Map<String,String> menv = System.getenv();
	    		
	    String realPath =  menv.get(ENV_BE_PROPERTIES_NAME);

	    // If BE_PROPERTIES is unset, the concatenation yields the text 'null/mapping.properties',
	    // and the load below fails with FileNotFoundException, which is logged.
	    propertyPath=realPath + MAPPING_PROPERTIES_FILE;
        
	    String LOCAL_SERVER_ID_STRING = menv.get("LOCAL_SERVER_AVSBE_ID");
	      // The server id is used only for the log line below; a missing or empty variable is
	      // shown as -1.
	      if(LOCAL_SERVER_ID_STRING == null || LOCAL_SERVER_ID_STRING.length() == 0 ){
	        LOCAL_SERVER_ID_STRING = "-1";
	      }
	      LogUtil.commonInfoLog(logger, methodName, "Back End Server ID: " + LOCAL_SERVER_ID_STRING);
	      
	      LogUtil.commonInfoLog(logger, methodName, "Back End Release Number: " + Configurator.getAvsReleaseNumber());
	      
	   
		// Created before the try so mapping is never null: if loading fails it stays empty, and
		// every action lookup then returns null.
		mapping = new Properties();

		try{
		  
		    LogUtil.writeCommonLog("INFO", GenericController.class , "INTERNAL", "Action mapping path: "+ propertyPath );
		    
			fileInputStream = new FileInputStream(propertyPath);
			mapping.load( fileInputStream );
			
			// Logs only the mapped class names, not the keys.
			if(logger.isDebugEnabled()){
				for (Enumeration<?> elements = mapping.elements(); elements.hasMoreElements();) {
			        LogUtil.commonDebugLog(logger, methodName, elements.nextElement().toString());
			    }
			}
			// The JNDI lookup shares the try with the file load, so an error reading the mapping
			// file skips the lookup and leaves workManagerAVS null.
			ctx = new InitialContext();

			workManagerAVS = (WorkManager) ctx.lookup("java:wm/FooWorkManager");
		}
		catch(FileNotFoundException e){
			LogUtil.writeErrorLog(GenericController.class , Constants.ERROR_BE_3023_FILEPROPERTIES_NOTFOUND, e);

		}
		catch(IOException e){
		  LogUtil.writeErrorLog(GenericController.class , Constants.ERROR_BE_3024_FILEPROPERTIES_IMPOSSIBLEREAD, e);

		}
		catch ( Exception e ) {
		  // Catch-all for the remaining failures, chiefly the JNDI naming errors from the lookup
		  // above.
		  LogUtil.writeErrorLog(GenericController.class , "WorkManager ERROR", e);

		}
		finally{
			// Closes the stream whether or not loading succeeded; a failing close is only logged.
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				fileInputStream = null;
			} catch (IOException e) {
			  LogUtil.writeErrorLog(GenericController.class , "", e);
			  fileInputStream = null;
			}
		}
		
		long executionTime = System.currentTimeMillis()-startTime;
		LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "GenericController | Init Servlet | EXECUTION TIME: "+executionTime+" (ms)" );		
		
	}
	
	  private TenantConfigurator getNewTenantConfigurator(String tenantId ){
      // A new configurator is built on every request; nothing here caches it per tenant.
      TenantConfigurator newTenantConfigurator = new TenantConfigurator();
      
      loadValues(newTenantConfigurator, tenantId);
      
      return newTenantConfigurator;
      
    } 
    
    private void loadValues(TenantConfigurator newTenantConfigurator, String tenantId){
            newTenantConfigurator.setTenantId(tenantId);
            // Each piece is fetched from Configurator by tenant id, while the mapping Properties
            // object is shared as-is.
            newTenantConfigurator.setConstantsParameter(Configurator.getConstantsParameters(tenantId));
            newTenantConfigurator.setSystemMessages(Configurator.getSystemMessage(tenantId));
            newTenantConfigurator.setErrorMsg(Configurator.getErrorMsg(tenantId));
            newTenantConfigurator.setAesUtil(Configurator.getAESUtil(tenantId));
            newTenantConfigurator.setRsaUtil(Configurator.getRSAUtil(tenantId));
            newTenantConfigurator.setWsConfigurator(Configurator.getWSConfigurator(tenantId));
            newTenantConfigurator.setMappingProperties(mapping);
    }
    
    /**
     * Static and synchronized, so at most one client is built, and the check-then-create sequence
     * cannot race. The pool and proxy settings come from whichever tenant calls first; later
     * callers get the same client regardless of their own settings.
     */
    public static synchronized DefaultHttpClient getHttpClient(TenantConfigurator tenantConfigurator){
      ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
      
      if(httpClient == null){
        try{
          SchemeRegistry schemeRegistry = new SchemeRegistry();
          schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
          schemeRegistry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));

          ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(schemeRegistry);
          // Pool limits: at most 200 connections overall, 20 per route, and 50 for the route to
          // localhost on port 80.
          cm.setMaxTotal(200);
          cm.setDefaultMaxPerRoute(20);

          HttpHost localhost = new HttpHost("localhost", 80);
          cm.setMaxForRoute(new HttpRoute(localhost), 50);
          
          BasicHttpParams params = new BasicHttpParams();
          // A single timeout value serves as both the connect timeout and the socket read timeout,
          // in milliseconds as HttpClient expects. A non-numeric value throws
          // NumberFormatException, which the catch turns into a null client, so the next call
          // tries again.
          int timeOutValue = new Integer(constantsParameter.ADV_HTTP_CLIENT_TIMEOUT);
          params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOutValue);
          params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeOutValue);
          
          httpClient = new DefaultHttpClient(cm, params);

          // With the proxy enabled, credentials are scoped to the proxy host and port, and the
          // same host and port become the default route proxy.
          if(constantsParameter.HTTP_PROXY_ENABLED.equalsIgnoreCase("Y")){
            httpClient.getCredentialsProvider().setCredentials(new AuthScope(constantsParameter.HTTP_PROXY_URL, 
                new Integer(constantsParameter.HTTP_PROXY_PORT)), new UsernamePasswordCredentials(constantsParameter.HTTP_PROXY_USER, constantsParameter.HTTP_PROXY_PWD));
  
            HttpHost proxy = new HttpHost(constantsParameter.HTTP_PROXY_URL, new Integer(constantsParameter.HTTP_PROXY_PORT));
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
          }
        }catch(Exception e){
          LogUtil.writeErrorLog(GenericController.class , "HTTP Client Pool generic error: ", e);
          // Reset so a half-configured client is never returned, and a later call rebuilds it from
          // scratch.
          httpClient = null;
        }
      }
      return httpClient;
    }
    
    public void traceTransactionId(HttpServletRequest req, HttpSession sessionHttp, TenantConfigurator baseTenantConfigurator ){
    
      CookieUtil cookieUtil = new CookieUtil(baseTenantConfigurator);
      ConstantsParameter constantsParameter = baseTenantConfigurator.getConstantsParameter();
      final String methodName = "traceTransactionId";
      
      // Only writes debug logs: the cookie is looked up only when an action parameter is present,
      // and its value is logged only at debug level.
      String action = req.getParameter(Constants.ACTION);
      Cookie cookieRetrieved = null;
              
      LogUtil.commonDebugLog(logger, methodName, "ACTION:" + action);
      
      if ( action != null ) {
        cookieRetrieved = cookieUtil.recuperaCookie(req, constantsParameter.COOKIE_NAME_PCTV);
        if(cookieRetrieved !=null){
          if(logger.isDebugEnabled())
            LogUtil.commonDebugLog(logger, methodName, " TR-ID:" + cookieRetrieved.getValue() + " | ACTION:" + action);
        }
      }
    
    }

	/**
	 * Method to execute action
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest javax.servlet.http.HttpServletResponse)
	 */
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		
		String channel = "";
		Object response = null;
		boolean opResult = false;
		GenericAction genericAction = null;
		String actionReq = "";
		// getSession() creates an HTTP session if the request has none, so every request handled
		// here has one.
		HttpSession sessionHttp = req.getSession();
		TenantConfigurator baseTenantConfigurator = null;
		ConstantsParameter constantsParameter = null;
		final String methodName = "service";
		
		try{
		
			long startTime = System.currentTimeMillis();
			String tenantId = null;

			
			// The USE_QSTRING_FOR_TENANT_TEST init parameter switches tenant lookup from the
			// request header to the query string.
			if("true".equalsIgnoreCase(getInitParameter("USE_QSTRING_FOR_TENANT_TEST"))) {
			  tenantId = req.getParameter("tenantId");
			} else {
			  tenantId = req.getHeader("tenantId");
			}
			

			if(tenantId == null || tenantId.isEmpty()){
			  
			  // A missing or empty tenant id falls back to the default tenant instead of being
			  // rejected.
			  tenantId = HibernateUtil.TENANT_DAFULT;
			  
			  
			}
			
			if(!HibernateUtil.tenantCheck(tenantId)){
			  if(logger.isInfoEnabled())
	            LogUtil.commonInfoLog(logger, methodName, "Tenant : " + tenantId + " is not configured in platform");
	            
			  // The tenant is unknown, so no configurator exists yet and null is passed to the
			  // subclass hook.
			  sendErrorNoTenant( req, resp, "", new Throwable ( "Tenant : " + tenantId + " is not configured in platform"), "Tenant : " + tenantId + " is not configured in platform", null );
			  return;
			  
			}
			// AttributesMap is set up once, using a session from whichever tenant's request
			// arrives first.
			if(!AttributesMap.isInitialized())
			{
				Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
				AttributesMap.getInstance(session);
			}
			baseTenantConfigurator = getNewTenantConfigurator(tenantId);
			constantsParameter = baseTenantConfigurator.getConstantsParameter();
			
			if(logger.isInfoEnabled())
			  LogUtil.commonInfoLog(logger, methodName, "Using tenant : " + tenantId);
			  
			channel = req.getParameter(Constants.CHANNEL);
			opResult = checkPlatform ( channel, baseTenantConfigurator );
			
			// A failed channel check stops the request before the action is resolved or any user
			// check runs.
			if ( !opResult ) {
			  if(logger.isInfoEnabled())
			    LogUtil.commonInfoLog(logger, methodName, "Parameter named " + Constants.CHANNEL + " is empty or don't exist. Value: " + channel);
			      
				sendErrorRedirect( req, resp, "", new Throwable ( "Channel parameter is empty or don't exist" ), "Channel parameter is empty or don't exist", baseTenantConfigurator );
				return;
			}

			traceTransactionId(req, sessionHttp, baseTenantConfigurator);
			
			actionReq = req.getParameter(Constants.ACTION);
			genericAction = checkAction ( actionReq, req, resp, baseTenantConfigurator );
			
			if ( genericAction == null ) {
			  if(logger.isInfoEnabled())
			    LogUtil.commonInfoLog(logger, methodName, "Action requested doesn't exist or parameter empty");
			  
				sendErrorRedirect( req, resp, "", new Throwable ( "Action requested doesn't exist or parameter empty" ), "Action requested doesn't exist or parameter empty", baseTenantConfigurator );
				return;
			}

			// The login and IP checks run after the action class is resolved and before it
			// executes.
			if ( checkLoggedUser ( req, resp, sessionHttp, actionReq , baseTenantConfigurator ) )
				checkIPForLoggedUser ( req, resp, sessionHttp, actionReq , baseTenantConfigurator );
			try{
				response = executeAction( genericAction, baseTenantConfigurator );   
			} catch ( ActionException e ) {
			  if(logger.isInfoEnabled())
			    LogUtil.commonInfoLog(logger, methodName, e.getMessage());
			  
				sendErrorRedirect( req, resp, "", e, e.getMessage(), baseTenantConfigurator );
				return;
			}
			
			long execTime = System.currentTimeMillis()-startTime;
			
			if(logger.isInfoEnabled())
			  LogUtil.commonInfoLog(logger, methodName, "CHANNEL: "+channel+" | ACTION: "+genericAction+ " | EXECUTION TIME: "+execTime+" (ms)" );
			  
			// Runs only after a successful execution; the channel and action name are passed so
			// the subclass can format the output per client.
			sendResponse ( req, resp, response, actionReq, channel, baseTenantConfigurator );
			
		}catch ( Exception e ) {

		  // Catches everything else, including exceptions from the user checks and sendResponse,
		  // and redirects with a null configurator because the tenant may never have been
		  // resolved.
		  LogUtil.writeErrorLog(GenericController.class , "GenericController ERROR: ", e);
			
			sendErrorRedirect( req, resp, "", e, e.getMessage(), null );
			return;
			
		}finally{
		    // Added in finally so that every exit path, including the early returns, sets the P3P
		    // header.
		    resp.addHeader("P3P", "CP=\"IDC DSP COR ADM DEVi TAIi PSA PSD IVAi IVDi CONi HIS OUR IND CNT\"");
		}
		
	}
	
	
	public void destroy(){
		// Shuts down the pooled connections and clears the static reference, so a later
		// getHttpClient call builds a fresh client.
		if(httpClient != null){
			if(httpClient.getConnectionManager() != null){
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		}
		super.destroy();
	}
	
}
