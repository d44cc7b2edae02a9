/*
 * Builds, encrypts, decrypts, finds and deletes one tenant's login cookies and clears the HTTP
 * session on logout. The constructor takes the cookie names, domain and max age, the error message
 * texts and the AES keys from a TenantConfigurator, and every other method reads them from these
 * fields. The add methods get a field string from a generator, encrypting it only for the session
 * cookie, and attach it to the response with path "/", the optional configured domain and a max
 * age converted from minutes. The decrypt methods reverse the encryption and split on
 * Constants.COOKIE_FIELD_SEPARATOR, so their array indexes depend on the field order the matching
 * generator wrote. The generators log and return null on failure instead of throwing.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.action.Logout;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.crypto.AESCryptoUtil;
import com.accenture.avs.be.util.crypto.AESUtil;

import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Each instance is bound to one tenant's configuration, and the add methods build a second
 * CookieUtil on that same configurator.
 */
public class CookieUtil {

    // Bean tenantconfigurator
    private TenantConfigurator tenantConfigurator = null;

    // Bean contenente i valori delle costanti
    private ConstantsParameter constantsParameter = null;

    // Bean contenente i valori delle costanti dei messaggi
    private SystemMessages systemMessages = null;

    /**
     * Supplies AES_KEY for the session cookie and AES_KEY_IPAD for the iPad cookie; values
     * encrypted with one key must be decrypted with the same one.
     */
    private AESUtil aesUtil = null;

    /**
     * Shared by all instances; most debug messages are built only inside isDebugEnabled checks, so
     * the string work is skipped when debug is off.
     */
    private static Logger logger = Logger.getLogger(CookieUtil.class.getName());

    /**
     * tenantConfigurator must be non-null, because its getters are called here at once and a null
     * would throw NullPointerException.
     */
    public CookieUtil(TenantConfigurator tenantConfigurator) {
        this.tenantConfigurator = tenantConfigurator;
        this.constantsParameter = tenantConfigurator.getConstantsParameter();
        this.systemMessages = tenantConfigurator.getSystemMessages();
        this.aesUtil = tenantConfigurator.getAesUtil();
    }

    /*
		 * Genera la stringa del cookie 
		 * rowId = token di sessione
		 * timestamp = data e ora correnti (yyyyMMddHHmmss)
		 * ip
		 * user
		 * separatore della stringa = &&		 
		 */
    public String generaCookieStringInChiaro(String rowId, String ip, String user) {

        String methodName = "generaCookieStringInChiaro";
        try {
            // Variabili di input al metodo
            String rowid_in = rowId;
            String ip_in = ip;
            String user_in = user;
            // Variabili locali al metodo
            String stringaCookie = "";
            String valoreCookieCryptato = "";
            String separatore = "&&";

            //Costruisce il timeStamp
            long now = System.currentTimeMillis();
            // A new formatter on every call means concurrent callers never share a
            // SimpleDateFormat, which is not thread-safe; the time is formatted in the JVM's
            // default time zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(now);

            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "generation cookie for parameters: ");
                LogUtil.commonDebugLog(logger, methodName, "rowId: " + rowid_in);
                LogUtil.commonDebugLog(logger, methodName, "ip: " + ip_in);
                LogUtil.commonDebugLog(logger, methodName, "user: " + user_in);
                LogUtil.commonDebugLog(logger, methodName, "timeStamp: " + timeStamp);
            }

