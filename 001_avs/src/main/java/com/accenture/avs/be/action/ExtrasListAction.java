/*
 * Serves the extras list for one content item. validateRequest reads channel, contentId and
 * categoryId from the request, checks them and stores them in fields, and the execute methods then
 * read those fields, so validation must run first on the same instance. Both execute methods work
 * out a Y/N QA flag, query ExtrasListDAO for a Content bean and pass it to
 * ExtrasListOutputFormatter. OTTV gets the formatter's OTTV response object, while PCTV, IPAD and
 * HBTV get a JSON string.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.dao.ExtrasListDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ExtrasListOutputFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.QaUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ExtrasListAction extends GenericAction {

	private static final long serialVersionUID = -6882664276870042192L;

	/**
	 * Request values are copied into these fields by validateRequest; they hold their empty-string
	 * defaults only until validation runs.
	 */
	private String contentId = "";

	private String channel = "";
	
	private String categoryId = "";

	private HttpSession sessionHttp = null;
	/**
	 * Read from the session under Constants.TRANSACTION_NUMBER, and set to "-1" when the session
	 * has no such attribute.
	 */
	private String transaction_id = null;

	private static Logger logger = Logger.getLogger(ExtrasListAction.class);

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param response
	 */
	public ExtrasListAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			// getSession() creates a session when none exists, so the attribute lookup below
			// always has a session to read.
			sessionHttp = request.getSession();
			transaction_id = (String) (sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
			if (transaction_id == null)
				transaction_id = "-1";

			if (request.getParameter(Constants.CHANNEL) == null)
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
			// compareTo makes the channel check case-sensitive: only the exact OTTV, PCTV, IPAD or
			// HBTV values pass, so "ottv" fails with error 3019 even though the execute methods
			// compare channels ignoring case.
			if ((request.getParameter(Constants.CHANNEL).compareTo(Constants.OTTV) != 0)
					&& (request.getParameter(Constants.CHANNEL).compareTo(Constants.PCTV) != 0)
					&& (request.getParameter(Constants.CHANNEL).compareTo(Constants.IPAD) != 0)
					&& (request.getParameter(Constants.CHANNEL).compareTo(Constants.HBTV) != 0)) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CHANNEL);
			}
			this.channel = request.getParameter(Constants.CHANNEL);
			this.contentId = request.getParameter(Constants.CONTENTID);
			// Each id goes through validateNumberParameter and then the tenant-specific
			// ValidatorUtils check; categoryId gets the same two checks below.
			validateNumberParameter(Constants.CONTENTID, this.contentId);
			ValidatorUtils.checkParameter(Constants.CONTENTID, this.contentId, tenantConfigurator);
			
			this.categoryId = request.getParameter(Constants.CATEGORYID);
			validateNumberParameter(Constants.CATEGORYID, this.categoryId);
			ValidatorUtils.checkParameter(Constants.CATEGORYID, this.categoryId, tenantConfigurator);

		}
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions from the checks above are rethrown unchanged, so the caller keeps
			// the specific 3000 or 3019 message; any other failure is replaced by the generic 3020
			// error after logging.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * Production variant: it queries without categoryId, and it asks the session for the QA flag
	 * for OTTV, PCTV, IPAD and HBTV.
	 */
	public Object executeRequestProd() throws ActionException {
		try {
			String isQA = "N";
			try {
				isQA = request.getParameter(Constants.ISQA);
			}
			catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.ISQA, e);
				isQA = "N";
			}
			// A request value of Y, in any case, only opens the lookup; the flag then comes from
			// QaUtil reading the session, not from the parameter.
			if (isQA != null && isQA.equalsIgnoreCase("Y") && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD) || channel.equalsIgnoreCase(Constants.HBTV) || channel.equalsIgnoreCase(Constants.OTTV))) {
				isQA = QaUtil.isQaYNFromSession(request.getSession());
			}
			// Anything other than an exact "Y", including null, becomes "N" before it reaches the
			// DAO.
			if (isQA == null || !isQA.equals("Y"))
				isQA = "N";
			// esegue la query
			Content content = ExtrasListDAO.executeQueryForExtraContent(contentId, isQA, channel, tenantConfigurator);
			// passa il risultato al formatter
			ExtrasListOutputFormatter elf = new ExtrasListOutputFormatter(tenantConfigurator);
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				return elf.bean2OttvResponse(content);
			}
			else if (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD) || channel.equalsIgnoreCase(Constants.HBTV)) {
				String stringReturn = elf.bean2JSON(content).toString();
				// replaceFirst renames only the first occurrence of "extrasList" in the serialized
				// JSON, e.g. a top-level key "extrasList" becomes "ExtrasList"; any later
				// occurrences stay as they are.
				stringReturn = stringReturn.replaceFirst("extrasList", "ExtrasList");
				return stringReturn;
			}
			else {
				// Null is returned only for a channel outside the four, which validateRequest
				// already rejects.
				return null;
			}
		}
		catch (Exception e) {
			// Every failure, including DAO or formatter errors, reaches the caller as the generic
			// 3021 error; the cause appears only in the log.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

	}

	/**
	 * Unlike executeRequestProd, this passes categoryId to the query. Its session QA lookup covers
	 * PCTV, OTTV, IPAD and HBTV.
	 */
	@Override
	public Object executeRequest() throws ActionException {
		// The flow matches executeRequestProd: read the parameter, replace it from the session
		// when it is Y, then reduce it to Y or N.
		String isQA = "N";
		try {
			try {
				isQA = request.getParameter(Constants.ISQA);
			}
			catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.ISQA, e);
				isQA = "N";
			}
			if (isQA != null && isQA.equalsIgnoreCase("Y") && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.OTTV) || channel.equalsIgnoreCase(Constants.HBTV) || channel.equalsIgnoreCase(Constants.IPAD))) {
				isQA = QaUtil.isQaYNFromSession(request.getSession());
			}
			if (isQA == null || !isQA.equals("Y"))
				isQA = "N";
			// esegue la query
			Content content = ExtrasListDAO.executeQueryForExtraContentTest(contentId, isQA, channel, categoryId, tenantConfigurator);
			// passa il risultato al formatter
			ExtrasListOutputFormatter elf = new ExtrasListOutputFormatter(tenantConfigurator);
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				return elf.bean2OttvResponse(content);
			}
			else if (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD) || channel.equalsIgnoreCase(Constants.HBTV)) {
				String stringReturn = elf.bean2JSON(content).toString();
				stringReturn = stringReturn.replaceFirst("extrasList", "ExtrasList");
				return stringReturn;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

	}


}
