/*
 * Returns the AVS release number from Configurator through getResponse with status OK; it reads no
 * parameters, so validateRequest accepts every request.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetAvsReleaseNumber extends GenericAction {
	private static final long serialVersionUID = -7816706397954463609L;

	private static Logger logger = Logger.getLogger(GetAvsReleaseNumber.class);

	public GetAvsReleaseNumber(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	@Override
	public void validateRequest() throws ActionException {
	}

	@Override
	public Object executeRequest() throws ActionException {
		try {
			return getResponse("OK", Configurator.getAvsReleaseNumber(), null, null);
		}
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// Unlike the other actions, this wraps the original exception instead of replacing it
			// with the 3021 message.
			throw new ActionException(e);
		}
	}

}
