/*
 * Serves a content-list request for one category. validateRequest reads and checks the category
 * id, channel and QA flag into instance fields. executeRequest relies on those fields, so it must
 * run after validateRequest. It loads the category and picks a content query by channel, category
 * name and category type. Two special category names on the OTTV channel are answered from the
 * aggregations of a parent category looked up by name; the most-wanted and new-content types
 * unwrap the first column of each result row; any other type uses a per-category query chosen by
 * the QA flag. The list is returned as JSON for non-OTTV channels and as an OTTV response built
 * from a Hashtable otherwise.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ContentListFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.QaUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetContentList extends GenericAction{

	private static Logger logger = Logger.getLogger(GetContentList.class);
	private static final long serialVersionUID = 1L;

	private String parameterChannel = null;
	private String userIsQa = null;
	private String catId = null;
	private HttpSession sessionHttp = null;

	private HttpServletRequest request = null;
	private HttpServletResponse response = null;

	/**
	 * Kept at false and "N" in this class; both category lookups pass them through unchanged.
	 */
	private boolean isToAdultFilter = false;
	private String adult = "N";

	public GetContentList(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";
		try {
			sessionHttp = request.getSession();
			//CattoReive is a mandatory param
			catId = request.getParameter(Constants.CATTORETRIEVE);
			// catId must pass the numeric check here, which is what lets executeRequest hand it to
			// Integer.parseInt.
			validateNumberParameter(Constants.CATTORETRIEVE, catId);
			ValidatorUtils.checkParameter(Constants.CATTORETRIEVE, catId, tenantConfigurator);
			parameterChannel = request.getParameter(Constants.CHANNEL);
			try {
				// An absent ISQA parameter leaves userIsQa null; executeRequest later turns null
				// into "N".
				userIsQa = request.getParameter(Constants.ISQA);
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.ISQA, e);
				userIsQa = "N";
			}

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName,"Verification of input parameters successfully performed");
            }
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions from the checks keep their own message; every other exception
			// becomes the generic 3020 error.
			if(e instanceof ActionException){
				throw (ActionException)e;
			}else{
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		Object objResult = null;
		String methodName = "executeRequest";
		ContentListFormatter contentListFormatter = null;

		try {	
			// Check ISQA from session
			if(userIsQa!=null && userIsQa.equalsIgnoreCase("Y") && 
					(parameterChannel.equalsIgnoreCase(Constants.PCTV) || parameterChannel.equalsIgnoreCase(Constants.IPAD)) ){
				// A QA request from PCTV or IPAD counts only if the session agrees, so the
				// session's Y/N answer replaces the parameter. The channel test is reached only
				// when the flag is Y, so a missing channel does not fail here.
				userIsQa = QaUtil.isQaYNFromSession(request.getSession());
			}

			// After this step userIsQa is exactly "Y" or "N". The test is case-sensitive, so, for
			// example, ISQA=y on a channel other than PCTV or IPAD skips the session check above
			// and becomes "N" here.
			if(userIsQa==null || !userIsQa.equals("Y")){
				userIsQa="N";
			}

			List contentList = null;
			Category category = null;
			category=CategoryDAO.executeQueryForCatId(Integer.parseInt(catId), isToAdultFilter, adult, tenantConfigurator);
			// A missing category, or one without a type, aborts the request; the exception is
			// caught below and reported as error 3021.
			if(category == null || category.getCategoryType() == null || category.getCategoryType().equals("") ){
				throw new Exception(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+"CATEGORY");
			}

			Set catAggregation = null;

			String channelSpecialCat = Constants.OTTV;
			// Reads the raw channel parameter again; if it is absent, the NullPointerException is
			// caught below and surfaces as error 3021.
			if(request.getParameter(Constants.CHANNEL).equalsIgnoreCase(channelSpecialCat) && (category.getName().equalsIgnoreCase(Constants.FIRST_SPECIAL_CATEGORY) || category.getName().equalsIgnoreCase(Constants.SECOND_SPECIAL_CATEGORY)) ){
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger,methodName,"channel: OTTV");
				}

				Category categorySpec = null;
				int idCinemaCategory = 0;
				//recupero dal database l ID per la special category
				idCinemaCategory = CategoryDAO.executeQueryForCatName(Constants.SPECIAL_PARENT_CATEGORY_OTTV, tenantConfigurator).getCategoryId().intValue();
				//recupero dal database la specialcategory
				categorySpec =  CategoryDAO.executeQueryForCatId(idCinemaCategory, isToAdultFilter, adult, tenantConfigurator);
				//recupero la lista di categorie per ottenere la lista di contenuti
				Set <CategoryAggregation> catAggreg = null;
				// The contents for both special categories come from the aggregations of the
				// parent category, not of the requested one. The requested category only supplies
				// its name and its content order type.
				catAggreg = categorySpec.getCategoryAggregations1();
				//verifico quale categoria speciale chiedono e richiamo l'apposita query
				if(category.getName().equalsIgnoreCase(Constants.FIRST_SPECIAL_CATEGORY)){
					contentList = ContentDAO.GetOTTVContentSpecialCategory(catAggreg, Constants.FIRST_SPECIAL_CATEGORY, channelSpecialCat, category.getContentOrderType(), tenantConfigurator);
				}else{
					contentList = ContentDAO.GetOTTVContentSpecialCategory(catAggreg, Constants.SECOND_SPECIAL_CATEGORY, channelSpecialCat, category.getContentOrderType(), tenantConfigurator);
				}
			}else{
				//check if is cosidered as most wanted/new Content category
				if(category.getCategoryType().equalsIgnoreCase(Constants.CATEGORY_MOST_WANTED)){

					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger,methodName,"category type: MW");
					}

					catAggregation = category.getCategoryAggregations1();

					// Each result row is an Object[] whose first column is the Content, and the
					// loop keeps only that column. If the query returns no rows, contentList stays
					// null, and null is what the formatter receives.
					List contentListRes = ContentDAO.executeQueryForMostWanted(catAggregation, parameterChannel, tenantConfigurator);
					Iterator itr = contentListRes.iterator(); 
					while (itr.hasNext()){
						Object [] row = (Object[])itr.next();
						Content content = (Content)row[0];
						if (contentList==null)
							contentList = new ArrayList();
						contentList.add(content);
					}

				} else if (category.getCategoryType().equalsIgnoreCase(Constants.CATEGORY_NEW_CONTENT)){

					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger,methodName,"category type: NC");
					}

					//queryForNewCont
					List contentListRes = ContentDAO.executeQueryForNewContent(null, parameterChannel, tenantConfigurator);
					// Same row unwrapping as the most-wanted branch. This query is passed null
					// instead of the category's aggregations, so its result does not depend on the
					// requested category.
					Iterator itr = contentListRes.iterator(); 
					while (itr.hasNext()){
						Object [] row = (Object[])itr.next();
						Content content = (Content)row[0];
						if (contentList==null)
							contentList = new ArrayList();
						contentList.add(content);
					}
				}else{
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger,methodName,"category type: " + category.getCategoryType());
						LogUtil.commonDebugLog(logger,methodName,"userIsQa: " + userIsQa);
					}

					// QA users get the QA variant of the per-category query, which is not given
					// the channel; all other users get the channel-filtered query.
					if(userIsQa!=null && userIsQa.equalsIgnoreCase("Y")){
						contentList=ContentDAO.executeQueryForCategoryUserQa(new Integer(catId), tenantConfigurator);
					}else{
						contentList=ContentDAO.executeQueryForCategory(new Integer(catId),  parameterChannel, tenantConfigurator);
					}
				}
			}

			//Formats the final response
			contentListFormatter = new ContentListFormatter(tenantConfigurator);
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName,"channel: " + request.getParameter(Constants.CHANNEL));
			}

			// Non-OTTV channels get JSON in which every "contentForList" occurrence is renamed to
			// "contentList". OTTV gets the formatter's OTTV response, built from the category name
			// and the content list under fixed Hashtable keys.
			if(!request.getParameter(Constants.CHANNEL).equalsIgnoreCase(Constants.OTTV)){
				objResult = contentListFormatter.bean2JSON(contentList, parameterChannel);
				objResult = objResult.toString().replaceAll("contentForList", "contentList");
			}else{

				//preparo la hashtable da mandare in input al bean
				Hashtable formatterInput = new Hashtable();
				String catName = ""; 
				if (category != null)
					catName = category.getName(); // uso la categoria trovata
				formatterInput.put("catName", catName);
				formatterInput.put("listaDiContenuti", contentList);

				long startFormatterOttv = System.currentTimeMillis();
				objResult = contentListFormatter.bean2OttvResponse(formatterInput);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger,methodName, "time formatter ottv: " + (System.currentTimeMillis() - startFormatterOttv));
				}

			}

			return objResult;
		} catch (Exception e) {
			// Every failure in this method is logged and replaced by a generic 3021
			// ActionException, so the original message is not passed on to the caller.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
