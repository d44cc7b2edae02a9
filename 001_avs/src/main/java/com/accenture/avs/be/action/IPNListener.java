package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.AccountTechPackageDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * Questa classe gestisce le chiamate provenienti dall'IPN di PayPal. Il paramtero contenuto nel messaggio HTTP, <code>txn_type</code>, permette
 * di individuare il tipo di azione da eseguire.
 * 
 * La validazione del messaggio consiste nella verifica dello stesso tramite la servlet di PayPal.
 * 
 * Dopo la validazione, si inizia la fase di elaborazione effettiva del messaggio. I messaggi gestiti sono i seguenti:
 * 
 * <ul>
 * <li><b>recurring_payment</b>: il pagamento di una rata e' stato ricevuto. Si caricano le transazioni (PT) collegate al profilo identificato
 * tramite l'id contenuto nel messaggio, si aggiorna la data di fine di ogni PT sommando la frequenza del pacchetto e, per i pacchetti
 * collegati, si aggiorna la validity period sulla tabella ATP. Infine si richiama il DAO per l'update di tutti gli oggetti preparati.</li>
 * 
 * <li><b>recurring_payment_profile_cancel</b>: il pagamento del profilo e' stato cancellato. Si caricano le transazioni collegate al profilo
 * individuato tramite ID e si aggiornano le transazioni (PT) portandole nello stato <b>Canceled</b> e impostando la endDate con la data attuale.</li>
 * 
 * <li><b>recurring_payment_profile_created</b>: il pagamento e' stato avviato correttamente. Si aggiornano le transazioni (PT) collegate al profilo
 * portandole nello stato <b>Completed</b>, si salvano su DB e si imposta lo stato dell'utente ad ACTIVE.</li>
 * 
 * <li><b>recurring_payment_expired</b>: il pagamento e' terminato. In questo caso si setta lo stato delle transazioni legate al profilo
 * come <b>Ceased</b> e la loro data di fine viene impostata alla data attuale.</li>
 * </ul>
 * 
 */
public class IPNListener extends GenericAction {
  /** logger */
  private static Logger logger = Logger.getLogger(IPNListener.class);

  /** serial version */
  private static final long serialVersionUID = 1L;
  /** identificativo univoco del messaggio */
  private static final String PARAM_TNX_ID = "txn_id";
  /** identificati del tipo di messaggio IPN */
  private static final String PARAM_TNX_TYPE = "txn_type";
  /** params contenente lo stato del pagamento */
  private static final String PARAM_PROFILE_STATUS = "profile_status";
  /** params contenente l'id del recurring profile */
  private static final String PARAM_REC_PAYMENT_ID = "recurring_payment_id";

  /** valore in ingresso quando viene effettutata la creazione di un profilo */
  private static final String TXT_TYPE_RECURRING_CREATED = "recurring_payment_profile_created";
  /** valore in ingresso quando viene effettutata la cancellazione di un profilo */
  private static final String TXT_TYPE_RECURRING_CANCELED = "recurring_payment_profile_cancel";
  /** valore in ingresso quando viene ricevuta la rata */
  private static final String TXT_TYPE_RECURRING = "recurring_payment";
  /** valore in ingresso quando il pagamento ricorrente e' scaduto */
  private static final String TXT_TYPE_RECURRING_EXPIRED = "recurring_payment_expired";

  /** invalid request */
  private static final String INVALID_REQUEST = "INVALID";
  /** verified key of PayPal message. */
  private static final String VERIFIED_REQUEST = "VERIFIED";

  /** Stato della transazione AVS */
  private static final String STATUS_CAESED = "Ceased";
  /** Stato della transazione AVS */
  private static final String STATUS_COMPLETED = "Completed";
  /** Stato della transazione AVS */
  private static final String STATUS_CANCELED = "Canceled";

  /** valore di notes utilizzato durante l'inserimento */
  private String notes = "";

  /** id del recurriong profile */
  private String recurringProfileId = "";
  /** id della transazione IPN */
  private String ipnTnxId = "";
  /** stato della transazione */
  private String pgwStatus = "";
  /** id del tipo di transazione */
  private String ipnType = "";

