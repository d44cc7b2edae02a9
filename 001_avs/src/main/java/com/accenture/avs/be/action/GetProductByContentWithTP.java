/*
 * Builds a JSON list of the products linked to one content item, each with prices, discounts,
 * extra attributes, logos and, when a constant enables it, device and technical-package data.
 * validateRequest stores the session user, the request parameters and a geo flag in instance
 * fields, and executeRequest reads them, so it depends on validation having run. executeRequest
 * fetches offer ids from SdpProductDAO and loads each offer's details. ProductListUtil splits the
 * details into base and sub ids and attaches prices. ProductByContentWithTPUtil takes the priced
 * product map, adds the remaining data and supplies the beans that ProductListFormatter turns into
 * JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.DiscountBean;
import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.ProductBean;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalId;
import com.accenture.avs.be.db.bean.SolutionOfferAdditionalAttributesBean;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.bean.SolutionOfferLogosBean;
import com.accenture.avs.be.db.bean.TechnicalPackageBean;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.SdpProductDAO;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ProductListFormatter;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.ProductByContentDetailWithTP;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.ProductByContentWithTPUtil;
import com.accenture.avs.be.util.ProductListUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetProductByContentWithTP extends GenericAction {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GetProductByContentWithTP.class);
	/**
	 * Session captured during validation; only its user profile attribute is read.
	 */
	private HttpSession sessionHttp = null;
	private String contentId;
	private String type;
	private Profile profile;
	private Long userID;
	private String channel;
	private String geoFilter;
	private String country;
	/**
	 * Defaults to false, so a request without a geoFilter parameter takes the query without a
	 * country.
	 */
	private Boolean geoFilterExists = false;
	/**
	 * Filled only when the header country fails validation, and then returned as a KO response.
	 */
	private Transaction transaction = new Transaction();

	/** Constructor */
	public GetProductByContentWithTP(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Keeps the request and response in the inherited fields that both request methods read.
		this.request = request;
		this.response = response;
	}

	/** VALIDATE REQUEST */
	@Override
	public void validateRequest() throws ActionException {
		try {
			this.sessionHttp = request.getSession();

			profile = (Profile) this.sessionHttp.getAttribute(Constants.USERPROFILE);
			// A missing profile or user id leaves userID null, and that null is passed as is to
			// the offer-list queries.
			if (null != profile && null != profile.getUserId() && !"".equals(profile.getUserId())) {
				userID = profile.getUserId();
			} else {
				userID = null;
			}

			type = request.getParameter("type");
			contentId = request.getParameter("contentId");
			// A missing type parameter throws here, and the catch below reports it as the generic
			// validation error. For type LIVE the content id is not checked, so it may be absent.
			if(!type.equals("LIVE"))
			 ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);

			channel = request.getParameter(Constants.CHANNEL);
			// Channel is optional: it is checked only when present and non-empty.
			if (channel != null && !channel.isEmpty()) {
				ValidatorUtils.checkParameter(Constants.CHANNEL, channel, tenantConfigurator);
			}
			geoFilter = request.getParameter("geoFilter");
			if (request.getParameter("geoFilter") != null && !request.getParameter("geoFilter").equals("")) {
				ValidatorUtils.checkParameter("geoFilter", geoFilter, tenantConfigurator);
				// Boolean.valueOf is true only for "true" in any letter case. For example "TRUE"
				// turns geo filtering on, while any other value that passed the check leaves it
				// off.
				geoFilterExists = Boolean.valueOf(geoFilter);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);

			// An ActionException from a parameter check is rethrown unchanged so its specific
			// error survives. Any other failure becomes the generic 3020 error.
			if (e instanceof ActionException) {
				throw ((ActionException) e);
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		String result = "";
		// Stays empty when no offers are found, which makes every base-id step below skip its
		// query.
		String baseIds = "";

		List<SolutionOfferDetailsBean> listOfSolutionOfferDetails = new ArrayList<SolutionOfferDetailsBean>();
		SolutionOfferDetailsBean solutionDetails = new SolutionOfferDetailsBean();
		@SuppressWarnings("unused")
		ProductListFormatter formatter = new ProductListFormatter(tenantConfigurator);
		List<Long> solutionOfferIDs = null;
		ProductListUtil prodListUtil = new ProductListUtil();
		try {
			// Geo filtering needs the country sent in the request header.
			if (geoFilterExists) {
				SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
				country = sesUtil.getCountryFromHeader(request);

				// An unknown country does not throw. It returns a KO transaction as JSON, with the
				// rejected country attached, so the client gets a structured error.
				if (!AccountManagementDAO.isCountryLangCodeValide(country, tenantConfigurator)) {
					TransactionBuilder builder = new TransactionBuilder(Constants.KO,
							ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3196_COUNTRY_MISMATCH),
							"GetProductByContentWithTP", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3196_COUNTRY_MISMATCH),
							country);
					transaction = builder.build();
					LogUtil.commonInfoLog(logger, "executeRequest", "mismatch in country code :" + country);
					return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
				}
				solutionOfferIDs = SdpProductDAO.getSolutionOfferListWithGeo(contentId, userID, type, tenantConfigurator, country);
			} else {
				solutionOfferIDs = SdpProductDAO.getSolutionOfferList(contentId, userID, type, tenantConfigurator);
			}

			// With a null or empty id list, all pricing is skipped and baseIds stays empty, so the
			// attribute, logo and technical-package lookups are skipped too.
			if (null != solutionOfferIDs && solutionOfferIDs.size() > 0) {
				for (int i = 0; i < solutionOfferIDs.toArray().length; i++) {
					// Each id is looked up on its own. An offer whose details come back null is
					// dropped rather than failing the request.
					solutionDetails = SolutionOfferDAO.getSolutionOfferByIdNamedQuery((Long) solutionOfferIDs.toArray()[i], tenantConfigurator);
					if (solutionDetails != null) {
						listOfSolutionOfferDetails.add(solutionDetails);
					}
				}

				// Fills the ProductListUtil instance whose id strings and product map are read
				// afterwards, so it has to come first.
				prodListUtil.segregateSolutionIds(listOfSolutionOfferDetails);

				baseIds = prodListUtil.getAllBaseSolutionIds();
				// The ids travel to the DAO as one string, and an empty string means there are no
				// base offers.
				if (!"".equals(baseIds)) {
					List<PackagePriceView> listOfPackagePriceView = SolutionOfferDAO.getPriceForSetOfSolutionOfferIds(baseIds, tenantConfigurator);
					prodListUtil.addSolutionOfferPriceToProductMap(listOfPackagePriceView);
				}
				String subSolutionIds = prodListUtil.getAllSubSolutionIds();
				if (!"".equals(subSolutionIds)) {
					// Sub-offer prices are first stored in the product map. Discounts are then
					// fetched for the same ids and applied to these price views, and only after
					// that are related and discounted prices written back. Reordering these calls
					// would write prices before discounts were computed.
					List<PackagePriceView> listOfPackagePriceViewForsubSolutions = SolutionOfferDAO.getPriceForSetOfSolutionOfferIds(
							prodListUtil.getAllSubSolutionIds(), tenantConfigurator);
					prodListUtil.addSolutionOfferPriceToProductMap(listOfPackagePriceViewForsubSolutions);

					List<DiscountBean> listOfDiscountBeans = SolutionOfferDAO.getDiscountForSetOfSolutionOfferIds(prodListUtil.getAllSubSolutionIds(),
							tenantConfigurator);

					prodListUtil.calculateDiscountedPrice(listOfPackagePriceViewForsubSolutions, listOfDiscountBeans);
					prodListUtil.addRelatedPriceForSolutionOfferId(listOfPackagePriceViewForsubSolutions);
					prodListUtil.setDiscountedPriceToProductMap(listOfPackagePriceViewForsubSolutions);

				}
			}

			Map<Long, ProductBean> productMap = prodListUtil.getProductMap();

			ProductByContentWithTPUtil productByContentWithTPUtil = new ProductByContentWithTPUtil();
			// Seeds the TP utility from the priced map. The add calls below enrich that data, and
			// getProductByContentMapWithTP later supplies the result.
			productByContentWithTPUtil.loadProductBeanWithTP(productMap);

			// Extra attributes and logos are fetched only for base offers.
			if (!"".equals(baseIds)) {
				List<SolutionOfferAdditionalAttributesBean> solutionOfferAdditionalAttributesBeanList = SolutionOfferDAO.getAdditionalInfoForSetOfSolutionOfferIds(
						baseIds, tenantConfigurator);
				productByContentWithTPUtil.addAdditionalInfoToProductMap(solutionOfferAdditionalAttributesBeanList);
				List<SolutionOfferLogosBean> solutionOfferLogosBeanList = SolutionOfferDAO.getLogoInfoForSetOfSolutionOfferIds(baseIds, tenantConfigurator);
				productByContentWithTPUtil.addLogosInfoToProductMap(solutionOfferLogosBeanList);
			}

			// The flag must equal "Y" exactly, so "y" or "true" leave device and technical-package
			// data out.
			if ("Y".equals(constantsParameter.GET_TP_ENABLED) && !"".equals(baseIds)) {
				List<SdpSolutionOfferExternalId> sdpSolutionOfferExternalIdList = SolutionOfferDAO.getDeviceInfoForSetOfSolutionOfferIds(baseIds, tenantConfigurator);
				productByContentWithTPUtil.addDeviceInfoToProductMap(sdpSolutionOfferExternalIdList);
				List<TechnicalPackageBean> techPackBeanList = SolutionOfferDAO.getTechPackInfoForSetOfSolutionOfferIds(baseIds, tenantConfigurator);
				productByContentWithTPUtil.addTeckPackInfoToProductMap(techPackBeanList);

			}

			Map<Long, ProductByContentDetailWithTP> productByContentMapWithTP = productByContentWithTPUtil.getProductByContentMapWithTP();

			// The result list follows the iteration order of the map returned by the utility.
			Object objReturn = ProductListFormatter.convertBeanToJSON(new ArrayList<ProductByContentDetailWithTP>(productByContentMapWithTP.values()),
					tenantConfigurator);
			result = objReturn.toString();

			return result;

		} catch (Exception e) {
			// Any failure, including DAO errors, is logged and replaced by the generic 3021 error
			// without its cause.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

}
