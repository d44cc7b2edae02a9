/*
 * Tells whether one content is among a user's favourites and replies OK or KO through the
 * favourite JSON formatter. validateRequest builds the favourite key from the content id and a row
 * id. For the OTTV channel the row id comes from the ROWID parameter; for other channels it is the
 * CRM account id of the session profile. executeRequest looks that key up and formats the answer.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.FavouritePK;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.FavouriteContentsDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.FavouriteFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetIsFavoriteContent extends GenericAction {
	private static Logger logger = Logger
			.getLogger(GetIsFavoriteContent.class);
	private static final long serialVersionUID = 1L;

	private String channel = "";
	private String userId = "";
	private HttpSession sessionHttp = null;
	private String contentId = null;
	private FavouritePK favouritePK = null;
	Profile profile = null;

	public GetIsFavoriteContent(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;

	}

	@Override
	public void validateRequest() throws ActionException {
		try {

			sessionHttp = request.getSession();
			{
				channel = request.getParameter(Constants.CHANNEL);
				// The channel is required because it decides where the row id comes from.
				if (channel == null) {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER);
				}
			}
			// The channel is compared with OTTV ignoring case, and a missing ROWID falls back to
			// the default row id.
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				userId = request.getParameter(Constants.ROWID);
				if (userId == null) {
					userId = Constants.ROWID_DEFAULT;
				}

			} else {
				profile = (Profile) sessionHttp
						.getAttribute(Constants.USERPROFILE);
				ValidatorUtils.checkParameter(Constants.USERPROFILE, profile,
						tenantConfigurator);
			}

			contentId = request.getParameter(Constants.CONTENTID);
			ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);
			// A non-numeric content id makes Long.parseLong throw, which also ends in the 3020
			// error.
			if (contentId == null) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER);
			}
			favouritePK = new FavouritePK();
			favouritePK.setContentId(Long.parseLong(contentId));
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				favouritePK.setRowId(userId);
			} else {
				favouritePK.setRowId(profile.getCrmAccountId());
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, 
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		Object result = null;

		try {
			result = executeRequestForPCTV();
			return result;
		} catch (Exception e) {
			LogUtil.errorLog(logger, 
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

	}

	/**
	 * Maps the DAO's boolean to Constants.OK or KO and passes it to the formatter with null and
	 * empty values for the other arguments; the response is the formatter's result as a string.
	 */
	private Object executeRequestForPCTV() throws ActionException {
		try {
			boolean result=false;
			result = FavouriteContentsDAO.isfavoriteContent(favouritePK,
					tenantConfigurator);
			String resultString = "";
			if (result) {
				resultString = Constants.OK;
			} else {
				resultString = Constants.KO;
			}

			FavouriteFormatter ff = new FavouriteFormatter(tenantConfigurator);
			Object objReturn = "catalog tree";
			String sobjReturn = ff.bean2JSON(null,resultString,"","").toString();
			objReturn = sobjReturn;
			return objReturn;
		} catch (Exception e) {
			LogUtil.errorLog(logger, 
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
