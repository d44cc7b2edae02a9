package com.accenture.avs.be.framework;

import com.accenture.avs.be.component.CheckValidator;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.naming.InitialContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Main Servlet Class the controller implementation.
 *
 * In charge of coordinate all the interactions.
 */
public class AVSController extends GenericController {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The Constant logger.
     */
    private static Logger logger = Logger.getLogger(AVSController.class.getName());

    /** The ic. */
    public static InitialContext ic = null;

    /**
     * Number of the transaction.
     */
    private static long TRANSACTION_NUMBER = 0;

    /** 
     * (non-Javadoc)
     * @see com.accenture.avs.be.framework.GenericController#checkPresence(java.lang.String, com.accenture.avs.be.configurator.TenantConfigurator)
     */

    @Override
    protected final boolean checkPresence(final String userId, final TenantConfigurator tenantConfigurator) {
        // Always true, so presence checks never reject a user in this controller.
        return true;
    }

    /** 
     * (non-Javadoc)
     * @see com.accenture.avs.be.framework.GenericController#sendResponse(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object, java.lang.String, java.lang.String, com.accenture.avs.be.configurator.TenantConfigurator)
     */
    @Override
    protected void sendResponse(HttpServletRequest req, HttpServletResponse resp, Object response, String api, String channelName, TenantConfigurator tenantConfigurator) throws Exception {

        LogUtil.writeCommonLog("DEBUG", AVSController.class, "INTERNAL", "SENDRESPONSE CHANNEL: " + channelName + " API: " + api);

        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

        // The text branch requires response to be a String. OTTV or GetKey take the binary branch,
        // which sends a byte[] as it is and serializes any other object.
        if (!channelName.equalsIgnoreCase(Constants.OTTV) && !api.equalsIgnoreCase("GetKey")) {
            String respoString = (String) response;
            //For XBOX the empty resultObj string is replaced with null
            if (channelName.equalsIgnoreCase(Constants.XBOX) && !api.equalsIgnoreCase("GetCDN")) {
                // Only XBOX with an API other than GetCDN gets "resultObj":"" rewritten to
                // "resultObj":null.
                respoString = replaceEmptyString(respoString);
            }
            // The JSONP wrapping comes after the XBOX rewrite, so the rewrite always sees the bare
            // JSON.
            respoString = checkJSONP(respoString, req);
            ServletOutputStream sout = resp.getOutputStream();
            // Re-decodes the UTF-8 bytes with the response charset. When that charset is UTF-8,
            // the text comes back unchanged.
            String respoStringConv = new String(respoString.getBytes("UTF-8"), resp.getCharacterEncoding());

            resp.setContentType("text/plain; charset=utf-8");
            resp.setContentLength(respoStringConv.length());

            if (api.equalsIgnoreCase("GetRecommendedContents")) {
                // The configured value is multiplied by 60. For example, MAX_AGE_GET_RECOM 5
                // gives 300 seconds, and that figure drives both the max-age and the Expires headers.
                long secondiMaxAge = constantsParameter.MAX_AGE_GET_RECOM * 60L;
                resp.addHeader("Cache-Control", "max-age=" + (secondiMaxAge));
                resp.setDateHeader("Expires", System.currentTimeMillis() + (secondiMaxAge * 1000L));
            } else {
                // Every API except GetRecommendedContents is marked non-cacheable.
                resp.addHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            }

            LogUtil.writeCommonLog("DEBUG", AVSController.class, "INTERNAL", "Character Encoding " + resp.getCharacterEncoding());

            // The stream is closed after writing, so nothing can be added to the response
            // afterwards.
            sout.print(respoStringConv);
            sout.flush();
            sout.close();
        } else {

            // The byte[] is sent as a download named decrypt.key, with the content length taken
            // from the array.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ServletOutputStream sout = resp.getOutputStream();
            if (!(response instanceof byte[])) {
                // An OTTVResponse (or any other answer object) is sent as its Java serialization.
                ObjectOutputStream objectOut = new ObjectOutputStream(buffer);
                objectOut.writeObject(response);
                objectOut.close();
                response = buffer.toByteArray();
                buffer.reset();
            }

            resp.setContentType("application/octet-stream");
            resp.setContentLength(((byte[]) response).length);
            String fileName = "decrypt.key";
            resp.setHeader("Content-Disposition", "attachment; filename=" + fileName);

            LogUtil.writeCommonLog("DEBUG", AVSController.class, "INTERNAL", "Serializzo l'object per CHANNEL: " + channelName + " API: " + api + ": " + resp.getCharacterEncoding());

            buffer.write((byte[]) response);
            byte[] serobj = buffer.toByteArray();
            sout.write(serobj);
            sout.flush();
            sout.close();
        }

    }
    
