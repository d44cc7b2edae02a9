/*
 * Records one user action on a content item and replies with an empty OK transaction.
 * validateRequest must run first: it requires a numeric content id and an action type, and it
 * takes the account from the session profile, or "ANONIMO" when there is none. executeRequest
 * passes the account, the content id as a long, the action, the current time and the tenant id to
 * LogUserActionImpl, and writes external-call log lines before and after that call.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImpl;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * LogUserAction API
 * saves user actions information .
 */
public class LogUserAction extends GenericAction {

	private static Logger logger = Logger.getLogger(LogUserAction.class);

	private static final long serialVersionUID = 1L;
	
	private String parameterContentId = null;
	private String parameterChannel = null;
	private String parameterAction = null;
	private String additionalInfo = null;
	private String additionalContentInfo = null;
	
	private HttpSession sessionHttp = null;
	/**
	 * Set just before the external call, so the closing log line can be related to that call.
	 */
	private long startTime = 0L;
	private long endTime = 0L;
	private long parameterContentIdLong = 0L;
	private String crmAccountId = null;

	public LogUserAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	/** 
	 * @throws ActionException
	 * validateRequest implementation
	 */
	@Override
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";
		
		try {
			parameterContentId = request.getParameter(Constants.CONTENTID);

			// A missing contentId fails with ERR_3132 followed by the parameter name, before any
			// conversion is tried.
			if (parameterContentId == null) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3132 + Constants.CONTENTID );
				}
				throw new ActionException(errorMsg.ERR_3132 + Constants.CONTENTID);
			}
			try {
				// "123" becomes 123L. A non-numeric value such as "12a", or one beyond the long
				// range such as "9223372036854775808", fails with ERR_3120.
				parameterContentIdLong = Long.valueOf(parameterContentId);
			} catch (Exception e) {
				LogUtil.errorLog(logger,errorMsg.ERR_3120 + Constants.CONTENTID ,e);
				throw new ActionException(errorMsg.ERR_3120 + Constants.CONTENTID );
			}
			
			parameterChannel = request.getParameter(Constants.CHANNEL);
			
			// The action type is required, while channel and the two additional-info parameters
			// may be absent.
			parameterAction = request.getParameter(Constants.ACTION_TYPE);
			if (parameterAction == null) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3132 + Constants.ACTION_TYPE);
				}
				throw new ActionException(errorMsg.ERR_3132 + Constants.ACTION_TYPE);
			}

			sessionHttp = request.getSession();
			Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			if (profile!=null) {
				crmAccountId = profile.getCrmAccountId();
			} else {
				crmAccountId = "ANONIMO";
			}
			
			additionalInfo = request.getParameter(Constants.ADDITIONAL_INFO);
			additionalContentInfo = request.getParameter(Constants.ADDITIONAL_CONTENT_INFO);

			
		} catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
			// Specific validation errors pass through unchanged. Anything unexpected becomes the
			// generic 3020 error.
			if (e instanceof ActionException) {
				throw ((ActionException) e);
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
		
	}

	/**
	 * 
	 * @return
	 * @throws ActionException
	 * executeRequest implementation
	 */
	@Override
	public Object executeRequest() throws ActionException {
		String methodName = "executeRequest";
	
		try {
		
			startTime = System.currentTimeMillis();
			LogUtil.writeInfoExternalCallLog(LogUserAction.class,"LogUserAction","invoke logUserAction function ",-1L);

			LogUserActionImpl logUserActionImpl = new LogUserActionImpl();
			// The timestamp is taken here, at execution time, rather than when the request was
			// validated.
			logUserActionImpl.logUserAction(crmAccountId, parameterContentIdLong, parameterAction, Calendar.getInstance().getTime(), tenantConfigurator.getTenantId());
			
			LogUtil.writeInfoExternalCallLog(LogUserAction.class,"LogUserAction","logUserAction DONE  - ",startTime);
			
			Transaction logTransaction = new Transaction();
			// The result code is OK and every other field is an empty string.
			TransactionBuilder builder = new TransactionBuilder(Constants.OK, "",
															"", "", "", "");
			logTransaction = builder.build();
			
			return TransactionOutputFormat.bean2JSON(logTransaction, tenantConfigurator);
			
	
		} catch (Throwable e) {
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		} 
	
		
	}

}
