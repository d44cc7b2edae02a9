/*
 * Handles three password flows, chosen by the reset flag and the token: mailing a reset link,
 * resetting to a random password, and changing an old password to a new one. validateRequest reads
 * the request parameters and the session profile into fields. For a non-reset request with a
 * profile, it also compares the old password hash with the stored attribute. executeRequest relies
 * on those fields, so it must run after validateRequest. It finds the CRM account by email or by
 * the profile's account id, fills inputHash and the input array, and calls SendMailGateway. The
 * stored password changes only after the mail result is OK, and each outcome is kept in
 * transaction and returned as JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.SendMailResult;
import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.SendMailGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.DynamicTextUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.AESCryptoUtil;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.log4j.Logger;

/**
 * Handles the change and the reset of the user password.
 */
public class ChangePassword extends GenericAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Shadows the inherited request field; the constructor sets both from the same argument.
	 */
	private HttpServletRequest request = null;
	
	private static Logger logger = Logger.getLogger(ChangePassword.class);
	
	private HttpSession sessionHttp = null;
	private String transaction_id = null;
	/**
	 * Holds the account's username value, which is the key passed to ProfileDAO.updatePassword.
	 */
	private Long userId = null;
	private String crmAccountId = null;
	boolean resetFlag = false;
	/**
	 * Starts as true so that reset requests, which skip the old-password check, pass;
	 * executeRequest returns the incorrect-old-password KO when it is false.
	 */
	private boolean oldPasswordCheck = true;
	
	
	
	//parameter to send mail
	String email = null;
	String oldPassword = null;
	String newPassword = null;
	String oldPasswordHash = null;
	String newPasswordHash = null;
	String ipAddress = null;
	String token =  null; 
	String reset = null;
	String RESET_URL = null;
	String channel = null;
	/**
	 * Values keyed 1 to 4 that DynamicTextUtil applies to each mail template; loadMapper or
	 * loadMapperForChange fills them just before each send.
	 */
	HashMap<Integer, String> inputHash = new HashMap<Integer, String>();
	private Transaction transaction = new Transaction(); 
	/**
	 * Arguments for SendMailGateway.retrieveData: two generated texts, then the CRM account id,
	 * then the sender address.
	 */
	private Object[] input = new Object[4];
	String encryptedPassword = null;
	String clearPwdResetted =null;
	
	
	Profile profile;
	
	
	
	/**
	 * Constructor of the class ChangePassword.
	 *
	 * @param request the request
	 * @param response the response
	 */
	public ChangePassword(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
		this.sessionHttp = request.getSession();
	}
	
	
	/**
	 * Validate request.
	 *
	 * @throws ActionException the action exception
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			sessionHttp = request.getSession();
			transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
			if (transaction_id == null) {
				// Falls back to "-1" when the session holds no transaction number.
				transaction_id = "-1";
			}
			//get the parameters
			channel = request.getParameter(Constants.CHANNEL);
			email =request.getParameter(Constants.EMAIL);
			oldPassword = request.getParameter(Constants.OLDPASSWORD);
			newPassword = request.getParameter(constantsParameter.NEWPASSWORD);
			reset = request.getParameter(Constants.RESETFLAG);
			token = request.getParameter(Constants.TOKEN);
			profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			
			//validating parameters
			if(reset!= null && reset.equalsIgnoreCase("Y"))
				ValidatorUtils.checkParameter(Constants.EMAIL, email, tenantConfigurator);
			
			//If token not present and reset flag is N or not present
			if((token == null || token.trim().equals("")) && (reset == null || reset.equalsIgnoreCase("N")))
				ValidatorUtils.checkParameter(constantsParameter.NEWPASSWORD, newPassword, tenantConfigurator);
			
			// Unless reset is Y, a session profile is required, so a change needs a logged-in
			// session; with reset Y the profile may be absent and the account is found by email.
			if(reset == null || !reset.equalsIgnoreCase("Y"))
				ValidatorUtils.checkParameter(Constants.USERPROFILE,profile, tenantConfigurator);
			// The old password is checked only when the flag is absent, empty or N and a profile
			// exists; a missing oldPassword makes the check return false.
			if(null != profile && (reset == null || reset.equals("") ||(reset != null && reset.equalsIgnoreCase("N")))){
				oldPasswordCheck = checkOldPassword(profile.getUserId(), oldPassword);
			}
		}catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
			if (e instanceof ActionException) throw (ActionException) e;
			else throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}
	
	
	/**
	 * Execute request.
	 *
	 * @throws ActionException the action exception
	 */
	@Override
	public Object executeRequest() throws ActionException {
		final String methodName = "executeRequest";
		Calendar date1 = Calendar.getInstance();
		
		// This KO return comes before the account lookup and outside the try block.
		if(!oldPasswordCheck){
			//build old password KO response
			TransactionBuilder buider = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_ACN_3168_INCORRECT_OLD_PASSWORD), "", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_ACN_3168_INCORRECT_OLD_PASSWORD), "");
			transaction = buider.build();	
			LogUtil.commonDebugLog(logger,	methodName, "Result ChangePassword KO - " + systemMessages.ERROR_BE_ACTION_ACN_3168_INCORRECT_OLD_PASSWORD);
			return TransactionOutputFormat.bean2JSON(getTransaction(), tenantConfigurator);
		}
	else{
              SendMailResult mailResult = null;
		CrmAccount crmAcc = null;
		try {
			
			
			
			
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			ipAddress = sesUtil.getIpFromHeader(request);
			
			// The account is looked up by email when there is no profile or reset is Y, and
			// otherwise by the profile's CRM account id. If neither applies, crmAcc stays null and
			// the user-not-found KO is returned.
			if (email != null && (profile == null || (reset != null && reset.equalsIgnoreCase("Y")))) {
				crmAcc = AccountManagementDAO.getCrmAccount(email, tenantConfigurator);
			} else if (profile != null) {
				crmAcc = AccountManagementDAO.getCrmAccount(
						profile.getCrmAccountId(), tenantConfigurator);
			}
			
			if( null != crmAcc){
				userId = crmAcc.getUsername();
				crmAccountId = crmAcc.getCrmaccountid();
				
			}
			else{
				//BUild Response for custermer doesn't exist in DB 
				TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND), "", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND), "");
				transaction = builder.build();	
				LogUtil.commonDebugLog(logger,	methodName, "Result ChangePassword KO - " + systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND);
				return TransactionOutputFormat.bean2JSON(getTransaction(), tenantConfigurator);
			}
			
			// When confirmation mail is configured as N and no token was sent, a token is
			// generated here, so a reset=Y request goes to the token branch below instead of
			// mailing a link.
			if(constantsParameter.RESET_CONFIRM_MAIL.equalsIgnoreCase("N") && token == null){
				token = new CookieUtil(tenantConfigurator)
					.generaCookieString(crmAcc.getUsername().toString(), ipAddress, email);
			}
			
		//If reset Flag = Y	
		if(reset != null && reset.equalsIgnoreCase("Y") && token != null){
			resetFlag = true;
			// The token is decrypted and split on the cookie separator. Field 0 must match the
			// username and field 3 the email, ignoring case, or an ActionException follows. That
			// exception, or a token with fewer than four fields, ends in the catch as the execute
			// error.
			String cookieByToken = AESCryptoUtil.decriptaCookie(token, aesUtil.AES_KEY, tenantConfigurator);
			String[] cookieArray = cookieByToken.split(Constants.COOKIE_FIELD_SEPARATOR);
			if(cookieArray[3].equalsIgnoreCase(email) && cookieArray[0].equalsIgnoreCase(crmAcc.getUsername().toString())){
				// Eight random letters and digits drawn from SecureRandom; the clear value reaches
				// the templates as key 4, and only its hash is stored.
				clearPwdResetted =  RandomStringUtils.random(8, 0, 0, true, true, null, new SecureRandom());
				encryptedPassword = MD5Utils.getHashPassword(clearPwdResetted);
				loadMapper();
				createInput(encryptedPassword);
				mailResult = (SendMailResult) new SendMailGateway(tenantConfigurator).retrieveData(input);
				if (Constants.OK.equals(mailResult.getResultCode())) {

					// Written only after the gateway reports OK, so a failed mail leaves the
					// stored password unchanged.
					ProfileDAO.updatePassword(encryptedPassword, userId, tenantConfigurator);
					
					//Build the response
					TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", "", crmAccountId);
					transaction = builder.build();
					LogUtil.commonDebugLog(logger,	methodName, "Password reset:for CRMACCOUNTID" + crmAccountId);

				} else {
				
					//BUild Response for Mail sending Failure
					TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR), "", "", mailResult.getErrorDescription(), crmAccountId);
					transaction = builder.build();
					LogUtil.commonDebugLog(logger,	methodName, "Result Login: KO - CRMACCOUNTID:" + crmAccountId);
				}

			}else{
				LogUtil.commonDebugLog(logger,	methodName, "Result check token: KO");
				throw new ActionException("TOKEN IS NOT VALID");
			}
			
		}else
		//If reset Flag = Y and token is Null send a mail with the reset link
		if(reset != null && reset.equalsIgnoreCase("Y") && token == null){
			
			// A fresh token is built for the link.
			token = new CookieUtil(tenantConfigurator)
			.generaCookieString(crmAcc.getUsername().toString(), ipAddress, email);
			
			// The email is URL-encoded as UTF-8 and %40 is turned back into '@'; for example '+'
			// becomes %2B while '@' stays as it is.
			RESET_URL = constantsParameter.RESET_URL + "channel=" + channel + "&email=" + URLEncoder.encode(email, "UTF-8").replace("%40", "@") + "&token=" + token + "&resetFlag=Y";
		
			//call to mail sending
			loadMapper();
			// loadMapper has put the reset URL, preceded by a newline, at key 3 for the
			// RESETMAILTEXT and RESET_LINK templates.
			createInputForReset(RESET_URL);
			mailResult = (SendMailResult) new SendMailGateway(tenantConfigurator).retrieveData(input);
			if (Constants.OK.equals(mailResult.getResultCode())) {
				
				//Build the response
				TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", "", crmAccountId);
				transaction = builder.build();
				LogUtil.commonDebugLog(logger,	methodName, "Password reset:OK for CRMACCOUNTID" + crmAccountId);

			} else {
				
				//BUild Response for Mail sending Failure
				TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR), "", "", mailResult.getErrorDescription(), crmAccountId);
				transaction = builder.build();	
				LogUtil.commonDebugLog(logger, methodName, "Result Password reset KO :for CRMACCOUNTID:" + crmAccountId);
			}
		}else
			
			//If reset Flag = N and old pwd available
		if((reset == null || reset.equals("") ||(reset != null && reset.equalsIgnoreCase("N"))) && (null != oldPassword)){	
			//encrypt the new password using MD5 algorithm
			if(null != newPassword)
				newPasswordHash = MD5Utils.getHashPassword(newPassword);
			// Unlike loadMapper, loadMapperForChange puts the clear new password at key 1 rather
			// than its hash.
			loadMapperForChange();
			createChangePasswordInput(newPasswordHash);
			mailResult = (SendMailResult) new SendMailGateway(tenantConfigurator).retrieveData(input);
			if (Constants.OK.equals(mailResult.getResultCode())) {

				ProfileDAO.updatePassword(newPasswordHash, userId, tenantConfigurator);
				
				//Build the response
				TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", "", crmAccountId);
				transaction = builder.build();
				LogUtil.commonDebugLog(logger,	methodName, "Result Login: OK - CRMACCOUNTID:" + crmAccountId);
				// Puts the same profile object back into the session.
				sessionHttp.setAttribute(Constants.USERPROFILE,profile);
			}
			else {
			
				//BUild Response for Mail sending Failure
				TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR), "", "", mailResult.getErrorDescription(), crmAccountId);
				transaction = builder.build();	
				LogUtil.commonDebugLog(logger,	methodName, "Result Login: KO - CRMACCOUNTID:" + crmAccountId);
				
			}
		}	
		
		LogUtil.commonDebugLog(logger,	methodName, "Result CHANGE PASSWORD: OK - CRMACCOUNTID:" + crmAccountId);
		Calendar date2 = Calendar.getInstance();
		// The elapsed time is measured from date1 at the start of executeRequest and logged with
		// the result code.
		LogUtil.profileAPIResult(ChangePassword.class, transaction.getResultCode(), date1, date2);
		//Format the response in Json
		return TransactionOutputFormat.bean2JSON(getTransaction(), tenantConfigurator);
		
		
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
	}
			
	/**
	 * Checks if is the old password valid.
	 *
	 * @param userName the user name
	 * @param oldPasswordByUser the password by user
	 * @return true, if is valid
	 * @throws ActionException the action exception
	 */
		private boolean checkOldPassword(Long userName, String oldPasswordByUser) throws ActionException{
			boolean isValidPwd = false;
			String pwdFromDB = null;
			String encryptedUserPwd = null;
			try{
			//fatch old password from DB
			AccountAttribute au = AccountManagementDAO.getAccountAttribute((long) Constants.ATTR_PASSWORD, userName, tenantConfigurator);
			pwdFromDB = au.getAttributeValue();
			//Compare DB password and the one provided by User	
			if(null != oldPasswordByUser){
				// The MD5Utils hash of the input is compared with the stored value by exact string
				// equality; a null input or a null stored value leaves the result false.
				encryptedUserPwd = MD5Utils.getHashPassword(oldPasswordByUser);
				if(null != encryptedUserPwd && null != pwdFromDB)
					if(encryptedUserPwd.equals(pwdFromDB)) isValidPwd = true;
					else
						isValidPwd = false;
			}
		}catch(Exception e){
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);				
		}
		return isValidPwd;
	}	
		/**
		 * Fields are read when this is called, so values assigned later are not picked up; unset
		 * ones are stored as null, and a null RESET_URL gives the text "\nnull".
		 */
		private void loadMapper(){
			inputHash.put(1, newPasswordHash);
			inputHash.put(2, encryptedPassword);
			inputHash.put(3, "\n" + RESET_URL);
			inputHash.put(4, clearPwdResetted);
		}
		private void loadMapperForChange(){
			inputHash.put(1, newPassword);
			inputHash.put(2, encryptedPassword);
			inputHash.put(3, "\n" + RESET_URL);
			inputHash.put(4, clearPwdResetted);
		}
		private void createInputForReset(String url){
			input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.RESETMAILTEXT, inputHash);
			input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.RESET_LINK, inputHash);
			input[2] = crmAccountId;
			input[3] = constantsParameter.MAIL_FROM_ADDRESS;
		}
		private void createInput(String resetpwd){
			// The subject template is looked up by key through constantsParameter.get, while the
			// body template comes from RESET_PASSWORDMAIL_TEXT.
			input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.get("RESET_PASSWORDMAIL_SUBJECT"), inputHash);
			input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.RESET_PASSWORDMAIL_TEXT, inputHash);
			input[2] = crmAccountId;
			input[3] = constantsParameter.MAIL_FROM_ADDRESS;
		}
		private void createChangePasswordInput(String pwd){
			input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.CHANGEMAILSUBJECT, inputHash);
			input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.CHANGEMAILTEXT, inputHash);
			input[2] = crmAccountId;
			input[3] = constantsParameter.MAIL_FROM_ADDRESS;
		}
		
		public Transaction getTransaction() {
			return transaction;
		}
		public void setTransaction(Transaction transaction) {
			this.transaction = transaction;
		}
	}
