/*
 * Handles a purchase request for a TVOD title, a PPV event or a bundle (technical package), paid
 * by invoice with a security PIN, through a multi-step external checkout (INIT, GETDETAIL, CONFIRM
 * tied together by a token), or by taking the item from a bundle the user already holds.
 * validateRequest reads the request parameters and the session profile into fields, and
 * executeRequest depends on those fields. executeRequest resolves the item type and price, returns
 * early when the rights check shows the item is already owned, then runs the branch for the
 * payment type. In the invoice and CONFIRM branches the account records (ac, appv, atp) are filled
 * first and saved only after the gateway accepts, and purchaseInBundle records an item bought
 * inside the bundle named by parentItemId. sendReport builds a purchase report from fields set
 * along the way, and the final JSON is rendered again for the OTTV channel.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.component.PurchasePGWResult;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.AccountPPV;
import com.accenture.avs.be.db.bean.AccountPPVPK;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.AccountTechnicalPkgPK;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.bean.RelContentTechnical;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.bean.TeckPkgType;
import com.accenture.avs.be.db.dao.AccountTechPackageDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.PpvDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.dao.TechnicalPackageDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetContentPurchasePGWDetailsFormatter;
import com.accenture.avs.be.formatter.PurchaseFormatterOutput;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.CheckOutContentPurchasePGWGateway;
import com.accenture.avs.be.gateway.CheckOutDetailsContentPurchasePGWGateway;
import com.accenture.avs.be.gateway.CheckOutPaymentContentPurchasePGWGateway;
import com.accenture.avs.be.gateway.ContentPurchaseGateway;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.PurchaseDetails;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.json.response.Content;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.PaymentGatewayUtil;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImpl;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Content purchase management with PayPal, invoice or bundle.
 */
public class ContentPurchasePGW extends GenericAction {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -3396666453931680460L;

	/** The channel. */
	private String channel;

	/** The content id. */
	private String contentId;

	/** The content type. */
	private String contentType;

	/** The content price. */
	private String contentPrice;

	/** The content title. */
	private String contentTitle;

	/** The currency. */
	private String currency;

	/** The cancelURL. */
	private String cancelURL;

	/** The returnURL. */
	private String returnURL;

	/** The token. */
	private String token;

	/** The actionType. */
	private String actionType;

	/** The original price. */
	private String originalPrice;

	/**
	 * The security PIN.
	 */
	private String securityPin;

	/** The parent item id. */
	private String parentItemId;

	/**
	 * Payment Type FIELD.
	 */
	private String paymentType;

	/** The session http. */
	private HttpSession sessionHttp = null;

	/** The user profile. */
	private Profile profile = null;

	/** The Client. */
	private static String CLIENT = "";

	/** The json output. */
	private String jsonOutput = "";

	/** Object Result For Method Get JSON. */
	private Object resultObjToJson = null;

	/**
	 * This is cleared in the catch blocks of the rights check and the invoice path, and when an
	 * invoice payment is declined.
	 * sendReport skips the report when it is false.
	 */
	private boolean okAction = true;

	/** Formatter for the JSON output. */
	private GetContentPurchasePGWDetailsFormatter formatter;

	/** Object AccountContent. */
	private AccountContent ac;

	/** Object AccountPPV. */
	private AccountPPV appv;

	/** Object AccountPPVPK. */
	private AccountPPVPK appvPk;

	/** Object AccountTechnicalPkg. */
	private AccountTechnicalPkg atp;

	/** Object AccountTechnicalPkgPK. */
	private AccountTechnicalPkgPK atpPk;

	/** Object ItemPrice. */
	private ItemPrice itemPrice;

	/** The item type. */
	private Long itemType;

	/** The purchase formatter output. */
	private PurchaseFormatterOutput purchaseFormatterOutput;

	/** The content id long. */
	private Long contentIdLong;

	/**
	 * Gives the report its status name. executeRequest replaces it with a fresh StatusType on each
	 * call, and only the TVOD branches name it Active, so other purchases report whatever name
	 * that fresh instance carries.
	 */
	StatusType type = null;

	/**
	 * End of the granted period that sendReport sends: the PPV event end time, the TVOD rental
	 * end, or the bundle validity end (null when the package has no validity attribute). It is set
	 * only on the invoice and CONFIRM branches, before the report.
	 */
	Timestamp endTimeReports;
	/** Log4J Logger. */
	private static Logger logger = Logger.getLogger(ContentPurchase.class);

	/**
	 * Instantiates a new content purchase pgw.
	 *
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 */
	public ContentPurchasePGW(HttpServletRequest request, HttpServletResponse response) {
		// The assignments after super store the request and response in the inherited fields that
		// validateRequest and executeRequest read.
		super(request, response);
		this.request = request;
		this.response = response;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.accenture.avs.be.framework.GenericAction#validateRequest()
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			// CLIENT is a static field, so this assignment is shared by every instance of the
			// class.
			CLIENT = constantsParameter.CLIENT;
			// getSession() without arguments creates a session when none exists, so there is
			// always a session to read the profile attribute from.
			sessionHttp = request.getSession();
			// get the channel from the request
			channel = request.getParameter(Constants.CHANNEL);
			// method name used in the debug logs
			String methodName = "validateRequest";
			// get the user profile from the session
			profile = (Profile) this.sessionHttp.getAttribute(Constants.USERPROFILE);
			// This check has to pass before the next line, which dereferences profile.
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, this.tenantConfigurator);

