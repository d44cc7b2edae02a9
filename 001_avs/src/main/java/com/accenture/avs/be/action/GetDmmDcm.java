/*
 * Handles an OTTV-only request that names a content or an extra. validateRequest reads the session
 * transaction number and the request parameters into fields, rejecting missing or malformed ones.
 * executeRequest then looks up the content, using the parent content id for extras. Each path of
 * executeRequest ends in a KO OTTVResponse or an ActionException: a panic setting gives a
 * not-visible message, an unknown content gives error 3070, and otherwise a fixed 3072 message is
 * returned. callLicenseDispatcher builds a query URL from its arguments and reads a serialized
 * OTTVResponse from the connection.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetDmmDcm extends GenericAction {

	private static Logger logger = Logger.getLogger(GetDmmDcm.class);
	private static final long serialVersionUID = 1L;

	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private HttpSession sessionHttp = null;

	private String parameterChannel = null;
	private String parameterSmartcardId = null;
	private String parameterNuid = null;
	private String parameterChipsetType = null;
	private String parameterContendId = null;
	private String parameterIsExtra = null;
	private String parameterParentContendId = null;
	private String parameterQualityProfile = null;
	private String parameterRowId = null;
	private String parameterPartyId = null;

	private String transaction_id = "";

	public GetDmmDcm(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		sessionHttp = request.getSession();
		sessionHttp = request.getSession();
		// A missing transaction number in the session falls back to "-1".
		transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
		if (transaction_id == null) {
			transaction_id = "-1";
		}

		parameterRowId = request.getParameter(Constants.ROWID);
		parameterSmartcardId = request.getParameter(Constants.SMARTCARDID);
		ValidatorUtils.checkParameter(Constants.SMARTCARDID,parameterSmartcardId, tenantConfigurator);
		parameterNuid = request.getParameter(Constants.NUID);
		ValidatorUtils.checkParameter(Constants.NUID,parameterNuid, tenantConfigurator);
		parameterChipsetType = request.getParameter(Constants.CHIPSET_TYPE);
		ValidatorUtils.checkParameter(Constants.CHIPSET_TYPE,parameterChipsetType, tenantConfigurator);
		parameterContendId = request.getParameter(Constants.CONTENTID);
		ValidatorUtils.checkParameter(Constants.CONTENTID,parameterContendId, tenantConfigurator);
		parameterIsExtra = request.getParameter(Constants.ISEXTRA);
		ValidatorUtils.checkParameter(Constants.ISEXTRA, parameterIsExtra, tenantConfigurator);
		// Only Y and N, in either case, are accepted; for example, "yes" fails with an
		// invalid-parameter message that echoes the received value.
		String isExtraUpperCase = parameterIsExtra.toUpperCase();

		// isextr allowed: Y, N
		if (!isExtraUpperCase.equalsIgnoreCase("Y") && !isExtraUpperCase.equalsIgnoreCase("N"))
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.ISEXTRA + " valore ricevuto: " + parameterIsExtra);

		parameterParentContendId = request.getParameter(Constants.PARENT_CONTENTID);
		// A parent content id is required only for extras, because executeRequest looks up the
		// parent instead of the content for them; it is checked only for presence.
		if (isExtraUpperCase.equalsIgnoreCase("Y") && parameterParentContendId == null)
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.PARENT_CONTENTID);

		parameterQualityProfile = request.getParameter(Constants.QUALITY_PROFILE);
		if (parameterQualityProfile == null)
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.QUALITY_PROFILE);

		// QUALITY_PROFILE must be exactly "0" or "1".
		if (!parameterQualityProfile.equalsIgnoreCase("0") && !parameterQualityProfile.equalsIgnoreCase("1"))
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.QUALITY_PROFILE + " valore ricevuto: " + parameterQualityProfile);

		// The channel must be present and must equal OTTV exactly. compareTo is case-sensitive, so
		// "ottv" is rejected, unlike the case-insensitive checks elsewhere.
		parameterChannel = request.getParameter(Constants.CHANNEL);
		if (parameterChannel == null)
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
		// checks too if parameterChannel is equal to OTTV
		if (parameterChannel.compareTo(Constants.OTTV) != 0)
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CHANNEL);

		parameterPartyId = request.getParameter(Constants.PARTY_ID);
	}

	@Override
	public Object executeRequest() throws ActionException {

		OTTVResponse ottvr = null;
		boolean isExtra = false;
		String prefixContent = "";

		try {

			// Lettura Content
			Content contenuto = null;
			// For an extra (ISEXTRA Y in either case) the parent content is loaded instead of the
			// content itself, and isExtra records which one was loaded.
			if (parameterIsExtra.equalsIgnoreCase("Y") || parameterIsExtra.equalsIgnoreCase("y")) { // extra
				contenuto = ContentDAO.getContent(parameterParentContendId, tenantConfigurator);
				isExtra = true;
			} else { // content
				contenuto = ContentDAO.getContent(parameterContendId, tenantConfigurator);
				isExtra = false;
			}

			// The panic check runs after the lookup but before the null test. With the flag set,
			// even an unknown content id yields the not-visible KO response rather than an error.
			if (constantsParameter.NAGRA_IN_PANIC.equalsIgnoreCase("Y")) {

				ottvr = new OTTVResponse();
				ottvr.setMethodName("GetDmmDcm");
				ottvr.setResultCode(Constants.KO);
				ottvr.setResultMsgDebug(systemMessages.ERROR_BE_ACTION_3084_CONTENT_CURRENTLY_NOT_VISIBLE);
				ottvr.setResultMsgDisplayable(systemMessages.ERROR_BE_ACTION_3084_CONTENT_CURRENTLY_NOT_VISIBLE);
				ottvr.setResultObj(null);
				return ottvr;

			}

			// The ActionException thrown here is caught below and replaced by error 3070, so the
			// 3020 message does not reach the caller.
			if (contenuto == null) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}

			// ottvr is still null here, because the only path that sets it returns above. The else
			// branch therefore builds the response that is returned: a KO result with debug text
			// "301" and message 3072.
			if (ottvr != null) {
				return ottvr;
			} else {
				ottvr = new OTTVResponse();
				ottvr.setMethodName("GetDmmDcm");
				ottvr.setResultCode(Constants.KO);
				ottvr.setResultMsgDebug("301");
				ottvr.setResultMsgDisplayable(errorMsg.ERR_3072);
				ottvr.setResultObj(null);
				return ottvr;
			}
		} catch (Exception e) {
			// Every exception, including the ActionException from the null check, is logged and
			// rethrown as error 3070.
			LogUtil.errorLog(logger, errorMsg.ERR_3070, e);
			throw new ActionException(errorMsg.ERR_3070);
		}
	}
	
	private OTTVResponse callLicenseDispatcher(String nuid, String chipsettype, String contentId, String vodEntitlementId, String expiration) throws ActionException {
		
		OTTVResponse ottvr = null;
		
		try {
			
			// The arguments are appended to the configured dispatcher URL as they are, and only
			// spaces are then encoded as %20; for example, contentId "a b" becomes
			// CONTENT_ID=a%20b.
			String link = constantsParameter.URL_LICENSE_DISPATCHER + "nuid=" + nuid + "&CHIPSETTYPE="+ chipsettype + "&CONTENT_ID=" + contentId + "&VOD_ENTITLEMENT_ID=" + vodEntitlementId + "&EXPIRATION=" + expiration;
			link = link.replace(" ", "%20");
			
			URL url = new URL(link);
	
			URLConnection conn = url.openConnection();
			// Output
			conn.setDoOutput(true);
			// Input
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();
	
			// The response body is read as a single Java-serialized object, cast to OTTVResponse,
			// and the stream is then closed.
			ObjectInputStream ois = new ObjectInputStream(is);
			ottvr  = (OTTVResponse)ois.readObject();
			ois.close();
			
			return ottvr;
	
		} catch (Exception ex) {
			// Any failure, whether a bad URL, a connection error or a body of another type
			// (ClassCastException), is logged and gives null instead of an exception, so a caller
			// has to handle null.
			LogUtil.errorLog(logger, errorMsg.ERR_3083, ex);
			return null;
		}
	}
}
