/*
 * Lists, as JSON, the products (solution offers with prices) that relate to one content.
 * validateRequest takes the user id from the session profile if there is one, and reads type,
 * contentId and channel. executeRequest asks SdpProductDAO for matching solution offer ids and
 * loads each offer's details. It gathers prices for the base offers through ProductListUtil and
 * SolutionOfferDAO, then lets ProductListFormatter build a map keyed by id and serialise its
 * values. Failures in either phase are logged and rethrown as ActionException.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.PackagePriceView;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.dao.SdpProductDAO;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ProductListFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.ProductByContentDetail;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ProductListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetProductByContent extends GenericAction {
	
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GetProductByContent.class);
	private HttpSession sessionHttp = null;
	private String contentId; 
	private String type;
	private Profile profile;
	private Long userID;
	private String channel;
	public GetProductByContent(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			sessionHttp = request.getSession();
			profile=(Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			// Without a logged-in profile, userID stays null and that null is passed to the DAO
			// lookup.
			if(profile!=null && profile.getUserId()!=null && !profile.getUserId().equals(""))
				userID = profile.getUserId();
			else
				userID = null;
			type=request.getParameter("type");
			contentId=request.getParameter("contentId");
			// contentId is checked only for types other than LIVE. A missing type parameter makes
			// equals throw, which surfaces as the generic validation error.
			if(!type.equals("LIVE"))
				ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);
			channel = request.getParameter(Constants.CHANNEL);
			// channel is optional and is validated only when non-empty.
			if(channel!=null && !channel.isEmpty()){
				ValidatorUtils.checkParameter(Constants.CHANNEL, channel, tenantConfigurator);
			}
			
		} catch (Exception e) {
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
		List<SolutionOfferDetailsBean> listOfSolutionOfferDetails = new ArrayList<SolutionOfferDetailsBean>();
		SolutionOfferDetailsBean solutionDetails = new SolutionOfferDetailsBean();
		ProductListFormatter productListFormatter = new ProductListFormatter(tenantConfigurator);
		String result = "";
		List<PackagePriceView> listOfPackagePriceView = new ArrayList<PackagePriceView>();
		ProductListUtil prodListUtil = new ProductListUtil();
		try {
			List<Long> solutionOfferIDs = SdpProductDAO.getSolutionOfferList(contentId,userID,type,tenantConfigurator);
			if((null!=solutionOfferIDs)&&(solutionOfferIDs.size()>0))
			{
				// Each offer found is added to the list, and segregation and the price lookup are
				// repeated on the growing list after every addition. listOfPackagePriceView
				// therefore holds the prices from the last pass whose base-id string was
				// non-empty.
				for(int i=0;i<(solutionOfferIDs.toArray()).length;i++){
					
					solutionDetails = SolutionOfferDAO.getSolutionOfferByIdNamedQuery((Long)solutionOfferIDs.toArray()[i],tenantConfigurator);
					if(solutionDetails!=null)
					{
						listOfSolutionOfferDetails.add(solutionDetails);
						prodListUtil.segregateSolutionIds(listOfSolutionOfferDetails);
						String baseIds = prodListUtil.getAllBaseSolutionIds();
						if(!"".equals(baseIds))
						   listOfPackagePriceView = SolutionOfferDAO.getPriceForSetOfSolutionOfferIds(baseIds,tenantConfigurator);
					}
				}
			}
			
			// With no offer ids both lists stay empty, and the formatter gets empty inputs.
			Map<Long, ProductByContentDetail> productMap = productListFormatter
			.getProductMap(listOfSolutionOfferDetails,listOfPackagePriceView,tenantConfigurator);
		    
			Object objReturn = ProductListFormatter.beanJSON(new ArrayList<ProductByContentDetail>(productMap.values()),tenantConfigurator);
			result = objReturn.toString();
		} catch (Exception e) {
			// Any failure, including one from the formatter, is logged and reported as the generic
			// execute-request error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		} 
		return result;
	}



}
