/*
 * Decides whether a user may watch a VOD, live or pay-per-view item under parental control, and
 * separately checks a user's PIN. The public check loads the user's flag, the item's level and
 * extended ratings, and the user's limits through the DAOs. It then hands them to a private
 * overload that runs the numeric level test first and the extended-ratings test second. Each
 * outcome is a Transaction built by fillObjResult with an OK or KO result code, while lookup
 * failures in the public methods surface as ActionException. The TenantConfigurator given to the
 * constructor supplies messages and constants and is passed to every DAO call.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.crypto.AESUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PcLevelCheck 
{
	private String tenantId	= null;

	private SystemMessages 				systemMessages		= null;
	private ConstantsParameter 			constantsParameter	= null;
	private AESUtil 					aesUtil				= null;
	private TenantConfigurator			tenantConfigurator	= null;

	/**
	 * The configurator must be non-null, since it is dereferenced at once. Its message bundle and
	 * constants are cached here, and the configurator itself is kept for the DAO calls.
	 */
	public PcLevelCheck(TenantConfigurator tenantConfigurator)
	{		
		this.systemMessages = tenantConfigurator.getSystemMessages();
		this.aesUtil = tenantConfigurator.getAesUtil();
		this.constantsParameter	= tenantConfigurator.getConstantsParameter();
		this.tenantConfigurator = tenantConfigurator;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Returns OK without any content lookup when the user's pcFlag is "0" or "N", in any case.
	 * Otherwise the item's level comes from the content record for VOD, or from the live record's
	 * level bean for LIVE, and the user's limit comes from the matching profile attribute. A
	 * missing content record yields a KO with error 3119 rather than an exception.
	 */
	public Transaction pcLevelCheck(String userID, String contentID, String contentType) throws ActionException 
	{
		LogUtil.writeCommonLog("DEBUG", PcLevelCheck.class, "INTERNAL", "pcLevelCheck : userID<" + userID + "> " + 
				"contentID<" + contentID + "> contentType<" + contentType + ">");

		String userPcLevel = "";
		String userPcFlag = "";
		String pcLevel = ""; 
		List<String> lstUserPcExtendedRatings = null; 
		List<String> lstPcExtendedRatings = null; 

		String conditionType = "";
		Object typeOfContent = null;
		try 
		{	
			// Recupero del PC_flag. Se pc_flag=0 allora l'utente è abilitato
			userPcFlag = ProfileDAO.getUserAttributeFromUserId(userID, "pcFlag", tenantConfigurator);
			if (userPcFlag!=null && (userPcFlag.equalsIgnoreCase("0") || userPcFlag.equalsIgnoreCase("N")))
				return fillObjResult(Constants.OK, "Utente abilitato.", Constants.OK);

			// A pay-per-view (CheckContentRights and ContentRights pass its PPV id) is checked as the live programme it sells.
			if (contentType.equalsIgnoreCase(Constants.PPV)) {
				// The live content id replaces the PPV id and the type becomes LIVE, so the
				// extended ratings, the content lookup and the user attribute below all refer to
				// the live programme.
				contentID = String.valueOf(ContentDAO.getLivePpvByPpvId(contentID, tenantConfigurator).getLiveContentId());
				contentType = Constants.LIVE;
			}
			// This is fetched before the type is validated, using the possibly remapped type.
			lstPcExtendedRatings = ContentDAO.getPcExtendedRatingsFromContentId(contentID, contentType, tenantConfigurator);

			// Verifica ContentType (Vod o Live) setta conditionType e pcLevel
			if (contentType.equalsIgnoreCase(Constants.VOD)) {

				// Vod
				conditionType = "userPcLevelVod";
				typeOfContent = ContentDAO.getContent(contentID, tenantConfigurator);
				if (typeOfContent == null)
					return fillObjResult(Constants.KO, systemMessages.ERROR_BE_3119_CONTENT_NOT_VALID, 
							systemMessages.ERROR_BE_3119_CONTENT_NOT_VALID);
				pcLevel = ((Content)typeOfContent).getPcLevel();
			} else if (contentType.equalsIgnoreCase(Constants.LIVE)){

				// Live
				conditionType = "userPcLevelEpg";
				typeOfContent = LiveContentDAO.getLiveContent(contentID, tenantConfigurator);
				if (typeOfContent == null)
					return fillObjResult(Constants.KO, systemMessages.ERROR_BE_3119_CONTENT_NOT_VALID, 
							systemMessages.ERROR_BE_3119_CONTENT_NOT_VALID);
				pcLevel = ((LiveContent)typeOfContent).getPcLevelBean().getValue();
			} else {
				// This exception is caught by the block's own handler and rethrown wrapped with
				// the 3120 message.
				throw new ActionException("ContentType non valido <VOD/LIVE> : " + contentType);
			}

			// Only the first entry of each list is used later. An absent level leaves userPcLevel
			// empty, which isPcLevelOk rejects unless the item has no level or is visible to all.
			lstUserPcExtendedRatings = ProfileDAO.getUserPcLevelFromUserId(userID, "userPcExtendedRatings", tenantConfigurator);
			List<String> lstUserPcLevel = ProfileDAO.getUserPcLevelFromUserId(userID, conditionType, tenantConfigurator);
			if (lstUserPcLevel!=null && !lstUserPcLevel.isEmpty()){
				userPcLevel = lstUserPcLevel.get(0);
			}

			LogUtil.writeCommonLog("DEBUG", PcLevelCheck.class, "INTERNAL", "pcLevelCheck : userPcLevel=" + userPcLevel 
					+ " pcLevel=" + pcLevel + " lstUserPcExtendedRatings=" + lstUserPcExtendedRatings + 
					" lstPcExtendedRatings="+ lstPcExtendedRatings);

			return pcLevelCheck(userPcLevel, pcLevel, lstUserPcExtendedRatings, lstPcExtendedRatings, contentType);

		} catch(Exception e){
			// Every exception raised in the block ends here, so callers see only ActionException
			// carrying the 3120 message and the cause.
			LogUtil.writeErrorLog(PcLevelCheck.class, systemMessages.ERROR_BE_3120_SEARCH_PARENTAL_CONTROL_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_3120_SEARCH_PARENTAL_CONTROL_ERROR +
					" : " + e.getMessage(), e);
		}
	}

	/**
	 * A failed level check returns before extended ratings are examined, so the KO text names
	 * whichever test failed first.
	 */
	private Transaction pcLevelCheck(String userPcLevel, String pcLevel, List<String> lstUserPcExtendedRatings, List<String> lstPcExtendedRatings, String contentType) {

		// Esecuzione controllo dei PCLevel
		if (!isPcLevelOk (userPcLevel, pcLevel)) {
			LogUtil.writeCommonLog("INFO", PcLevelCheck.class, "INTERNAL" , systemMessages.ERROR_BE_3122_USER_NOT_ALLOWED + "(PC LEVEL KO).");
			return fillObjResult(Constants.KO, systemMessages.ERROR_BE_3122_USER_NOT_ALLOWED + "(PC LEVEL KO)." , systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO + " (PC LEVEL KO)." );
		}

		// Esecuzione controllo dei PCExtendedRatings
		if (!isPcExentededRatingsOk (lstUserPcExtendedRatings, lstPcExtendedRatings)) {
			LogUtil.writeCommonLog("INFO", PcLevelCheck.class, "INTERNAL" , systemMessages.ERROR_BE_3122_USER_NOT_ALLOWED + "(PCEXTENDEDRATINGS KO).");
			return fillObjResult(Constants.KO, systemMessages.ERROR_BE_3122_USER_NOT_ALLOWED + "(PCEXTENDEDRATINGS KO)." , systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO + " (PCEXTENDEDRATINGS KO)."   );
		}

		// valido
		return fillObjResult(Constants.OK, "Utente abilitato.", Constants.OK);
	}

	/**
	 * age is the user's limit and program is the item's level, both numeric strings. For example,
	 * user 14 with item 18 gives 14 < 18, so false, while user 18 with item 14 gives true. A user
	 * value of 99 is read as 0, so it passes only items at level 0 or below. Non-numeric values
	 * throw inside, are logged and return false.
	 */
	private boolean isPcLevelOk (String age, String program)
	{
		try 
		{
			// A blank item level or the visible-to-all constant lets anyone through, even a user
			// with no level set.
			if (program == null || program.trim().equals("") || 
					program.trim().equals(constantsParameter.PC_LEVEL_FOR_VOD_VISIBLE_TO_ALL))
				return true;

			if (age == null || age.trim().equals("") || program == null || program.trim().equals(""))
				return false;

			if (program.equals(constantsParameter.PC_LEVEL_FOR_VOD_VISIBLE_TO_ALL))
				return true;	      	

			if (Integer.parseInt(age.trim()) == 99)
				age = "0";

			if (Integer.parseInt(age.trim()) < Integer.parseInt(program.trim()))
				return false;

			return true;
		} 
		catch(Exception e)
		{	
			LogUtil.writeErrorLog(PcLevelCheck.class, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			return false;
		}
	}

	/**
	 * Verifica PC Extended Rating
	 */
	private boolean isPcExentededRatingsOk(List<String> lstUserPcExtendedRatings,
			List<String> lstPcExtendedRatings) {

		// An item without extended ratings, or a user without a stored list, passes. The user's
		// ratings are one semicolon-joined string held in the list's first entry.
		if (lstPcExtendedRatings==null || lstPcExtendedRatings.isEmpty())
			return true;
		else if (lstUserPcExtendedRatings==null || lstUserPcExtendedRatings.isEmpty() || lstUserPcExtendedRatings.get(0)==null)
			return true;

		StringTokenizer token = new StringTokenizer(lstUserPcExtendedRatings.get(0), ";");
		List<String> lstToCheck = new ArrayList<String>();

		// The inner loop stops early because countTokens shrinks as tokens are consumed, but the
		// outer loop repeats until none remain. For "A;B;C" the first pass takes A and B and the
		// second takes C.
		while (token.hasMoreElements()){
			for (int i = 0; i < token.countTokens(); i++) {
				lstToCheck.add(token.nextElement()+"");
			}
		}

		// Any user token that exactly equals one of the item's ratings blocks the item; the match
		// is case-sensitive.
		for (int i = 0; i < lstToCheck.size(); i++) {
			String pcUser = lstToCheck.get(i);
			if (lstPcExtendedRatings.contains(pcUser))
				return false;
		}
		return true;
	}

	/**
	 * A null profile gives KO with error 3123. A stored PIN that is null or differs, ignoring
	 * case, gives KO with error 3124, and a match gives OK. Exceptions from the lookup become
	 * ActionException with the 3123 message and the original message appended.
	 */
	public Transaction checkPin (Profile profile, String userPin) throws ActionException
	{
		try 
		{

			if (profile==null)
				return fillObjResult(Constants.KO, 
						ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_3123_SEARCH_PIN_ERROR),
						ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_3123_SEARCH_PIN_ERROR));

			String securityPin = ProfileDAO.getSecurityPinFromUserId(profile.getUserId(), tenantConfigurator);

			if (securityPin!=null && securityPin.equalsIgnoreCase(userPin))
				return fillObjResult(Constants.OK, "Valid PIN", Constants.OK);
			else
				return fillObjResult(Constants.KO, ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_3124_WRONG_PIN)
						, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_3124_WRONG_PIN));
		} 
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PcLevelCheck.class, systemMessages.ERROR_BE_3123_SEARCH_PIN_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_3123_SEARCH_PIN_ERROR + " : " + e.getMessage());
		}
	}

	/**
	 * OK results pass Constants.OK as both result code and message.
	 */
	private Transaction fillObjResult(String resultCode, String errorDescription, String message)
	{
		Transaction t = new Transaction();
		t.setErrorDescription(errorDescription);
		t.setResultCode(resultCode);
		t.setMessage(message);
		return t;
	}


}