            // This field order is the one decryptCookie reads back: index 0 rowId, 1 timestamp, 2
            // ip, 3 user.
            stringaCookie = rowid_in + separatore + timeStamp + separatore + ip_in + separatore + user_in;
            return stringaCookie;

        } catch (Exception e) {
            LogUtil.writeErrorLog(CookieUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + CookieUtil.class, e);
            return null;
        }
    }

    /*
		 * Genera la stringa del cookie 
		 * rowId = token di sessione
		 * timestamp = data e ora correnti (yyyyMMddHHmmss)
		 * ip
		 * user
		 * separatore della stringa = &&		 
		 */
    public String generaCookieString(String rowId, String ip, String user) {

        // Builds the same "&&"-joined string as the plain version and encrypts it with AES_KEY;
        // addCookies stores the result as the session cookie value.
        String methodName = "generaCookieString";
        // Variabili di input al metodo
        String rowid_in = rowId;
        String ip_in = ip;
        String user_in = user;
        // Variabili locali al metodo
        String stringaCookie = "";
        String separatore = "&&";

        // Valore restituito: resta null se la criptazione fallisce
        String corpoCriptato = null;

        // The finally block below returns corpoCriptato on every path, so no exception leaves this
        // method; the caller gets the ciphertext or null.
        try {
            //Costruisce il timeStamp
            long now = System.currentTimeMillis();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(now);

            //Costruisce il corpo del cookie
            stringaCookie = rowid_in + separatore + timeStamp + separatore + ip_in + separatore + user_in;

            if (logger.isDebugEnabled()) {
                String message = "generation cookie for parameters: ";
                message += "[ rowId: " + rowid_in + " ],";
                message += "[ ip: " + ip_in + " ],";
                message += "[ user: " + user_in + " ],";
                message += "[ timeStamp: " + timeStamp + " ],";
                message += "[ cookie string to crypt: " + stringaCookie;
                LogUtil.commonDebugLog(logger, methodName, message);
            }

            // Si cripta...
            corpoCriptato = AESCryptoUtil.criptaCookie(stringaCookie, aesUtil.AES_KEY, tenantConfigurator);

            // The ciphertext is logged only when debug is on; the plaintext fields were logged
            // just before encryption.
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "cookie string crypted: " + corpoCriptato);
            }
            // ...e si esce dal metodo!
            return corpoCriptato;
        } catch (Exception e) {

            LogUtil.writeErrorLog(CookieUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + CookieUtil.class, e);
            corpoCriptato = null;
            return corpoCriptato;
        } finally {
            // A return inside finally replaces any return or exception from the try and catch
            // blocks, so this line decides the result: null after a failure, otherwise the
            // encrypted string.
            return corpoCriptato;
        }
    }

    /*
	 * Genera la stringa del cookie 
	 * nome = nome utente
	 * cognome = cognome utente
	 * email = email utente
	 * separatore della stringa = |		 
     */
    public String genCookieStringUserInfo(String name, String surname, String email) {

        String methodName = "genCookieStringUserInfo";
        // Variabili di input al metodo
        String nome = name;
        String cognome = surname;
        String emailUser = email;
        // Variabili locali al metodo
        String stringaCookie = null;

        try {
            String sep = "|";
            //Costruisce il timeStamp
            long now = System.currentTimeMillis();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(now);

            // Turning each null into an empty string keeps all three positions present, so the
            // output always has name, surname and email slots.
            if (nome == null) {
                nome = "";
            }
            if (cognome == null) {
                cognome = "";
            }
            if (emailUser == null) {
                emailUser = "";
            }

            //Costruisce il corpo del cookie
            stringaCookie = nome + sep + cognome + sep + emailUser;

            if (logger.isDebugEnabled()) {
                String message = "generation cookie for parameters: ";
                message += "[ name: " + nome + " ],";
                message += "[ surname: " + cognome + " ],";
                message += "[ email: " + emailUser + " ] ";
                message += "cookie string to crypt: " + stringaCookie;
                LogUtil.commonDebugLog(logger, methodName, message);
            }

            // ...e si esce dal metodo!
            return stringaCookie;
        } catch (Exception e) {

            LogUtil.writeErrorLog(CookieUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + CookieUtil.class, e);
            stringaCookie = null;
            return stringaCookie;
        } finally {
            // As in generaCookieString, returning from finally makes this the single exit, giving
            // null if the concatenation threw.
            return stringaCookie;
        }
    }

    /*
		 * Genera la stringa del cookie 
		 * rowId = token di sessione
		 * contentId
		 * clientId
		 * timestamp = data e ora correnti (yyyyMMddHHmmss)
		 * separatore della stringa = &&		 
		 */
    public String generaCookieStringIpad(String rowId, String contentId, String clientId) {

        // Field order is rowId, contentId, clientId, timestamp, with the timestamp last, unlike
        // generaCookieString. The string is encrypted with AES_KEY_IPAD, and decryptCookieIpad
        // reads the fields back in this order.
        String methodName = "generaCookieStringIpad";
        try {
            // Variabili di input al metodo
            String rowid_in = rowId;
            String contentId_in = contentId;
            String clientId_in = clientId;

            // Variabili locali al metodo
            String stringaCookie = "";
            String separatore = "&&";

            //Costruisce il timeStamp
            long now = System.currentTimeMillis();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(now);

            //Costruisce il corpo del cookie
            stringaCookie = rowid_in + separatore + contentId_in + separatore + clientId_in + separatore + timeStamp;

            if (logger.isDebugEnabled()) {
                String message = "generation cookie for parameters: ";
                message += "[ rowId: " + rowid_in + " ],";
                message += "[ contentId: " + contentId_in + " ],";
                message += "[ clientId: " + clientId_in + " ],";
                message += "[ timeStamp: " + timeStamp + " ],";
                message += "[ cookie string to crypt: " + stringaCookie;
                LogUtil.commonDebugLog(logger, methodName, message);
            }

            // The key must be AES_KEY_IPAD, the same key decryptCookieIpad uses, or decryption
            // will not give back this string.
            String corpoCriptato = AESCryptoUtil.criptaCookie(stringaCookie, aesUtil.AES_KEY_IPAD, tenantConfigurator);

            LogUtil.commonDebugLog(logger, methodName, "cookie string crypted: " + corpoCriptato);
            // ...e si esce dal metodo!
            return corpoCriptato;
        } catch (Exception e) {

            LogUtil.writeErrorLog(CookieUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + CookieUtil.class, e);
            return null;
        }
    }

    /*
	     * Decripta il cookie restituendo i campi ROWID, CONTENTID, CLIENTID, TIMESTAMP
	     */
    public String[] decryptCookieIpad(Cookie cookieIpadFaCookie, String tenantId) {

        // The cookie must be non-null, since its value is read at once. The method returns null
        // when decryption yields null, and otherwise returns the split fields as rowId, contentId,
        // clientId, timestamp.
        String methodName = "decryptCookieIpad";
        LogUtil.writeCommonLog("DEBUG", CookieUtil.class, "INTERNAL", "method decryptCookieIpad");
        String corpoCriptato = cookieIpadFaCookie.getValue();
        String corpoDecriptato = AESCryptoUtil.decriptaCookie(corpoCriptato, aesUtil.AES_KEY_IPAD, tenantConfigurator);

        if (corpoDecriptato == null) {
            return null;
        }

        if (logger.isDebugEnabled()) {
            LogUtil.commonDebugLog(logger, methodName, "cookie decrypted: " + corpoDecriptato);
        }

        // String.split treats the separator as a regular expression and drops trailing empty
        // fields. When debug is on, the block below reads indexes 0 to 3, so the decrypted text
        // must hold at least four fields.
        String[] result = corpoDecriptato.split(Constants.COOKIE_FIELD_SEPARATOR);

        if (logger.isDebugEnabled()) {
            String message = "[ROWID decrypted from Cookie: " + result[0] + " ],";
            message += "[ CONTENTID decrypted from Cookie: " + result[1] + " ],";
            message += "[ CLIENTID decrypted from Cookie: " + result[2] + " ],";
            message += "[ TIMESTAMP decrypted from Cookie: " + result[3] + " ]";
            LogUtil.commonDebugLog(logger, methodName, message);
        }

        // Si torna indietro
        return result;
    }

    /*
     * Decripta il cookie restituendo i campi ROWID, TIMESTAMP, IP e USER
     */
    public String[] decryptCookie(Cookie cookieCriptato, String aesKey, String tenantId) {

        // The caller supplies the key; for cookies made by generaCookieString this is
        // aesUtil.AES_KEY. The result is null if decryption yields null, otherwise the fields
        // rowId, timestamp, ip, user.
        String methodName = "decryptCookie";
        String chiave = aesKey;

        if (logger.isDebugEnabled()) {
            LogUtil.commonDebugLog(logger, methodName, "start decryptCookie");
        }
        // Estraggo il corpo del cookie...
        String corpoCriptato = cookieCriptato.getValue();
        String corpoDecriptato = AESCryptoUtil.decriptaCookie(corpoCriptato, chiave, tenantConfigurator);

        if (corpoDecriptato == null) {
            return null;
        }
        // ...lo splitto scomponendo in una matrice di stringhe...
        String[] result = corpoDecriptato.split(Constants.COOKIE_FIELD_SEPARATOR);

        // Reading indexes 0 to 3 here needs at least four fields whenever debug logging is on.
        if (logger.isDebugEnabled()) {
            String message = "[ROWID decrypted from Cookie: " + result[0] + " ],";
            message += "[ TIMESTAMP decrypted from Cookie: " + result[1] + " ],";
            message += "[ IP decrypted from Cookie: " + result[2] + " ],";
            message += "[ USER decrypted from Cookie: " + result[3] + " ]";
            LogUtil.commonDebugLog(logger, methodName, message);
        }

        // Si torna indietro
        return result;
    }

    /*
	 * Trova il cookie all'interno dell'array contenuto nella richiesta 
	 * e lo restituisce
	 */
    public Cookie recuperaCookie(HttpServletRequest request, String nomeCookie) {

        // Returns the first request cookie whose name equals nomeCookie ignoring case and whose
        // max age passes the filter below. It returns null when the request has no cookies or
        // nothing matches.
        String methodName = "recuperaCookie";
        // Definizione di alcune variabili locali al metodo...
        Cookie cookieTrovato = null;
        Cookie cookieInEsame = null;

        // Recupero l'array dentro il quale cerco il cookie...
        Cookie[] arrayCookies = request.getCookies();
        if (arrayCookies == null) {
            return null;
        }
        if (arrayCookies.length > 0) {
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "found " + arrayCookies.length + " cookies");
            }
        } else {
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "cookies not found");
            }
        }
        // Si e' trovato il cookie?
        for (int i = 0; i < arrayCookies.length; i++) {
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "retrieve cookie[" + i + "] Name: "
                        + arrayCookies[i].getName() + " Value: "
                        + arrayCookies[i].getValue());
            }
            cookieInEsame = arrayCookies[i];
            // A Cookie's default max age is -1, and -1 passes this test; 0 and any other negative
            // value are skipped.
            if ((cookieInEsame.getMaxAge() > 0 || cookieInEsame.getMaxAge() == -1)) {
                if (cookieInEsame.getName().equalsIgnoreCase(nomeCookie)) {
                    // ...si : viene memorizzato nella variabile cookieTrovato
                    cookieTrovato = cookieInEsame;
                    if (logger.isDebugEnabled()) {
                        LogUtil.commonDebugLog(logger, methodName, "return cookie");
                    }
                    // Stopping at the first match means that, when several cookies share the name,
                    // the earliest one in the request array wins.
                    break;
                }
            }
        }
        if (cookieTrovato == null) {
            // ...no : si esce restituendo null
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "cookie not found");
            }
        }
        return cookieTrovato;
    }

    /*
	 * Cancella i cookie dell'applicazione e svuota gli attributi
	 * della sessione
     */
    public void deleteCookie(HttpServletRequest request, HttpServletResponse response) {

        // getSession() creates a session when none exists. Only cookies named
        // Constants.COOKIE_USER_INFO or COOKIE_NAME_PCTV are expired, and session attributes are
        // cleared only when the request carried cookies.
        HttpSession sessionHttp = request.getSession();
        Cookie[] arrayCookies = request.getCookies();

        LogUtil.writeCommonLog("DEBUG", Logout.class, "INTERNAL", "arrayCookies " + arrayCookies);

        if (arrayCookies != null) {

            for (int i = 0; i < arrayCookies.length; i++) {
                if (arrayCookies[i].getName().equals(Constants.COOKIE_USER_INFO) ||
                        arrayCookies[i].getName().equals(constantsParameter.COOKIE_NAME_PCTV)) {

                    // Domain and path are set the same way the add methods set them, so the
                    // browser matches the stored cookie that max age 0 tells it to remove.
                    if (constantsParameter.COOKIE_DOMAIN_PCTV != null && !constantsParameter.COOKIE_DOMAIN_PCTV.equals("")) {
                        // Obtaining domain settings from config file
                        arrayCookies[i].setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);
                    }

                    arrayCookies[i].setMaxAge(0);
                    arrayCookies[i].setPath("/");
                    response.addCookie(arrayCookies[i]);
                    LogUtil.writeCommonLog("DEBUG", Logout.class, "INTERNAL", "deleted cookie " + i + " value: " + arrayCookies[i].getName() + " = " + arrayCookies[i].getValue());
                }
            }
            // Svuota gli attributi della sessione
            Enumeration<String> e = sessionHttp.getAttributeNames();
            // Setting an attribute to null has the same effect as removing it under the Servlet
            // API, so every attribute listed by the enumeration is dropped.
            while (e.hasMoreElements()) {
                sessionHttp.setAttribute(e.nextElement(), null);
            }
        }
    }

    /**
     * Stores the encrypted session cookie built from the CRM account id, the client IP read from
     * the request headers by SessionUtil, and the user id. profile.getUserId() must be non-null,
     * because toString() is called on it.
     */
    public void addCookies(Profile profile, HttpServletRequest request, HttpServletResponse response) throws UnknownHostException {

        // INIZIO METODO!
        Cookie cookie = null;
        String methodName = "addCookies";
        CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
        SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
        String ipUser = sesUtil.getIpFromHeader(request);
        String valore = cookieUtil.generaCookieString(profile.getCrmAccountId(), ipUser, profile.getUserId().toString());

        // Creazione del Cookie con i nomi impostati nel constantsparameter...
        cookie = new Cookie(constantsParameter.COOKIE_NAME_PCTV, valore);

        cookie.setPath("/");
        // HttpOnly is always set, while Secure follows request.isSecure(), so the flag is set only
        // when the request came over a secure channel.
        cookie.setHttpOnly(true);
        cookie.setSecure(request.isSecure());

        if (constantsParameter.COOKIE_DOMAIN_PCTV != null && !constantsParameter.COOKIE_DOMAIN_PCTV.equals("")) {
            // Obtaining domain settings from config file
            cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);
        }

        // COOKIE_REMEMBER_MAXAGE is in minutes and setMaxAge expects seconds, so 30 becomes 1800.
        int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
        cookie.setMaxAge(maxAgeSecondi);

        // Si aggiunge il cookie al Response...
        response.addCookie(cookie);
    }

    /**
     * Loads the CRM account by the profile's CRM id and stores its name, surname and email as an
     * unencrypted "|"-joined cookie, using the same path, domain and lifetime as the session
     * cookie.
     */
    public void addCookieUserInfo(Profile profile, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // INIZIO METODO!
        Cookie cookie = null;
        String methodName = "addCookieUserInfo";
        CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
        SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
        String value = "";
        String ipUser = sesUtil.getIpFromHeader(request);

        // A null account from the DAO would make the next line throw NullPointerException, which
        // propagates because the method declares throws Exception.
        CrmAccount crmAccount = AccountManagementDAO.getCrmAccount(profile.getCrmAccountId(), tenantConfigurator);

        value = cookieUtil.genCookieStringUserInfo(crmAccount.getName(), crmAccount.getSurname(), crmAccount.getEmail());
        LogUtil.writeCommonDebugLog(logger, "internal", "userInfo cookie generated = " + value);
        cookie = new Cookie(Constants.COOKIE_USER_INFO, value);

        cookie.setPath("/");

        if (constantsParameter.COOKIE_DOMAIN_PCTV != null && !constantsParameter.COOKIE_DOMAIN_PCTV.equals("")) {
            // Obtaining domain settings from config file
            cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);
        }

        // Minutes are converted to seconds the same way as in addCookies, so both cookies get the
        // same lifetime.
        int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
        cookie.setMaxAge(maxAgeSecondi);

        // Si aggiunge il cookie al Response...
        response.addCookie(cookie);
    }

    /**
     * Skips the database lookup and fills the name and email slots with the CRM account id and the
     * surname with a single space, so id "C7" gives "C7| |C7".
     */
    public void addCookieUserInfoForStub(Profile profile, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // INIZIO METODO!
        Cookie cookie = null;
        String methodName = "addCookieUserInfo";
        CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
        SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
        String value = "";
        String ipUser = sesUtil.getIpFromHeader(request);

        value = cookieUtil.genCookieStringUserInfo(profile.getCrmAccountId(), " ", profile.getCrmAccountId());
        LogUtil.writeCommonDebugLog(logger, "internal", "userInfoStub cookie generated = " + value);
        cookie = new Cookie(Constants.COOKIE_USER_INFO, value);

        cookie.setPath("/");

        if (constantsParameter.COOKIE_DOMAIN_PCTV != null && !constantsParameter.COOKIE_DOMAIN_PCTV.equals("")) {
            // Obtaining domain settings from config file
            cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);
        }

        int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
        cookie.setMaxAge(maxAgeSecondi);

        // Si aggiunge il cookie al Response...
        response.addCookie(cookie);
    }
}