  /**
   * Creates a new instance of this class.
   * 
   * @param request
   *          - the <code>HttpServletRequest</code>
   * @param response
   *          - the <code>HttpServletResponse</code>
   */
  public IPNListener(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    this.request = request;
    this.response = response;
  }

  /**
   * Validates the <code>HttpServletRequest</code> to be elaborated, sending the received parameters back to PayPal for verification.
   * 
   * @throws ActionException
   *           if an error occurs
   */
  @Override
  public void validateRequest() throws ActionException {
    String methodName = "validateRequest";
    recurringProfileId = request.getParameter(PARAM_REC_PAYMENT_ID);
    ipnTnxId = request.getParameter(PARAM_TNX_ID);
    pgwStatus = request.getParameter(PARAM_PROFILE_STATUS);
    ipnType = request.getParameter(PARAM_TNX_TYPE);

    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPN Message Received. TxnType=" + ipnType + " : ProfileId=" + recurringProfileId);
    }

    Enumeration en = request.getParameterNames();
    String str = "?cmd=_notify-validate";
    // parametri esclusi dalla richiesta di verifica
    String excluded = "action,channel";
    while (en.hasMoreElements()) {
      String paramName = (String) en.nextElement();
      if (excluded.indexOf(paramName) == -1) {
        String paramValue = request.getParameter(paramName);
        str = str + "&" + paramName + "=" + URLEncoder.encode(paramValue);
      }
    }
    URL u = null;
    BufferedReader in = null;

    String res = null;
    notes = "IPN SUCCESS";
    try {
      u = new URL(constantsParameter.PAYPAL_CHECK_URL + str);
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPN Message check to url : " + constantsParameter.PAYPAL_CHECK_URL);
      }

