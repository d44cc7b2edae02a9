package com.accenture.avs.junit.action;

import com.accenture.avs.be.action.AVSLogin;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountDevice;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.DeviceIdType;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountDeviceDAO;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.framework.GenericController;
import com.accenture.avs.be.json.bean.AuthenticateUser;
import com.accenture.avs.be.json.bean.IpAuthenticationJson;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.json.response.Attempts;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.opensaml.saml2.core.Assertion;

/**
 * This class implements the authenticateUser use case when the user is logged
 * via Xbox Live. The device ID column will be filled with the Xbox Live id,
 * the device id type will be XBOX_XUID and the platform id column will be set
 * to XBOX in the table account_device.
 */
public class AuthenticateUserAction extends GenericAction {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(AuthenticateUserAction.class);

	/** variabile http con la sessione. */
	protected HttpSession sessionHttp = null;

	/* Request parameter */
	private String password = null;
	private String liveId = null;
	private String SAMLResponse = null;
	private Assertion tokenSAML = null;
	private String cookieName = "";
	private String cookieDomain = "";

	private String applicationId = null;

	private boolean isFirstAccess = false;
	private String passwordParameter = "";
	private String usernameParameter = "";
	private String gatewayPath = "com.accenture.avs.";

	private static String CLIENT = "";

	private String path = null;

	private static String LOGIN_API = "be.action.Login";

	String LOGOUT_NO_ROWID_AUTHENTICATEUSER_ACTIVE = "";

	String ACTIVATE_IPAD_ID_DECRYPT = "N";

	String APPLICATION_ID_DEFAULT = "1";

	String APPLICATION_ID = "APPLICATION_ID";

