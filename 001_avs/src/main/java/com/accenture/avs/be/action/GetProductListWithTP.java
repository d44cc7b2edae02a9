/*
 * Returns as JSON the products available to the session user, filtered by channel and item type
 * and, when requested, by the country from the request header. validateRequest stores the user id,
 * channel, item type and geo flag in fields, and executeRequest reads them to choose the geo or
 * the plain offer query. Unlike the content lookup, the DAO returns offer details directly, so
 * there is no per-id detail fetch. The details go through ProductListUtil for prices and
 * discounts, then through ProductListWithTPUtil for attributes, logos and optional device and
 * technical-package data, before ProductListFormatter builds the JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.DiscountBean;
import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.ProductWithTPBean;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalId;
import com.accenture.avs.be.db.bean.SolutionOfferAdditionalAttributesBean;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.bean.SolutionOfferLogosBean;
import com.accenture.avs.be.db.bean.TechnicalPackageBean;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ProductListFormatter;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.ProductListUtil;
import com.accenture.avs.be.util.ProductListWithTPUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetProductListWithTP extends GenericAction {
	private static Logger logger = Logger.getLogger(GetProductListWithTP.class);
	private static final long serialVersionUID = 1L;
	private HttpSession sessionHttp = null;
	/**
	 * These start empty but are overwritten by request parameters, which can be null when a
	 * parameter is absent.
	 */
	private String channel = "";
	private String itemType = "";
	private String geoFilter = "";
	private String country = "";
	private Boolean geoFilterExists = false;
	private Transaction transaction = new Transaction();

	/**
	 * Remains null when the session has no profile, and that null goes to the offer queries.
	 */
	private Long userId;

	/** Constructor */
	public GetProductListWithTP(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;

	}

	/** VALIDATE REQUEST */
	@Override
	public void validateRequest() throws ActionException {
		try {
			this.sessionHttp = request.getSession();

			// Channel is optional and goes unchanged to the offer queries.
			channel = request.getParameter(Constants.CHANNEL);

			Profile profile = (Profile) this.sessionHttp.getAttribute(Constants.USERPROFILE);

			if (null != profile) {
				this.userId = profile.getUserId();
			}
			this.itemType = request.getParameter(Constants.ITEM_TYPE);
			// The inherited helper validates item type, and any ActionException it throws is
			// rethrown as is below.
			this.validateStringParameter(Constants.ITEM_TYPE, itemType, 15);

			geoFilter = request.getParameter("geoFilter");
			if (request.getParameter("geoFilter") != null && !request.getParameter("geoFilter").equals("")) {
				ValidatorUtils.checkParameter("geoFilter", geoFilter, tenantConfigurator);
				// Only "true" in any letter case enables geo filtering; any other value that
				// passes the check leaves it off.
				geoFilterExists = Boolean.valueOf(geoFilter);
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// Specific validation errors are kept, and all other failures become the generic 3020
			// error.
			if (e instanceof ActionException) {
				throw ((ActionException) e);
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		try {
			List<SolutionOfferDetailsBean> listOfSolutionOfferDetails = null;
			if (geoFilterExists) {
				SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
				country = sesUtil.getCountryFromHeader(request);

				// An unknown header country ends the request with a KO transaction in JSON instead
				// of an exception.
				if (!AccountManagementDAO.isCountryLangCodeValide(country, tenantConfigurator)) {
					TransactionBuilder builder = new TransactionBuilder(Constants.KO,
							ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3196_COUNTRY_MISMATCH), "GetProductListWithTP", "",
							ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3196_COUNTRY_MISMATCH), country);
					transaction = builder.build();
					LogUtil.commonInfoLog(logger, "executeRequest", "Mismatch in country code :" + country);
					return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
				}
				// This variant also restricts offers by the validated country.
				listOfSolutionOfferDetails = SolutionOfferDAO.getSolutionIdsForUserGeoFilter(this.userId, channel, itemType, country, tenantConfigurator);
			} else {
				listOfSolutionOfferDetails = SolutionOfferDAO.getSolutionIdsForUser(this.userId, channel, itemType, tenantConfigurator);
			}
			ProductListUtil prodListUtil = new ProductListUtil();
			ProductListWithTPUtil prodListWithTPUtil = new ProductListWithTPUtil();
			// With no offers, nothing is loaded into the TP utility and the JSON is built from its
			// map as it stands.
			if (listOfSolutionOfferDetails.size() > 0) {
				prodListUtil.segregateSolutionIds(listOfSolutionOfferDetails);

				// An empty string means there are no base offers, and every base-id lookup below
				// is then skipped.
				String baseIds = prodListUtil.getAllBaseSolutionIds();
				if (!"".equals(baseIds)) {
					List<PackagePriceView> listOfPackagePriceView = SolutionOfferDAO.getPriceForSetOfSolutionOfferIds(baseIds, tenantConfigurator);
					prodListUtil.addSolutionOfferPriceToProductMap(listOfPackagePriceView);
				}
				String subSolutionIds = prodListUtil.getAllSubSolutionIds();
				// The steps run in this order: sub-offer prices into the map, then discounts
				// computed on those price views, then related and discounted prices written back.
				if (!"".equals(subSolutionIds)) {
					List<PackagePriceView> listOfPackagePriceViewForsubSolutions = SolutionOfferDAO.getPriceForSetOfSolutionOfferIds(
							prodListUtil.getAllSubSolutionIds(), tenantConfigurator);
					prodListUtil.addSolutionOfferPriceToProductMap(listOfPackagePriceViewForsubSolutions);

					List<DiscountBean> listOfDiscountBeans = SolutionOfferDAO.getDiscountForSetOfSolutionOfferIds(prodListUtil.getAllSubSolutionIds(),
							tenantConfigurator);

					prodListUtil.calculateDiscountedPrice(listOfPackagePriceViewForsubSolutions, listOfDiscountBeans);
					prodListUtil.addRelatedPriceForSolutionOfferId(listOfPackagePriceViewForsubSolutions);
					prodListUtil.setDiscountedPriceToProductMap(listOfPackagePriceViewForsubSolutions);

				}

				// Runs after all pricing steps, so the map it receives already carries base prices
				// and discounted sub-offer prices.
				prodListWithTPUtil.loadProductBeanWithTP(prodListUtil.getProductMap());

				if (!"".equals(baseIds)) {
					List<SolutionOfferAdditionalAttributesBean> solutionOfferAdditionalAttributesBeanList = SolutionOfferDAO.getAdditionalInfoForSetOfSolutionOfferIds(
							baseIds, tenantConfigurator);
					prodListWithTPUtil.addAdditionalInfoToProductMap(solutionOfferAdditionalAttributesBeanList);
					List<SolutionOfferLogosBean> solutionOfferLogosBeanList = SolutionOfferDAO.getLogoInfoForSetOfSolutionOfferIds(baseIds,
							tenantConfigurator);
					prodListWithTPUtil.addLogosInfoToProductMap(solutionOfferLogosBeanList);
				}

				// Device and technical-package data are added only when the flag equals "Y"
				// exactly and there are base offers.
				if ("Y".equals(constantsParameter.GET_TP_ENABLED) && !"".equals(baseIds)) {
					List<SdpSolutionOfferExternalId> sdpSolutionOfferExternalIdList = SolutionOfferDAO.getDeviceInfoForSetOfSolutionOfferIds(baseIds,
							tenantConfigurator);

					prodListWithTPUtil.addDeviceInfoToProductMap(sdpSolutionOfferExternalIdList);

					List<TechnicalPackageBean> techPackBeanList = SolutionOfferDAO.getTechPackInfoForSetOfSolutionOfferIds(baseIds, tenantConfigurator);
					prodListWithTPUtil.addTeckPackInfoToProductMap(techPackBeanList);

				}
			}

			Map<Long, ProductWithTPBean> productMap = prodListWithTPUtil.getProductMapWithTP();
			// The list order follows the iteration order of the TP utility's map.
			Object objReturn = ProductListFormatter.beanToJSON(new ArrayList<ProductWithTPBean>(productMap.values()), tenantConfigurator);

			return objReturn.toString();
		} catch (Exception e) {
			// Every failure, DAO errors included, ends as the generic 3021 error, and the cause is
			// only logged.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
