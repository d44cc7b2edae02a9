/*
 * Translates between the core purchase beans and the db-layer beans, and sends each query or save
 * to static methods on ProductPurchaseDAO, PurchaseTransactionDAO, PaymentGatewayUtil or a new
 * CheckRightsComponent. Most public methods follow the same pattern. They read SystemMessages from
 * the TenantConfigurator argument, call the db layer inside a try, and on any exception log a text
 * built from ERROR_BE_3022_DAO_QUERY before rethrowing a DAOException. That exception carries the
 * caught exception's message and its getCause(), not the exception itself. Reads pass through
 * createCorePurchaseTransactionBean to become core beans, writes pass through
 * createPurchaseTransaction to become db beans, and price lookups turn a SolutionOffer into a
 * Subscription.
 */
package com.accenture.avs.be.core.dao;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.component.SolutionOffer;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.bean.PurchaseTransactionDetails;
import com.accenture.avs.be.core.bean.PurchaseType;
import com.accenture.avs.be.core.bean.StatusType;
import com.accenture.avs.be.core.bean.Subscription;
import com.accenture.avs.be.core.bean.UserInfo;
import com.accenture.avs.be.core.exception.DAOException;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.dao.ProductPurchaseDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.PaymentGatewayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The purpose of the <code>PurchaseDAO</code> is to provide a set of DAO
 * methods to get&save the transaction.
 */
public class PurchaseDAO extends GenericDAO {

	/**
	 * Class constructor which create a Purchase DAO.
	 * 
	 * @param tenantConfigurator
	 *            the tenant configurator.
	 */
	public PurchaseDAO(TenantConfigurator tenantConfigurator) {
		// The configurator goes to GenericDAO, but every public method here reads messages and
		// calls the db layer through its own tenantConfigurator parameter instead.
		super(tenantConfigurator);
	}