    /** 
     * (non-Javadoc)
     * @see com.accenture.avs.be.framework.GenericController#sendErrorRedirect(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.String, java.lang.Throwable, java.lang.String, com.accenture.avs.be.configurator.TenantConfigurator)
     */
    @Override
    protected final void sendErrorRedirect(HttpServletRequest request, HttpServletResponse response,
            String errorPageURL, Throwable e, String messaggio, TenantConfigurator tenantConfigurator) {
        // These defaults are used when the session has no transaction number or the request has no
        // action.
        String transaction_id = "-1";
        String methodName = "sendErrorRedirect";
        String jsonException = "";
        request.setAttribute("javax.servlet.jsp.jspException", e);
        ConstantsParameter constantsParameter = null;
        String channel = Constants.CHANNEL;
        String api = Constants.ACTION;
        String ko = Constants.KO;
        String koLogout = Constants.KO_LOGOUT;
        String ottv = Constants.OTTV;
        String xbox = Constants.XBOX;

        // Without a tenant, constantsParameter stays null. The other names already hold the
        // Constants values either way, and xbox is never reassigned.
        if (tenantConfigurator!=null) {
            constantsParameter = tenantConfigurator.getConstantsParameter();
            channel = Constants.CHANNEL;
            api = Constants.ACTION;
            ko = Constants.KO;
            koLogout = Constants.KO_LOGOUT;
            ottv = Constants.OTTV;
        }

        try {			
            // getSession() creates a session if none exists.
            HttpSession sessionHttp = request.getSession();
            transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
            if (transaction_id == null) {
                transaction_id = "-1";
            }
            String channelParam;
            String action;
            channelParam = request.getParameter(channel);
            action = request.getParameter(api);  			
            // A missing action is reported as method AVSBE.
            if (action == null) {
                action = "AVSBE";
            }
            Transaction transaction = new Transaction();
            LogUtil.commonDebugLog(logger, methodName, "SERVLET EXCEPTION: " + e.getMessage() + " | CHANNEL: " + channelParam + " | ACTION: " + action + " message = " + messaggio);
            transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(messaggio));
            LogUtil.commonDebugLog(logger, methodName, "SERVLET EXCEPTION: " + e.getMessage() + " | CHANNEL: " + channelParam + " | ACTION: " + action + " message = " + messaggio);
            transaction.setMethodName(action);
            transaction.setMsgDebug(ErrorMessageFormatterUtil.setErrorMessage(messaggio));
            LogUtil.commonDebugLog(logger, methodName, "SERVLET EXCEPTION: " + e.getMessage() + " | CHANNEL: " + channelParam + " | ACTION: " + action + " message = " + messaggio);                
            transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(messaggio));
            transaction.setResultCode(ko);
            //null response body on error for XBOX, empty string otherwise
            if (channelParam != null && channelParam.equalsIgnoreCase(xbox)) {
                transaction.setResultObj(null);
            } else {
                transaction.setResultObj("");
            }
            LogUtil.commonDebugLog(logger, methodName, "SERVLET EXCEPTION: " + e.getMessage() + " | CHANNEL: " + channelParam + " | ACTION: " + action + " message = " + messaggio);                

            // The result code becomes KO_LOGOUT only when the message equals
            // Constants.ERROR_3146_INVALIDATE_SESSION, ignoring case.
            if (enableKOLOGOUT(messaggio)) {
                transaction.setResultCode(koLogout);
            }

