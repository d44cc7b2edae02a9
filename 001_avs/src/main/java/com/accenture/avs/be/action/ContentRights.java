/*
 * Decides whether the logged-in user may play a VOD, LIVE or PPV item and returns the answer as a
 * JSON transaction string. validateRequest reads the type, content id, optional PIN and
 * parental-control flag into fields, and executeRequest relies on those fields, so it must run
 * afterwards. executeRequest takes the user and account ids from the session profile and gets an
 * entitlement result from CheckRightsComponent. It may then replace that result with a
 * parental-control or PIN outcome from doCheckPC. doCheckResponse turns the final description into
 * an OK or specific KO transaction, attaching the account's bookmark and bumping a most-wanted
 * counter for VOD. Panic mode and anonymous users get fixed responses before any check.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.component.PcLevelCheck;
import com.accenture.avs.be.db.bean.Bookmark;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.MostWanted;
import com.accenture.avs.be.db.bean.MostWantedPK;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.BookmarkDAO;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.dao.MostWantedDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.BookmarkJson;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

// checks whether the user is allowed to view the requested content
/**
 * The Class ContentRights.
 */
public class ContentRights extends GenericAction {
	private static final long serialVersionUID = 0L;

	/** The request. */
	private HttpServletRequest request = null;

	/** The session http. */
	private HttpSession sessionHttp = null;

	/** The parameter smart card id. */
	private String parameterSmartCardId = null;

	/** The parameter channel. */
	private String parameterChannel = null;

	/** The parameter crm account id. */
	private String parameterCrmAccountId = null;

	/** The parameter user id. */
	private String parameterUserId = null;

	/** The parameter type. */
	private String parameterType = null;

	/** The parameter content id. */
	private String parameterContentId = null;

	/**
	 * Optional PIN; when non-blank it is hashed and checked in doCheckPC, but only after the
	 * parental-control level check has returned KO.
	 */
	private String parameterUserPin = null;

	/** The json check content rights. */
	private String jsonCheckContentRights = "";

	/**
	 * Parental-control flag; defaults to "N" when the parameter is absent, and only a
	 * case-insensitive "Y" selects the entitlement-only branch of executeRequest.
	 */
	private String pcOn = "";

	/** The book mark value. */
	private long bookMarkValue = 0;

	/** The profile. */
	private Profile profile = null;

	/** The logger. */
	private static Logger logger = Logger.getLogger(ContentRights.class);

	/**
	 * Instantiates a new content rights bean.
	 * 
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 */
	public ContentRights(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		// Assigns the response field held by GenericAction.
		this.response = response;
		this.sessionHttp = request.getSession();
	}