	/**
	 * 
	 * @param solutionOfferId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Object []> getListOfferBySolutionOfferID(Long solutionOfferId,TenantConfigurator tenantConfigurator) throws Exception {
		// This empty list is always replaced by the db-layer result, so whatever
		// ProductPurchaseDAO returns, including null, reaches the caller unchanged.
		List<Object []> objectList = new ArrayList();
		// Messages are read before the try so the catch can build its log text; a null
		// tenantConfigurator therefore fails here with a NullPointerException that is neither
		// logged nor wrapped.
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			objectList = ProductPurchaseDAO.getListOfferBySolutionOfferID(solutionOfferId,tenantConfigurator);
		}catch (Exception e) {
			// The method name is appended to the message code so the log shows which query failed,
			// and the rethrow keeps only the message and the nested cause.
			LogUtil.writeErrorLog(PurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getListOfferBySolutionOfferID: ", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return objectList;
	}
	
	/**
	 * 
	 * @param paymentType
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public Long getPaymentTypeId(String paymentType,TenantConfigurator tenantConfigurator) throws Exception {
		// Stays null unless the db layer returns an id; a null result is passed through rather
		// than turned into an error.
		Long paymentTypeId = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			paymentTypeId = ProductPurchaseDAO.getPaymentTypeId(paymentType,tenantConfigurator);
		}catch (Exception e) {
			LogUtil.writeErrorLog(PurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getPaymentTypeId: ", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return paymentTypeId;
	}
	/**
	 * 
	 * @param statusName
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public StatusType getStatusType(String statusName, TenantConfigurator tenantConfigurator) throws Exception{
		// When no status row matches, this empty bean is returned instead of null, so callers get
		// an object whose id, name and description are unset.
		StatusType statusTypeObj = new StatusType();
		SystemMessages systemMessage = tenantConfigurator.getSystemMessages();
		try{
			// The fully qualified name is needed because the core StatusType imported above has
			// the same simple name.
			com.accenture.avs.be.db.bean.StatusType st = PurchaseTransactionDAO.retrieveStatusType(statusName,tenantConfigurator);
			if(st!=null){
				statusTypeObj = createStatusType(st);
			}
		}catch(Exception e){
			LogUtil.writeErrorLog(PurchaseDAO.class,systemMessage.ERROR_BE_3022_DAO_QUERY + " getStatusId", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return statusTypeObj;
	}

	/**
	 * 
	 * @param token
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public PurchaseTransactionDetails getSolutionOfferPurchaseTransactionByToken(
			String token, TenantConfigurator tenantConfigurator) throws Exception {
		/*Call DB Layer DAO to retrieve purchase transaction*/
		PurchaseTransaction purchaseTransaction = new PurchaseTransaction();
		SystemMessages systemMessage = tenantConfigurator.getSystemMessages();
		try {
			// Mapping happens after the try, so a null or incomplete result fails in
			// createCorePurchaseTransactionBean without the DAO log entry or DAOException
			// wrapping.
			purchaseTransaction = PurchaseTransactionDAO.getSolutionOfferPurchaseTransactionByToken(token,tenantConfigurator);
		} catch(Exception e){
			LogUtil.writeErrorLog(PurchaseDAO.class,systemMessage.ERROR_BE_3022_DAO_QUERY + " getSolutionOfferPurchaseTransactionByToken", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return createCorePurchaseTransactionBean(purchaseTransaction);
	}

	/**
	 * 
	 * @param token
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public List<PurchaseTransactionDetails> getOfferPurchaseTransactionByToken(
			String token, TenantConfigurator tenantConfigurator)
			throws Exception {
		List<PurchaseTransaction> lstPurchaseTrans = new ArrayList<PurchaseTransaction>();
		SystemMessages systemMessage = tenantConfigurator.getSystemMessages();
		try {
			// The result feeds createCorePurchaseTransactionList outside the try, where a null
			// list would throw a NullPointerException from iterator() that is not wrapped.
			lstPurchaseTrans = PurchaseTransactionDAO.getOfferPurchaseTransactionByToken(token,tenantConfigurator);
		} catch(Exception e){
			LogUtil.writeErrorLog(PurchaseDAO.class,systemMessage.ERROR_BE_3022_DAO_QUERY + " getOfferPurchaseTransactionByToken", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return createCorePurchaseTransactionList(lstPurchaseTrans);
	}

	/**
	 * Maps each db transaction one to one, keeping the input order; an empty input gives an empty
	 * list.
	 */
	private List<PurchaseTransactionDetails> createCorePurchaseTransactionList( List<PurchaseTransaction> lstPurchaseTrans) {
		List<PurchaseTransactionDetails> lstPurchaseDetails = new ArrayList<PurchaseTransactionDetails>();
		PurchaseTransactionDetails purchaseTransaction;
		PurchaseTransaction purchase;
		Iterator<PurchaseTransaction> iterator = lstPurchaseTrans.iterator();
		while (iterator.hasNext()) {
			purchase = iterator.next();
			purchaseTransaction = createCorePurchaseTransactionBean(purchase);
			lstPurchaseDetails.add(purchaseTransaction);
		}
		return lstPurchaseDetails;
	}

	/**
	 * Copies id, description and name, so the core bean matches the db row on all three.
	 */
	private StatusType createStatusType(com.accenture.avs.be.db.bean.StatusType st) {
		StatusType statusType = new StatusType();
		statusType.setStatusId(st.getStatusId());
		statusType.setStatusDescription(st.getStatusDescription());
		statusType.setStatusName(st.getStatusName());
		return statusType;
	}

	/**
	 * 
	 * @param contentId
	 * @param profile
	 * @param isVlc
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public CheckRightsResult checkProductPurchased(String contentId,
			Profile profile, String isVlc, TenantConfigurator tenantConfigurator) throws Exception{
		SystemMessages systemMessage = tenantConfigurator.getSystemMessages();
		CheckRightsResult result = new CheckRightsResult();
		// A new component is built on every call, configured with the caller's isVlc string.
		CheckRightsComponent component = new CheckRightsComponent(tenantConfigurator,isVlc);
		// Taken before the call so the second log entry below can be tied to when the rights check
		// began.
		long startime = System.currentTimeMillis();
		try{
			// Both info logs run only after a successful call; a null result would throw inside
			// the try at getResultCode() and come back as a DAOException.
			result = component.checkProductPurchased(contentId,profile);			
			// The first entry passes -1L where the second passes the start time.
			LogUtil.writeInfoExternalCallLog(PurchaseDAO.class, "TOP", "invoke checkProductPurchased function ", -1L);
			LogUtil.writeInfoExternalCallLog(PurchaseDAO.class, "TOP", "checkProductPurchased result "+result.getResultCode()+" - "+result.getErrorDescription(), startime);
		}catch(Exception e){
			LogUtil.writeErrorLog(PurchaseDAO.class,systemMessage.ERROR_BE_3022_DAO_QUERY + "checkProductPurchased", e);
			throw new DAOException(e.getMessage(),e.getCause());

		}
		return result;
	}
	/**
	 * 
	 * @param listPurchase
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public String saveListPurchaseTransaction(List<PurchaseTransactionDetails> listPurchase ,TenantConfigurator tenantConfigurator) throws Exception {
		List<PurchaseTransaction> listPurchaseTransaction = new ArrayList<PurchaseTransaction>();
		// Mapping runs before the try, so a null list or an entry without UserInfo fails here
		// without the DAO error log or DAOException wrapping.
		listPurchaseTransaction = createPurchaseTransactionList(listPurchase);
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// The empty default is always overwritten by the db layer's return value when the call
		// succeeds.
		String retString = "";
		try {
			retString = PurchaseTransactionDAO.saveListPurchaseTransaction(listPurchaseTransaction,tenantConfigurator);
		}catch (Exception e) {
			LogUtil.writeErrorLog(PurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getStatusId", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return retString;
	}

	/**
	 * This method allow to update the table base on the listPurchaseTransaction and listAccountTechnical .
	 * 
	 * @param listPurchaseTransaction
	 * 				the listPUrchaseTransaction to give as arguments.
	 * @param listAccountTechnicalPkg
	 * 				the listAccountTechnicalPkg to give as arguments.
	 * @param tenantConfigurator
	 * 				the tenantConfigurator to give as arguments.
	 * @throws Exception
	 * 				the Exception relative to the call.
	 */
	public void saveListPurchaseTransactionAndListAccountTechnicalPkg (List<PurchaseTransaction> listPurchaseTransaction,
																	   List<AccountTechnicalPkg> listAccountTechnicalPkg,
																	   TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			// The db-layer beans are passed through as given, without core-bean mapping; both
			// lists go to one db-layer call.
			ProductPurchaseDAO.saveListPurchaseTransactionAndListAccountTechnicalPkg(listPurchaseTransaction, listAccountTechnicalPkg, tenantConfigurator);
		}catch (Exception e) {
			LogUtil.writeErrorLog(PurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getStatusId", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
	}

	/**
	 * One db bean per core bean, in the same order; an empty input list gives an empty output
	 * list.
	 */
	private List<PurchaseTransaction> createPurchaseTransactionList( List<PurchaseTransactionDetails> listPurchase) {
		List<PurchaseTransaction> listPurchaseTransaction = new ArrayList<PurchaseTransaction>();
		PurchaseTransactionDetails purchase;
		PurchaseTransaction purchaseTransaction;
		Iterator<PurchaseTransactionDetails> iterator = listPurchase.iterator();
		while(iterator.hasNext()){
			purchase = iterator.next();
			purchaseTransaction = createPurchaseTransaction(purchase);
			listPurchaseTransaction.add(purchaseTransaction);
		}
		return listPurchaseTransaction;
	}

	/**
	 * Builds a new db bean from a core bean, copying the scalar fields one by one; the core bean
	 * is read but never changed.
	 */
	private PurchaseTransaction createPurchaseTransaction(PurchaseTransactionDetails purchase) {
		PurchaseTransaction purchaseTransaction = new PurchaseTransaction();

		purchaseTransaction.setCurrency(purchase.getCurrency());
		purchaseTransaction.setEndDate(purchase.getEndDate());
		purchaseTransaction.setSequenceId(purchase.getSequenceId());
		purchaseTransaction.setStartDate(purchase.getStartDate());
		purchaseTransaction.setIpnTnxId(purchase.getIpnTnxId());
		purchaseTransaction.setIpnTnxType(purchase.getIpnTnxType());
		purchaseTransaction.setItemId(purchase.getItemId());
		purchaseTransaction.setNotes(purchase.getNotes());
		purchaseTransaction.setOriginalPrice(purchase.getOriginalPrice());
		purchaseTransaction.setParentItemId(purchase.getParentItemId());
		purchaseTransaction.setPaymentTypeId(purchase.getPaymentTypeId());
		purchaseTransaction.setPayerId(purchase.getPayerId());
		purchaseTransaction.setPgwStatus(purchase.getPgwStatus());
		purchaseTransaction.setToken(purchase.getToken());
		purchaseTransaction.setRecurringOriginalPrice(purchase.getRecurringOriginalPrice());
		purchaseTransaction.setRecurringTransactionPrice(purchase.getRecurringTransactionPrice());
		purchaseTransaction.setRecurringProfileId(purchase.getRecurringProfileId());
		purchaseTransaction.setRecurringOriginalPrice(purchase.getRecurringOriginalPrice());
		purchaseTransaction.setRefundPrice(purchase.getRefundPrice());
		purchaseTransaction.setTransactionId(purchase.getTransactionId());
		purchaseTransaction.setTransactionPrice(purchase.getTransactionPrice());
		purchaseTransaction.setCreationDate(purchase.getCreationDate());
		
		// A new Profile is filled with only user id, CRM account id and status id from the core
		// UserInfo, which must not be null or the next line throws.
		Profile profile = new Profile();
		UserInfo userinfo = purchase.getUserInfo();
		profile.setUserId(userinfo.getUserId());
		profile.setCrmAccountId(userinfo.getCrmAccountId());
		profile.setStatusId(userinfo.getStatusId());
		purchaseTransaction.setUser(profile);

		StatusType statusTypeCore = purchase.getState();
		com.accenture.avs.be.db.bean.StatusType statusTypedb = new com.accenture.avs.be.db.bean.StatusType(); 
		// State is set only when the core bean has one, so a missing core state leaves the db
		// bean's state at whatever PurchaseTransaction starts with; only id and description are
		// copied.
		if(null!=statusTypeCore){
			statusTypedb.setStatusId(statusTypeCore.getStatusId());
			statusTypedb.setStatusDescription(statusTypeCore.getStatusDescription());
			purchaseTransaction.setState(statusTypedb);
		}
		PurchaseTransactionType purchaseTransactionType = new PurchaseTransactionType();
		PurchaseType purchaseType = purchase.getItemType();
		// Likewise the item type is attached only when present, copying both its description and
		// its type code.
		if(null!=purchaseType){
			purchaseTransactionType.setItemDescription(purchaseType.getItemDescription());
			purchaseTransactionType.setItemType(purchaseType.getItemType());
			purchaseTransaction.setItemType(purchaseTransactionType);
		}
		return purchaseTransaction;
	}

	/**
	 * Reverse of createPurchaseTransaction. It always sets a non-null state and item type, using
	 * empty beans when the db row lacks them, so callers can call getState() or getItemType()
	 * without a null check.
	 */
	private PurchaseTransactionDetails createCorePurchaseTransactionBean(PurchaseTransaction pt) {
		PurchaseType purchaseType = new PurchaseType();
		PurchaseTransactionDetails purchase = new PurchaseTransactionDetails();

		purchase.setCurrency(pt.getCurrency());
		purchase.setTransactionPrice(pt.getTransactionPrice());
		purchase.setEndDate(pt.getEndDate());
		purchase.setStartDate(pt.getStartDate());
		purchase.setOriginalPrice(pt.getOriginalPrice());
		com.accenture.avs.be.db.bean.StatusType statusType = pt.getState();
		StatusType type = new StatusType();
		// If the db state is null, the empty StatusType created above is still attached with all
		// fields unset.
		if(null!=statusType){
			type.setStatusDescription(statusType.getStatusDescription());
			type.setStatusId(statusType.getStatusId());
			type.setStatusName(statusType.getStatusName());
		}
		purchase.setState(type);
		purchase.setIpnTnxId(pt.getIpnTnxId());
		purchase.setIpnTnxType(pt.getIpnTnxType());
		purchase.setItemId(pt.getItemId());
		PurchaseTransactionType purchaseTransactionType = pt.getItemType();
		// With no db item type, the empty PurchaseType from the method's first line is attached by
		// the setItemType call below.
		if(null!=purchaseTransactionType){
			purchaseType.setItemType(purchaseTransactionType.getItemType());
			purchaseType.setItemDescription(purchaseTransactionType.getItemDescription());
		}
		purchase.setParentItemId(pt.getParentItemId());
		purchase.setItemType(purchaseType);
		purchase.setNotes(pt.getNotes());
		purchase.setPayerId(pt.getPayerId());
		purchase.setPaymentTypeId(pt.getPaymentTypeId());
		purchase.setPgwStatus(pt.getPgwStatus());
		purchase.setRecurringOriginalPrice(pt.getRecurringOriginalPrice());
		purchase.setRecurringProfileId(pt.getRecurringProfileId());
		purchase.setRecurringTransactionPrice(pt.getRecurringTransactionPrice());
		purchase.setRefundDate(pt.getRefundDate());
		purchase.setRefundPrice(pt.getRefundPrice());
		purchase.setTransactionPrice(pt.getTransactionPrice());
		purchase.setSequenceId(pt.getSequenceId());
		purchase.setToken(pt.getToken());
		purchase.setCreationDate(pt.getCreationDate());
		// The db bean's user is dereferenced without a check, so a transaction with no user throws
		// a NullPointerException here.
		Profile profile = pt.getUser();
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(profile.getUserId());
		// The email field is filled from getCrmAccountId(), the same value that goes into
		// crmAccountId on the next line.
		userInfo.setEmail(profile.getCrmAccountId());
		userInfo.setCrmAccountId(profile.getCrmAccountId());
		userInfo.setStatusId(profile.getStatusId());
		purchase.setUserInfo(userInfo);
		
		return purchase;
	}
	
	/**
	 * 
	 * @param itemDescription
	 * @param tenantConfigurator
	 * @return
	 * @throws DAOException
	 */
	public Long getItemTypeByItemDescription(String itemDescription,TenantConfigurator tenantConfigurator) throws DAOException {
		// Null unless the db layer finds a matching description; a null result is passed back, not
		// treated as a failure.
		Long itemType = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			itemType = PurchaseTransactionDAO.getItemTypeByItemDescription(itemDescription,tenantConfigurator);
		}catch (Exception e) {
			LogUtil.writeErrorLog(PurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getItemTypeByItemDescription", e);
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return itemType;
	}

	/**
	 * Unlike the query methods above, this one writes no error log before wrapping; a failed cast
	 * to SolutionOffer or a null offer in createSubscription also ends as DAOException.
	 */
	public Subscription getProductPrice(Long itemId, Long userId, TenantConfigurator tenantConfigurator)throws DAOException {
		Subscription subscription = new Subscription();
		SolutionOffer solutionOffer = null; 
		try{
			// The gateway result is cast to SolutionOffer, so any other runtime type throws
			// ClassCastException inside the try.
			solutionOffer = (SolutionOffer) PaymentGatewayUtil.getProductPrice(itemId,userId,tenantConfigurator);
			subscription = createSubscription(solutionOffer);	
		}catch (Exception e) {
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return subscription;
	}

	/**
	 * Same flow as getProductPrice, with the caller's country passed to the gateway lookup;
	 * failures are wrapped without logging.
	 */
	public Subscription getProductPriceWithGeo(Long itemId, Long userId,
			String country, TenantConfigurator tenantConfigurator)
			throws DAOException {
		Subscription subscription = new Subscription();
		SolutionOffer solutionOffer = null; 
		try{
			solutionOffer = (SolutionOffer) PaymentGatewayUtil.getProductPriceWithGeo(itemId, userId,country,tenantConfigurator);
			subscription = createSubscription(solutionOffer);			
		}catch (Exception e) {
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return subscription;
	}
	/**
	 * @param seqid
	 * @param tenantConfigurator
	 * @return
	 * @throws DAOException
	 */
	public PurchaseTransactionDetails getPurchaseTransactionBySeqId(Long seqid, 
			TenantConfigurator tenantConfigurator) throws DAOException {
		// Both start null; the mapping runs inside the try, so a missing transaction for the
		// sequence id turns into a DAOException instead of a bare NullPointerException.
		PurchaseTransaction purchaseTransaction = null;
		PurchaseTransactionDetails purchaseTransactionDetails =  null;
		try{
			purchaseTransaction = PurchaseTransactionDAO.getPurchaseTransactionBySeqId(seqid,tenantConfigurator);
			purchaseTransactionDetails = createCorePurchaseTransactionBean(purchaseTransaction);
		}catch(Exception e){
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return purchaseTransactionDetails;
	}
	/**
	 * @param pDetails
	 * @param tenantConfigurator
	 * @throws DAOException
	 */
	public void updatePurchaseTransaction(PurchaseTransactionDetails pDetails,
			TenantConfigurator tenantConfigurator) throws DAOException {
		// The core bean is mapped inside the try, so mapping failures such as a null UserInfo are
		// wrapped in DAOException, with no log entry.
		try{
			PurchaseTransaction tran = createPurchaseTransaction(pDetails);
			// The db bean passed here is freshly built by createPurchaseTransaction, so the update
			// sees only the fields that mapping copies.
			PurchaseTransactionDAO.updatePurchaseTransaction(tran,tenantConfigurator);
		}catch(Exception e){
			throw new DAOException(e.getMessage(),e.getCause());
		}
		
	}
	/**
	 * @param solutionOffer
	 * @return
	 */
	private Subscription createSubscription(SolutionOffer solutionOffer) {
		// Copies offer fields, including the offer array, dates and package name, into a new
		// Subscription; solutionOffer must not be null, since its getters are called directly.
		Subscription subscription = new Subscription();
		subscription.setArrayOffer(solutionOffer.getArrayOffer());
		subscription.setCurrency(solutionOffer.getCurrency());
		subscription.setDailyDiscountedPrice(solutionOffer.getDailyDiscountedPrice());
		subscription.setId(solutionOffer.getId());
		subscription.setPrice(solutionOffer.getPrice());
		subscription.setFrequencyDays(solutionOffer.getFrequencyDays());
		subscription.setRecurrencyDiscountedPrice(solutionOffer.getRecurrencyDiscountedPrice());
		subscription.setRecurrencyPrice(solutionOffer.getRecurrencyPrice());
		subscription.setStartDate(solutionOffer.getStartDate());
		subscription.setEndDate(solutionOffer.getEndDate());
		subscription.setPackageName(solutionOffer.getPackageName());
		return subscription;
	}
}
