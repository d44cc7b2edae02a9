/*
 * Looks up the bundle that a content belongs to, and its price, for the session user.
 * validateRequest takes the user id from the session profile and checks contentId and channel.
 * executeRequest then gets package ids and bundle detail from SdpBundleDAO and the price from
 * PaymentGatewayUtil. The result is a Transaction serialized to JSON. It is KO when there is no
 * package list or no user, KO with a price message when no price entries come back, and otherwise
 * OK with a BundleByContentDetail carrying the DAO fields and the price array.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.SdpBundleDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetBundleByContentFormatter;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.BundleByContentDetail;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.PaymentGatewayUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetBundleByContent extends GenericAction {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GetBundleByContent.class);

	private HttpSession sessionHttp = null;
	private String contentId;
	private String userID;
	private String channel;
	private String type;
	private String tenant;
	private String jsonOutput = "";
	private Object resultObjToJson = null;
	private GetBundleByContentFormatter formatter;
	private Profile profile = null;

	public GetBundleByContent(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			sessionHttp = request.getSession();
			tenant = request.getParameter("tenantConfigurator");
			type = request.getParameter("type");

			// Get user profile from session
			profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);

			// With no profile or an empty user id, userID stays null, and executeRequest answers
			// KO after the package query.
			if (profile != null && profile.getUserId() != null && !profile.getUserId().equals(""))
			{
				userID = String.valueOf(profile.getUserId());
			}
			else
			{
				userID = null;
			}

			contentId = request.getParameter("contentId");
			ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);

			channel = request.getParameter(Constants.CHANNEL);
			// Channel is optional; only a non-empty value goes through the tenant check.
			if ( channel != null && !channel.isEmpty() )
				ValidatorUtils.checkParameter(Constants.CHANNEL, channel, tenantConfigurator);
		}
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	@Override
	public Object executeRequest() throws ActionException {

		Transaction transaction = new Transaction();
		TransactionBuilder builder = null;
		try {
			// These values are read again from the request rather than from the fields; they match
			// what validateRequest saw, because request parameters do not change within one
			// request.
			tenant = request.getParameter("tenantConfigurator");
			type = request.getParameter("type");
			contentId = request.getParameter("contentId");
			List listPackage = SdpBundleDAO.getListPackageID(contentId, type, userID, tenantConfigurator);
			if (listPackage == null || userID == null)
			{
				builder = new TransactionBuilder(Constants.KO, "KO", "GetBundleByContent", "KO", "KO", "" );
				transaction = builder.build();
			}
			else 
			{
				// Bundle detail is fetched for the whole package list, using the configurator's
				// tenant id rather than the tenantConfigurator request parameter.
				BundleByContentDetail bundleJson = SdpBundleDAO.getBundleDetail(listPackage, userID,  tenantConfigurator.getTenantId());
				// Long.parseLong makes a non-numeric contentId fail here, which ends in the catch
				// as an ActionException carrying the parse message.
				Long contentLong = Long.parseLong(contentId);
				// The bundle is priced by its technical package (offer PKG_<package id>).
				ItemPrice itemPrice = (ItemPrice) PaymentGatewayUtil.getBundlePrice(Long.valueOf(bundleJson.getPackageID()), userID, tenantConfigurator);
				
				// A null price, a null price array or an empty array returns the price-calculation
				// KO at once, skipping the final serialization below.
				if(itemPrice == null || itemPrice.getArrayPrice() == null || itemPrice.getArrayPrice().length == 0)
				{
					builder = new TransactionBuilder(Constants.KO, "KO - Price Calculation", "GetBundleByContent", "KO - Price calculation", "KO - Price calculation", "" );
					transaction = builder.build();
					return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator).toString();
				}
				ItemPrice[] arrayPrice= itemPrice.getArrayPrice();
				Long numExtId = null;
				builder = new TransactionBuilder(Constants.OK, "", "GetBundleByContent", Constants.OK, Constants.OK, "" );
				transaction = builder.build();
				numExtId = new Long(contentId);
				// A new detail object is filled from bundleJson field by field, so only these
				// seven fields and the price array reach the response.
				BundleByContentDetail bundleDetail= new BundleByContentDetail();
				bundleDetail.setPackageID(bundleJson.getPackageID());
				bundleDetail.setExternalID(bundleJson.getExternalID());
				bundleDetail.setName(bundleJson.getName());
				bundleDetail.setValidityPeriod(bundleJson.getValidityPeriod());
				bundleDetail.setViews(bundleJson.getViews());
				
				bundleDetail.setMaxViews(bundleJson.getMaxViews());
				bundleDetail.setTypePurchased(bundleJson.getTypePurchased());

				bundleDetail.setItemPrice(arrayPrice);

				transaction.setResultObj(bundleDetail);		
				
			}

		}
		catch(Exception e) {
			// Failures are not logged here, and only the exception's message is carried into the
			// ActionException, not the exception itself.
			throw new ActionException(e.getMessage()) ;
		}
		return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator).toString();
	}
}
