/*
 * Builds an advertising response for a content in a category. validateRequest stores channel,
 * contentId, categoryId, adUnitId and type from the request, requires contentId and categoryId,
 * and takes the user id from the session profile. executeRequest then picks one of four AdvManager
 * calls and serializes the returned Transaction to JSON. The choice depends on whether an adUnitId
 * was sent and whether Constants.ADV_EXTERNAL_SYSTEM equals googledfp.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.adv.AdvManager;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetADV extends GenericAction {

	private static Logger logger = Logger.getLogger(GetADV.class);

	private static final long serialVersionUID = 1L;

	private HttpSession sessionHttp = null;
	private String transaction_id = null;
	private String channel = "";
	private String categoryId = "";
	private String type = "";
	private String contentId = "";
	private String adUnitId = "";
	/**
	 * Set in validateRequest; a parameter counts as present only when it is non-null and
	 * non-empty.
	 */
	private boolean adUnitIdExist = false;
	private boolean categoryIdExist = false;
	private boolean contentIdExist = false;
	private String tenantId= null;
	/**
	 * Stays -1 when there is no profile or the account is ROWIDANONIMO, so anonymous requests
	 * reach the template and VAST calls with -1.
	 */
	private long userId = -1;

	public GetADV(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {


			sessionHttp = request.getSession();
			transaction_id = (String) (sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
			if (transaction_id == null)
				transaction_id = "-1";

			this.channel = request.getParameter(Constants.CHANNEL);

			contentId = request.getParameter("contentId");
			categoryId = request.getParameter("categoryId");
			adUnitId = request.getParameter("adUnitId");
			adUnitIdExist = (adUnitId != null) && !adUnitId.equals("");
			categoryIdExist = (categoryId != null) && !categoryId.equals("");
			contentIdExist = (contentId != null) && !contentId.equals("");

			type = request.getParameter("type");
			// If either id is missing or empty, the request fails with error 3000; adUnitId and
			// type are optional.
			if (!categoryIdExist || !contentIdExist) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER);

			}

			Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			// The ROWIDANONIMO match ignores case; a profile whose getCrmAccountId() returns null
			// throws here, and the request ends as error 3020.
			if ((profile != null) && !profile.getCrmAccountId().equalsIgnoreCase("ROWIDANONIMO")) {
				userId = profile.getUserId();
			}

		}
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}




	@Override
	public Object executeRequest() throws ActionException {
		try {
			Transaction transaction=null;
			AdvManager advManager = new AdvManager(tenantConfigurator);
			advManager.setTenantId(tenantId);
			// Without an adUnitId, googledfp uses manageAdvRequest and any other system uses
			// manageAdvRequestGetTemplate with the user id. The else branch makes the same split,
			// and only the non-googledfp VAST call also receives type.
			if (!adUnitIdExist) {
				if (Constants.ADV_EXTERNAL_SYSTEM.equalsIgnoreCase("googledfp"))
					transaction = advManager.manageAdvRequest(contentId, categoryId, channel);
				else
					transaction = advManager.manageAdvRequestGetTemplate(userId, contentId, categoryId, channel); 

			}
			else {
				if (Constants.ADV_EXTERNAL_SYSTEM.equalsIgnoreCase("googledfp"))
					transaction = advManager.manageAdvRequestAdUnitId(adUnitId, contentId, categoryId, channel);
				else
					transaction = advManager.manageAdvRequestGetVAST(userId, adUnitId, contentId, categoryId, channel, type); 
			}
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator).toString();
		}
		catch (Exception e) {
			// Any exception from AdvManager or from serialization reaches the caller as error
			// 3021.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
