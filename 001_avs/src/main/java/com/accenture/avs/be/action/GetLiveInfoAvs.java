/*
 * Returns the AVS record of one live content on a channel as JSON, with a pay-per-view status
 * attached. validateRequest reads the channel and content id and checks that the id is numeric. It
 * takes the CRM account id from the session profile, or uses "NOT_LOGGED" when there is no
 * profile. executeRequest loads the live content and may query LiveContentDAO for a PPV offer and
 * then for a purchase record. It sets the status to NOT_PURCHASEABLE, PURCHASEABLE or PURCHASED
 * before formatting.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.LiveContentAvsFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetLiveInfoAvs extends GenericAction {

	
	private static Logger logger = Logger.getLogger(GetLiveInfoAvs.class);

	private static final long serialVersionUID = 5126728360489256963L;
	
	private String channel = "";
	private String contentId = "";
	
	private String crmAccountId = "";
	private long userId;

	private HttpSession sessionHttp = null;

	/**
	 * This field hides the request field inherited from GenericAction. The constructor assigns it,
	 * and validateRequest reads this copy.
	 */
	private HttpServletRequest request = null;
	
	public GetLiveInfoAvs(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);

		this.request = request;
		this.response = response;
	}


	@Override
	public void validateRequest() throws ActionException {
		try {
			sessionHttp = request.getSession();
			this.channel = request.getParameter(Constants.CHANNEL);
			this.contentId = request.getParameter(Constants.CONTENTID);

			// PPV account management
			Profile profilo = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			// With a profile, userId is set to -1; without one, it keeps its default of 0.
			if (profilo != null) {
				crmAccountId = profilo.getCrmAccountId();
				userId = -1;
			} else
				crmAccountId = "NOT_LOGGED";
			
			// The id goes through both the numeric check and ValidatorUtils.checkParameter. A
			// failure in either one reaches the catch below and is rethrown.
			validateNumberParameter(Constants.CONTENTID, this.contentId);
			ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);
			
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	@Override
	public Object executeRequest()
			throws ActionException {
		
		final String STATUS_PURCHASED = "PURCHASED", STATUS_PURCHASEABLE = "PURCHASEABLE", STATUS_NOT_PURCHASEABLE = "NOT_PURCHASEABLE";
		
		try {		

			String externalId = null;
			String statusPPV = "NOT_PURCHASEABLE";

			// SELECT LIVE CONTENT AVS
			LiveContent liveContentAvs = LiveContentDAO.getLiveContentAvsbyCH_ID(this.contentId, channel, tenantConfigurator);

			
			// PPV status lookup is skipped when userId is -1
			if (userId != -1) {
				LivePPV livePPV = LiveContentDAO.getLivePpv(crmAccountId, this.contentId, channel, userId, tenantConfigurator);
				if (livePPV != null) {
					// A PPV row makes the content PURCHASEABLE. It becomes PURCHASED only if that
					// row has an external id and getStatusLivePPV returns a non-null result for
					// it.
					statusPPV = "PURCHASEABLE";

					externalId = livePPV.getExternalId();
					if (externalId != null) {
						Object obj = LiveContentDAO.getStatusLivePPV(externalId, this.contentId, userId, tenantConfigurator);
						if (obj != null)
							statusPPV = "PURCHASED";
					}
				}
			}
			
			
			Object objReturn = null;
			
			// The content lookup runs before the PPV checks, but a missing record is rejected only
			// here, after those checks.
			if (liveContentAvs == null) // no avs record found
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST);
			else
			{
				liveContentAvs.setStatus(statusPPV);
				
				LiveContentAvsFormatter lckf = new LiveContentAvsFormatter(tenantConfigurator);
				
				// externalId is passed to the formatter as null unless a PPV row with an external
				// id was found.
				objReturn = lckf.bean2JSON(liveContentAvs, this.contentId, userId, externalId).toString();
			}
		
			return objReturn;
		
		} catch (Exception e) {
			// Every exception, including the content-not-found ActionException, is logged with its
			// own message and rethrown as a new ActionException carrying that message.
			String errorMessage = e.getMessage();	
			LogUtil.errorLog(logger, errorMessage, e);
			throw new ActionException(errorMessage);
		}
	}
}
