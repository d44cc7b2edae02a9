/*
 * Serves the list of contents from the last seven days for the channel named in the request.
 * validateRequest must run first: it rejects a missing or empty channel and stores it in the
 * channel field. executeRequest then passes that channel to ContentDAO. The rows are formatted by
 * GetLast7DaysFormatter, either as a JSON string for PCTV and IPAD or as an OTTV response built
 * from a Hashtable.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetLast7DaysFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetLast7Day extends GenericAction {

	// FIELDS

	private static Logger logger = Logger.getLogger(GetLast7Day.class);

	private static final long serialVersionUID = 1L;

	private String channel = null;

	public GetLast7Day(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			
			// Both null and the empty string count as missing. compareToIgnoreCase("")==0 holds
			// only for an empty value, so a value of whitespace alone passes.
			if (request.getParameter(Constants.CHANNEL) == null || request.getParameter(Constants.CHANNEL).compareToIgnoreCase("")==0)
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+" "+Constants.CHANNEL);
			else
				this.channel = request.getParameter(Constants.CHANNEL);			
			
		} catch (Exception e) {
			// The missing-parameter ActionException also lands here, so it is logged and then
			// rethrown unchanged. Any other exception is replaced by the generic validation error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	@Override
	public Object executeRequest() throws ActionException {

		// SECTION VARIABLES
		Object objResult = null;
		List<Object[]> listaContent = null;

		try {
			listaContent = ContentDAO.executeQueryForLast7DayContentWithCategory(channel, tenantConfigurator);
			GetLast7DaysFormatter last7DayFomatter = new GetLast7DaysFormatter(tenantConfigurator);
			// Channel matching ignores case. A channel that is not PCTV, IPAD or OTTV matches no
			// branch, so objResult stays null and null is returned.
			if (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD)) {
				objResult = last7DayFomatter.bean2JSON(listaContent).toString();
			}
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				// The OTTV formatter takes a Hashtable holding the category name under catName and
				// the query rows under listaDiContenuti.
				Hashtable formatterInput = new Hashtable();
				formatterInput.put("catName", "rootLast7Days");
				formatterInput.put("listaDiContenuti", listaContent);
				
				objResult = last7DayFomatter.bean2OttvResponse(formatterInput);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		return objResult;
	}
}