			// A profile whose CRM account id equals ROWID_DEFAULT counts as no profile at all and
			// is rejected with the missing-parameter error for USERPROFILE.
			if (profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT)) {
				throw new ActionException(
						this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.USERPROFILE);
			}

			// get parameter from the request
			this.parentItemId = this.request.getParameter(Constants.PARENT_ITEM_ID);
			// parentItemId is optional. When it is non-empty, executeRequest prices, checks and
			// records the request as an item bought inside that bundle, whatever contentType says.
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						this.systemMessages.INFO_BE_ACTION_3050_INPUT_PARAM + " parentItemId " + parentItemId);
			}
			// get the content type from the request
			contentType = request.getParameter(Constants.CONTENT_TYPE);
			ValidatorUtils.checkParameter(Constants.CONTENT_TYPE, contentType, this.tenantConfigurator);

			// get the content id from the request
			contentId = request.getParameter(Constants.CONTENTID);
			ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, this.tenantConfigurator);
			// contentId has to be numeric, because executeRequest converts it with new Long at its
			// start without any further check.
			validateNumberParameter(Constants.CONTENTID, contentId);
			paymentType = request.getParameter(Constants.PAYMENT_TYPE);
			// paymentType decides which extra parameters are required below. Any other value needs
			// nothing more at this stage and is resolved in executeRequest.
			ValidatorUtils.checkParameter(Constants.PAYMENT_TYPE, paymentType, tenantConfigurator);

			// if the payment type is "paypal"
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_PGW_PAYPAL)) {
				// actionType selects the checkout step. INIT needs the title and the cancel and
				// return URLs, while CONFIRM and GETDETAIL need the token that the INIT response
				// carried. Other actionType values pass validation with no extra parameters.
				this.actionType = request.getParameter(Constants.ACTION_TYPE);
				ValidatorUtils.checkParameter(Constants.ACTION_TYPE, this.actionType, this.tenantConfigurator);
				if (this.actionType.equalsIgnoreCase(Constants.INIT)) {
					contentTitle = request.getParameter(Constants.CONTENT_TITLE);
					ValidatorUtils.checkParameter(Constants.CONTENT_TITLE, contentTitle, tenantConfigurator);
					this.cancelURL = request.getParameter(Constants.CANCEL_URL);
					ValidatorUtils.checkParameter(Constants.CANCEL_URL, this.cancelURL, this.tenantConfigurator);
					this.returnURL = request.getParameter(Constants.RETURN_URL);
					ValidatorUtils.checkParameter(Constants.RETURN_URL, this.returnURL, this.tenantConfigurator);
				}
				if (this.actionType.equalsIgnoreCase(Constants.CONFIRM)) {
					this.token = request.getParameter(Constants.TOKEN);
					ValidatorUtils.checkParameter(Constants.TOKEN, this.token, this.tenantConfigurator);
				}
				if (this.actionType.equalsIgnoreCase(Constants.GETDETAIL)) {
					this.token = request.getParameter(Constants.TOKEN);
					ValidatorUtils.checkParameter(Constants.TOKEN, this.token, this.tenantConfigurator);
				}
			}

			// the invoice payment requires the security PIN
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_INVOICE)) {
				// Only the invoice path takes a PIN. It is forwarded to the invoice gateway as
				// input[5] and masked in the debug log.
				this.securityPin = request.getParameter(Constants.SECURITY_PIN);
				ValidatorUtils.checkParameter(Constants.SECURITY_PIN, this.securityPin, this.tenantConfigurator);
				// validateStringParameter gets 50 as its bound for the PIN.
				validateStringParameter(Constants.SECURITY_PIN, this.securityPin, 50);
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions raised above keep their own message. Any other exception is logged
			// and then replaced by the generic 3020 error, so its original message does not reach
			// the caller.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.accenture.avs.be.framework.GenericAction#executeRequest()
	 */
	@Override
	public Object executeRequest() throws ActionException {

		// The record beans and formatters live in fields so that purchaseInBundle and sendReport
		// can reach them. They are rebuilt here so that each call starts from empty beans.
		type = new StatusType();
		formatter = new GetContentPurchasePGWDetailsFormatter(this.tenantConfigurator);
		ac = new AccountContent();
		appv = new AccountPPV();
		appvPk = new AccountPPVPK();
		atp = new AccountTechnicalPkg();
		atpPk = new AccountTechnicalPkgPK();
		itemPrice = new ItemPrice();
		// This local shadows the itemType field. Only purchaseInBundle sets the field, while this
		// value feeds the invoice transaction and slot 7 of the checkout input.
		Long itemType = null;
		String methodName = "executeRequest";

		this.purchaseFormatterOutput = new PurchaseFormatterOutput(tenantConfigurator);
		// validateRequest checked contentId as a number before this conversion.
		this.contentIdLong = new Long(this.contentId);

		try {

			// Get the item type
			if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
				itemType = PurchaseTransactionDAO.getItemTypeByItemDescription(Constants.BUNDLE,
						this.tenantConfigurator);
			} else {
				itemType = PurchaseTransactionDAO.getItemTypeByItemDescription(this.contentType,
						this.tenantConfigurator);
			}

			// An unknown item type ends the request with a KO response for error 3119. The system
			// time here is in seconds, and this return skips the OTTV conversion at the end of the
			// method.
			if (itemType == null) {
				long systemTyme = System.currentTimeMillis() / 1000;
				resultObjToJson = this.getObjToJSon(Constants.KO,
						this.systemMessages.ERROR_BE_3119_CONTENT_NOT_VALID, null, String.valueOf(systemTyme));
				return this.formatter.bean2JSON(resultObjToJson).toString();
			}

			// At most one of the three price lookups below applies: TVOD or PPV without a parent,
			// or BUNDLE, and a parent bundle always routes to the bundle price. For any other
			// contentType without a parent, itemPrice keeps the empty instance created above and
			// must still pass the null check that follows.
			if (this.contentType.equalsIgnoreCase(Constants.TVOD)
					&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Calling PaymentGatewayUtil.getContentPrice");
				}
				itemPrice = (ItemPrice) PaymentGatewayUtil.getContentPrice(this.contentId, this.profile.getUserId(),
						this.tenantConfigurator);
			}

			// price of the ppv
			if (this.contentType.equalsIgnoreCase(Constants.PPV)
					&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
				LivePPV contentInfo = null;
				// A PPV is priced by its external id, so the PPV row is loaded first. The rights
				// check and the checkout paths load it again.
				contentInfo = (LivePPV) ContentDAO.getLivePpvByPpvId(contentId, this.tenantConfigurator);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Calling PaymentGatewayUtil.getPPVPrice");
				}
				itemPrice = (ItemPrice) PaymentGatewayUtil.getPPVPrice(contentInfo.getExternalId(),
						this.profile.getUserId(), this.tenantConfigurator);
			}

			if (this.contentType.equalsIgnoreCase(Constants.BUNDLE)
					|| (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Calling PaymentGatewayUtil.getBundlePrice");
				}
				// The parent bundle wins over the content id. With parentItemId 300 and contentId
				// 45, the user is charged the price of bundle 300.
				Long bundleId = (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))
						? new Long(this.parentItemId) : contentIdLong;
				itemPrice = (ItemPrice) PaymentGatewayUtil.getBundlePrice(bundleId,
						this.profile.getUserId().toString(), this.tenantConfigurator);
			}

			// All three values must be present, otherwise the item is treated as not existing for
			// this user. The ActionException thrown here reaches the catch below and is rebuilt
			// there with the same message.
			if (itemPrice == null || itemPrice.getPriceDiscounted() == null || itemPrice.getPrice() == null) {
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
						+ this.contentId + " - UserID: " + this.profile.getUserId());
			}

			// Both prices default to 0.00, so a missing or zero amount ends up as the string "0.0"
			// in contentPrice or originalPrice.
			Double priceInEuro = 0.00;
			Double originalPriceInEuro = 0.00;

			if (this.itemPrice.getPriceDiscounted() != null && this.itemPrice.getPriceDiscounted() != 0) {
				// The price as PaymentGatewayUtil gives it. Double.toString gives "12.5", not
				// "12.50". A zero or null amount keeps the default 0.0.
				priceInEuro = this.itemPrice.getPriceDiscounted();
			}

			this.contentPrice = Double.toString(priceInEuro);
			// The currency is taken as the price lookup gives it. It goes into the transaction,
			// the gateway input, the response and the report.
			this.currency = this.itemPrice.getCurrency();

			// The undiscounted price follows the same rule: a price of 15.0 gives originalPrice
			// "15.0", and 0 or null leaves "0.0".
			if (this.itemPrice.getPrice() != null && this.itemPrice.getPrice() != 0) {
				originalPriceInEuro = this.itemPrice.getPrice();
			}

			this.originalPrice = String.valueOf(originalPriceInEuro);

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Item data - contentPrice: " + this.contentPrice
						+ " originalPrice: " + this.originalPrice + " currency: " + this.currency);
			}

		} catch (Exception e) {
			// Every failure of the lookup stage, ActionException included, becomes a new
			// ActionException carrying only the message. okAction is not touched, and no report is
			// sent from here.
			throw new ActionException(e.getMessage());
		}

		LivePPV ppvInfo = null;
		LiveContent liveContentInfo = null;
		ContentExtension ce = null;

		// The rights check decides whether the user already holds the item. A positive answer
		// returns result code OK with the already-viewing message, and nothing is charged.
		CheckRightsComponent check = new CheckRightsComponent(this.tenantConfigurator, "N");

		try {
			if (this.contentType.equalsIgnoreCase(Constants.TVOD)
					&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
				// ce stays in scope because the invoice TVOD branch reads its external id when it
				// builds the account content record.
				ce = (ContentExtension) ContentDAO.getContentExtensionByContentId(contentIdLong,
						this.tenantConfigurator);
				// check if a purchase exists for the selected tvod
				Set<ContentExtension> setCe = new HashSet<ContentExtension>();
				setCe.add(ce);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Calling checkRentedMovies");
				}
				// checkRentedMovies takes a set, so the single extension is wrapped in a
				// one-element set.
				CheckRightsResult resul = check.checkRentedMovies(profile.getCrmAccountId(), setCe,
						Long.parseLong(contentId));
				// The title counts as already rented only when both the result code and the error
				// description equal OK.
				if (resul.getResultCode().equals(Constants.OK) && resul.getErrorDescription().equals(Constants.OK)) {
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName, "Already Purchased");
					}
					// The response carries the undiscounted price, cast to int by getObjToJSon,
					// and the system time in milliseconds. This return does not call LogUser,
					// unlike the PPV and package cases.
					resultObjToJson = getObjToJSon(Constants.OK,
							systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT,
							getObjToJSon("", "", Long.toString(profile.getUserId()), contentId,
									new Long(ce.getContent().getCategoryId()).intValue(), contentType, "",
									this.itemPrice.getPrice(), paymentType, "", "", "", "", currency,
									ce.getContent().getTitle(), ""),
							Long.toString(System.currentTimeMillis()));

					return purchaseFormatterOutput.bean2JSON(resultObjToJson);
				}

			} else if (this.contentType.equalsIgnoreCase(Constants.PPV)
					&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
				// ppvInfo and liveContentInfo stay in scope for the invoice PPV branch, which
				// copies the package, the external id and the event times from them.
				ppvInfo = (LivePPV) ContentDAO.getLivePpvByPpvId(contentId, this.tenantConfigurator);

				liveContentInfo = (LiveContent) ContentDAO.getLiveContentByContentId(contentIdLong,
						this.tenantConfigurator);

				// The PPV is checked under its live content id rather than the PPV id, together
				// with the smartcard number, the channel and the request.
				CheckRightsResult resul = check.check(Long.toString(profile.getUserId()), profile.getCrmAccountId(),
						contentType, Long.toString(ppvInfo.getLiveContentId()), profile.getSmartcardNumber(), channel,
						request);
				if (resul.getResultCode().equals(Constants.OK) && resul.getErrorDescription().equals(Constants.OK)) {
					resultObjToJson = getObjToJSon(Constants.OK,
							systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT,
							getObjToJSon("", "", Long.toString(profile.getUserId()),
									Long.toString(liveContentInfo.getLiveContentId()),
									liveContentInfo.getCategory().getCategoryId().intValue(), contentType,
									liveContentInfo.getCategory().getCategoryType(), this.itemPrice.getPrice(),
									paymentType, "", "",
									Long.toString(liveContentInfo.getChannel().getChannelId().longValue()), "",
									currency, liveContentInfo.getTitle(), ""),
							Long.toString(System.currentTimeMillis()));

					// LogUser records a LOG_BUY action for the user even though no payment is made
					// on this path.
					LogUser();

					return purchaseFormatterOutput.bean2JSON(resultObjToJson);

				}

			} else {
				// check if a purchase exists for the selected pkg
				CheckRightsResult resul = check.checkProductPurchased(contentId, profile);

				if (resul.getResultCode().equals(Constants.OK) && resul.getErrorDescription().equals(Constants.OK)) {
					// No content row is loaded on this path, so the category id is passed as -1
					// and the title is empty.
					resultObjToJson = getObjToJSon(Constants.OK,
							systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT,
							getObjToJSon("", "", Long.toString(profile.getUserId()), contentId, -1, contentType, "",
									this.itemPrice.getPrice(), paymentType, "", "", "", "", currency, "", ""),
							Long.toString(System.currentTimeMillis()));

					LogUser();

					return purchaseFormatterOutput.bean2JSON(resultObjToJson);
				}
			}
		} catch (Exception e) {
			// okAction is cleared before the rethrow. ActionExceptions pass through unchanged, and
			// any other exception becomes the generic 3021 error.
			okAction = false;
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}
		}

		// Invoice payment
		if (paymentType.equalsIgnoreCase(Constants.PAYMENT_INVOICE)) {
			try {
				// Invoice gateway inputs by position: the channel at index 0, the content id at 1,
				// the PIN at 5 and the profile at 7. The other slots are null.
				Object[] input = new Object[8];
				input[0] = this.channel;
				input[1] = this.contentId;
				input[2] = null;
				input[3] = null;
				input[4] = null;
				input[5] = this.securityPin;
				input[6] = null;
				input[7] = this.profile;

				Transaction tran = null;
				GenericGateway gateway = null;

				PurchaseTransaction purchaseTran = new PurchaseTransaction();
				purchaseTran.setCurrency(currency);
				// The item id defaults to the bundle when a parent is given. The PPV and bundle
				// branches below set it again as they need.
				if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
					purchaseTran.setItemId(this.parentItemId);
				} else {
					purchaseTran.setItemId(this.contentId);
				}
				// This payment type id is written on the invoice path. purchaseInBundle writes 7
				// instead.
				purchaseTran.setPaymentTypeId(5L);
				PurchaseTransactionType purchaseType = new PurchaseTransactionType();
				purchaseType.setItemType(itemType);
				purchaseTran.setItemType(purchaseType);
				// Prices are stored as the strings built earlier, for example "12.5" and "15.0".
				purchaseTran.setTransactionPrice(contentPrice);
				purchaseTran.setUser(this.profile);
				purchaseTran.setOriginalPrice(originalPrice);

				// current date
				java.util.Date now = new java.util.Date();
				// One timestamp serves as the creation date, the start date and the base of the
				// end date, so all dates of this purchase agree.
				Timestamp currentTimestamp = new Timestamp(now.getTime());

				if (this.contentType.equalsIgnoreCase(Constants.PPV)
						&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
					// Returning here still runs the finally block below, which calls sendReport
					// with okAction as it stands.
					if (ppvInfo == null) {
						Transaction transaction = new Transaction();
						transaction.setResultCode(Constants.KO_BUY);
						transaction.setErrorDescription("Content not found!!");

						return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
					}

					appv.setLiveContentId(ppvInfo.getLiveContentId());
					appv.setCrmAccountId(profile.getCrmAccountId());
					appv.setPackageId(ppvInfo.getPackageId());
					appv.setExternalId(ppvInfo.getExternalId());
					// longValue drops the fraction, so a discounted price of 4.99 is stored as 4.
					Long priceLong = this.itemPrice.getPriceDiscounted().longValue();
					appv.setPrice(priceLong);
					appv.setUserId(profile.getUserId());
					appv.setStartDate(liveContentInfo.getStartTime());
					appv.setEndDate(liveContentInfo.getEndTime());
					// For a PPV, the report and the transaction end at the event end time, not
					// after a rental period.
					endTimeReports = liveContentInfo.getEndTime();

					purchaseTran.setStartDate(liveContentInfo.getStartTime());
					purchaseTran.setEndDate(liveContentInfo.getEndTime());

					// A PPV transaction is keyed by the PPV external id instead of contentId.
					purchaseTran.setItemId(ppvInfo.getExternalId());
				}

				// tvod
				// Set accountContent
				if (this.contentType.equalsIgnoreCase(Constants.TVOD)
						&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
					// Fields of the account content row for the rental. Status id 1 is named
					// Active here and also becomes the status name in the report.
					ac.setCreationDate(currentTimestamp);
					ac.setPriceCategoryId("");
					type = new StatusType();
					type.setStatusId(new Long(1L));
					type.setStatusName("Active");
					type.setStatusDescription("Active");
					ac.setStatusType(type);
					ac.setExternalId(ce.getExternalId());
					ac.setCrmaccountid(profile.getCrmAccountId());
					ac.setContentId(new Long(contentId));
					ac.setUserId(profile.getUserId());
					ac.setStartDate(currentTimestamp);
					// The rental ends RENTAL_PERIOD hours after now. With 48 hours, 172,800,000 ms
					// are added to the current timestamp.
					Timestamp endDate = calculateEndDateContent(currentTimestamp, constantsParameter.RENTAL_PERIOD);
					ac.setEndDate(endDate);
					endTimeReports = endDate;

					purchaseTran.setStartDate(currentTimestamp);
					purchaseTran.setEndDate(endDate);
				}
				// bundle
				if (this.contentType.equalsIgnoreCase(Constants.BUNDLE)
						|| (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))) {
					// get the technical package
					TechnicalPackage techPkg = null;
					// The package is read for the parent bundle when one is given, otherwise for
					// contentId. A missing package ends the request with KO_BUY.
					if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
						techPkg = TechnicalPackageDAO.getTechPkgById(new Long(this.parentItemId),
								this.tenantConfigurator);
					} else {
						techPkg = TechnicalPackageDAO.getTechPkgById(contentIdLong, this.tenantConfigurator);
					}

					if (techPkg == null) {
						Transaction transaction = new Transaction();
						transaction.setResultCode(Constants.KO_BUY);
						transaction.setErrorDescription("Content not found!!");

						return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
					}

					// validity period and number of views of the package
					String validityPeriod = null;
					String viewsNumber = null;

					if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
						validityPeriod = TechnicalPackageDAO.getTechPkgValueAttribute(new Long(this.parentItemId),
								Constants.PKG_VALIDITY_PERIOD, this.tenantConfigurator);
						viewsNumber = TechnicalPackageDAO.getTechPkgValueAttribute(new Long(this.parentItemId),
								Constants.PKG_VIEWS_NUMBER, this.tenantConfigurator);
					} else {
						validityPeriod = TechnicalPackageDAO.getTechPkgValueAttribute(contentIdLong,
								Constants.PKG_VALIDITY_PERIOD, this.tenantConfigurator);
						viewsNumber = TechnicalPackageDAO.getTechPkgValueAttribute(contentIdLong,
								Constants.PKG_VIEWS_NUMBER, this.tenantConfigurator);
					}

					Timestamp endDate = null;
					Long viewsNumberValue = null;

					// A package without a validity attribute gets a null end date, which
					// purchaseInBundle treats as never expiring. A value of "720" gives an end 720
					// hours from now.
					if (validityPeriod != null && !validityPeriod.isEmpty()) {
						endDate = calculateEndDateBundle(currentTimestamp, new Long(validityPeriod));
					}
					if (viewsNumber != null && !viewsNumber.isEmpty()) {
						// When the package has a views attribute, the account starts with a view
						// count of 0, and purchaseInBundle raises it by one for each item taken.
						// Without the attribute the count stays null.
						viewsNumberValue = 0L;
					}

					if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
						// The account package key combines the package id (the parent or the
						// content) with the user id.
						atpPk.setTechPackageId(this.parentItemId);
					} else {
						atpPk.setTechPackageId(this.contentId);
					}

					atpPk.setUserId(this.profile.getUserId());
					atp.setValidityPeriod(endDate);
					atp.setViewsNumber(viewsNumberValue);
					atp.setCompId(atpPk);
					atp.setCrmAccountId(this.profile.getCrmAccountId());
					atp.setTechnicalPackage(techPkg);

					purchaseTran.setStartDate(currentTimestamp);
					purchaseTran.setEndDate(endDate);
					endTimeReports = endDate;

					if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
						purchaseTran.setItemId(this.parentItemId);
					} else {
						purchaseTran.setItemId(this.contentId);
					}

				}
				// The gateway is called after all records are built but before any is saved, so a
				// refusal leaves nothing written.
				gateway = new ContentPurchaseGateway(tenantConfigurator);
				tran = (Transaction) gateway.retrieveData(input);

				// Any result other than OK reaches the client as KO_PIN, replacing the gateway's
				// own code.
				if (!tran.getResultCode().equalsIgnoreCase(Constants.OK)) {
					tran.setResultCode(Constants.KO_PIN);
					// Returning here still runs the finally block. okAction is cleared first, so no
					// report is sent for the declined attempt.
					okAction = false;
					return jsonOutput = TransactionOutputFormat.bean2JSON(tran, tenantConfigurator);
				}

				// Set STATUS
				StatusType state = new StatusType();
				// Status id 12 is set here without a name. purchaseInBundle names the same id
				// Completed.
				state.setStatusId(12L);
				purchaseTran.setState(state);
				// save the purchased item
				if (this.contentType.equalsIgnoreCase(Constants.PPV)
						&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
					ContentDAO.savePpvPurchase(appv, this.tenantConfigurator);

				} else if (this.contentType.equalsIgnoreCase(Constants.TVOD)
						&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
					ContentDAO.saveAccount(ac, this.tenantConfigurator);

				} else if (this.contentType.equalsIgnoreCase(Constants.BUNDLE)
						|| (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))) {
					AccountTechPackageDAO.saveAccountTechPkg(atp, this.tenantConfigurator);

				}

				PurchaseTransactionDAO.savePurchaseTransaction(purchaseTran, tenantConfigurator);

				// The package record is saved above before purchaseInBundle runs, because that
				// method loads the user's active package for parentItemId and takes one view from
				// it.
				if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
					// purchase of the item included in the bundle
					purchaseInBundle();
				}
				long systemTyme = System.currentTimeMillis() / 1000;
				// The response shows the discounted price cast to int. contentTitle is read from
				// the request only for the INIT step of the checkout flow, so it is null on this
				// path.
				resultObjToJson = this.getObjToJSon(Constants.OK, "",
						this.getObjToJSon("", "", String.valueOf(this.profile.getUserId()), "", 0, this.contentType, "",
								this.itemPrice.getPriceDiscounted(), "", "", "", "", "", this.currency,
								this.contentTitle, this.parentItemId),
						String.valueOf(systemTyme));

				// When a parent is given, this line overwrites the jsonOutput that
				// purchaseInBundle set.
				this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
				if (logger.isDebugEnabled()) {
					// The PIN is printed as asterisks, so it does not appear in this log line.
					LogUtil.commonDebugLog(logger, methodName, "CHANNEL: " + this.channel + " CONTENT_ID: "
							+ contentId + " SECURITY_PIN: ****" + " PROFILE: " + this.profile);
				}

			} catch (Exception e) {
				// okAction is cleared, so the finally block below sends no report for a failed
				// invoice purchase.
				okAction = false;
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
				if (e instanceof ActionException) {
					throw (ActionException) e;
				} else {
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
				}
			} finally {
				// This runs on every exit from the invoice try: a normal end, an early return or
				// an exception. okAction decides whether a report is actually sent.
				sendReport(profile, okAction);
			}
		}

		// PayPal payment
		else if (paymentType.equalsIgnoreCase(Constants.PAYMENT_PGW_PAYPAL)) {
			try {
				// Checkout gateway inputs by position. INIT uses all nine slots, GETDETAIL only
				// slot 0, and CONFIRM slots 0 to 4.
				Object[] input = new Object[9];
				GenericGateway gateway = null;
				TechnicalPackage techPkg = null;

				// The package is loaded for content type BUNDLE or when a parent item is given.
				// Otherwise techPkg stays null.
				if (this.contentType.equalsIgnoreCase(Constants.BUNDLE)
						|| (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))) {
					// The package is loaded up front because INIT names the checkout after it and
					// CONFIRM links it to the account package record.
					if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
						techPkg = TechnicalPackageDAO.getTechPkgById(new Long(this.parentItemId),
								this.tenantConfigurator);
					} else {
						techPkg = TechnicalPackageDAO.getTechPkgById(contentIdLong, this.tenantConfigurator);
					}

					if (techPkg == null) {
						Transaction transaction = new Transaction();
						transaction.setResultCode(Constants.KO_BUY);
						transaction.setErrorDescription("BUNDLE not found!!");

						return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
					}
				}

				// actionType picks the step. A value other than INIT, GETDETAIL or CONFIRM leaves
				// jsonOutput as "" and resultObjToJson null, and that empty string is what the
				// method returns outside the OTTV channel.
				if (this.actionType.equalsIgnoreCase(Constants.INIT)) {
					gateway = new CheckOutContentPurchasePGWGateway(this.tenantConfigurator);
					if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
						// With a parent, the checkout is for the bundle and is named by its
						// package name. Otherwise it is for the content, under the title from the
						// request.
						input[0] = new Long(this.parentItemId);
						input[2] = techPkg.getPackageName();
					} else {
						input[0] = contentIdLong;
						input[2] = this.contentTitle;

						if (this.contentType.equalsIgnoreCase(Constants.PPV)) {
							ppvInfo = (LivePPV) ContentDAO.getLivePpvByPpvId(contentId, this.tenantConfigurator);
							if (ppvInfo == null) {
								Transaction transaction = new Transaction();
								transaction.setResultCode(Constants.KO_BUY);
								transaction.setErrorDescription("Content not found!!");

								return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
							}
							// A PPV is checked out under its external id, which has to parse as a
							// long.
							input[0] = new Long(ppvInfo.getExternalId());
						}
					}
					// Slot 1 carries the discounted price string and slot 8 the original price
					// string computed earlier.
					input[1] = this.contentPrice;
					input[3] = this.cancelURL;
					input[4] = this.returnURL;
					input[5] = this.currency;
					input[6] = this.profile;
					input[7] = itemType;
					input[8] = this.originalPrice;

					PurchasePGWResult result = (PurchasePGWResult) gateway.retrieveData(input);

					// A KO from the gateway becomes a KO response carrying its description.
					// Otherwise the response carries only the user id, the token and parentItemId,
					// with price 0.
					if (result.getResultCode().equals(Constants.KO)) {
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = this.getObjToJSon(Constants.KO, result.getErrorDescription(), null,
								String.valueOf(systemTyme));
						this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
					} else {
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = this.getObjToJSon(Constants.OK, "",
								this.getObjToJSon("", "", String.valueOf(this.profile.getUserId()), "", 0, "", "",
										0.00, "", "", "", "", result.getToken(), "", "", this.parentItemId),
								String.valueOf(systemTyme));
						this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
					}
				} else if (this.actionType.equalsIgnoreCase(Constants.GETDETAIL)) {
					// GETDETAIL asks the gateway for the checkout details by token and returns
					// them with contentType and the user id added.
					gateway = new CheckOutDetailsContentPurchasePGWGateway(this.tenantConfigurator);
					input[0] = this.token;

					PurchaseDetails result = (PurchaseDetails) gateway.retrieveData(input);

					// When no details come back, the response still has result code OK, with
					// ERROR_DETAILS as the description.
					if (result == null) {
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = this.getObjToJSon(Constants.OK, Constants.ERROR_DETAILS, null,
								String.valueOf(systemTyme));
						this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
					} else {
						result.setContentType(this.contentType);
						result.setUserId(String.valueOf(this.profile.getUserId()));
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = this.getObjToJSon(Constants.OK, "", result, String.valueOf(systemTyme));
						this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
					}
				} else if (this.actionType.equalsIgnoreCase(Constants.CONFIRM)) {
					// current date
					java.util.Date now = new java.util.Date();
					// CONFIRM works out the granted period before paying, because the gateway
					// takes the start and the end in slots 3 and 4.
					Timestamp currentTimestamp = new Timestamp(now.getTime());
					gateway = new CheckOutPaymentContentPurchasePGWGateway(this.tenantConfigurator);
					input[0] = this.token;
					input[1] = this.contentPrice;
					input[2] = this.currency;
					LivePPV contentInfo = null;
					// Reset, so the PPV branch below reloads the live content instead of keeping
					// the one from the rights check.
					liveContentInfo = null;
					if (this.contentType.equalsIgnoreCase(Constants.PPV)
							&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
						contentInfo = (LivePPV) ContentDAO.getLivePpvByPpvId(contentId, this.tenantConfigurator);
						// An unknown PPV id returns KO_BUY before the gateway is called.
						if (contentInfo == null) {
							Transaction transaction = new Transaction();
							transaction.setResultCode(Constants.KO_BUY);
							transaction.setErrorDescription("Content not found!!");

							return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
						}

						liveContentInfo = (LiveContent) ContentDAO.getLiveContentByContentId(contentIdLong,
								this.tenantConfigurator);
						input[3] = liveContentInfo.getStartTime();
						input[4] = liveContentInfo.getEndTime();

					}

					if (this.contentType.equalsIgnoreCase(Constants.TVOD)
							&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
						// For a TVOD, the period runs from now for RENTAL_PERIOD hours.
						input[3] = currentTimestamp;
						input[4] = calculateEndDateContent(currentTimestamp, constantsParameter.RENTAL_PERIOD);
					} else if (this.contentType.equalsIgnoreCase(Constants.BUNDLE)
							|| (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))) {
						// The bundle attributes are read as in the invoice path. endDate and the
						// view count go onto atp now, and the rest of atp is filled only after the
						// gateway reports success.
						String validityPeriod = null;
						String viewsNumber = null;
						if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
							validityPeriod = TechnicalPackageDAO.getTechPkgValueAttribute(new Long(this.parentItemId),
									Constants.PKG_VALIDITY_PERIOD, this.tenantConfigurator);
							viewsNumber = TechnicalPackageDAO.getTechPkgValueAttribute(new Long(this.parentItemId),
									Constants.PKG_VIEWS_NUMBER, this.tenantConfigurator);
						} else {
							validityPeriod = TechnicalPackageDAO.getTechPkgValueAttribute(contentIdLong,
									Constants.PKG_VALIDITY_PERIOD, this.tenantConfigurator);
							viewsNumber = TechnicalPackageDAO.getTechPkgValueAttribute(contentIdLong,
									Constants.PKG_VIEWS_NUMBER, this.tenantConfigurator);
						}
						Timestamp endDate = null;
						Long viewsNumberValue = null;

						if (validityPeriod != null && !validityPeriod.isEmpty()) {
							endDate = calculateEndDateBundle(currentTimestamp, new Long(validityPeriod));
						}

						if (viewsNumber != null && !viewsNumber.isEmpty()) {
							viewsNumberValue = 0L;
						}

						atp.setValidityPeriod(endDate);
						endTimeReports = endDate;
						atp.setViewsNumber(viewsNumberValue);
						input[3] = currentTimestamp;
						input[4] = endDate;
					}

					// The payment is confirmed with the gateway, and records are written only when
					// the result code is not KO.
					PurchasePGWResult result = (PurchasePGWResult) gateway.retrieveData(input);

					if (result.getResultCode().equals(Constants.KO)) {
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = this.getObjToJSon(Constants.KO, result.getErrorDescription(), null,
								String.valueOf(systemTyme));
						this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();

					} else {
						// The PPV account record copies the package, the external id and the event
						// times. Its price is the discounted price truncated to a whole number.
						if (this.contentType.equalsIgnoreCase(Constants.PPV)
								&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {
							appv.setLiveContentId(contentInfo.getLiveContentId());
							appv.setCrmAccountId(profile.getCrmAccountId());
							appv.setPackageId(contentInfo.getPackageId());
							appv.setExternalId(contentInfo.getExternalId());
							Long priceLong = this.itemPrice.getPriceDiscounted().longValue();
							appv.setPrice(priceLong);
							appv.setUserId(profile.getUserId());
							appv.setStartDate(liveContentInfo.getStartTime());
							appv.setEndDate(liveContentInfo.getEndTime());
							endTimeReports = liveContentInfo.getEndTime();

							ContentDAO.savePpvPurchase(appv, this.tenantConfigurator);
						}

						if (this.contentType.equalsIgnoreCase(Constants.TVOD)
								&& (this.parentItemId == null || this.parentItemId.equalsIgnoreCase(""))) {

							// Supplies the external id stored on the rental record.
							ce = (ContentExtension) ContentDAO.getContentExtensionByContentId(contentIdLong,
									this.tenantConfigurator);

							ac.setCreationDate(currentTimestamp);
							ac.setPriceCategoryId("");
							type = new StatusType();
							type.setStatusId(new Long(1L));
							type.setStatusName("Active");
							type.setStatusDescription("Active");
							ac.setStatusType(type);
							ac.setExternalId(ce.getExternalId());
							ac.setCrmaccountid(profile.getCrmAccountId());
							ac.setContentId(new Long(contentId));
							ac.setUserId(profile.getUserId());
							ac.setStartDate(currentTimestamp);
							Timestamp endDate = calculateEndDateContent(currentTimestamp,
									constantsParameter.RENTAL_PERIOD);
							ac.setEndDate(endDate);
							endTimeReports = endDate;

							ContentDAO.saveAccount(ac, this.tenantConfigurator);
						}

						if (this.contentType.equalsIgnoreCase(Constants.BUNDLE)
								|| (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase(""))) {

							// atpPk was rebuilt at the start of executeRequest. Here it keys the
							// account package by package id and user id.
							if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
								atpPk.setTechPackageId(this.parentItemId);
							} else {
								atpPk.setTechPackageId(this.contentId);
							}
							atpPk.setUserId(this.profile.getUserId());

							atp.setCompId(atpPk);
							atp.setCrmAccountId(this.profile.getCrmAccountId());
							// techPkg is the package loaded at the start of this payment branch.
							atp.setTechnicalPackage(techPkg);

							AccountTechPackageDAO.saveAccountTechPkg(atp, this.tenantConfigurator);

							// The bundle account record is saved first, because purchaseInBundle
							// looks up the active package for parentItemId.
							if (this.parentItemId != null && !this.parentItemId.equalsIgnoreCase("")) {
								// purchase of the item included in the bundle
								purchaseInBundle();
							}
						}
						// The CONFIRM response carries contentId, the discounted price cast to int
						// and the token returned by the gateway.
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = this.getObjToJSon(Constants.OK, "",
								this.getObjToJSon("", "", String.valueOf(this.profile.getUserId()), this.contentId, 0,
										this.contentType, "", this.itemPrice.getPriceDiscounted(), "", "", "", "",
										result.getToken(), this.currency, this.contentTitle, this.parentItemId),
								String.valueOf(systemTyme));
						this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
						// For this payment type a report is sent only here, after a confirmed
						// payment. INIT, GETDETAIL and KO results send none.
						sendReport(profile, okAction);

					}
				}

			} catch (Exception e) {
				// Any failure becomes an ActionException with the original message. okAction is
				// not cleared here, and no report is sent.
				throw new ActionException(e.getMessage());
			}
		} else {
			// Paying with a bundle the user already holds: purchaseInBundle checks the bundle and
			// records the item. The price lookup and rights check above have already run.
			if (paymentType.equalsIgnoreCase(Constants.BUNDLE)) {
				try {
					// purchaseInBundle sets jsonOutput and resultObjToJson, which the end of this
					// method returns.
					purchaseInBundle();

				} catch (Exception e) {
					throw new ActionException(e.getMessage());
				} finally {
					// The report is attempted whether or not purchaseInBundle threw, with okAction
					// as it stands.
					sendReport(profile, okAction);
				}

			} else {
				try {
					long systemTyme = System.currentTimeMillis() / 1000;
					// Any other payment type gets a KO response with the missing-parameter
					// message.
					resultObjToJson = this.getObjToJSon(Constants.KO,
							systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER, null, String.valueOf(systemTyme));
					this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
				} catch (Exception e) {
					throw new ActionException(e.getMessage());
				} finally {
					sendReport(profile, okAction);
				}

			}
		}

		try {
			// output differentiated for channel
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				jsonOutput = (String) purchaseFormatterOutput.bean2OttvResponse(resultObjToJson);
			}

			return jsonOutput;
		} catch (Exception e) {
			throw new ActionException(e.getMessage());
		}
	}

	/**
	 * Send report.
	 *
	 * @param profile
	 *            the profile
	 * @param okAction
	 *            the ok action
	 */
	private void sendReport(Profile profile, boolean okAction) {
		try {
			// No report is sent without a profile or after okAction was cleared.
			if (profile != null && okAction) {

				ReportUtil report = new ReportUtil();

				// The report uses fields filled during executeRequest: endTimeReports,
				// contentPrice, originalPrice, currency and the status name from type.
				report.sendPurchaseReport("purchase", tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "",
						endTimeReports, this.channel, this.contentId, this.paymentType, "", "", "", this.contentPrice,
						originalPrice, currency, type.getStatusName(), this.contentType, "", "", "");
			}
		} catch (Exception e) {
			// A failed report is only logged, so it never changes the purchase response.
			LogUtil.errorLog(logger, this.systemMessages.ERROR_BE_ACTION_3128_ERRSENDREPORTSYSLOG, e);
		}
	}

	/**
	 * Log the user activity.
	 *
	 */
	private void LogUser() {

		String methodName = "LogUser";
		try {

			// contentId is numeric because of validateRequest. The long is boxed back into a Long
			// for the logger.
			Long parameterContentIdLong = Long.valueOf(contentId).longValue();
			String parameterAction = Constants.LOG_BUY;
			LogUserActionImpl logUserActionImpl = new LogUserActionImpl();
			// Records a LOG_BUY action with the CRM account id, the content id and the current
			// time.
			logUserActionImpl.logUserAction(profile.getCrmAccountId(), parameterContentIdLong, parameterAction,
					Calendar.getInstance().getTime(), "");
		} catch (Throwable e) {
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Error Log User Action : " + e.getMessage());
			}
		}
	}

	/**
	 * Builds the purchase details bean returned in the response.
	 *
	 * @param workOrderID
	 *            the work order id
	 * @param pageURL
	 *            the page url
	 * @param userId
	 *            the user id
	 * @param contentId
	 *            the content id
	 * @param categoryId
	 *            the category id
	 * @param contentType
	 *            the content type
	 * @param categoryDesc
	 *            the category desc
	 * @param price
	 *            the price
	 * @param purchaseChannel
	 *            the purchase channel
	 * @param assetId
	 *            the asset id
	 * @param eventDesc
	 *            the event desc
	 * @param tvChannel
	 *            the tv channel
	 * @param token
	 *            the token
	 * @param currency
	 *            the currency
	 * @param contentTitle
	 *            the content title
	 * @param parentItemId
	 *            the parent item id
	 * @return the purchase details
	 */
	private PurchaseDetails getObjToJSon(String workOrderID, String pageURL, String userId, String contentId,
			int categoryId, String contentType, String categoryDesc, double price, String purchaseChannel,
			String assetId, String eventDesc, String tvChannel, String token, String currency, String contentTitle,
			String parentItemId) {

		// Copies the sixteen arguments into a PurchaseDetails. Calls with sixteen arguments select
		// this overload, and calls with four select the other, which wraps a payload in a Content.
		PurchaseDetails t = new PurchaseDetails();
		t.setWorkOrderId(workOrderID);
		t.setPageURL(pageURL);
		t.setUserId(userId);
		t.setContentId(contentId);
		t.setCategoryId(categoryId);
		t.setContentType(contentType);
		t.setCategoryDesc(categoryDesc);
		// The price is truncated to a whole number: 12.99 becomes 12 and 0.5 becomes 0.
		t.setPrice((int) price);
		t.setPurchaseChannel(purchaseChannel);
		t.setAssetId(assetId);
		t.setEventDesc(eventDesc);
		t.setTvChannel(tvChannel);
		t.setCurrency(currency);
		t.setContentTitle(contentTitle);
		t.setToken(token);
		t.setParentItemId(parentItemId);
		return t;
	}

	/**
	 * Builds the response content wrapper.
	 *
	 * @param resultCode
	 *            the result code
	 * @param errorDescription
	 *            the error description
	 * @param rO
	 *            the result object
	 * @param systemTime
	 *            the system time
	 * @return the response content
	 */
	private Content getObjToJSon(String resultCode, String errorDescription, Object rO, String systemTime) {

		// Every response built here uses this wrapper: the result code, the error description, an
		// optional payload (a details bean or null) and a system time string chosen by the caller.
		Content c = new Content();
		c.setResultCode(resultCode);
		c.setErrorDescription(errorDescription);
		c.setResultObj(rO);
		c.setSystemTime(systemTime);
		return c;
	}

	/**
	 * Calculate end date content.
	 *
	 * @param c
	 *            the start date
	 * @param retail
	 *            the rental period in hours
	 * @return the timestamp
	 */
	public Timestamp calculateEndDateContent(Timestamp c, long retail) {
		// retail is a long, so the product uses long arithmetic. 48 hours gives 48 * 3,600,000 =
		// 172,800,000 ms, which is added to c.
		Long retailMillSec = retail * 60 * 60 * 1000;
		// the rental period is expressed in hours
		return new Timestamp(c.getTime() + retailMillSec);
	}

	/**
	 * Calculate end date bundle.
	 *
	 * @param c
	 *            the start date
	 * @param validityPeriod
	 *            the validity period in hours
	 * @return the timestamp
	 */
	public Timestamp calculateEndDateBundle(Timestamp c, long validityPeriod) {
		// Same conversion for a package. 720 hours adds 2,592,000,000 ms, which is beyond the int
		// range but fits because validityPeriod is a long.
		Long validityMillSec = validityPeriod * 60 * 60 * 1000;
		// the validity period is expressed in hours
		return new Timestamp(c.getTime() + validityMillSec);
	}

	/**
	 * Purchase in bundle.
	 *
	 * @throws Exception
	 *             the exception
	 */
	public void purchaseInBundle() throws Exception {

		try {
			// Rebuilds the shared record beans and formatters, so state left by the outer payment
			// branch does not carry into the records of the bundle item.
			this.formatter = new GetContentPurchasePGWDetailsFormatter(this.tenantConfigurator);
			ac = new AccountContent();
			appv = new AccountPPV();
			atp = new AccountTechnicalPkg();
			atpPk = new AccountTechnicalPkgPK();
			this.purchaseFormatterOutput = new PurchaseFormatterOutput(tenantConfigurator);
			// Both conversions need numeric strings. A null or empty parentItemId makes new Long
			// throw NumberFormatException, which the catch turns into an ActionException.
			this.contentIdLong = new Long(this.contentId);

			Long parentId = new Long(this.parentItemId);

			// Get the itemType
			this.itemType = PurchaseTransactionDAO.getItemTypeByItemDescription(this.contentType,
					this.tenantConfigurator);

			// price of the content
			ItemPrice priceContent = null;
			LivePPV contentInfo = null;

			// The item's own price is looked up as for a direct purchase. Only TVOD and PPV items
			// can be taken from a bundle.
			if (this.contentType.equalsIgnoreCase(Constants.TVOD)) {
				priceContent = (ItemPrice) PaymentGatewayUtil.getContentPrice(this.contentId, this.profile.getUserId(),
						this.tenantConfigurator);
			} else if (this.contentType.equalsIgnoreCase(Constants.PPV)) {
				contentInfo = (LivePPV) ContentDAO.getLivePpvByPpvId(contentId, this.tenantConfigurator);

				if (contentInfo == null) {
					Transaction transaction = new Transaction();
					transaction.setResultCode(Constants.KO_BUY);
					transaction.setErrorDescription("Content not found!!");
					this.jsonOutput = TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
					// Returns normally rather than by exception, with a KO_BUY body in jsonOutput.
					// The caller receives no exception and carries on with its own steps.
					return;
				}

				priceContent = (ItemPrice) PaymentGatewayUtil.getPPVPrice(contentInfo.getExternalId(),
						this.profile.getUserId(), this.tenantConfigurator);
			}

			// The item price is required even though the bundle covers the item, because the
			// original price and the currency are written into the transaction below.
			if (priceContent == null || priceContent.getPrice() == null || priceContent.getPriceDiscounted() == null) {
				// content not existing or prices not available
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
						+ this.contentId + " - UserID: " + this.profile.getUserId());
			}

			// The user has to hold an active account package for the parent bundle.
			AccountTechnicalPkg accTech = AccountTechPackageDAO.getActiveAccountTechPkByUserIdAndPakcageId(
					this.profile.getUserId(), parentId, tenantConfigurator);

			if (accTech == null) {
				// no active package for the user
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
						+ this.contentId + " - UserID: " + this.profile.getUserId());
			}

			// The package type has to fit the item. A PPV needs a type containing LIVE, and a TVOD
			// a type whose upper-case form contains TVOD. Any other content type is refused.
			TeckPkgType pkgType = accTech.getTechnicalPackage().getTeckPkgType();

			if (this.contentType.equalsIgnoreCase(Constants.PPV)) {
				if (!pkgType.getPackageType().toUpperCase().contains(Constants.LIVE.toUpperCase())) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
							+ this.contentId + " - UserID: " + this.profile.getUserId());
				}
			} else if (this.contentType.equalsIgnoreCase(Constants.TVOD)) {
				if (!pkgType.getPackageType().toUpperCase().contains((Constants.TVOD))) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
							+ this.contentId + " - UserID: " + this.profile.getUserId());
				}
			} else {
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
						+ this.contentId + " - UserID: " + this.profile.getUserId());
			}

			// check whether the content is included in the package
			if (pkgType.getPackageType().equalsIgnoreCase(Constants.TVOD)) {

				Set<RelContentTechnical> relContentTech = accTech.getTechnicalPackage().getRelContentTechnicals();
				Iterator<RelContentTechnical> it = relContentTech.iterator();
				ContentExtension contentExtension = null;
				boolean hasContent = false;
				// Each relation is resolved to its content id, which is compared with contentId as
				// text. The loop walks all relations without stopping at a match, so each one
				// costs a lookup.
				while (it.hasNext()) {
					String externalId = ((RelContentTechnical) it.next()).getCompId().getExternalId();
					contentExtension = (ContentExtension) ContentDAO.getContentExtensionByExternalId(externalId,
							this.tenantConfigurator);

					String contentIdPkg = String.valueOf(contentExtension.getContent().getContentId());

					if (contentIdPkg.equalsIgnoreCase(this.contentId)) {
						hasContent = true;
					}

				}

				// Without a matching relation, the title is not part of the bundle and the
				// purchase is refused.
				if (!hasContent) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + " contentId: "
							+ this.contentId + " - UserID: " + this.profile.getUserId());
				}

			} else {
				// The purchase is refused when the PPV external id is not in the parent package.
				boolean hasPpv = PpvDAO.isPpvInPackage(parentId, new Long(contentInfo.getExternalId()),
						tenantConfigurator);
				if (!hasPpv) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT
							+ " contentId: " + this.contentId + " - UserID: " + this.profile.getUserId());
				}
			}

			// check that the content has not already been purchased
			if (this.contentType.equalsIgnoreCase(Constants.TVOD)) {
				// A TVOD that already has a purchase transaction is refused. PPV items skip this
				// check.
				boolean isPurchased = (boolean) PurchaseTransactionDAO.isPurchaseTransactionExist(contentId,
						this.profile, tenantConfigurator);

				if (isPurchased) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT
							+ " contentId: " + this.contentId + " - UserID: " + this.profile.getUserId());
				}
			}

			// check the validity period against the current date
			Timestamp validDate = accTech.getValidityPeriod();

			java.util.Date now = new java.util.Date();
			Timestamp currentDate = new Timestamp(now.getTime());

			// view number
			String maxView = TechnicalPackageDAO.getTechPkgValueAttribute(parentId, Constants.PKG_VIEWS_NUMBER,
					this.tenantConfigurator);
			// The views attribute is parsed before anything is written. A missing or non-numeric
			// attribute makes new Long throw, which ends the purchase through the catch.
			Long maxViewLong = new Long(maxView);
			Long accView = accTech.getViewsNumber();

			PurchaseTransaction trans = new PurchaseTransaction();

			if (validDate != null) {
				// A package whose validity end lies before now has expired. A null validity means
				// no time limit.
				if (validDate.before(currentDate)) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT
							+ " contentId: " + this.contentId + " - UserID: " + this.profile.getUserId());
				}
			}

			if (maxViewLong != null) {
				// Views are counted against the package limit. With a limit of 5, an account at 5
				// is refused, while one at 3 moves to 4, which updateAccountTechPkg writes back
				// below.
				if (accView >= maxViewLong) {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3076_ALREADY_VIEWING_CONTENT
							+ " contentId: " + this.contentId + " - UserID: " + this.profile.getUserId());
				}

				accTech.setViewsNumber(accView + 1);
			}

			// save the purchased content or ppv for the account
			if (this.contentType.equalsIgnoreCase(Constants.TVOD)) {
				// The rental starts now and lasts RENTAL_PERIOD hours, independent of the package
				// validity.
				ContentExtension ce = (ContentExtension) ContentDAO.getContentExtensionByContentId(contentIdLong,
						this.tenantConfigurator);

				ac.setCreationDate(currentDate);
				ac.setPriceCategoryId("");
				StatusType type = new StatusType();
				type.setStatusId(new Long(1L));
				type.setStatusName("Active");
				type.setStatusDescription("Active");
				ac.setStatusType(type);
				ac.setExternalId(ce.getExternalId());
				ac.setCrmaccountid(profile.getCrmAccountId());
				ac.setContentId(new Long(contentId));
				ac.setUserId(profile.getUserId());
				ac.setStartDate(currentDate);
				Timestamp endDate = calculateEndDateContent(currentDate, constantsParameter.RENTAL_PERIOD);
				ac.setEndDate(endDate);

				ContentDAO.saveAccount(ac, this.tenantConfigurator);
			} else {
				LiveContent liveContentInfo = null;
				liveContentInfo = (LiveContent) ContentDAO.getLiveContentByContentId(contentIdLong,
						this.tenantConfigurator);

				// The PPV record keeps the parent package id instead of the PPV's own package, and
				// the discounted price truncated to a whole number.
				appv.setLiveContentId(contentInfo.getLiveContentId());
				appv.setCrmAccountId(profile.getCrmAccountId());
				appv.setPackageId(parentId);
				appv.setExternalId(contentInfo.getExternalId());
				Long priceLong = priceContent.getPriceDiscounted().longValue();
				appv.setPrice(priceLong);
				appv.setStartDate(liveContentInfo.getStartTime());
				appv.setEndDate(liveContentInfo.getEndTime());
				appv.setUserId(profile.getUserId());

				ContentDAO.savePpvPurchase(appv, this.tenantConfigurator);
			}

			// The view increment is saved after the item record, so it is written only when saving
			// the item record did not throw.
			AccountTechPackageDAO.updateAccountTechPkg(accTech, tenantConfigurator);

			trans.setPaymentTypeId(7L);
			PurchaseTransactionType purchaseType = new PurchaseTransactionType();
			purchaseType.setItemType(this.itemType);
			trans.setItemType(purchaseType);
			trans.setUser(this.profile);
			trans.setParentItemId(parentId);
			// The transaction ends with the package validity, which is null when the package has
			// none.
			trans.setEndDate(validDate);
			if (this.contentType.equalsIgnoreCase(Constants.TVOD)) {
				trans.setItemId(contentId);
			} else if (this.contentType.equalsIgnoreCase(Constants.PPV)) {
				trans.setItemId(contentInfo.getExternalId());
			}

			StatusType state = new StatusType();
			state.setStatusId(12L);
			state.setStatusName("Completed");
			state.setStatusDescription("Completed");
			trans.setState(state);
			trans.setCurrency(priceContent.getCurrency());
			// No transaction price is set here, only the item's original price and currency.
			trans.setOriginalPrice(String.valueOf(priceContent.getPrice()));

			PurchaseTransactionDAO.savePurchaseTransaction(trans, this.tenantConfigurator);

			long systemTyme = System.currentTimeMillis() / 1000;
			// The response names the parent bundle as the content id and shows price 0.
			resultObjToJson = this.getObjToJSon(Constants.OK, "",
					this.getObjToJSon("", "", String.valueOf(this.profile.getUserId()), this.parentItemId, 0,
							this.contentType, "", 0.00, "", "", "", "", "", "", "", this.parentItemId),
					String.valueOf(systemTyme));
			this.jsonOutput = this.formatter.bean2JSON(resultObjToJson).toString();
		} catch (Exception e) {
			// All failures, including the refusals above, leave as an ActionException with the
			// same message.
			throw new ActionException(e.getMessage());
		}
	}
}