	/**
	 * Initializes all generic action objects representing a new action
	 * invocation. The input parameters <code>HttpServletRequest</code> and
	 * <code>HttpServletResponse</code> represent the HTTP request and HTTP
	 * response for the action.
	 * 
	 * @param request
	 *            the HTTP request that generated this action
	 * @param response
	 *            the HTTP response associated to this action that will be used
	 *            to populate response parameters
	 */
	public AuthenticateUserAction(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void validateRequest() throws ActionException {
		try {

			sessionHttp = request.getSession();
			// CLIENT is static, so the value is shared by every instance and is read later by
			// doLoging to build the login class name.
			CLIENT = constantsParameter.CLIENT;

			request.getParameter(Constants.CHANNEL);

			liveId = "9E3AD0D51865575ADF164DE8F3CA542B620D38F1";
			String liveType = "GOLD";

			// The live type is stored before the credential checks, so it is already in the
			// session even when validation fails.
			sessionHttp.setAttribute(Constants.XBOX_LIVE_TYPE, liveType);

			usernameParameter = request.getParameter(Constants.USERNAME);
			passwordParameter = request.getParameter(Constants.PASSWORD);
			// Each credential requires the other. A username without a usable password, or a
			// password without a usable username, is rejected.
			if (usernameParameter != null && usernameParameter.length() > 0) {
				if (passwordParameter == null) {
					throw new ActionException("ErrorMsg.ERR_3237");
				} else if (passwordParameter.length() < 1) {
					throw new ActionException("ErrorMsg.ERR_3238");
				} else {
					password = passwordParameter;
				}
			}
			if (passwordParameter != null && passwordParameter.length() > 0) {
				if (usernameParameter == null) {
					throw new ActionException("ErrorMsg.ERR_3239");
				} else if (usernameParameter.length() < 1) {
					throw new ActionException("ErrorMsg.ERR_3240");
				}
			}

			// First access holds only when both username and password are non-empty.
			if (usernameParameter != null && password != null
					&& usernameParameter.length() > 0 && password.length() > 0) {
				isFirstAccess = true;
			} else
				isFirstAccess = false;

			// set the cookie parameters
			cookieName = constantsParameter.COOKIE_NAME_PCTV;

			cookieDomain = constantsParameter.COOKIE_DOMAIN_PCTV;

			// The application ID is set normally from client,
			// if it isn't it is settled to 1.

			applicationId = request.getParameter(APPLICATION_ID);

			// A missing or empty application id falls back to "1".
			if (applicationId != null && applicationId.length() > 0) {
			} else {
				applicationId = APPLICATION_ID_DEFAULT;
			}

		} catch (ActionException ae) {

			LogUtil.errorLog(log,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					ae);

			throw ae;

		} catch (Exception e) {

			LogUtil.errorLog(log,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);

			throw new ActionException("ErrorMsg.ERR_3246");
		}
	}

	/**
	 * This method overrides executeRequest() of its parent class
	 * (GenericAction). In this method the authentication business process is
	 * performed.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object executeRequest() throws ActionException {

		Object result = null;

		Transaction transaction = null;
		TransactionBuilder builder = null;

		String methodName = "executeRequest";

		Transaction resultLogin = null;

		String crmAccountId = "";

		try {

			// valorize the session with request attributes
			sessionHttp.setAttribute(Constants.DEVICE_ID, liveId);
			// Stored before delegating to login or IP authentication, and removed again by
			// removeAttributeInSession on failure.
			sessionHttp.setAttribute("APPLICATION_ID_SESSION", applicationId);

			Profile profile = null;

			ProfileDAO profileDao = new ProfileDAO(tenantConfigurator);

			// Without both credentials the request is authenticated by IP and matched against an
			// existing XBOX_XUID link. With credentials the regular login action runs.
			if (!isFirstAccess) {

				// no credentials supplied: authenticate by IP

				resultLogin = doIpAuthentication();

				if (resultLogin != null
						&& resultLogin.getResultCode().equals(Constants.OK)) {

					IpAuthenticationJson ipAuthenticationJson = (IpAuthenticationJson) resultLogin
							.getResultObj();
					// The tan from IP authentication becomes the CRM account id, which is returned
					// as the result object on success.
					crmAccountId = ipAuthenticationJson.getTan();
					profile = profileDao.checkLoginDevice(
							ipAuthenticationJson.getTan(), liveId,
							"XBOX_XUID", "XBOX");

				} else {
					resultLogin.setResultObj(setJson("", null));
					return TransactionOutputFormat.bean2JSON(resultLogin,
							tenantConfigurator);
				}
			} else { // credentials supplied: regular login

				resultLogin = doLoging();

				if (resultLogin != null
						&& resultLogin.getResultCode().equals(Constants.OK)) {
					// After a successful login the profile is read from the session under
					// USERPROFILE, not from the login result.
					profile = (Profile) request.getSession().getAttribute(
							Constants.USERPROFILE);
					crmAccountId = profile.getCrmAccountId();

				} else {

					Long attempts = null;

					if (resultLogin.getResultObj() != null) {

						// Remaining attempts are reported only when the login result carries an
						// Attempts object. Any other non-null result object is returned unchanged.
						if (resultLogin.getResultObj() instanceof Attempts) {
							Attempts attempt = (Attempts) resultLogin
									.getResultObj();

							resultLogin.setResultObj(setJson(
									request.getParameter(Constants.USERNAME),
									attempt.getRemainingAttempts()));
						}

					} else

						resultLogin.setResultObj(setJson(
								request.getParameter(Constants.USERNAME), null));

					return TransactionOutputFormat.bean2JSON(resultLogin,
							tenantConfigurator);
				}
			}

			// No profile (for example, when the IP path finds no existing link) is replaced by a
			// placeholder with status 0. checkAccountState then answers with user-not-found
			// instead of pairing.
			if (profile == null) {
				profile = new Profile();
				profile.setStatusId(Long.valueOf(0));
			}

			if (log.isDebugEnabled()) {
				LogUtil.commonDebugLog(log, methodName,
						"profile.getStatusId() = " + profile.getStatusId());
			}

			String check = this.checkAccountState(profile, builder,
					crmAccountId);

			if (check == null) {

				profile.setFlagPayPal(constantsParameter.PGW_FLAG);

				// Only on credential login, the user's existing device links are deleted before
				// the new one is written. A false result aborts before any insert.
				if (isFirstAccess) {

					boolean responseDelete = AccountDeviceDAO
							.deleteAccountDevice(
									String.valueOf(profile.getUserId()),
									tenantConfigurator);

					if (!responseDelete) {
						LogUtil.commonWarnLog(
								log,
								methodName,
								"Abnormal situation can not delete old link for user "
										+ profile.getCrmAccountId()
										+ " and XBOX_XUID");
						throw new ActionException("ABNORMAL SITUATION !");
					}

				}

				// build the link between the account and the Xbox Live id

				AccountDevice xboxPair = new AccountDevice();

				DeviceIdType deviceType = AccountDeviceDAO.getDeviceIdType(
						"XBOX_XUID", tenantConfigurator);

				AccountUser accountUser = AccountManagementDAO.getAccountUser(
						profile.getCrmAccountId(), tenantConfigurator);

				xboxPair.setType(deviceType);
				xboxPair.setUserId(profile.getUserId());
				xboxPair.setDeviceId(liveId);
				xboxPair.setUser(accountUser);
				xboxPair.setPlatformId("XBOX");
				xboxPair.setTypeId(deviceType.getTypeId());

				// Only credential login inserts the row. On the IP path the pair is built but not
				// stored, because the account was already matched through its existing link.
				if (isFirstAccess) {
					// INSERT ROW IN ACCOUNT_DEVICE TABLE
					// WITH LIVE ID(ON XBOX) AND USER ID
					boolean responseInsertNew = AccountDeviceDAO
							.insertAccountDevice(xboxPair, tenantConfigurator);

					if (!responseInsertNew) {
						LogUtil.commonWarnLog(log, methodName,
								"Abnormal situation can not insert new link for user "
										+ profile.getCrmAccountId()
										+ " and XBOX_XUID "
										+ xboxPair.getDeviceId());
						throw new ActionException("ABNORMAL SITUATION !");
					}
				}

				transaction = new Transaction();

				transaction.setResultCode("OK");
				transaction.setResultObj(crmAccountId);
				// Success response: result code OK with the CRM account id as payload.
				result = TransactionOutputFormat.bean2JSON(transaction,
						tenantConfigurator);
			} else

				result = check;

			return result;
		} catch (Exception e) {
			this.removeAttributeInSession();
			LogUtil.errorLog(log, "ERROR AUTHENTICATION XBOX", e);
			throw new ActionException("ErrorMsg.ERR_3247");
		}

	}

	/**
	 * Removes the values this action put in the session, plus the row id, credentials and profile,
	 * so a failed attempt leaves none of them behind.
	 */
	private void removeAttributeInSession() {
		sessionHttp.removeAttribute(Constants.DEVICE_ID);
		sessionHttp.removeAttribute("APPLICATION_ID_SESSION");
		sessionHttp.removeAttribute(Constants.XBOX_LIVE_TYPE);
		sessionHttp.removeAttribute(Constants.ROWID);
		sessionHttp.removeAttribute(Constants.USERNAME);
		sessionHttp.removeAttribute(Constants.PASSWORD);
		sessionHttp.removeAttribute(Constants.USERPROFILE);
	}

	/**
	 * Runs the reflectively loaded login action on the same request and response, validating
	 * before executing.
	 */
	private Transaction doLoging() throws ActionException {
		String path = "";
		Class<AVSLogin> action = null;
		Constructor<AVSLogin> costruttore = null;
		AVSLogin ga = null;
		// The login class name is built from CLIENT. With CLIENT "x" it becomes
		// "com.accenture.avs.x.be.action.Login". With CLIENT null it becomes
		// "com.accenture.avs.be.action.Login".
		if (CLIENT != null)
			path = gatewayPath + CLIENT + "." + LOGIN_API;
		else
			path = gatewayPath + LOGIN_API;

		try {

			// The loaded class must expose a public constructor taking (HttpServletRequest,
			// HttpServletResponse, Boolean, TenantConfigurator).
			action = (Class<AVSLogin>) Class.forName(path);
			costruttore = action.getConstructor(HttpServletRequest.class,
					HttpServletResponse.class, Boolean.class,
					TenantConfigurator.class);

			ga = (AVSLogin) costruttore.newInstance(request, response,
					new Boolean(true), getBaseTenantConfigurator());

		} catch (Exception e) {

			LogUtil.writeErrorLog(GenericController.class, "Error newIstance",
					e);
		}

		ga.validateRequest();

		Transaction res = (Transaction) ga.executeRequest();

		return res;
	}

	/**
	 * Builds a valid transaction returned to client.
	 * 
	 * @param okLogin
	 *            a variable to be used to check if valid transaction or not
	 * @param systemMessagesError
	 *            a message that indicate cause of error
	 * @return the transaction to be returned to client
	 */
	private Transaction returnTransaction(boolean okLogin,
			String systemMessagesError, String tan) {

		Transaction transaction = new Transaction();

		if (okLogin) {
			transaction.setResultCode(Constants.OK);
			transaction.setErrorDescription("");
			transaction.setMessage("");

			IpAuthenticationJson ipJson = new IpAuthenticationJson();
			ipJson.setTan(tan);
			transaction.setResultObj(ipJson);

		} else {
			transaction.setResultCode(Constants.KO);

			transaction.setErrorDescription(ErrorMessageFormatterUtil
					.setErrorDescription(systemMessagesError));
			transaction.setMessage(ErrorMessageFormatterUtil
					.setErrorMessage(systemMessagesError));
			transaction.setResultObj("");
		}

		// System time is in whole seconds, for example 1700000000123 ms becomes 1700000000.
		transaction.setSystemTime(System.currentTimeMillis() / 1000);
		return transaction;
	}

	/**
	 * Method is used to controll the value of the account state retrieved from
	 * database. If account status is not allowed for the login procedure, a
	 * error is returned.
	 * 
	 * @param profile
	 *            the bean containing all users information associated to the
	 *            account, such as account status, site
	 * 
	 * @param builder
	 *            a builder for transaction
	 * @return the error described in the fault result to client, or null if
	 *         the account is active
	 */
	private String checkAccountState(Profile profile,
			TransactionBuilder builder, String crmAccountId) {

		String methodName = "checkAccountState";

		// Status mapping: 0 means user not found, 1 means the account may proceed (null is
		// returned), 3 means blocked, and 5 means an account state error. Status 2 and any other
		// value fall through to the generic error. The long status is cast to int before the
		// switch.
		switch ((int) profile.getStatusId()) {
		case 0:

			builder = new TransactionBuilder(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND),
					"", "",
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND),
					(setJson(crmAccountId, null)));

			if (log.isDebugEnabled())
				LogUtil.commonDebugLog(log, methodName, "Result : KO - "
						+ systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND);

			return TransactionOutputFormat.bean2JSON(builder.build(),
					tenantConfigurator);

		case 1:
			return null;
		case 2:
			break;
		case 3:

			builder = new TransactionBuilder(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT),
					"", "",
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT),
					(setJson(crmAccountId, null)));

			if (log.isDebugEnabled())
				LogUtil.commonDebugLog(log, methodName, "Result : KO - "
						+ systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT);

			return TransactionOutputFormat.bean2JSON(builder.build(),
					tenantConfigurator);

		case 5:

			builder = new TransactionBuilder(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT),
					"", "",
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT),
					(setJson(crmAccountId, null)));

			if (log.isDebugEnabled())
				LogUtil.commonDebugLog(log, methodName, "Result : KO - "
						+ systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT);

			return TransactionOutputFormat.bean2JSON(builder.build(),
					tenantConfigurator);

		}
		builder = new TransactionBuilder(
				Constants.KO,
				ErrorMessageFormatterUtil
						.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),
				"", "",
				ErrorMessageFormatterUtil
						.setErrorDescription(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),
				(setJson(crmAccountId, null)));

		if (log.isDebugEnabled())
			LogUtil.commonDebugLog(log, methodName, "Result : KO - "
					+ systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR);

		return TransactionOutputFormat.bean2JSON(builder.build(),
				tenantConfigurator);
	}

	/**
	 * Runs IP authentication on the same request and response. Its result carries the tan on
	 * success.
	 */
	private Transaction doIpAuthentication() throws ActionException {

		IpAuthentication ga = new IpAuthentication(request, response,
				new Boolean(true), getBaseTenantConfigurator());

		ga.validateRequest();

		Transaction res = (Transaction) ga.executeRequest();

		return res;
	}

	/**
	 * Builds the client payload. remainingAttempts is null whenever no attempt count is known.
	 */
	private AuthenticateUser setJson(String tan, Long remainingAttempts) {

		AuthenticateUser result = new AuthenticateUser();

		result.setTan(tan);
		result.setRemainingAttempts(remainingAttempts);
		return result;
	}
}
