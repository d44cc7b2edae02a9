package com.accenture.avs.kpn.be.action;

import com.accenture.avs.be.action.AVSLogin;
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

/**
 * Operazione Login
 */

public class Login extends AVSLogin {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(Login.class);
	public Login(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
	}
	
	public Login(HttpServletRequest request, HttpServletResponse response,
			Boolean callTypeInternal, TenantConfigurator tenant) {
		super(request,response,callTypeInternal,tenant);
	}

	/**
	 * Presence is not managed here
	 */
	public void managePresence(){
	}
	/**
	 * check if login is in panic
	 * @return True if in Panic
	 */
	@Override
	public boolean isInPanic(){
		String methodName = "isInPanic";
		// Panic applies only when LOGIN_IN_PANIC is "Y" in any case and the current channel is in
		// LOGIN_PANIC_PLATFORM.
		if (constantsParameter.LOGIN_IN_PANIC.equalsIgnoreCase("Y") && constantsParameter.LOGIN_PANIC_PLATFORM.contains(this.parameterChannel)){
			LogUtil.commonDebugLog(logger, methodName,"LOGIN IS IN PANIC MODE");
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * check if idservice is in panic
	 * @return True if in Panic
	 */
	private boolean idServiceInPanic(){
		String methodName = "idServiceInPanic";
		// Unlike isInPanic, this flag alone decides and no channel is checked.
		if (constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y")){
			LogUtil.commonDebugLog(logger, methodName,"IDSERVICE IS IN PANIC MODE");
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Call the WS "IpChecker" that checks the user
	 */
	@Override
	public Profile retriveProfile(Profile profile)  throws Exception
	{
		String methodName = "retriveProfile";

		// With IdService available, IpChecker decides streaming, and any failure is rethrown as
		// ActionException 3149, so login never goes on with a guessed value.
		if (this.idServiceInPanic() == false){
			IpCheckerResult ipCheckerRes = null;
			try{
				LogUtil.commonDebugLog(logger, methodName,"start Call ipChecker");
				//Chiamata a idcheck
				ipCheckerRes = this.checkIp();
				// Neither the username TAN nor the header IP matched, so streaming is disabled.
				if (ipCheckerRes == null)
				{
					profile.setStreamingEnabled("N");   
					LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled " + profile.getStreamingEnabled());
				}
				else{
					//Nel caso in cui IdCheck non restituisca l'informazione del campo StreamingEnabled, si controlla se TAN di IdCheck è uguale allo username di AVS. In caso positivo il campo viene settato a true, altrimenti a false
					if (ipCheckerRes.getStreamingEnabled() == null){
						if (ipCheckerRes.getTAN().equalsIgnoreCase(this.parameterUsername)){
							profile.setStreamingEnabled("Y");
							LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled " + profile.getStreamingEnabled());
						}
						else{
							profile.setStreamingEnabled("N");
							LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled " + profile.getStreamingEnabled());
						}
					}
					else{
						// The service value is copied as returned, with no Y/N normalisation.
						profile.setStreamingEnabled(ipCheckerRes.getStreamingEnabled());
						LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled (Operation)" + profile.getStreamingEnabled());
					}	
				}
				LogUtil.commonDebugLog(logger, methodName,"end Call ipChecker");
			}catch(Exception e){
				LogUtil.errorLog(logger, systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE, e);
				throw new ActionException(systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE);
			}
		}
		else{
			// In panic IpChecker is skipped and every user gets streaming, but the header IP is
			// still kept in session.
			LogUtil.commonInfoLog(logger, methodName, "IDSERVICE is in panic");
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);
			if (ipAddress != null && !ipAddress.equals("")){
				request.getSession().setAttribute(Constants.IP, ipAddress);
			}
			profile.setStreamingEnabled("Y");
		}
		return profile;
	}

	/**
	 * Checks the user with IpChecker, first by TAN and then by the IP from the header
	 * @return the IpChecker result, or null if none was found
	 */
	private IpCheckerResult checkIp() throws Exception
	{ 
		String methodName = "retriveProfile";
		IpChecker checker = new IpChecker(tenantConfigurator);
		IpCheckerResult ipCheckerResult = new IpCheckerResult();
		SessionUtil sesUtil = new SessionUtil(tenantConfigurator);

		// Starts empty so a failure reading the header ends in the null return below.
		String ipAddress = "";
		try{
			ipAddress = sesUtil.getIpFromHeader(request);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(ipAddress != null && !ipAddress.equals(""))
		{
			// The IP is stored in session before any lookup, so it stays even when nothing
			// matches.
			request.getSession().setAttribute(Constants.IP, ipAddress);
			// A lookup by username TAN wins, and the IP lookup runs only when it finds nothing.
			IpCheckerResult resultFromTAN = checker.getIpCheckerResultFromTAN(this.parameterUsername); 
			if (resultFromTAN == null){
				ipCheckerResult = checker.getTANFromIpForLogin(ipAddress);

				// An IP result with a null or empty TAN counts as no match.
				if (ipCheckerResult != null && ipCheckerResult.getTAN() != null && !ipCheckerResult.getTAN().equals(""))
				{
					return ipCheckerResult;
				}
				else{
					return null;
				}
			}
			else{
				return resultFromTAN;
			}
		}
		else 
		{
			return null;
		}
	}

	/**
	 * Method the get the StreamingEanbled property for Operation Command
	 * @throws Exception
	 */
	@Override
	protected String retrieveStreamingEnable() throws Exception  {
		// Same rules as retriveProfile but returns the value rather than setting it on a profile,
		// so changes must be made in both.
		String streamingEnabled = "";
		String methodName = "retrieveStreamingEnable";
		if (this.idServiceInPanic() == false){
			IpCheckerResult ipCheckerRes = null;
			try{
				LogUtil.commonDebugLog(logger, methodName,"start Call ipChecker");
				//Chiamata a idcheck
				ipCheckerRes = this.checkIp();
				if (ipCheckerRes == null)
				{
					streamingEnabled = "N";
					LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled " + streamingEnabled);
				}
				else{
					//Nel caso in cui IdCheck non restituisca l'informazione del campo StreamingEnabled, si controlla se TAN di IdCheck è uguale allo username di AVS. In caso positivo il campo viene settato a true, altrimenti a false
					if (ipCheckerRes.getStreamingEnabled() == null){
						if (ipCheckerRes.getTAN().equalsIgnoreCase(this.parameterUsername)){
							streamingEnabled = "Y";
							LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled " + streamingEnabled);
						}
						else{
							streamingEnabled = "N";
							LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled " + streamingEnabled);
						}
					}
					else{
						streamingEnabled = ipCheckerRes.getStreamingEnabled();
						LogUtil.commonInfoLog(logger, methodName,"StreamingEnabled (Operation)" + streamingEnabled);
					}					
				}
				LogUtil.commonDebugLog(logger, methodName,"end Call ipChecker");
			}catch(Exception e){
				LogUtil.errorLog(logger, systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE, e);
				throw new ActionException(systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE);
			}
		}
		else{
			LogUtil.commonInfoLog(logger, methodName, "IDSERVICE is in panic");
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);
			if (ipAddress != null && !ipAddress.equals("")){
				request.getSession().setAttribute(Constants.IP, ipAddress);
			}
			streamingEnabled = "Y";
		}
		return streamingEnabled;
	}
}
