/*
 * Answers a content-rights check for a VOD, LIVE or PPV item. validateRequest reads and checks the
 * request parameters into instance fields, and executeRequest relies on those fields, so it must
 * run afterwards on the same instance. executeRequest returns early on panic settings or an
 * anonymous caller. It takes the user from the session profile or, on the GUARD channel, from a
 * decrypted cookie, then runs a parental-control level check with an optional PIN fallback, and
 * otherwise delegates to CheckRightsComponent. The outcome is mapped to a Transaction carrying the
 * VOD bookmark. A granted VOD view increments the most-wanted counter, and the result is
 * serialized to JSON, or to the polymedia format for OTTV.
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
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Action che effettua il controllo di accessibilità al contenuto.
 * 
 */
public class CheckContentRights extends GenericAction {
	/** Serial Version UID. */
	private static final long serialVersionUID = 0L;
	/** Request. */
	private HttpServletRequest request = null;
	/** Session. */
	private HttpSession sessionHttp = null;
	/** Smart Card ID. */
	private String parameterSmartCardId = null;
	/** Canale. */
	private String parameterChannel = null;
	/** CRM account ID. */
	private String parameterCrmAccountId = null;
	/** User ID. */
	private String parameterUserId = null;
	/** Cookie. */
	private String parameterCookie = null;
	/** Tipo. */
	private String parameterType = null;
	/** Content ID. */
	private String parameterContentId = null;
	/** User PIN. */
	private String parameterUserPin = null;
	/** JSON di risposta. */
	private String jsonCheckContentRights = "";
	/** BookMark. */
	private long bookMarkValue = 0L;
	/** Transaction Id. */
	private String transaction_id = "";
	/** Profilo utente recuperato dalla sessione. */
	private Profile profile = null;
	/** Logger. */
	private static Logger logger = Logger.getLogger(CheckContentRights.class);

	/**
	 * Costruttore.
	 * 
	 * @param request
	 *            Request
	 * @param response
	 *            Response
	 */
	public CheckContentRights(final HttpServletRequest request,
			final HttpServletResponse response) {
		// The session is taken with getSession(), which creates one when none exists, so
		// sessionHttp is normally non-null for the attribute reads in validateRequest.
		super(request, response);
		this.request = request;
		// Stores the response in the field inherited from GenericAction; this class declares no
		// response field of its own.
		this.response = response;
		sessionHttp = request.getSession();
	}

	/**
	 * Valida la request del servizio Check Content Rights; in caso di errore
	 * solleva un'eccezione.
	 * 
	 * @throws ActionException
	 *             ActionException
	 */
	@Override
	public void validateRequest() throws ActionException {
		// Every exception in this block is logged. An ActionException passes through unchanged;
		// any other exception, such as a NullPointerException when the channel parameter is
		// absent, is replaced by the generic validation error 3020.
		try {
			if (sessionHttp != null) {
				// The transaction number comes from the session and defaults to "-1" when the
				// attribute is missing.
				transaction_id = (String) sessionHttp
						.getAttribute(Constants.TRANSACTION_NUMBER);
				if (transaction_id == null) {
					transaction_id = "-1";
				}
			}
			parameterChannel = request.getParameter(Constants.CHANNEL);

			// Controllo i parametri in input
			if (parameterChannel.equalsIgnoreCase(Constants.OTTV)) {
				// Only OTTV requires a smart card id. For every other channel parameterSmartCardId
				// stays null and is passed as null to the rights check; the profile is read from
				// the session in both branches.
				parameterSmartCardId = request
						.getParameter(Constants.SMARTCARDID);
				ValidatorUtils.checkParameter(Constants.SMARTCARDID,
						parameterSmartCardId, tenantConfigurator);
				profile = (Profile) sessionHttp
						.getAttribute(Constants.USERPROFILE);
			} else {
				profile = (Profile) sessionHttp
						.getAttribute(Constants.USERPROFILE);
			}

			// Recupero il parametro type
			parameterType = request.getParameter(Constants.TYPE);

			// After the generic presence check, the type is restricted to VOD, LIVE or PPV,
			// compared ignoring case; any other value fails with 3019 followed by the parameter
			// name.
			ValidatorUtils.checkParameter(Constants.TYPE, parameterType,
					tenantConfigurator);
			// Controllo la correttezza del parametro
			if (!parameterType.equalsIgnoreCase(Constants.VOD)
					&& !parameterType.equalsIgnoreCase(Constants.LIVE)
					&& !parameterType.equalsIgnoreCase(Constants.PPV)) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ Constants.TYPE);
			}
			// Recupero il parametro Content ID
			parameterContentId = request.getParameter(Constants.CONTENTID);

