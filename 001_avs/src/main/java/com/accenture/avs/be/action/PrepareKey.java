/*
 * Puts an encrypted content id into a cookie for the iPad channel and answers with a fixed OK
 * transaction. validateRequest requires channel to equal Constants.IPAD and contentId to be
 * present and non-empty. executeRequest decrypts the content id with the iPad AES key. It takes
 * the CRM account id and client id from the HTTP session and asks CookieUtil for the cookie value,
 * which is added to the response.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.AESCryptoUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class PrepareKey extends GenericAction {
	private static Logger logger = Logger.getLogger(PrepareKey.class);

	private static final long serialVersionUID = 1L;

	private HttpSession sessionHttp = null;
	
	
	private String channel = "";
	private String contentIdCrypted = "";

	public PrepareKey(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
        // getSession() with no argument creates a session if none exists. The session is read in
        // executeRequest for the user profile and client id.
        this.sessionHttp = (HttpSession) request.getSession();
		this.request = request;
		this.response = response;
	}

	
	@Override
	public void validateRequest() throws ActionException {
		
		try {
			this.channel = this.request.getParameter(Constants.CHANNEL);
			this.contentIdCrypted = this.request.getParameter(Constants.CONTENTID);
			
			// A null and an empty channel give different errors: ERR_3197 with the name for null,
			// and the missing-parameter message for empty.
			if(this.channel == null)
				throw new ActionException(this.errorMsg.ERR_3197 + Constants.CHANNEL);
			else if(this.channel.equalsIgnoreCase(""))
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.CHANNEL);
			else {
				// compareTo is case-sensitive, so only the exact Constants.IPAD value passes;
				// "ipad" in another case is rejected.
				if(this.channel.compareTo(Constants.IPAD) != 0)
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.CHANNEL);
			}

			// contentId mirrors the channel check: null gives ERR_3197, and an empty value gives
			// ERR_3198.
			if(this.contentIdCrypted == null) {
				throw new ActionException(this.errorMsg.ERR_3197 + Constants.CONTENTID);
			}else {
				if(this.contentIdCrypted.equalsIgnoreCase(""))
					throw new ActionException(this.errorMsg.ERR_3198 + Constants.CONTENTID);
			}
			
			this.contentIdCrypted = this.request.getParameter(Constants.CONTENTID);
			
		} catch (Exception e) {
				LogUtil.errorLog(logger, this.systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
				if (e instanceof ActionException) {
					throw (ActionException) e;
				} else {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
				}
			}

		
	}

	@Override
	public Object executeRequest() throws ActionException {

		try {
			// The request value is decrypted with the tenant's iPad content-id AES key; a bad
			// value throws, which ends up as error 3021.
			String contentId = AESCryptoUtil.decriptaCookie(this.contentIdCrypted, this.aesUtil.AES_KEY_IPAD_CONTENTID, this.tenantConfigurator);
			// The session must hold a Profile under Constants.USERPROFILE; without it this line
			// throws, which is also reported as 3021.
			String rowId = ((Profile) this.sessionHttp.getAttribute(Constants.USERPROFILE)).getCrmAccountId();
			if (rowId==null) {
				rowId = Constants.ROWID_DEFAULT;
			}
			// The client id must already be in the session under Constants.IP; if it is null, the
			// request fails.
			String clientId = (String) this.sessionHttp.getAttribute(Constants.IP);		
			if (clientId==null) {	
				throw new ActionException("ClientId non presente in sessione");
			}
			
			// The cookie value is built from account id, decrypted content id and client id, in
			// that order.
			String cookieIpadString = new CookieUtil(this.tenantConfigurator).generaCookieStringIpad(rowId, contentId, clientId);
		
			Cookie cookie = new Cookie(this.constantsParameter.COOKIE_NAME_IPAD_GETKEY, cookieIpadString);
			cookie.setPath("/");
			// The domain is set only when a non-empty PCTV cookie domain is configured; otherwise
			// the browser default applies.
			if (this.constantsParameter.COOKIE_DOMAIN_PCTV != null && !this.constantsParameter.COOKIE_DOMAIN_PCTV.equals(""))
				cookie.setDomain(this.constantsParameter.COOKIE_DOMAIN_PCTV);	
			this.response.addCookie(cookie);
			
			Transaction transaction = new Transaction();		
			TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "PrepareKey", "OK", "OK", new Object());			
			transaction = (Transaction) builder.build();
			return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator).toString();
        
        } catch (Exception e) {
            // Every failure here, including the missing-client-id ActionException, reaches the
            // caller only as error 3021. The original exception is only logged.
            LogUtil.errorLog(logger, this.systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
            throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
        }
	}
	
}
