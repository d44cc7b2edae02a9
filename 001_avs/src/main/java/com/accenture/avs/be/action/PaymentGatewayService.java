/*
 * Answers a price query for one purchasable item and returns it as a JSON transaction whose
 * payload is a "CUR=…;PRICE=…;DISCOUNT=…" string. validateRequest reads tenant, user, item and
 * type from the request, checks them and parses the user and item ids into longs. executeRequest
 * then builds a configurator bound to the requested tenant and picks one of four
 * PaymentGatewayUtil price lookups by type. It turns the resulting ItemPrice into the response.
 * executeRequest depends on the fields that validateRequest sets, so it must run after it.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.component.SolutionOffer;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.PaymentGatewayUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PaymentGatewayService extends GenericAction {
	
	
	private static Logger logger = Logger.getLogger(PaymentGatewayService.class);
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Request parameter names read in validateRequest; the same names are passed to the
	 * validators.
	 */
	private static final String PARAM_TENANT = "tenantId";
	private static final String PARAM_USER = "userId";
	private static final String PARAM_ITEM = "itemId";
	private static final String PARAM_TYPE = "type";
	private static final String P_TYPE_VOD = "VOD";
	private static final String P_TYPE_PPV = "PPV";
	private static final String P_TYPE_BND = "BUNDLE";
	private static final String P_TYPE_PRO = "PRODUCT";
	
	/**
	 * Allowed values of the type parameter; executeRequest compares against them with
	 * equalsIgnoreCase.
	 */
	private static final String[] VALID_PURCHASE_TYPE = {
		P_TYPE_VOD,
		P_TYPE_PPV,
		P_TYPE_BND,
		P_TYPE_PRO
	};
	
	

	/**
	 * Request state written by validateRequest and read by executeRequest; before validation, type
	 * is null and executeRequest would fail on type.equalsIgnoreCase.
	 */
	private String tenantId;
	private String userId;
	private Long userIdLong;
	private String itemId;
	private Long itemIdLong;
	private String type;
	
	public PaymentGatewayService(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
		
		
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			tenantId = request.getParameter(PARAM_TENANT);
			userId = request.getParameter(PARAM_USER);
			itemId = request.getParameter(PARAM_ITEM); 
			type = request.getParameter(PARAM_TYPE);
			
			ValidatorUtils.checkParameter(PARAM_TENANT, tenantId, tenantConfigurator);
			ValidatorUtils.checkParameter(PARAM_USER, userId, tenantConfigurator);
			ValidatorUtils.checkParameter(PARAM_ITEM, itemId, tenantConfigurator);
			ValidatorUtils.checkParameter(PARAM_TYPE, type, tenantConfigurator);
			
			ValidatorUtils.checkParameterValidityRange(VALID_PURCHASE_TYPE, type, tenantConfigurator);
			
			
			// Both ids must be numeric: "12a" throws NumberFormatException, which the catch below
			// turns into error 3020.
			userIdLong = Long.parseLong(userId);
			itemIdLong = Long.parseLong(itemId);
			
			
		} catch (Exception e) {
			// ActionExceptions raised by the validators pass through unchanged; any other
			// exception, such as a parse failure, becomes the generic validation error 3020.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
		
	}

	@Override
	public Object executeRequest() throws ActionException {
		
		String methodName = "executeRequest";
		
		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, methodName, "Service | Perfoming Action...");
		
		// Configurator bound to the tenant given in the request
		TenantConfigurator tc = new TenantConfigurator();
		// The tenant comes from the request, while the crypto helpers, constants, messages and
		// web-service settings are copied from this action's configurator. Price lookups therefore
		// run against the requested tenant, but the output at the end is still formatted with the
		// action's own configurator.
		tc.setTenantId(tenantId);
		tc.setAesUtil(tenantConfigurator.getAesUtil());
		tc.setConstantsParameter(tenantConfigurator.getConstantsParameter());
		tc.setErrorMsg(tenantConfigurator.getErrorMsg());
		tc.setRsaUtil(tenantConfigurator.getRsaUtil());
		tc.setSystemMessages(tenantConfigurator.getSystemMessages());
		tc.setWsConfigurator(tenantConfigurator.getWsConfigurator());
		
		
		ItemPrice ip = null;
		
		// PPV and VOD pass the item id as the raw string and the user as a long.
		if (type.equalsIgnoreCase(P_TYPE_PPV)) {
			
			try {
				ip = (ItemPrice) PaymentGatewayUtil.getPPVPrice(itemId, userIdLong, tc);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "Service | getContentPrice Exception | " + e.getMessage());
				// Only the message of the lookup failure is kept, and the original exception is
				// not chained; the cause is logged only when debug logging is on.
				throw new ActionException(e.getMessage());	
			}
			
			
		} else if (type.equalsIgnoreCase(P_TYPE_VOD)) {
			
			try {
				ip = (ItemPrice) PaymentGatewayUtil.getContentPrice(itemId, userIdLong, tc);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "Service | getContentPrice Exception | " + e.getMessage());
				throw new ActionException(e.getMessage());
			}
			
		} else if (type.equalsIgnoreCase(P_TYPE_BND)) {
			
			try {
				// Bundle lookup takes the item as a long and the user as the unparsed string,
				// unlike the other three branches.
				ip = (ItemPrice) PaymentGatewayUtil.getBundlePrice(itemIdLong, userId, tc);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "Service | getContentPrice Exception | " + e.getMessage());
				throw new ActionException(e.getMessage());	
			}
			
		} else if (type.equalsIgnoreCase(P_TYPE_PRO)) {
			
			try {
				// A product's price comes as a SolutionOffer: its totals make the item price.
				SolutionOffer product = (SolutionOffer) PaymentGatewayUtil.getProductPrice(itemIdLong, userIdLong, tc);
				// A null offer leaves ip null, which leads to error 3021 below.
				if (product != null) {
					ip = new ItemPrice();
					ip.setPrice(product.getPrice());
					ip.setPriceDiscounted(product.getDiscountedPrice());
					ip.setCurrency(product.getCurrency());
				}
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "Service | getContentPrice Exception | " + e.getMessage());
				throw new ActionException(e.getMessage());	
			}
			
		}
		
	
		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, methodName, "Service | Item price retrieved corrctly");
		
		// No price rows for the item (bundle or product): no price to answer
		if (ip == null)
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		String currency = ip.getCurrency();
		Double price = ip.getPrice();
		Double discount = ip.getPriceDiscounted();
		
		// Example: currency "EUR", price 4.99 and discount 3.99 give
		// "CUR=EUR;PRICE=4.99;DISCOUNT=3.99". A null Double is printed as "null", and 5 as "5.0".
		String resp = "CUR=" + currency + ";PRICE=" + price + ";DISCOUNT=" + discount;
		Transaction transaction = new Transaction();
		TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", resp, null);
		transaction = (Transaction) builder.build();
		// The JSON comes from a transaction with status Constants.OK, empty codes and the price
		// string as its message.
		return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
	}

}