			ValidatorUtils.checkParameter(Constants.CONTENTID,
					parameterContentId, tenantConfigurator);
			// Besides being numeric, the id must fit an int, because executeRequest later converts
			// it with Integer.valueOf. For example, 3000000000 is numeric but overflows int and is
			// rejected here with 3019.
			validateNumberParameter(Constants.CONTENTID, parameterContentId);
			try {
				Integer.valueOf(parameterContentId);
			} catch (Exception e) {
				LogUtil.errorLog(logger,
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ " " + Constants.CONTENTID, e);
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ Constants.CONTENTID);

			}
			// Controllo il parametro cookie del canale GUARD
			if (parameterChannel.equalsIgnoreCase(Constants.GUARD)) {
				// Only the GUARD channel requires the cookie parameter. A null value is rejected
				// here, while an empty value passes and is answered later in executeRequest as an
				// anonymous user.
				parameterCookie = request.getParameter(Constants.COOKIE);
				if (parameterCookie == null) {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
									+ Constants.COOKIE);
				}
			}
			// Recupero parametro pin
			parameterUserPin = request.getParameter(Constants.USER_PIN);
			// The PIN is optional; its format is checked only when it is present and non-empty.
			if (parameterUserPin != null && !parameterUserPin.equals("")) {
				validatePINParameter(parameterUserPin);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * Esegue la logica di business; riceve le informazioni di input via
	 * request; richiama il client di accesso al dato per recuperare le
	 * informazioni; costruisce l'output da inviare al client. In caso di errore
	 * solleva un'eccezione.
	 * 
	 * @return risposta JSON o polymedia
	 * @throws ActionException
	 *             ActionException
	 */
	@Override
	public Object executeRequest() throws ActionException {
		// Locals are reset on each call, but bookMarkValue, jsonCheckContentRights and the
		// parameter fields live on the instance and carry over between calls on it.
		try {
			boolean decryptResult = false;
			Calendar date1 = Calendar.getInstance();
			String methodName = "executeRequest";
			CheckRightsResult checkResult = null;
			int contentId = 0;
			// Panic mode is on when the tenant mapping property CheckRigthsInPanic is Y, or when
			// the global panic flag is Y and the panic platform setting contains this channel. A
			// missing or empty property counts as N.
			String checkContentsRightPanicProp = "N";
			if (getBaseTenantConfigurator().getMappingProperties() != null) {
				checkContentsRightPanicProp = getBaseTenantConfigurator()
						.getMappingProperties().getProperty(
								"CheckRigthsInPanic");
				if (checkContentsRightPanicProp == null
						|| checkContentsRightPanicProp.equalsIgnoreCase("")) {
					checkContentsRightPanicProp = "N";
				}
			}
			// Verifica servizio in panic
			if (checkContentsRightPanicProp.equalsIgnoreCase("Y")
					|| (constantsParameter.CHECKCONTENTRIGHTS_PANIC_FLAG
							.equalsIgnoreCase("Y") && constantsParameter.CHECKCONTENTRIGHTS_PANIC_PLATFORMS
							.contains(parameterChannel))) {
				// In panic the reply carries result code OK together with the panic message. No
				// user, parental or rights check is done, and no profiling is logged.
				TransactionBuilder builder = new TransactionBuilder(
						Constants.OK, ErrorMessageFormatterUtil
								.setErrorMessage(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC),
						"", "", ErrorMessageFormatterUtil
								.setErrorDescription(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC),
						"");

				Transaction tran = builder.build();
				String result = TransactionOutputFormat.bean2JSON(tran,
						tenantConfigurator);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(
							logger,
							methodName,
							systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC);
				}
				return result;
			}

			// Se l'utente è anonimo e il canale non è GUARD restituisco errore
			if ((profile == null || profile.getCrmAccountId() == null || profile
					.getUserId() == null)
					&& !(parameterChannel.equalsIgnoreCase(Constants.GUARD))) {
				// A missing profile, CRM account id or user id marks the caller as anonymous. This
				// rejects every channel except GUARD, which identifies the user from the cookie
				// instead.
				TransactionBuilder builder = new TransactionBuilder(
						Constants.KO,
						ErrorMessageFormatterUtil
								.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
						"",
						"",
						ErrorMessageFormatterUtil
								.setErrorDescription(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
						"");
				String result = TransactionOutputFormat.bean2JSON(
						builder.build(), tenantConfigurator);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER);
				}
				return result;
			}
			// Controlla se l'utente è loggato
			if (profile != null && profile.getCrmAccountId() != null
					&& profile.getUserId() != null) {
				// A complete session profile supplies the account and user ids. For GUARD these
				// may later be overwritten by the values taken from the cookie.
				parameterCrmAccountId = profile.getCrmAccountId();
				parameterUserId = profile.getUserId().toString();
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"Profile is not null: CrmAccountID: "
									+ parameterCrmAccountId);
					LogUtil.commonDebugLog(logger, methodName,
							"Profile is not null: UserID: " + parameterUserId);
				}
			}

			// Per VOD e PPV l'id da passare per la pcLevelCheck è parameterContentID
			String idForPCCheck = parameterContentId;

			// Solo per il canale GUARD devo decriptare il cookie e ricavare le
			// informazioni
			if (parameterChannel.equalsIgnoreCase(Constants.GUARD)) {
				try {

					// Se il cookie è vuoto ritorno
					// ERROR_BE_ACTION_3014_ANONYMOUS_USER
					if (parameterCookie == null || parameterCookie.isEmpty()) {

						// An empty cookie is answered like an anonymous session, with KO and
						// message 3014, and nothing further runs.
						TransactionBuilder builder = new TransactionBuilder(
								Constants.KO,
								ErrorMessageFormatterUtil
										.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
								"",
								"",
								ErrorMessageFormatterUtil
										.setErrorDescription(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER),
								"");

						String result = TransactionOutputFormat.bean2JSON(
								builder.build(), tenantConfigurator);

						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(
									logger,
									methodName,
									systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER);
						}
						decryptResult = false;
						// ritorna il messaggio di errore
						return result;
					}

					// The raw parameter is wrapped as a Cookie named COOKIE_NAME_PCTV so
					// CookieUtil can decrypt it with the tenant AES key. Element 0 of the result
					// is taken as the CRM account id and element 3 as the user id.
					Cookie cookie = new Cookie(
							constantsParameter.COOKIE_NAME_PCTV, parameterCookie);

					CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
					String[] cookieDecripted = cookieUtil.decryptCookie(cookie,
							aesUtil.AES_KEY, tenantId);
					parameterCrmAccountId = cookieDecripted[0];
					parameterUserId = cookieDecripted[3];
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName,
								"COOKIE [3]  userId: " + parameterUserId);
						LogUtil.commonDebugLog(logger, methodName,
								"COOKIE [0] crmAccountID: "
										+ parameterCrmAccountId);
						LogUtil.commonDebugLog(
								logger,
								methodName,
								systemMessages.INFO_BE_ACTION_3051_COOKIE_DECRYPTED);
					}
					decryptResult = true;
					// An empty id switches off the parental-control check below, so GUARD requests
					// with a decrypted cookie skip it.
					idForPCCheck = ""; // setto l'id a vuoto per evitare il PC
										// al canale GUARD
				} catch (Exception e) {
					// A decryption failure is not fatal. It is logged, decryptResult stays false,
					// and processing goes on with whatever ids the profile gave; a GUARD request
					// that the rights check grants is then still answered KO with 3034.
					LogUtil.errorLog(
							logger,
							systemMessages.ERROR_BE_ACTION_3052_COOKIE_DECRYPT_FAILED,
							e);
					decryptResult = false;
				}
			}
			// Dati in sessione per i canali PCTV, iPAD e HBTV
			if (parameterChannel.equalsIgnoreCase(Constants.PCTV)
					|| parameterChannel.equalsIgnoreCase(Constants.IPAD)
					|| parameterChannel.equalsIgnoreCase(Constants.HBTV)) {
				// For PCTV, iPAD and HBTV the session records whether the content is live (Y or N)
				// and which content id was requested.
				if (parameterType.equalsIgnoreCase(Constants.LIVE)) {
					request.getSession().setAttribute(Constants.PARAMETER_LIVE,
							"Y");
				} else {
					request.getSession().setAttribute(Constants.PARAMETER_LIVE,
							"N");
				}
				// Metto in sessione il parametro contentid
				request.getSession().setAttribute(Constants.CONTENTID,
						parameterContentId);
			}
			// Se l'utente ha selezionato un evento LIVE, devo selezionare il
			// live_content_id più recente del canale
			if (parameterType.equalsIgnoreCase(Constants.LIVE)) {
				try {
					// For LIVE the content id is treated as a channel id. The parental check uses
					// the most recent live content of that channel, or is skipped when none is
					// found; a lookup failure aborts the call with 3021.
					LiveContent liveContent = LiveContentDAO
							.getMostRecentLiveContentbyCH_ID(parameterContentId,
									tenantConfigurator);
					if (liveContent != null) {
						idForPCCheck = String.valueOf(liveContent
								.getLiveContentId());
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									idForPCCheck);
						}
					} else {
						idForPCCheck = "";
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(
									logger,
									methodName,
									systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
						}
					}
				} catch (Exception e) {
					LogUtil.errorLog(logger,
							systemMessages.INFO_BE_ACTION_3058_RETRIEVING_CONTENT
									+ " - parameterContentId: "
									+ parameterContentId, e);
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
				}
				// Se il canale è GUARD, devo resettare l'ID del contenuto per evitare il PC se è LIVE 
				if (parameterChannel.equalsIgnoreCase(Constants.GUARD)) {
					// GUARD skips parental control for LIVE too, overriding the live content id
					// chosen just above.
					idForPCCheck = "";
				}
			}

			// An empty id means no parental check. When the level check returns KO, a non-blank
			// PIN is verified. A wrong PIN gives KO_PIN, while a correct one leaves checkResult
			// null so the rights check still runs; with no PIN the result is KO_PC. Example: PCTV,
			// VOD content 42, level check KO, no PIN gives KO_PC, and CheckRightsComponent is
			// never called.
			if (!idForPCCheck.equals("")) {
				// effettuo il controllo PC
				PcLevelCheck pcCheck = new PcLevelCheck(tenantConfigurator);
				Transaction tLevelCheck = pcCheck.pcLevelCheck(parameterUserId,
						idForPCCheck, parameterType);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PcLevelCheck result: "
									+ tLevelCheck.getResultCode());
				}
				// se il controllo Parental Control va in errore, faccio il check sul Pin
				if (tLevelCheck.getResultCode()
						.equalsIgnoreCase(Constants.KO)) {
					if ((parameterUserPin != null)
							&& (!parameterUserPin.trim().equals(""))) {
						// se ho il parametro del pin, controllo che sia esatto
						String hashPin = MD5Utils
								.getHashPassword(parameterUserPin);
						
						// The PIN is checked in hashed form, as produced by MD5Utils, against the
						// session profile.
						Transaction tPinCheck = pcCheck.checkPin(profile,
								hashPin);
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									"PcLevelCheck checkPin result: "
											+ tPinCheck.getResultCode());
						}
						
						if (tPinCheck.getResultCode().equalsIgnoreCase(
								Constants.KO)) {
							checkResult = new CheckRightsResult();
							checkResult.setResultCode(Constants.KO_PIN);
							checkResult.setErrorDescription(Constants.KO_PIN);
						}
					} else {
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									"PcLevelCheck checkPin result: KO parUserpin EMPTY ");
						}
						checkResult = new CheckRightsResult();
						checkResult.setResultCode(Constants.KO_PC);
						checkResult.setErrorDescription(Constants.KO_PC);
					}
				} 
			}

			// Verifica i diritti dopo il controllo sul PC
			CheckRightsComponent checkRight = new CheckRightsComponent(
					tenantConfigurator, "N");
			// checkResult is still null only when the parental check passed, was skipped, or the
			// PIN matched; only then are the full rights rules applied.
			if (checkResult == null) {
				// se non ho ancora controllato la pin e non ho errori su PC,
				// effettuo il checkRights
				checkResult = checkRight.check(parameterUserId,
						parameterCrmAccountId, parameterType,
						parameterContentId, parameterSmartCardId,
						parameterChannel, request);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"CheckRightsComponent check resultCode: "
									+ checkResult.getResultCode()
									+ " + resultDescription: "
									+ checkResult.getErrorDescription());
				}
			}
			// The outcome is read from the error description, not the result code. The parental
			// and PIN branches set both to the same constant, so their values match the cases
			// below.
			String checkResponse = checkResult.getErrorDescription();

			// Recupero dati riguardanti il bookMark ed il mostWanted

			contentId = Integer.valueOf(parameterContentId);

			// Reset on every call because the field lives on the instance. Only VOD looks up a
			// stored bookmark; LIVE and PPV always report 0.
			bookMarkValue = 0L;
			// Inizializzo solo in caso di VOD
			if (parameterType.equalsIgnoreCase(Constants.VOD)) {
				bookMarkValue = createBookMarkValue(parameterContentId);
			}

			BookmarkJson bookMarkJson = new BookmarkJson();
			bookMarkJson.setBookmark(bookMarkValue);

			// If checkResponse matches none of the codes below, this default Transaction is what
			// gets profiled and serialized.
			Transaction transaction = new Transaction();
			// Risulta un diritto associato per la fruizione del contenuto
			if (checkResponse.equalsIgnoreCase(Constants.OK)) {
				// On a granted check the session flag IS_FULL is set to N before the reply is
				// built.
				request.getSession().setAttribute("IS_FULL", "N");
				if (parameterChannel.equalsIgnoreCase(Constants.GUARD)) {
					// For GUARD, a grant from the rights check becomes OK only if the cookie was
					// decrypted; otherwise the reply is KO with message 3034 and the bookmark.
					if (decryptResult) {
						TransactionBuilder builder = new TransactionBuilder(
								Constants.OK, "", "", "", "", bookMarkJson);
						transaction = builder.build();
					} else {
						TransactionBuilder builder = new TransactionBuilder(
								Constants.KO,
								ErrorMessageFormatterUtil
										.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO),
								"",
								"",
								ErrorMessageFormatterUtil
										.setErrorDescription(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO),
								bookMarkJson);
						transaction = builder.build();
					}
				} else {
					// When GUARD_IN_PANIC is Y, PCTV and HBTV requests that hold rights get KO
					// with 3021 and return at once. This skips the most-wanted update, the
					// profiling log and the polymedia path.
					if (constantsParameter.GUARD_IN_PANIC
							.equalsIgnoreCase("Y")
							&& (parameterChannel
									.equalsIgnoreCase(Constants.PCTV) || parameterChannel
									.equalsIgnoreCase(Constants.HBTV))) {
						TransactionBuilder builder = new TransactionBuilder(
								Constants.KO,
								ErrorMessageFormatterUtil
										.setErrorMessage(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR),
								"",
								"",
								ErrorMessageFormatterUtil
										.setErrorDescription(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR),
								bookMarkJson);

						String result = TransactionOutputFormat.bean2JSON(
								builder.build(), tenantConfigurator);

						return result;
					}

					TransactionBuilder builder = new TransactionBuilder(
							Constants.OK, "", "", "", "", bookMarkJson);
					transaction = builder.build();
				}
				// Se il tipo del contenuto è VOD gestisco il mostWanted
				if (parameterType.equalsIgnoreCase(Constants.VOD)) {
					// Runs for each VOD request whose rights check returned OK, after the reply is
					// built. A database failure here propagates and turns the whole call into
					// error 3021.
					setMostWanted(contentId);
				}
			} else {
				// Se non risulta un diritto associato per la fruizione del
				// contenuto o se il contenuto non risulta associato
				if (checkResponse.equalsIgnoreCase(Constants.KO)) {
					// Each outcome code below is tested independently with equalsIgnoreCase; at
					// most one can match, since the codes are distinct strings.
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO),
							"",
							"",
							ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO),
							bookMarkJson);
					transaction = builder.build();
				}
				// Contenuto non trovato
				if (checkResponse.equalsIgnoreCase("ko no content found")) {
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST),
							"",
							"",
							ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST),
							bookMarkJson);
					transaction = builder.build();
				}
				
				// Se il contenuto è ppv e non è stato acquistato
				if (checkResponse.equalsIgnoreCase(Constants.KO_BUY)) {
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO_BUY,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY),
							"",
							"",
							ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY),
							bookMarkJson);
					transaction = builder.build();
				}
				
				// KO_PIN and KO_PC normally come from the parental branch above rather than from
				// CheckRightsComponent.
				if (checkResponse.equalsIgnoreCase(Constants.KO_PIN)) {
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO_PIN,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN),
							"",
							"",
							ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN),
							bookMarkJson);
					transaction = builder.build();
					
				}
				
				if (checkResponse.equalsIgnoreCase(Constants.KO_PC)) {
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO_PC,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL),
							"",
							"",
							ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL),
							bookMarkJson);
					transaction = builder.build();
				}
				if (checkResponse.equalsIgnoreCase(Constants.KO_COHERENCE_FRUIZIONE)) {
					// A coherence failure is reported with the plain KO result code and message
					// 3076, not with its own code.
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT),
							"",
							"",
							ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT),
							bookMarkJson);
					transaction = builder.build();
				}
				if (checkResponse.equalsIgnoreCase(Constants.KO_GEO_BLOCKING)) {
					// Geo blocking uses message 3155 as the error message but the KO_GEO_BLOCKING
					// constant itself as the description.
					TransactionBuilder builder = new TransactionBuilder(
							Constants.KO_GEO_BLOCKING,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING),
							"", "", ErrorMessageFormatterUtil
									.setErrorDescription(Constants.KO_GEO_BLOCKING),
							bookMarkJson);
					transaction = builder.build();
				}
			}
			// Logs the elapsed time from date1 to date2 together with the result code. The earlier
			// returns (panic, anonymous, empty cookie, GUARD_IN_PANIC) are not profiled.
			Calendar date2 = Calendar.getInstance();
			LogUtil.profileAPIResult(CheckContentRights.class,
					transaction.getResultCode(), date1, date2);
			// Eseguo mapping JSON per i canali diversi da OTTV
			if (!parameterChannel.equalsIgnoreCase(Constants.OTTV)) {
				// Every channel except OTTV gets JSON; a null serialization result becomes error
				// 3053.
				jsonCheckContentRights = TransactionOutputFormat.bean2JSON(
						transaction, tenantConfigurator);

				if (jsonCheckContentRights == null) {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);
				}
				return jsonCheckContentRights;
			} else {
				// Eseguo mapping polymedia per il canale OTTV
				if (parameterChannel.equalsIgnoreCase(Constants.OTTV)) {

					// OTTV always takes this branch, since the outer condition already excluded
					// every other channel.
					String responsePolymedia = TransactionOutputFormat
							.bean2polymedia(transaction, tenantConfigurator);
					return responsePolymedia;
				}
			}
		} catch (Exception e) {
			// As in validateRequest, an ActionException is rethrown as is and any other exception
			// becomes the generic error 3021 after logging.
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
					e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		return Constants.KO;
	}

	/**
	 * Metodo per l'aggiornamento dei dati riguardanti mostWanted.
	 * 
	 * @param contentId
	 *            contentId
	 * @throws Exception
	 *             Exception
	 */
	private void setMostWanted(final int contentId) throws Exception {
		// Cerco il record mostWanted del contenuto
		String methodName = "setMostWanted";
		// Increments the counter of an existing row, or creates a new row keyed by content id and
		// creation time with counter 1. Example: a stored counter of 7 is written back as 8.
		MostWanted mostWantedCercato = MostWantedDAO.executeQuery(contentId,
				tenantConfigurator);

		if (mostWantedCercato != null) {
			// incremento il contatore del most wanted
			long contatore = mostWantedCercato.getCounter();
			mostWantedCercato.setCounter(contatore + 1);
			// aggiorno la tabella relativa
			MostWantedDAO.updateQuery(mostWantedCercato, tenantConfigurator);
		} else {
			MostWantedPK mostwantedpk = new MostWantedPK();
			mostwantedpk.setContentId((long) contentId);
			// Recupero la data di sistema
			Date today = new Date();
			Timestamp timestampNow = new Timestamp(today.getTime());
			// The same timestamp is used for both the key's creation date and the update date of
			// the new row.
			mostwantedpk.setCreationDate(timestampNow);

			MostWanted mostwanted = new MostWanted();
			mostwanted.setCompId(mostwantedpk);

			mostwanted.setCounter(1);
			mostwanted.setUpdateDate(timestampNow);
			boolean esitoMostWanted = MostWantedDAO.insertQuery(mostwanted,
					tenantConfigurator);

			// A failed insert is only logged at debug level and does not fail the request.
			if (!esitoMostWanted) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							systemMessages.INFO_BE_3027_DAO_EXECINSERT + " - "
									+ contentId);
				}
			}
		}
	}

	/**
	 * Metodo per il recupero di informazioni riguardanti il bookMarkValue .
	 * 
	 * @param contentId
	 *            contentId
	 * @return long
	 * @throws Exception
	 *             Exception
	 */
	private long createBookMarkValue(final String contentId) throws Exception {
		long bmValue = 0;
		Bookmark bookMark = null;
		// Looks up the bookmark by the CRM account id set during executeRequest and the content
		// id. The id already fit an int in validation, so Long.parseLong succeeds here.
		bookMark = BookmarkDAO.executeQuery(parameterCrmAccountId,
				Long.parseLong(contentId), tenantConfigurator);
		// When no record exists the bookmark is 0, the same value used for non-VOD types.
		if (bookMark != null) {
			bmValue = bookMark.getBookmark();
		} else {
			bmValue = 0;
		}
		return bmValue;
	}
}
