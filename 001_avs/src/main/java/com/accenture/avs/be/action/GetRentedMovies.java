/*
 * Serves a request for the rented movies of the logged-in account. validateRequest checks the
 * session profile and stores its CRM account id and the channel. executeRequest then loads a
 * gateway class by reflection, passes it the region, account, viewer id and channel, and formats
 * the returned ContentForList array as JSON for that channel. validateRequest must run first,
 * since executeRequest reads the fields it sets. Any failure in either method ends as an
 * ActionException.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ContentListFormatterMobile;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.be.util.Constants;
import com.nsn.top.schemas.RentedItem;

import java.lang.reflect.Constructor;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetRentedMovies extends GenericAction {
	private static Logger logger = Logger.getLogger(GetRentedMovies.class);
	private static final long serialVersionUID = 1L;
	private static String GET_RENTED_MOVIE_GATEWAY = "GetRentedMovieGateway";
	private static String GET_RENTED_MOVIES_GATEWAY_DEFAULT = "GetRentedMoviesGatewayDefault";

	private String gatewayPath = "com.accenture.avs";

	/**
	 * Static, so all instances share it, and it holds whatever value the latest validateRequest
	 * copied from constantsParameter.
	 */
	private static String CLIENT = "";
	private String path = null;
	private String parameterChannel = null;
	private HttpSession sessionHttp = null;


	private String crmAccountId = null;

	private String channel;
	private Profile profile = null;

	private String deviceType = null;
	
	public GetRentedMovies(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
	}

	@Override
	public void validateRequest() throws ActionException {
		try {

			CLIENT = constantsParameter.CLIENT;
			sessionHttp = request.getSession();

			channel = request.getParameter(Constants.CHANNEL);
			profile = (Profile) sessionHttp
					.getAttribute(Constants.USERPROFILE);

			// A missing profile fails with the 3000 missing-parameter error, with USERPROFILE
			// appended directly to the message.
			if (profile == null) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.USERPROFILE);
			}
			
			// An account id equal to ROWID_DEFAULT, ignoring case, is rejected in the same way as
			// a missing profile. A null account id throws NullPointerException here, which the
			// catch below turns into the generic 3020 error.
			if(profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT)) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
						+ Constants.USERPROFILE);

			}

			deviceType = request.getParameter(Constants.DEVICE_TYPE);
			crmAccountId = profile.getCrmAccountId();


		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// The 3000 errors raised above pass through unchanged; anything else becomes the 3020
			// error without the original message.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}

	}

	@Override
	public Object executeRequest() throws ActionException {

		List<RentedItem> rentedMovies = null;

		final String methodName = "executeRequest";
		Object objResult = null;

		try {

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(
						logger,
						methodName,
						"GetRentedMovie TMREGION: "
								+ Constants.TM_REGION_ID
								+ " CRM_ACCOUNT_ID: " + crmAccountId
								+ " VIEWER_ID: "
								+ constantsParameter.VIEWER_ID);
			}

			long startGatewayCall = System.currentTimeMillis();

			GenericGateway gateway = null;

			Class gatewayClass = null;

			Constructor costruttore = null;


			// Only slots 0 to 3 are filled (region, CRM account, viewer id, channel); slots 4 to
			// 12 stay null.
			Object input[] = new Object[13];
			input[0] = Constants.TM_REGION_ID;
			input[1] = crmAccountId;
			input[2] = constantsParameter.VIEWER_ID;
			input[3] = channel;


			// The client-specific gateway has no fallback. If loading fails, the cause is rethrown
			// to the handler below, which logs it and fails with the 3021 error.
			if (CLIENT != null) {
				path = gatewayPath + "." + CLIENT + ".be."
						+ GET_RENTED_MOVIE_GATEWAY;
				try {
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(tenantConfigurator);

				} catch (Exception e) {
					throw e;
				}
			} else {
				path = gatewayPath + ".be.gateway."
						+ GET_RENTED_MOVIES_GATEWAY_DEFAULT;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(TenantConfigurator.class);
				gateway = (GenericGateway) costruttore
						.newInstance(tenantConfigurator);

			}


			ContentForList[] listaContenuti = (ContentForList[]) gateway.retrieveData(input);

			ContentListFormatterMobile contentListFormatter = new ContentListFormatterMobile(tenantConfigurator);

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,"channel: " + request.getParameter(Constants.CHANNEL));
			}

			objResult = contentListFormatter.bean2JSON(
					listaContenuti, channel);

			// Every occurrence of "contentForList" in the JSON text, in keys and values alike,
			// becomes "contentList". The pattern has no regex metacharacters, so it matches
			// literally.
			objResult = objResult.toString().replaceAll("contentForList","contentList");
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
					e);
			// The original cause is kept only in the log; callers see the plain 3021 error.
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);

		}

		return objResult;

	}

}
