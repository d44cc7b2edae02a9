/*
 * Decides whether the session's user may play a VOD or live content item and returns the outcome
 * as JSON, or in the bean2polymedia format for the GUARD channel. validateRequest reads the
 * request parameters and the session profile into instance fields, and executeRequest relies on
 * those fields, so it must run afterwards. executeRequest first applies the panic switch and the
 * anonymous-user check. It then runs an optional parental-control step before the rights check,
 * maps the rights result to a Transaction, and adds a VOD bookmark. On a granted VOD it also
 * updates the play counter through setMostWanted.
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
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.BookmarkJson;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CheckContentRights_OLD extends GenericAction{

	private static final long serialVersionUID = 0;
	/**
	 * Kept from the constructor so the validation and execution steps read parameters and session
	 * attributes from the same request.
	 */
	private HttpServletRequest request = null;
	private HttpSession sessionHttp = null;
	
	/**
	 * Filled only on the OTTV branch of validation and passed through to the rights check;
	 * otherwise it stays null.
	 */
	private String parameterSmartCardId = null;
	private String parameterChannel = null;
	/**
	 * Set in executeRequest from the profile, then replaced by the first cookie field on GUARD
	 * when decryption succeeds; createBookMarkValue uses it to look up the bookmark.
	 */
	private String parameterCrmAccountId = null;
	/**
	 * Raw cookie value, required only for the GUARD channel and decrypted later in executeRequest.
	 */
	private String parameterCookie = null;
	private String parameterType = null;
	private String parameterContentId = null;
	/**
	 * Optional parental-control PIN; a null or empty value skips both its format check and the PIN
	 * step, so a parental-control KO then becomes KO_PC.
	 */
	private String parameterUserPin= null;
	
	private String jsonCheckContentRights = "";
	/**
	 * Reset to 0 on every execution and only replaced for VOD content, so live requests always
	 * report a bookmark of 0.
	 */
	private long bookMarkValue = 0;
	private String transaction_id = "";

	/**
	 * Session user profile read during validation; executeRequest treats a null profile, or one
	 * missing its account id or user id, as anonymous.
	 */
	Profile profile = null;

	/**
	 * Captures the request, response and HTTP session and reads the transaction number from the
	 * session.
	 */
	public CheckContentRights_OLD(HttpServletRequest request, HttpServletResponse response){

		super(request, response);

		this.request = request;
		this.response = response;
		this.sessionHttp = request.getSession();
		
		this.transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
		// A session without a transaction number gets the placeholder "-1" rather than null.
		if(transaction_id == null){
			transaction_id = "-1";
		}

	}

	@Override
	public void validateRequest() throws ActionException{

		// Any failure in this block, including a NullPointerException when the channel parameter
		// is absent, reaches the catch below and is rethrown as an ActionException.
		try{
			
			// recupero il channel
			parameterChannel = request.getParameter(Constants.CHANNEL);
			
			// recupero lo smart card id per la ott
			if (parameterChannel.equalsIgnoreCase(Constants.OTTV)){
				
				parameterSmartCardId  = request.getParameter(Constants.SMARTCARDID);
				if(parameterSmartCardId == null)
					throw new ActionException (systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.SMARTCARDID);
				throw new ActionException ("Unsupported Channel!");
				
			}
			else{
				
				profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			}

			// recupero il type 
			parameterType = request.getParameter(Constants.TYPE);
			// The type is mandatory and must be VOD or LIVE, compared case-insensitively; every
			// later branch in executeRequest depends on this value.
			if(parameterType == null)
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.TYPE);

			if(!parameterType.equalsIgnoreCase(Constants.VOD) && !parameterType.equalsIgnoreCase(Constants.LIVE))
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.TYPE);

			// recupero parameter Content Id
			parameterContentId = request.getParameter(Constants.CONTENTID);
			if(parameterContentId == null)
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CONTENTID);
			
			// After the generic number check, the parse below also rejects values outside the int
			// range, because executeRequest later converts the id with Integer.valueOf.
			validateNumberParameter(Constants.CONTENTID, parameterContentId);
			try{
				// Only the parse matters: for example "12345" passes, while "99999999999"
				// overflows an int and is reported as an invalid CONTENTID.
				Integer.valueOf(parameterContentId).intValue();
			}catch(Exception e){
				LogUtil.writeErrorLog(CheckContentRights.class, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.CONTENTID, e);
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CONTENTID);
			}
			
			// recupero parameter Cookie
			if(parameterChannel.equalsIgnoreCase(Constants.GUARD)){
			
				parameterCookie = request.getParameter(Constants.COOKIE);
				if(parameterCookie == null)
					throw new ActionException (systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.COOKIE);
			}

			//recupero parametro parental control
			parameterUserPin = request.getParameter(Constants.USER_PIN);
			// The PIN format is validated only when a non-empty PIN was sent.
			if(parameterUserPin!=null && !parameterUserPin.equals(""))
				validatePINParameter(parameterUserPin);
					
			
		} catch(Exception e){
			// Every failure is logged, and an ActionException keeps its specific message while any
			// other exception is replaced by the generic validation error.
			LogUtil.writeErrorLog(CheckContentRights.class, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if(e instanceof ActionException)
				throw (ActionException)e;
			else{
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
				
		}	

	}

	@Override
	public Object executeRequest() throws ActionException{

		try{
			
			boolean decryptResult = false;
			CheckRightsResult checkResult = null;
			String checkResponse = null;
			int contentId = 0;
			
			// controllo se è abilitato il check panic per la piattaforma
			if(constantsParameter.CHECKCONTENTRIGHTS_PANIC_FLAG.equalsIgnoreCase("Y") && constantsParameter.CHECKCONTENTRIGHTS_PANIC_PLATFORMS.contains(parameterChannel)){
				// check panic attivo, restituisco che il servizio è in panic
				Transaction tran = new Transaction();
				
				tran.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC));
				tran.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC));
				tran.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC));
				tran.setResultCode(Constants.OK);
				String result = TransactionOutputFormat.bean2JSON(tran, this.tenantConfigurator);
				LogUtil.writeCommonLog("ERROR", CheckContentRights.class, "INTERNAL", systemMessages.ERROR_BE_ACTION_3157_CHECKCONTENTRIGHTS_PANIC);
				return result;
			}
			
			// Anonymous or incomplete profiles stop here with KO. This guard also makes the later
			// profile.getUserId() calls safe.
			if(profile == null || profile.getCrmAccountId() == null || profile.getUserId() == null) {
				Transaction tran = new Transaction();
				
				tran.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER));
				tran.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER));
				tran.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER));
				tran.setResultCode(Constants.KO);
				String result = TransactionOutputFormat.bean2JSON(tran, this.tenantConfigurator);
				LogUtil.writeCommonLog("ERROR", CheckContentRights.class, "INTERNAL", systemMessages.ERROR_BE_ACTION_3014_ANONYMOUS_USER);
				return result;
			}
			else
				parameterCrmAccountId = profile.getCrmAccountId();
			

			// A failed cookie decryption does not end the request; it only leaves decryptResult
			// false, which later turns a granted GUARD request into a no-rights KO.
			if(parameterChannel.equalsIgnoreCase(Constants.GUARD)){

				try{
					// decrittazione del cookie
					Cookie cookie = new Cookie(constantsParameter.COOKIE_NAME_PCTV, parameterCookie);

					CookieUtil cookieUtil = new CookieUtil(this.tenantConfigurator);

					String[] cookieDecripted = cookieUtil.decryptCookie(cookie, this.tenantConfigurator.getAesUtil().AES_KEY, this.tenantId);
						
					// The first field of the decrypted cookie replaces the profile's account id
					// for the bookmark lookup.
					parameterCrmAccountId = cookieDecripted[0];	
					LogUtil.writeCommonLog("DEBUG", CheckContentRights.class,"INTERNAL",systemMessages.INFO_BE_ACTION_3051_COOKIE_DECRYPTED);
					decryptResult = true;

				}catch(Exception e){
					LogUtil.writeErrorLog(CheckContentRights.class, systemMessages.ERROR_BE_ACTION_3052_COOKIE_DECRYPT_FAILED, e);
					decryptResult = false;
				}
			}
			
			// put in session alcuni parametri per il logging
			if(!parameterChannel.equalsIgnoreCase(Constants.OTTV)){
				if(parameterType.equalsIgnoreCase(Constants.LIVE)){
					request.getSession().setAttribute(Constants.PARAMETER_LIVE, "Y");
				}else{
					request.getSession().setAttribute(Constants.PARAMETER_LIVE, "N");
				}
				request.getSession().setAttribute(Constants.CONTENTID, parameterContentId);
			}
			
			// The parental-control check uses the content id itself for VOD, but for LIVE the
			// parameter is a channel id that has to be mapped to its most recent live content id.
			String idForPCCheck = parameterContentId;
			// recupero liveContentId per i Live se serve x parental control
			if(parameterType.equalsIgnoreCase(Constants.LIVE)){
				try{
					LiveContent liveContent = LiveContentDAO.getMostRecentLiveContentbyCH_ID(parameterContentId, this.tenantConfigurator);
					if(liveContent != null){
						idForPCCheck = String.valueOf(liveContent.getLiveContentId());
						LogUtil.writeCommonLog("DEBUG", CheckContentRights.class,"INTERNAL",idForPCCheck);
					}else{
						// When a channel has no live content, the empty id makes the code skip
						// parental control, and the rights check still runs.
						idForPCCheck = "";
						LogUtil.writeCommonLog("DEBUG", CheckContentRights.class,"INTERNAL",systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
					}
						
				}catch(Exception e){
					LogUtil.writeErrorLog(CheckContentRights.class, systemMessages.INFO_BE_ACTION_3058_RETRIEVING_CONTENT + " - parameterContentId: " + parameterContentId, e);
					// Lookup errors are logged with the content id and rethrown; the outer catch
					// then turns them into the generic execution error.
					throw e;
				}
			}
			
			if(!idForPCCheck.equals("")){
				//PCLEVELCHECK
				PcLevelCheck pcCheck = new PcLevelCheck(this.tenantConfigurator);
				// A KO level result means the content is above the user's allowed level. In that
				// case a PIN, if one was sent, can unlock it; without a PIN the result is KO_PC.
				Transaction tLevelCheck = pcCheck.pcLevelCheck(String.valueOf(profile.getUserId()), idForPCCheck, parameterType);
				LogUtil.writeCommonLog("DEBUG", CheckContentRights.class, "INTERNAL", "PcLevelCheck result: " + tLevelCheck.getResultCode());
				if(tLevelCheck.getResultCode().equalsIgnoreCase(Constants.KO)){
					//PCCHECKPIN
					if(parameterUserPin!=null && !parameterUserPin.trim().equals("")){
						// The PIN is MD5-hashed before comparison, so checkPin works on the hash,
						// not on the plain PIN.
						String hashPin = MD5Utils.getHashPassword(parameterUserPin);
						Transaction tPinCheck = pcCheck.checkPin(profile, hashPin);
						LogUtil.writeCommonLog("DEBUG", CheckContentRights.class, "INTERNAL", "PcLevelCheck checkPin result: " + tPinCheck.getResultCode());
						// Only a rejected PIN creates a result here; an accepted PIN leaves
						// checkResult null so the normal rights check still runs.
						if(tPinCheck.getResultCode().equalsIgnoreCase(Constants.KO)){
							checkResult = new CheckRightsResult();
							checkResult.setResultCode(Constants.KO_PIN);
							checkResult.setErrorDescription(Constants.KO_PIN);
						}
					}else{
						checkResult = new CheckRightsResult();
						checkResult.setResultCode(Constants.KO_PC);
						checkResult.setErrorDescription(Constants.KO_PC);
					}
				}
				
			}
			
			
			CheckRightsComponent checkRight = new CheckRightsComponent(this.tenantConfigurator,"");
			
			// checkResult is non-null only after a parental-control failure (KO_PIN or KO_PC), and
			// in that case the rights component is skipped.
			if(checkResult == null){
				checkResult = checkRight.check(profile.getUserId().toString(), profile.getCrmAccountId(), parameterType, parameterContentId, parameterSmartCardId, parameterChannel, request);
				LogUtil.writeCommonLog("DEBUG", CheckContentRights.class,"INTERNAL", "CheckRightsComponentKPN check resultCode: " + checkResult.getResultCode() + " + resultDescription: " + checkResult.getErrorDescription());
			}
			
			// The outcome is read from the error description, not the result code; the
			// parental-control results above set both to the same constant.
			checkResponse = checkResult.getErrorDescription();
			
			contentId = Integer.valueOf(parameterContentId);

			bookMarkValue = 0;
			
			// Only VOD content looks up a stored bookmark.
			if(parameterType.equalsIgnoreCase(Constants.VOD)){
				bookMarkValue = createBookMarkValue(parameterContentId);

			}

			BookmarkJson bookMarkJson = new BookmarkJson();
			bookMarkJson.setBookmark(bookMarkValue);

			Transaction transaction = new Transaction();
			transaction.setResultObj(bookMarkJson);
			// initialize result code
			transaction.setResultCode(Constants.KO);

			if(checkResponse.equalsIgnoreCase(Constants.OK)){

				// On GUARD a positive rights check still needs a decrypted cookie; otherwise the
				// answer is the no-rights KO.
				if(parameterChannel.equalsIgnoreCase(Constants.GUARD)){
					if(decryptResult){
						transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS));
						transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS));
						transaction.setResultCode(Constants.OK);
						transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS));

					}else{
						transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO));
						transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO));
						transaction.setResultCode(Constants.KO);
						transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO));
					}

				}else{
					// controllo se il Guard è in panic per scegliere il giusto comportamento per le piattaforme non Guard
					if(constantsParameter.GUARD_IN_PANIC.equalsIgnoreCase("Y") && (parameterChannel.equalsIgnoreCase(Constants.PCTV) || parameterChannel.equalsIgnoreCase(Constants.HBTV))){
						// se il guard è in panic restituisco errore generico per le piattaforme pctv/hbtv
						Transaction tran = new Transaction();
						
						tran.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR));
						tran.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR));
						tran.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR));
						tran.setResultCode(Constants.KO);
						String result = TransactionOutputFormat.bean2JSON(tran, this.tenantConfigurator);
						
						return result;
					
					}
					transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS));

					transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS));
					transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.INFO_BE_3033_ACTION_HAVE_RIGHTS));
					transaction.setResultCode(Constants.OK);

				}

				// The most-wanted counter is updated only for granted VOD plays.
				if(parameterType.equalsIgnoreCase(Constants.VOD)){
					setMostWanted(contentId);

				}

			}else{ // if CheckRights return KO

				// Each KO variant sets its own message; KO_BUY, KO_PIN and KO_PC keep their own
				// result codes, while the coherence case maps to plain KO.
				if(checkResponse.equalsIgnoreCase(Constants.KO)){

					transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO));
					transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO));
					transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO));

					transaction.setResultCode(Constants.KO);
				}

				if(checkResponse.equalsIgnoreCase(Constants.KO_BUY)){
					transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY));
					transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY));
					transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3059_FAILED_BUY));
					transaction.setResultCode(Constants.KO_BUY);

				}

				if(checkResponse.equalsIgnoreCase(Constants.KO_PIN)){
					transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN));
					transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN));
					transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3060_INVALID_PIN));
					transaction.setResultCode(Constants.KO_PIN);

				}
				
				if(checkResponse.equalsIgnoreCase(Constants.KO_PC)){
					transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL));
					transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL));
					transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3160_PARENTAL_CONTROL));
					transaction.setResultCode(Constants.KO_PC);

				}
				
				if(checkResponse.equalsIgnoreCase(Constants.KO_COHERENCE_FRUIZIONE)){
					transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT));
					transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT));
					transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT));
					transaction.setResultCode(Constants.KO);

				}

			}

			// GUARD receives the bean2polymedia format; every other channel receives JSON, and a
			// null JSON result is treated as an error.
			if(parameterChannel.equalsIgnoreCase(Constants.GUARD)){
				String responsePolymedia = TransactionOutputFormat.bean2polymedia(transaction, this.tenantConfigurator);
				return responsePolymedia;
			}else{
				// make JSOn
				jsonCheckContentRights  = TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
				if(jsonCheckContentRights == null){
					throw new ActionException (systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);
				}
				return jsonCheckContentRights;

			}

		} catch(Exception e){
			// Any exception in execution is logged, and a non-ActionException is replaced by the
			// generic execution error.
			LogUtil.writeErrorLog(CheckContentRights.class, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			if(e instanceof ActionException)
				throw (ActionException)e;
			else{
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}
		}	

	}
	
	/**
	 * 
	 * metodo per effettuare la logica di salvataggio o update del most wanted
	 * 
	 * @param contentId
	 * @throws Exception
	 */
	private void setMostWanted(int contentId) throws Exception{
		

		// Reads the row for this content id; an existing row has its counter incremented (for
		// example 4 becomes 5), otherwise a new row is created with counter 1.
		MostWanted mostWantedCercato = MostWantedDAO.executeQuery(contentId, this.tenantConfigurator);
		// se esiste lo aggiorno
		if(mostWantedCercato != null){

			long contatore = mostWantedCercato.getCounter();
			mostWantedCercato.setCounter(contatore + 1);
			MostWantedDAO.updateQuery(mostWantedCercato, this.tenantConfigurator);
		}
		// altrimenti lo creo
		else{
			
			//preparo le variabili
			MostWantedPK mostwantedpk = new MostWantedPK();
			// The new key combines the content id with the current time, which is used as both the
			// creation and the update date.
			mostwantedpk.setContentId((long) contentId);
			Date today = new Date();
			Timestamp timestampNow = new Timestamp(today.getTime());
			mostwantedpk.setCreationDate(timestampNow);

			MostWanted mostwanted = new MostWanted();
			mostwanted.setCompId(mostwantedpk);
			mostwanted.setCounter(1L);
			mostwanted.setUpdateDate(timestampNow);

			boolean esitoMostWanted = MostWantedDAO.insertQuery(mostwanted, this.tenantConfigurator);
			// A failed insert is only logged at DEBUG level and does not change the response.
			if(esitoMostWanted == false){
				LogUtil.writeCommonLog("DEBUG", CheckContentRights.class, "INTERNAL", systemMessages.INFO_BE_3027_DAO_EXECINSERT + " - " + contentId);

			}
		}			
	}

	/**
	 * Returns the stored bookmark for the account in parameterCrmAccountId and this content id, or
	 * 0 when none exists. The account id must already be set by executeRequest, and the id string
	 * is parsed as a long.
	 */
	private long createBookMarkValue(String contentId) throws Exception{
		
		long bmValue = 0;
		Bookmark bookMark = null;
		
		// prelevo il bookmark
		bookMark = BookmarkDAO.executeQuery(parameterCrmAccountId, Long.parseLong(contentId), this.tenantConfigurator);

		if(bookMark!=null){
			bmValue = bookMark.getBookmark();
		}else{
			bmValue = 0;
		}
		
		return bmValue;
	}

}