	/**
	 * @see com.accenture.avs.be.framework.GenericAction#validateRequest()
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			// Channel is optional; it is matched against the panic platform setting and passed to
			// the rights check. The profile may be null here, which executeRequest reports as an
			// anonymous user.
			parameterChannel = request.getParameter(Constants.CHANNEL);
			profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);

			// mandatory
			parameterType = request.getParameter(Constants.TYPE);
			ValidatorUtils.checkParameter(Constants.TYPE, parameterType, tenantConfigurator);

			// The comparison ignores case, so "vod" and "Vod" both pass; if the type is still null
			// here, the NullPointerException is caught below and becomes the generic 3020 error.
			if (!(parameterType.equalsIgnoreCase(Constants.VOD))
					&& !(parameterType.equalsIgnoreCase(Constants.LIVE))
					&& !(parameterType.equalsIgnoreCase(Constants.PPV))) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.TYPE);
			}
			parameterContentId = request.getParameter(Constants.CONTENTID);
			ValidatorUtils.checkParameter(Constants.CONTENTID, parameterContentId, tenantConfigurator);
			validateNumberParameter(Constants.CONTENTID, parameterContentId);
			try {
				// Integer.valueOf rejects values outside int range, such as "3000000000", even if
				// they are all digits. doCheckResponse later parses the id the same way, so
				// passing here keeps that later parse from failing.
				Integer.valueOf(parameterContentId).intValue();
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " "
						+ Constants.CONTENTID, e);
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CONTENTID);
			}

			// optional
			parameterUserPin = request.getParameter(Constants.USER_PIN);
			// An empty PIN is treated like an absent one and skips validation.
			if ((parameterUserPin != null) && !(parameterUserPin.equals(""))) {
				validatePINParameter(parameterUserPin);
			}

			pcOn = request.getParameter(Constants.PC_ON);
			// An empty pcOn value is kept as "", which behaves like "N" because only "Y" changes
			// the flow.
			if (pcOn == null) {
				pcOn = "N";
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// Specific ActionExceptions keep their message; any other failure is reported as the
			// generic 3020 error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	/**
	 * Execute request.
	 * 
	 * @return the object
	 * @throws ActionException
	 *             the action exception
	 */
	@SuppressWarnings("static-access")
	@Override
	public Object executeRequest() throws ActionException {
		try {
			String methodName = "executeRequest";

			boolean decryptResult = false;
			CheckRightsResult checkResult = null;

			// panic mode: answer OK without checking for the configured platforms
			if (constantsParameter.CHECKCONTENTRIGHTS_PANIC_FLAG.equalsIgnoreCase("Y")
					&& constantsParameter.CHECKCONTENTRIGHTS_PANIC_PLATFORMS.contains(parameterChannel)) {

				// Panic mode returns OK without looking at the profile or any rights, but only
				// when the flag is "Y" and the setting for panic platforms contains the request
				// channel.
				TransactionBuilder builder = new TransactionBuilder(Constants.OK,
						ErrorMessageFormatterUtil
								.setErrorMessage(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC),
						"", ErrorMessageFormatterUtil
								.setErrorMessage(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC),
						ErrorMessageFormatterUtil
								.setErrorDescription(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC),
						"");

				Transaction tran = builder.build();
				String result = TransactionOutputFormat.bean2JSON(tran, tenantConfigurator);

				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC);
				}
				return result;
			}

