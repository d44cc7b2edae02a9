package com.accenture.avs.be.action;

import com.accenture.avs.be.component.IpChecker;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.json.bean.IpCheckerResult;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.SessionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class Login extends AVSLogin {

	private static Logger logger = Logger.getLogger(Login.class);
	private static final long serialVersionUID = 1L;       

    public Login(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
    
	@SuppressWarnings("unchecked")
	public Login(HttpServletRequest request, HttpServletResponse response, Boolean callTypeInternal, TenantConfigurator tenant) {
		super(request, response, callTypeInternal, tenant);
	}

	public void managePresence() {
		//this login doesn't manage presence
	}

	@Override
	public boolean isInPanic() {
		final String METHOD_NAME = "isInPanic";
		if (constantsParameter.LOGIN_IN_PANIC.equalsIgnoreCase("Y") && constantsParameter.LOGIN_PANIC_PLATFORM.contains(parameterChannel)) {
			if (logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, METHOD_NAME, "LOGIN IS IN PANIC MODE");
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean idServiceInPanic() {
		final String METHOD_NAME = "idServiceInPanic";
		if (constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y")) {
			if (logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, METHOD_NAME, "IDSERVICE IS IN PANIC MODE");
			}
			return true;
		} else {
			return false;
		}
	}


	@Override
	public Profile retriveProfile(Profile profile) throws Exception {
		final String METHOD_NAME = "retriveProfile";
		
		if (!(idServiceInPanic())) {
			try{
	
				if (logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, METHOD_NAME, "start Call ipChecker");
				}
				
				IpCheckerResult ipCheckerRes = checkIp();
	
				if(ipCheckerRes==null){
					//in questo caso viene settato N quando non è stato trovato nessun risultato
					//né dal TAN né dall'IP
					profile.setStreamingEnabled("N");
					profile.setFlagPayPal(constantsParameter.PGW_FLAG);
					if (logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled "+profile.getStreamingEnabled());
					}
				} else if(ipCheckerRes.getStreamingEnabled()==null){
					// in questo caso abbiamo ottenuto il singolo TAN con l'IP
					//controllo il tanUsername coincide con il TAN restituito dall'IP
					if(ipCheckerRes.getTAN().equalsIgnoreCase(parameterUsername)){
						profile.setStreamingEnabled("Y");
						profile.setFlagPayPal(constantsParameter.PGW_FLAG);
						if (logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled "+profile.getStreamingEnabled());
						}
					}else{
						// N quando si tenta di fare login con un TAN diverso da quello associato all'IP
						profile.setStreamingEnabled("N");
						profile.setFlagPayPal(constantsParameter.PGW_FLAG);
						if (logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled "+profile.getStreamingEnabled());
						}
					}
				} else{
					//in questo caso il flag viene ottenuto direttamente dal risultato
					profile.setStreamingEnabled(ipCheckerRes.getStreamingEnabled());
					profile.setFlagPayPal(constantsParameter.PGW_FLAG);
					if (logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled (Operation)"+profile.getStreamingEnabled());
					}
					
				}
	
	
				if (logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, METHOD_NAME, "end Call ipChecker");
				}
	
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE, e);
				throw new ActionException(systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE);
			}
		} else {
			if (logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, METHOD_NAME, "IDSERVICE is in panic");
			}
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);

			if (ipAddress!= null && !ipAddress.equals("")){
				request.getSession().setAttribute(Constants.IP, ipAddress);
			}
			profile.setStreamingEnabled("Y");
			profile.setFlagPayPal(constantsParameter.PGW_FLAG);
		}
		return profile;

	}

	private IpCheckerResult checkIp() throws Exception{

		IpChecker checker = new IpChecker(this.tenantConfigurator);
		IpCheckerResult ipCheckerResult = null;

		SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
		String ipAddress = sesUtil.getIpFromHeader(request);

		// IP restituito
		if (ipAddress!= null && !ipAddress.equals("")){

			request.getSession().setAttribute(Constants.IP, ipAddress);
			IpCheckerResult resultFromTAN = checker.getIpCheckerResultFromTAN(parameterUsername);

			//Nessun risultato dal TAN: cerco il TAN associato all'IP
			if (resultFromTAN ==null){
				ipCheckerResult = checker.getTANFromIpForLogin(ipAddress);
				if (ipCheckerResult == null || ipCheckerResult.getTAN() ==null  || ipCheckerResult.getTAN().equals("")){
					return null;
				} else {
					return ipCheckerResult;
				}
			} else {
				//Ho il TAN e anche l'IP
				return resultFromTAN;
			}

		} else {
			return null;
		}

	}

	@Override
	protected String retrieveStreamingEnable() throws Exception {

		final String METHOD_NAME = "retrieveStreamingEnable";
		String streamingEnabled = "";
		
		if (!(idServiceInPanic())) {
			try{
	
				if (logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, METHOD_NAME, "start Call ipChecker");
				}
				
				IpCheckerResult ipCheckerRes = checkIp();
	
				if(ipCheckerRes==null){
					//in questo caso viene settato N quando non è stato trovato nessun risultato
					//né dal TAN né dall'IP
					streamingEnabled = "N";
					if (logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled "+streamingEnabled);
					}
				} else if(ipCheckerRes.getStreamingEnabled()==null){
					// in questo caso abbiamo ottenuto il singolo TAN con l'IP
					//controllo il tanUsername coincide con il TAN restituito dall'IP
					if(ipCheckerRes.getTAN().equalsIgnoreCase(parameterUsername)){
						streamingEnabled = "Y";
						if (logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled "+streamingEnabled);
						}
					}else{
						// N quando si tenta di fare login con un TAN diverso da quello associato all'IP
						streamingEnabled = "N";
						if (logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled "+streamingEnabled);
						}
					}
				} else{
					//in questo caso il flag viene ottenuto direttamente dal risultato
					streamingEnabled = ipCheckerRes.getStreamingEnabled();
					if (logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, METHOD_NAME, "StreamingEnabled (Operation)"+streamingEnabled);
					}
	
				}
	
	
				if (logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, METHOD_NAME, "end Call ipChecker");
				}
	
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE, e);
				throw new ActionException(systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE);
			}
		}else {
			if (logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, METHOD_NAME, "IDSERVICE is in panic");
			}
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);

			if (ipAddress!= null && !ipAddress.equals("")){
				request.getSession().setAttribute(Constants.IP, ipAddress);
			}
			streamingEnabled = "Y";
		}
		return streamingEnabled;

	}

}