            // OTTV clients get an empty body with content length 0 and no JSON error description.
            if (channelParam != null && channelParam.equalsIgnoreCase(ottv)) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] serobj = buffer.toByteArray();
                response.setContentLength(serobj.length);
                OutputStream sout = response.getOutputStream();
                sout.write(serobj);
                sout.flush();
                sout.close();

            } else {
                ServletOutputStream sout = response.getOutputStream();
                response.setContentType("text/plain; charset=utf-8");
                // tenantConfigurator may be null here and is passed to the formatter as is.
                jsonException = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
                jsonException = checkJSONP(jsonException, request);
                response.setContentLength(jsonException.length());
                sout.print(jsonException);
                sout.flush();
                sout.close();
            }

        } catch (Exception e1) {
            // Failures while writing the error response are only logged, so this method never
            // throws.
            LogUtil.writeErrorLog(AVSController.class, " ", e1);
        }
    }
    
    /** 
     * (non-Javadoc)
     * @see com.accenture.avs.be.framework.GenericController#sendErrorNoTenant(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.String, java.lang.Throwable, java.lang.String, com.accenture.avs.be.configurator.TenantConfigurator)
     */
    @Override
    protected final void sendErrorNoTenant(HttpServletRequest request, HttpServletResponse response,
            String errorPageURL, Throwable e, String messaggio, TenantConfigurator tenantConfigurator) {
        String jsonException = "";
        request.setAttribute("javax.servlet.jsp.jspException", e);

        try {
            Transaction transaction = new Transaction();
            // A fixed KO transaction. Unlike sendErrorRedirect, the message is used as given,
            // without going through ErrorMessageFormatterUtil.
            transaction.setErrorDescription("TENANT ERROR");
            transaction.setMethodName("AVSBE");
            transaction.setMsgDebug(messaggio);
            transaction.setMessage(messaggio);
            transaction.setResultCode("KO");
            //empty response body on error
            transaction.setResultObj("");

            LogUtil.writeCommonLog("WARN", AVSController.class, "INTERNAL", "SERVLET EXCEPTION: Tenant non present!!");

            ServletOutputStream sout = response.getOutputStream();
            response.setContentType("text/plain; charset=utf-8");

            // tenantConfigurator is passed through even though no tenant was resolved.
            jsonException = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
            jsonException = checkJSONP(jsonException, request);
            response.setContentLength(jsonException.length());
            sout.print(jsonException);
            sout.flush();
            sout.close();

        } catch (Exception e1) {
            LogUtil.writeErrorLog(AVSController.class, " ", e1);
        }
    }

    /**
     * Adds the callback if locates is present in a call, otherwise add the plain json.
     *
     * @param outResp, the string output response
     * @param request, the http request for retrieve the locates
     * @return the string, the callback added output response
     */
    protected final String checkJSONP(String outResp, HttpServletRequest request) {
        String callbackFunctionName = null;
        String resString = outResp;
        try {
            callbackFunctionName = request.getParameter(Constants.CALLBACK);
        } catch (Exception exc) {

            // A failure to read the parameter is logged and treated as no callback.
            LogUtil.writeErrorLog(AVSController.class, "", exc);

            callbackFunctionName = null;
        }
        //only plain javascript identifiers are accepted as callback names
        if (callbackFunctionName != null && callbackFunctionName.length() > 0
                && callbackFunctionName.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {

            // For example, callback=cb turns {"a":1} into cb({"a":1});. A name that fails the
            // pattern leaves the response unwrapped.
            resString = callbackFunctionName + "(" + resString + ");";
        }

        return resString;
    }

    /**
     * Checks if KO LOGOUT is enabled.
     *
     * @param messaggio, message parameter in the output response
     * @return the boolean
     */
    public final boolean enableKOLOGOUT(final String messaggio) {
        // Null-safe and case-insensitive.
        boolean result = (messaggio != null && messaggio.equalsIgnoreCase(Constants.ERROR_3146_INVALIDATE_SESSION));
        LogUtil.commonDebugLog(logger, "enableKOLOGOUT", String.valueOf(result));
        return result;
    }

    /**
     * Check ip for logged user.
     * In case of not IP loged user has requested the ip user verification, the session is destroyed.
     * The user must Login again for enabling the content retrieved.
     *
     * @param req, the http request
     * @param resp, the http response
     * @param sessionHttp, the http servlet session
     * @param className, the class name
     * @param tenantConfigurator the tenant configurator
     * @throws Exception, ERROR_3146_INVALIDATE_SESSION is throw.
     */
    @Override
    protected final void checkIPForLoggedUser(HttpServletRequest req, HttpServletResponse resp,
            HttpSession sessionHttp, String className, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

        String checkIpForLoggedUser = constantsParameter.CHECK_IP_IN_PANIC;
        // Only the exact value Y enables the check. A null value throws NullPointerException.
        if (checkIpForLoggedUser.equals("Y")) {
            CheckValidator checkValidator = new CheckValidator(tenantConfigurator);
            // Actions are checked against the ActionToIncludeInWebCache mapping value. The match
            // is a substring test of className within that value.
            String actionToValidateIp = mapping.getProperty("ActionToIncludeInWebCache");
            SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
            if (actionToValidateIp.contains(className) && !checkValidator.validationCheck(req, sessionHttp)) {
                // With a null session, a failed validation does not stop the request.
                if (sessionHttp != null) {
                    LogUtil.commonInfoLog(logger, "checkIPForLoggedUser", "invalidate session ");
                    // The cookie is removed and the session invalidated before throwing, so the
                    // error response goes out with the login state already gone.
                    CookieUtil util = new CookieUtil(tenantConfigurator);
                    util.deleteCookie(req, resp);
                    sessionHttp.invalidate();
                    throw new Exception(systemMessages.ERROR_3146_INVALIDATE_SESSION);

                }

            }
        }
    }

    /**
     * Check if a user is logged, i.e. if the Profile ROW ID is present in session; otherwise the profile
     * is retrieved through the cookie, or set to anonymous.
     *
     * @param req the req
     * @param resp the resp
     * @param sessionHttp the session http
     * @param className the class name
     * @param tenantConfigurator the tenant configurator
     * @return true, if logged user is present in session, false otherwise.
     * @throws Exception the exception
     */
    @Override
    protected final boolean checkLoggedUser(HttpServletRequest req, HttpServletResponse resp, HttpSession sessionHttp, String className, TenantConfigurator tenantConfigurator)
    throws Exception {

        String userId = null;
        // inSession becomes false only when the session has no profile or the profile has no CRM
        // account id. A profile holding ROWID_DEFAULT still counts as in session, so the cookie is
        // not read again.
        boolean inSession = true;
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        // Verify the presence Profile
        Profile profile =(Profile)sessionHttp.getAttribute(Constants.USERPROFILE) ;

        if(profile!=null){
            LogUtil.commonDebugLog(logger, "checkLoggedUser", "AVSController | Verify the presence Profile");
            userId = profile.getCrmAccountId();
        }

        if(userId==null) {
            inSession = false;
        }
        else{
            if(!userId.equalsIgnoreCase(Constants.ROWID_DEFAULT)){
                inSession = true;
          
            }
        }
        LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "GenericController | inSession: " + inSession);

        // If devices is not in Session, retrieves the COOKIE and search the USER in Database
        Cookie cookieRecuperato = null;
        profile =new Profile();
        if (!inSession) {

            CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);

            LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "AVSController | Verify the presence Cookies");
            cookieRecuperato = cookieUtil.recuperaCookie(req, constantsParameter.COOKIE_NAME_PCTV);

            String[] cookieDecriptato = null;

            if (cookieRecuperato != null) {
                // Element 0 of the decrypted cookie is taken as the profile row id.
                cookieDecriptato = cookieUtil.decryptCookie(cookieRecuperato, tenantConfigurator.getAesUtil().AES_KEY, tenantConfigurator.getTenantId());
                String rowIdDaCookie = cookieDecriptato[0];

  
                LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "AVSController | COOKIE PCTV DECRYPT: " + rowIdDaCookie);

		                // retrieves Profile with rowIdCookie
                ProfileDAO profileDao = new ProfileDAO(tenantConfigurator);
                ConstantsParameter params = tenantConfigurator.getConstantsParameter();
                String useDummy = params.get("USE_DUMMY_USER");
                // When USE_DUMMY_USER is Y, every cookie resolves to DUMMY_USER_ID instead of its
                // own row id.
                if (useDummy!=null && useDummy.equalsIgnoreCase("Y")) {
                    rowIdDaCookie = params.get("DUMMY_USER_ID");
                }
                // Whether or not the lookup finds a profile, one is stored in session, so later
                // requests skip the cookie lookup.
                profile =profileDao.getProfile(rowIdDaCookie, tenantConfigurator);

                //Profile IS FOUND
                if (profile!=null) {

                    sessionHttp.setAttribute(Constants.USERPROFILE, profile);
                    //profile is not found. Set default "Anonymous"  value on Session
                } else {

                    LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "AVSController | Profile not retrieved from DB | ROWID SET TO ANONYMOUS");
                    profile = new Profile();
                    profile.setCrmAccountId(Constants.ROWID_DEFAULT);
                    sessionHttp.setAttribute(Constants.USERPROFILE, profile);

                }

                //NOT FOUND COOKIE.Set default "Anonymous"  value on the Profile object
            } else {
                profile = new Profile();
                profile.setCrmAccountId(Constants.ROWID_DEFAULT);
                sessionHttp.setAttribute(Constants.USERPROFILE, profile);
                LogUtil.writeCommonLog("DEBUG", GenericController.class, "INTERNAL", "AVSController | NOT FOUND COOKIE | ROWID SET TO ANONYMOUS");
            }
        }
        // The return value reflects the session state before any cookie lookup, even when a
        // profile was just loaded.
        return inSession;

    }

    /**
     * Gets the transaction number.
     *
     * @return the tRANSACTION_NUMBER
     */
    public static long getTRANSACTION_NUMBER() {
        return TRANSACTION_NUMBER;
    }

    /**
     * Sets the transaction number.
     *
     * @param tRANSACTION_NUMBER the tRANSACTION_NUMBER to set
     */
    public static void setTRANSACTION_NUMBER(long tRANSACTION_NUMBER) {
        TRANSACTION_NUMBER = tRANSACTION_NUMBER;
    }

    /**
     * Replace empty string.
     *
     * @param beResponse the be response
     * @return the string
     */
    private String replaceEmptyString(Object beResponse) {
        String response = (String) beResponse;
        String emp = "";
        // replaceAll treats this as a regex. It contains only quotes and a colon, so it matches
        // literally.
        String resultToReplaceEm = "\"resultObj\":" + "\"" + emp + "\"";
        String replacement = "\"resultObj\":null";
        if (response.contains(resultToReplaceEm)) {
            response = response.replaceAll(resultToReplaceEm, replacement);
        }
        return response;

    }

}