      in = new BufferedReader(new InputStreamReader(u.openStream()));
      res = in.readLine();
      in.close();
    }
    catch (MalformedURLException e) {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...MalformedURLException : " + e.getMessage());
      }

      // in caso di errore la richiesta non viene considerata verificata, con notifica nelle note
      notes = "IPN ACK NOT SENDED ... MalformedURLException";
      res = null;
    }
    catch (SocketTimeoutException ste) {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...SocketTimeout parsing response from IPN : " + ste.getMessage());
      }
      // in caso di errore la richiesta non viene considerata verificata, con notifica nelle note
      notes = "IPN ACK RESPONSE NOT RECEIVED ... SocketTimeoutException";
      res = null;

    }
    catch (IOException e) {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...IOException parsing response from IPN : " + e.getMessage());
      }
      // in caso di errore la richiesta non viene considerata verificata, con notifica nelle note
      notes = "IPN ACK RESPONSE NOT RECEIVED ... IOException";
      res = null;
    }

    if (VERIFIED_REQUEST.equalsIgnoreCase(res)) {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...request verified");
      }
      // continua nell'elaborazione della richiesta
      return;
    }
    else if (INVALID_REQUEST.equalsIgnoreCase(res)) {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...request invalid");
      }
      // errore di validazione
      throw new ActionException("Invalid request from IPN");
    }
    else {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...FATAL ERROR!!");
      }
      throw new ActionException("Generic Error parsing request from IPN");
    }
  }

  /**
   * Manage the request of type:
   * <ul>
   * <li>recurring_payment: load the info from DB, updating the end date of the Purchase Transactions and the validity period of the
   * Account Technical Packages;</li>
   * <li>recurring_payment_expired: set the Purchase Transactions to Ceased, with end date set to now;</li>
   * <li>recurring_payment_profile_cancel: set the Purchase Transactions to Canceled, with end date set to now;</li>
   * <li>recurring_payment_profile_created: set the Purchase Transactions to Completed and the user status to ACTIVE.</li>
   * </ul>
   * 
   * @return Response info
   * @throws ActionException
   *           if an error occurs
   */
  @Override
  public Object executeRequest() throws ActionException {
    try {
      // Elenco di transazioni che devono summare il loro expiry date
      if (request.getParameter(PARAM_TNX_TYPE).equalsIgnoreCase(TXT_TYPE_RECURRING)) {
        manageRecurring(recurringProfileId, pgwStatus, ipnTnxId, ipnType);
      }
      else if (request.getParameter(PARAM_TNX_TYPE).equalsIgnoreCase(TXT_TYPE_RECURRING_EXPIRED)) {
        manageRecurringExpired(recurringProfileId, pgwStatus, ipnTnxId, ipnType);
      }
      else if (request.getParameter(PARAM_TNX_TYPE).equalsIgnoreCase(TXT_TYPE_RECURRING_CANCELED)) {
        manageRecurringCanceled(recurringProfileId, pgwStatus, ipnTnxId, ipnType);
      }
      else if (request.getParameter(PARAM_TNX_TYPE).equalsIgnoreCase(TXT_TYPE_RECURRING_CREATED)) {
        manageRecurringCreated(recurringProfileId, pgwStatus, ipnTnxId, ipnType);
      }
      else {
        String str = "Param tnx_type is no valid. Type = " + ipnType;
        throw new ActionException(str);
      }
      // the message was handled: PayPal only needs the HTTP 200 of an OK answer
      Transaction ok = new Transaction();
      ok.setResultCode(Constants.OK);
      return TransactionOutputFormat.bean2JSON(ok, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
      throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
    }

  }

  /**
   * Manage the data of a recurring payment received
   * 
   * @return <code>null</code>
   * @throws ActionException
   *           if an error occurs
   */
  private Object manageRecurring(String recurringProfileId, String status, String ipnTnxId, String ipnType) throws ActionException {
    String methodName = "manageRecurring";
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...start recurring update");
    }

    // transazioni caricate tramite il profile ID arrivato nel messaggio
    List<PurchaseTransaction> ptBean = null;
    Map<Long, Long> pkgFrequencyMap = new HashMap<Long, Long>();
    List<String> packageId = new ArrayList<String>();
    Long solutionOfferId = 1l;
    Long userId = 1l;
    Long freqInDays = 0l;

    // aggiunge ai commenti quanto effettuato in questo campo
    notes = new StringBuilder(notes).append(" | ").append("Recurring Payment").toString();

    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...reading data from AVS DB");
    }

    try {
      ptBean = PurchaseTransactionDAO.getPurchaseTransactionByReccuringProfileId(recurringProfileId, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error retrieving purchase transaction detail for recurringProfileId : " + recurringProfileId, e);
      throw new ActionException(e);
    }

    // l'oggetto non esiste -- Throw Exception
    if (ptBean == null || ptBean.size() == 0) {
      String error = "IPNListener : No transaction founded for recurring_profile_id : '" + recurringProfileId + "'";
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, error);
      }
      throw new ActionException(error);
    }

    Iterator<PurchaseTransaction> itBean = ptBean.iterator();
    while (itBean.hasNext()) {
      PurchaseTransaction item = itBean.next();
      userId = item.getUser().getUserId();
      if (item.getParentItemId() == null) {
        // solution
        solutionOfferId = Long.parseLong(item.getItemId());
      }
      else {
        // lista con tutti i vari pacchetto. Ci dovrebbe essere solo 1, comunque utilizzo uno solo per la frequenza
        packageId.add(item.getItemId());
      }
    }
    String pkgId = packageId.get(0);
    String stringToSearch = "PKG_" + pkgId;

    // caricamento della frequenza dell'offer

    try {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...retrieving recurring profile frequency");
      }

      freqInDays = PurchaseTransactionDAO.retrieveFrequencyIdDays(stringToSearch, solutionOfferId, tenantConfigurator);
      Long pkgIdLong = Long.parseLong(pkgId);
      pkgFrequencyMap.put(pkgIdLong, freqInDays);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error retrieving sdp offers detail for recurringProfileId : " + recurringProfileId, e);
      throw new ActionException(e);
    }

    // Modifica dati --> Prepara i dati da aggiornare
    List<PurchaseTransaction> listOfPurchaseTransactionBean = new ArrayList<PurchaseTransaction>();
    List<AccountTechnicalPkg> listOfAccountTechnicalPkg = new ArrayList<AccountTechnicalPkg>();

    // Prepara la lista delle PT da aggiornare
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...update DB : prepare Purchase Transaction bean");
    }
    itBean = ptBean.iterator();
    // [INIZIO] Ciclo su tutte le PurchaseTransaction
    while (itBean.hasNext()) {
      PurchaseTransaction item = itBean.next();
      Long pkg = Long.parseLong(item.getItemId());
      // se la data di fine non e' impostata si parte dalla data attuale
      Timestamp endDate = item.getEndDate();

      if (endDate == null) {
        endDate = new Timestamp(System.currentTimeMillis());
      }

      // somma al valore gia esistente il valore di frequenza

      if (freqInDays == null) {
        String mess = "Error retrieving frequncy for packageId : " + pkg;
        if (logger.isDebugEnabled()) {
          LogUtil.commonDebugLog(logger, methodName, mess);
        }
        throw new ActionException(mess);
      }
      else {
        // [INIZIO] Si procede alla sommatoria del valore frequenza calcolato precedentemente
        Timestamp newEndDate = addDaysToMidnight(endDate, freqInDays);
        // Imposta la nuova data fine alla PT
        item.setPgwStatus(status);
        item.setEndDate(newEndDate);
        item.setIpnTnxId(ipnTnxId);
        item.setIpnTnxType(ipnType);
        item.setLastIpnDate(new Timestamp(System.currentTimeMillis()));
        item.setNotes(notes);
        listOfPurchaseTransactionBean.add(item);
        // [FINE] Si procede alla sommatoria del valore frequenza calcolato precedentemente
      }
    }
    // [FINE] Ciclo su tutte le PurchaseTransaction

    // Aggiornamento dati Technical Package
    List<AccountTechnicalPkg> pkgList = null;
    try {
      pkgList = AccountTechPackageDAO.retrievePackagesFromAccount(userId, packageId, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error retrieving packages for userId : " + userId, e);
      throw new ActionException(e);
    }
    Iterator<AccountTechnicalPkg> pkgIterator = pkgList.iterator();
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...update DB : prepare Account Technical Package Bean");
    }
    while (pkgIterator.hasNext()) {
      AccountTechnicalPkg pkgItem = pkgIterator.next();

      if (freqInDays != null) {
        Timestamp endDate = pkgItem.getValidityPeriod();

        if (endDate == null) {
          endDate = new Timestamp(System.currentTimeMillis());
        }
        // sommatoria
        Timestamp newEndDate = addDaysToMidnight(endDate, freqInDays);
        pkgItem.setValidityPeriod(newEndDate);
        listOfAccountTechnicalPkg.add(pkgItem);
        // [FINE] Si procede alla sommatoria del valore frequenza calcolato precedentemente
      }

    }

    try {
      // Invocazione del DAO per l'aggiornamento delle info su DB
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...update DB : new end date for recurring profile : "
            + (listOfAccountTechnicalPkg.isEmpty() ? null : listOfAccountTechnicalPkg.get(0).getValidityPeriod()));
      }

      PurchaseTransactionDAO.recurringPaymentUpdate(listOfPurchaseTransactionBean, listOfAccountTechnicalPkg, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error storing purchase transaction and account technical package..", e);
      throw new ActionException(e);
    }

    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...end recurring update");
    }
    return null;
  }

  /**
   * Manage the data of a new recurring expired
   * 
   * @return <code>null</code>
   * @throws ActionException
   *           if an error occurs
   */
  private Object manageRecurringExpired(String recurringProfileId, String status, String ipnTnxId, String ipnType) throws ActionException {
    String methodName = "manageRecurringExpired";
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...start recurring expired");
    }

    // transazioni caricate tramite il profile ID arrivato nel messaggio
    List<PurchaseTransaction> ptBeanList = null;

    // aggiunge ai commenti quanto effettuato in questo campo
    notes = new StringBuilder(notes).append(" | ").append("Recurring Payment Expired").toString();

    try {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...load data from DB");
      }
      ptBeanList = PurchaseTransactionDAO.getPurchaseTransactionByReccuringProfileId(recurringProfileId, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error retrieving purchase transaction detail for recurringProfileId : " + recurringProfileId, e);
      throw new ActionException(e);
    }

    // l'oggetto non esiste -- Throw Exception
    if (ptBeanList == null || ptBeanList.size() == 0) {
      String error = "IPNListener : No transaction founded for recurring_profile_id : '" + recurringProfileId + "'";
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, error);
      }
      throw new ActionException(error);
    }

    // recupera la data attuale
    Timestamp now = new Timestamp(System.currentTimeMillis());

    Iterator<PurchaseTransaction> it = ptBeanList.iterator();
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...Update Purchase Transaction Bean");
    }
    StatusType st = null;
    try {
      st = PurchaseTransactionDAO.retrieveStatusType(STATUS_CAESED, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR retrieving status code for status : " + STATUS_CAESED, e);
      return null;
    }

    while (it.hasNext()) {
      PurchaseTransaction ptBean = it.next();
      ptBean.setIpnTnxId(ipnTnxId);
      ptBean.setIpnTnxType(ipnType);
      ptBean.setEndDate(now);
      ptBean.setLastIpnDate(now);
      ptBean.setPgwStatus(status);
      ptBean.setNotes(notes);
      ptBean.setState(st);
    }

    try {
      // Invocazione del DAO per l'aggiornamento delle info su DB
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...Store data on DB . Recurring expired for reccuring_profile : "
            + recurringProfileId);
      }
      PurchaseTransactionDAO.recurringPaymentExpired(ptBeanList, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR storing purchase transaction for reccuringProfileId : " + recurringProfileId, e);
      return null;
    }

    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...end recurring expired");
    }
    return null;

  }

  /**
   * Manage the data of a new recurring created
   * 
   * @return <code>null</code>
   * @throws ActionException
   *           if an error occurs
   */
  private Object manageRecurringCreated(String recurringProfileId, String status, String ipnTnxId, String ipnType) throws ActionException {
    String methodName = "manageRecurringCreated";
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...start recurring created");
    }

    // transazioni caricate tramite il profile ID arrivato nel messaggio
    List<PurchaseTransaction> ptBeanList = null;

    // aggiunge ai commenti quanto effettuato in questo campo
    notes = new StringBuilder(notes).append(" | ").append("Recurring Payment Created").toString();

    try {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...load data from DB");
      }
      ptBeanList = PurchaseTransactionDAO.getPurchaseTransactionByReccuringProfileId(recurringProfileId, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error retrieving purchase transaction detail for recurringProfileId : " + recurringProfileId, e);
      throw new ActionException(e);
    }

    // l'oggetto non esiste -- Throw Exception
    if (ptBeanList == null || ptBeanList.size() == 0) {
      String error = "IPNListener : No transaction founded for recurring_profile_id : '" + recurringProfileId + "'";
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, error);
      }
      throw new ActionException(error);
    }

    // estrai l'id dell'utente
    Long userId = ptBeanList.get(0).getUser().getUserId();
    String crmAccount = ptBeanList.get(0).getUser().getCrmAccountId();

    // recupera la data attuale
    Timestamp now = new Timestamp(System.currentTimeMillis());

    Iterator<PurchaseTransaction> it = ptBeanList.iterator();
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...Update Purchase Transaction Bean");
    }
    StatusType st = null;
    try {
      st = PurchaseTransactionDAO.retrieveStatusType(STATUS_COMPLETED, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR retrieving status code for status : " + STATUS_COMPLETED, e);
      return null;
    }

    while (it.hasNext()) {
      PurchaseTransaction ptBean = it.next();
      ptBean.setIpnTnxId(ipnTnxId);
      ptBean.setIpnTnxType(ipnType);
      ptBean.setLastIpnDate(now);
      ptBean.setPgwStatus(status);
      ptBean.setState(st);
      ptBean.setNotes(notes);
    }

    try {
      // Invocazione del DAO per l'aggiornamento delle info su DB
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...Store data on DB . Recurring created for reccuring_profile : "
            + recurringProfileId);
      }
      PurchaseTransactionDAO.saveListPurchaseTransaction(ptBeanList, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR storing purchase transaction for reccuringProfileId : " + recurringProfileId, e);
      return null;
    }

    try {
      // Aggiornamento dello stato dell'utente ad ACTIVE
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...Set user status to ACTIVE for user : " + crmAccount);
      }
      PurchaseTransactionDAO.recurringPaymentCreated(userId, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR setting user status for user : " + crmAccount, e);
      return null;
    }

    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...end recurring created");
    }
    return null;

  }

  /**
   * Manage the data of a recurring canceled
   * 
   * @return <code>null</code>
   * @throws ActionException
   *           if an error occurs
   */
  private Object manageRecurringCanceled(String recurringProfileId, String status, String ipnTnxId, String ipnType) throws ActionException {
    String methodName = "manageRecurringCanceled";
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...start recurring canceled");
    }

    // transazioni caricate tramite il profile ID arrivato nel messaggio
    List<PurchaseTransaction> ptBeanList = null;

    // aggiunge ai commenti quanto effettuato in questo campo
    notes = new StringBuilder(notes).append(" | ").append("Recurring Payment Canceled").toString();

    try {
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...load data from DB");
      }
      ptBeanList = PurchaseTransactionDAO.getPurchaseTransactionByReccuringProfileId(recurringProfileId, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "Error retrieving purchase transaction detail for recurringProfileId : " + recurringProfileId, e);
      throw new ActionException(e);
    }

    // l'oggetto non esiste -- Throw Exception
    if (ptBeanList == null || ptBeanList.size() == 0) {
      String error = "IPNListener : No transaction founded for recurring_profile_id : '" + recurringProfileId + "'";
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, error);
      }
      throw new ActionException(error);
    }

    // recupera la data attuale
    Timestamp now = new Timestamp(System.currentTimeMillis());

    Iterator<PurchaseTransaction> it = ptBeanList.iterator();
    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...Update Purchase Transaction Bean");
    }
    StatusType st = null;
    try {
      st = PurchaseTransactionDAO.retrieveStatusType(STATUS_CANCELED, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR retrieving status code for status : " + STATUS_CANCELED, e);
      return null;
    }

    while (it.hasNext()) {
      PurchaseTransaction ptBean = it.next();
      ptBean.setIpnTnxId(ipnTnxId);
      ptBean.setIpnTnxType(ipnType);
      ptBean.setLastIpnDate(now);
      ptBean.setPgwStatus(status);
      ptBean.setState(st);
      ptBean.setEndDate(now);
      ptBean.setNotes(notes);
    }

    try {
      // Invocazione del DAO per l'aggiornamento delle info su DB
      if (logger.isDebugEnabled()) {
        LogUtil.commonDebugLog(logger, methodName, "IPNListener...Store data on DB . Recurring canceled for reccuring_profile : "
            + recurringProfileId);
      }
      PurchaseTransactionDAO.recurringPaymentExpired(ptBeanList, tenantConfigurator);
    }
    catch (Exception e) {
      LogUtil.errorLog(logger, "FATAL ERROR storing purchase transaction for reccuringProfileId : " + recurringProfileId, e);
      return null;
    }

    if (logger.isDebugEnabled()) {
      LogUtil.commonDebugLog(logger, methodName, "IPNListener...end recurring canceled");
    }
    return null;

  }

  /**
   * 
   * Aggiunge al <code>startDate</code> il numero di giorni <code>addValue</code> nel fuso orario di riferimento configurato, impostando
   * l'orario della data risultante alle 23:59:59.
   * 
   * 
   * @param startDate
   *          - la data iniziale
   * @param addValue
   *          - i giorni da aggiungere
   * @return il timestamp risultante dalla somma, con orario 23:59:59
   */
  private Timestamp addDaysToMidnight(Timestamp startDate, Long addValue) {
    // Inizializzazione di un calendario al fuso orario di riferimento
    Calendar cal = GregorianCalendar.getInstance(TimeZone.getTimeZone(constantsParameter.REFERENCE_TIMEZONE));

    // Impostazione della data con i valori della data passata.
    cal.setTimeInMillis(startDate.getTime());

    // Sommatoria con il valore in giorni passato in input
    cal.add(Calendar.DAY_OF_MONTH, addValue.intValue());

    // Si imposta l'orario a fine giornata (23:59:59)
    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);

    // si ritorna il tamestamp completo
    return new Timestamp(cal.getTimeInMillis());
  }

}