			// the user must be logged in
			if ((profile == null) || (profile.getCrmAccountId() == null) || (profile.getUserId() == null)) {
				// Build the JSON response
				TransactionBuilder builder = new TransactionBuilder(Constants.KO,
						ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
						"",
						ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
						ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
						"");

				String result = TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER);
				}
				return result;
			} else if ((profile != null) && (profile.getCrmAccountId() != null) && (profile.getUserId() != null)) {
				parameterCrmAccountId = profile.getCrmAccountId();
				parameterUserId = profile.getUserId().toString();
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Profile is not null: CrmAccountID: "
							+ parameterCrmAccountId);
					LogUtil.commonDebugLog(logger, methodName, "Profile is not null: UserID: " + parameterUserId);
				}
			}

			// Both session attributes are written before any rights check, so they are set
			// whatever the outcome, and each call overwrites them.
			if (parameterType.equalsIgnoreCase(Constants.LIVE)) {
				request.getSession().setAttribute(Constants.PARAMETER_LIVE, "Y");
			} else {
				request.getSession().setAttribute(Constants.PARAMETER_LIVE, "N");
			}

			request.getSession().setAttribute(Constants.CONTENTID, parameterContentId);

			// for LIVE the parental control is checked on the most recent live content of the channel
			String idForPCCheck = parameterContentId;
			if (parameterType.equalsIgnoreCase(Constants.LIVE)) {
				try {
					LiveContent liveContent = LiveContentDAO.getMostRecentLiveContentbyCH_ID(parameterContentId,
							tenantConfigurator);
					// When the channel has no live content, the id becomes "", and doCheckPC then
					// returns null, so the entitlement result stands. For example, channel 12 with
					// nothing on air skips parental control.
					idForPCCheck = liveContent == null ? "" : String.valueOf(liveContent.getLiveContentId());
				} catch (Exception e) {
					LogUtil.errorLog(logger, systemMessages.INFO_BE_ACTION_3058_RETRIEVING_CONTENT
							+ " - parameterContentId: " + parameterContentId, e);
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
				}
			}

			Transaction transaction = null;
			if ((pcOn != null) && pcOn.equalsIgnoreCase("Y")) {
				// entitlements only, parental control check skipped
				CheckRightsComponent checkRight = new CheckRightsComponent(tenantConfigurator,
						"N");
				checkResult = checkRight.check(parameterUserId, parameterCrmAccountId, parameterType,
						parameterContentId, parameterSmartCardId, parameterChannel, request);
				transaction = doCheckResponse(decryptResult, checkResult);
			} else {
				// first check entitlements
				CheckRightsComponent checkRight = new CheckRightsComponent(tenantConfigurator,
						"N");
				checkResult = checkRight.check(parameterUserId, parameterCrmAccountId, parameterType,
						parameterContentId, parameterSmartCardId, parameterChannel, request);

				// Parental control is checked only when the entitlement description equals OK; any
				// KO variant goes straight to the response.
				if ((checkResult != null) && (checkResult.getErrorDescription() != null)
						&& checkResult.getErrorDescription().equalsIgnoreCase(Constants.OK)) {
					// then the parental control level check
					CheckRightsResult pcCheck = doCheckPC(idForPCCheck);
					// A null from doCheckPC means the level check passed, the PIN was accepted, or
					// there was no id to check, so the entitlement OK is used.
					if (pcCheck != null) {
						transaction = doCheckResponse(decryptResult, pcCheck);
					} else {
						transaction = doCheckResponse(decryptResult, checkResult);
					}
				} else {
					transaction = doCheckResponse(decryptResult, checkResult);
				}
			}

			jsonCheckContentRights = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
			// A null serialisation is turned into the 3053 error instead of returning null to the
			// caller.
			if (jsonCheckContentRights == null) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);
			}
			return jsonCheckContentRights;
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// ActionExceptions from the checks keep their specific message; everything else,
			// including a NullPointerException from a null check result, becomes the 3021 error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}
		}
	}

	private Transaction doCheckResponse(boolean decryptResult, CheckRightsResult checkResult) throws Exception {
		// The branch is chosen from the error description, not the result code. doCheckPC sets
		// both to the same value, and executeRequest likewise tests the description.
		String checkResponse = checkResult.getErrorDescription();

		int contentId = Integer.valueOf(parameterContentId).intValue();

		// bookmark is considered for VOD only
		bookMarkValue = 0;

		if (parameterType.equalsIgnoreCase(Constants.VOD)) {
			bookMarkValue = createBookMarkValue(parameterContentId);
		}

		BookmarkJson bookMarkJson = new BookmarkJson();
		bookMarkJson.setBookmark(bookMarkValue);

		Transaction transaction = new Transaction();

		if (checkResponse.equalsIgnoreCase(Constants.OK)) {
			// The IS_FULL session attribute is set to "N" only on success; KO responses leave any
			// previous value in place.
			request.getSession().setAttribute("IS_FULL", "N");
			transaction = buildSuccessResponse(decryptResult, contentId, bookMarkJson);
		} else {
			// Error responses carry the same bookmark object, so a VOD refusal still reports the
			// saved position.
			transaction = buildErrorResponse(checkResponse, bookMarkJson);
		}
		return transaction;
	}

	private Transaction buildSuccessResponse(boolean decryptResult, int contentId, BookmarkJson bookMarkJson)
			throws Exception {

		Transaction transaction = new Transaction();

		// build the OK response
		TransactionBuilder builder = new TransactionBuilder(Constants.OK,
				ErrorMessageFormatterUtil.setErrorMessage(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS),
				"", ErrorMessageFormatterUtil
						.setErrorDescription(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS),
				ErrorMessageFormatterUtil.setErrorMessage(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS),
				bookMarkJson);

		// The success response is built before the counter update. If setMostWanted throws, the
		// exception propagates and executeRequest returns the 3021 error instead of this OK.
		transaction = builder.build();

		// table most_wanted FOR VOD only
		if (parameterType.equalsIgnoreCase(Constants.VOD)) {
			setMostWanted(contentId);
		}
		return transaction;
	}

	/**
	 * Each branch below replaces the transaction when its code matches. A description that matches
	 * none of them yields an empty Transaction with no result code set.
	 */
	private Transaction buildErrorResponse(String checkResponse, BookmarkJson bookMarkJson) {
		Transaction transaction = new Transaction();
		if (checkResponse.equalsIgnoreCase(Constants.KO)) {
			// build the KO response
			TransactionBuilder builder = new TransactionBuilder(Constants.KO,
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO),
					"", ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO),
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO), bookMarkJson);

			transaction = builder.build();
		}
		if (checkResponse.equalsIgnoreCase(Constants.KO_BUY)) {
			// build the KO_BUY response
			TransactionBuilder builder = new TransactionBuilder(Constants.KO_BUY,
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY),
					"",
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY),
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY),
					bookMarkJson);
			transaction = builder.build();
		}
		if (checkResponse.equalsIgnoreCase(Constants.KO_PIN)) {
			// build the KO_PIN response
			TransactionBuilder builder = new TransactionBuilder(Constants.KO_PIN,
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN),
					"",
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN),
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN),
					bookMarkJson);

			transaction = builder.build();
		}
		if (checkResponse.equalsIgnoreCase(Constants.KO_PC)) {
			// Build the KO_PC response
			TransactionBuilder builder = new TransactionBuilder(Constants.KO_PC,
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL),
					"", ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL),
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL),
					bookMarkJson);
			transaction = builder.build();
		}

		// content already being viewed
		if (checkResponse.equalsIgnoreCase(Constants.KO_COHERENCE_FRUIZIONE)) {

			// A content already being viewed is reported with the plain KO code, but with its own
			// 3076 message.
			TransactionBuilder builder = new TransactionBuilder(Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT),
					"", ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT),
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT),
					bookMarkJson);
			transaction = builder.build();
		}

		if (checkResponse.equalsIgnoreCase(Constants.KO_GEO_BLOCKING)) {
			// build the KO_GEO_BLOCKING response
			TransactionBuilder builder = new TransactionBuilder(Constants.KO_GEO_BLOCKING,
					ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING),
					"",
					ErrorMessageFormatterUtil.setErrorMessage(Constants.KO_GEO_BLOCKING),
					ErrorMessageFormatterUtil.setErrorMessage(Constants.KO_GEO_BLOCKING), bookMarkJson);
			transaction = builder.build();
		}
		return transaction;
	}

	/**
	 * Returns null when no override applies: the id is empty, the level check is not KO, or the
	 * PIN check is not KO. It returns a KO_PIN result when the supplied PIN fails and a KO_PC
	 * result when the level check fails and no PIN was given. For example, a restricted item with
	 * PIN "1234" that checkPin rejects gives KO_PIN, while the same item with no PIN gives KO_PC.
	 */
	private CheckRightsResult doCheckPC(String idForPCCheck) throws ActionException, NoSuchAlgorithmException {
		CheckRightsResult checkResult = null;
		if (!idForPCCheck.equals("")) {
			PcLevelCheck pcCheck = new PcLevelCheck(tenantConfigurator);
			Transaction tLevelCheck = pcCheck.pcLevelCheck(parameterUserId, idForPCCheck, parameterType);
			LogUtil.writeCommonLog("INFO", ContentRights.class, "INTERNAL",
					"PcLevelCheck result: " + tLevelCheck.getResultCode());
			// Only an exact KO result code, ignoring case, from the level check triggers the PIN
			// path; any other code lets the entitlement OK through.
			if (tLevelCheck.getResultCode().equalsIgnoreCase(Constants.KO)) {
				if ((parameterUserPin != null) && !parameterUserPin.trim().equals("")) {
					// hash pin received from request
					String hashPin = MD5Utils.getHashPassword(parameterUserPin);
					Transaction tPinCheck = pcCheck.checkPin(profile, hashPin);
					LogUtil.writeCommonLog("INFO", ContentRights.class, "INTERNAL",
							"PcLevelCheck checkPin result: " + tPinCheck.getResultCode());
					if (tPinCheck.getResultCode().equalsIgnoreCase(Constants.KO)) {
						// PIN KO
						checkResult = new CheckRightsResult();
						checkResult.setResultCode(Constants.KO_PIN);
						checkResult.setErrorDescription(Constants.KO_PIN);
					}
				} else {
					LogUtil.writeCommonLog("INFO", ContentRights.class, "INTERNAL",
							"PcLevelCheck checkPin result: KO parUserpin EMPTY ");
					// PC KO
					checkResult = new CheckRightsResult();
					checkResult.setResultCode(Constants.KO_PC);
					checkResult.setErrorDescription(Constants.KO_PC);
				}
			}
		}
		return checkResult;
	}

	/**
	 * Sets the most wanted.
	 * 
	 * @param contentId
	 *            the content id
	 * @throws Exception
	 *             the exception
	 */
	private void setMostWanted(int contentId) throws Exception {
		// The counter is updated by reading, incrementing and writing, so a row with counter 7 is
		// saved with 8. Two concurrent requests for the same content can both read 7.
		MostWanted mostWantedCercato = MostWantedDAO.executeQuery(contentId, tenantConfigurator);
		if (mostWantedCercato != null) {
			long contatore = mostWantedCercato.getCounter();
			mostWantedCercato.setCounter(contatore + 1);
			MostWantedDAO.updateQuery(mostWantedCercato, tenantConfigurator);
		} else {
			// A new row gets counter 1 and the same current timestamp as its creation date, which
			// is part of the key, and as its update date.
			MostWantedPK mostwantedpk = new MostWantedPK();
			mostwantedpk.setContentId((long) contentId);
			Date today = new Date();
			Timestamp timestampNow = new Timestamp(today.getTime());
			mostwantedpk.setCreationDate(timestampNow);
			MostWanted mostwanted = new MostWanted();
			mostwanted.setCompId(mostwantedpk);
			mostwanted.setCounter(1);
			mostwanted.setUpdateDate(timestampNow);
			boolean esitoMostWanted = MostWantedDAO.insertQuery(mostwanted, tenantConfigurator);
			// A failed insert is only logged at DEBUG level; it does not change the OK response
			// already built.
			if (!esitoMostWanted) {
				LogUtil.writeCommonLog("DEBUG", ContentRights.class, "INTERNAL",
						systemMessages.INFO_BE_3027_DAO_EXECINSERT + " - " + contentId);
			}
		}
	}

	/**
	 * Creates the book mark value.
	 * 
	 * @param contentId
	 *            the content id
	 * @return the long
	 * @throws Exception
	 *             the exception
	 */
	private long createBookMarkValue(String contentId) throws Exception {
		long bmValue = 0;
		Bookmark bookMark = null;

		// The bookmark is looked up by CRM account id, not user id, and the content id string is
		// parsed as a long. The id was already checked to fit an int, so this parse succeeds.
		bookMark = BookmarkDAO.executeQuery(parameterCrmAccountId, Long.parseLong(contentId), tenantConfigurator);
		if (bookMark != null) {
			bmValue = bookMark.getBookmark();
		} else {
			// A content with no stored bookmark reports position 0.
			bmValue = 0;
		}

		return bmValue;
	}

}
