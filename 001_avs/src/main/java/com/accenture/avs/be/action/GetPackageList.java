/*
 * Returns the technical package list as JSON. validateRequest reads the channel and onlyEnabled
 * parameters into fields, and executeRequest passes them to PackageDAO.getPackageList and formats
 * the result with PackageListFormatter.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.dao.PackageDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.PackageListFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetPackageList extends GenericAction {
	private static Logger logger = Logger.getLogger(GetPackageList.class);
	private static final long serialVersionUID = 1L;
	private String channel = "";
	private String onlyEnabled = "";

	public GetPackageList(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			channel = request.getParameter(Constants.CHANNEL);
			onlyEnabled = request.getParameter(Constants.ONLY_ENABLED);
			// onlyEnabled is required in practice: a missing parameter makes trim() throw, and the
			// catch turns that into the generic validation error. The trimmed value is then
			// checked by validateStringParameter.
			onlyEnabled = onlyEnabled.trim();
			validateStringParameter("onlyEnabled", onlyEnabled, 1);
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions from the check keep their own message; other errors become the
			// generic validation error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}
	

	@Override
	public Object executeRequest() throws ActionException {
		
		
		 String result = null;
		try {
			List<TechnicalPackage> listOfTechnicalPackages = PackageDAO.getPackageList(onlyEnabled, channel,tenantConfigurator);
			Object objReturn = PackageListFormatter.bean2JSON(listOfTechnicalPackages,tenantConfigurator);
			result = objReturn.toString();
			
		} catch (Exception e) {
			// Any DAO or formatting failure, including a null formatter result at toString(), is
			// logged and reported as the generic execute-request error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		} 
		return result;
	}

}
