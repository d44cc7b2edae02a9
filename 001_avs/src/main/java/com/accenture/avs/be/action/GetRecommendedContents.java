/*
 * Serves a recommended-contents request. validateRequest must run first, since it fills the fields
 * that executeRequest reads: channel, user id, category, ordering and maxResult. executeRequest
 * gets an ordered list of content ids from the recommendation mixer. When a panic switch is on,
 * the mixer fails or it returns nothing, the ids come from carousel and most-wanted queries
 * instead. The ids are loaded as category/content rows, grouped into one CategoryContents per
 * category, ordered within each category and handed to a formatter that builds either an OTTV
 * response object or a JSON string.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.DataLiveContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ReccommendedContentsFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.CategoryContents;
import com.accenture.avs.be.json.bean.DataLiveContent;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ProfileUtil;
import com.accenture.avs.rec.commons.Factory;
import com.accenture.avs.rec.mixer.GetRecommendations;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetRecommendedContents extends GenericAction {
	private static Logger		logger			= Logger.getLogger (GetRecommendedContents.class);
	static final long serialVersionUID = 0;

	/**
	 * Filled by validateRequest and read by executeRequest, so both calls work on one instance and
	 * must run in that order.
	 */
	private String				channel			= "";
	private String userId = null;
	private HttpSession sessionHttp = null;
	private boolean orderingIsValid = false;
	private String		ordering							= "";
	private String isAnonymous="";
	/**
	 * The value -1 means no category filter: the mixer and getContentsForReccomandation are then
	 * called without a category.
	 */
	private int categoryId = -1;
	/**
	 * Both keep these values throughout this class and are only forwarded to the most-wanted
	 * query.
	 */
	private boolean isToAdultFilter = false;
	private String adult = "N";
	private int minResult;
	private int maxResult;
	private Profile profile = null;

	public GetRecommendedContents(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
	
	@Override
	public void validateRequest() throws ActionException {
		// Any exception inside this block is logged. An ActionException is rethrown as it is;
		// anything else, such as a NumberFormatException from a non-numeric category or result
		// parameter, becomes the generic 3020 error.
		try {  
			sessionHttp = request.getSession();
			profile = (Profile) sessionHttp.getAttribute (Constants.USERPROFILE);
			channel = request.getParameter(Constants.CHANNEL);
			if (request.getParameter(Constants.CATEGORYID)!=null && request.getParameter(Constants.CATEGORYID).compareToIgnoreCase("")!=0) {
				this.categoryId = Integer.parseInt(request.getParameter(Constants.CATEGORYID));
			} else {
				this.categoryId = -1;
			}
			if (request.getParameter(Constants.MIN_RESULT)!=null && request.getParameter(Constants.MIN_RESULT).compareToIgnoreCase("")!=0)
				minResult = Integer.parseInt(request.getParameter(Constants.MIN_RESULT));
			else
				minResult = 0;
			
			if (request.getParameter(Constants.MAX_RESULT)!=null && request.getParameter(Constants.MAX_RESULT).compareToIgnoreCase("")!=0)
				maxResult = Integer.parseInt(request.getParameter(Constants.MAX_RESULT));
			else
				maxResult=0;
			
			// The anonymity flag is checked against the session profile, where a CRM account id
			// that is set and differs from ROWID_DEFAULT counts as logged in. "Y" with such a
			// profile raises 3148 and "N" without one raises 3147. An empty value or any other
			// value skips both checks.
			if (request.getParameter(Constants.IS_ANONYMOUS)!=null) {
				isAnonymous = request.getParameter(Constants.IS_ANONYMOUS);	
				if(!isAnonymous.equals(""))/* Anonymous value is optional*/
				{
					if (isAnonymous.equalsIgnoreCase("Y")) {
						if (profile != null && profile.getCrmAccountId()!=null && !profile.getCrmAccountId().equals(Constants.ROWID_DEFAULT)) {
							throw new ActionException (systemMessages.ERROR_3148_USER_IS_NOT_ANONYMOUS);
						}
					} else if (isAnonymous.equalsIgnoreCase("N")) {
						if (profile == null || profile.getCrmAccountId()==null || profile.getCrmAccountId().equals(Constants.ROWID_DEFAULT)) {
							throw new ActionException (systemMessages.ERROR_3147_USER_NOT_LOGGED);
						}
					} 
				}
				ValidatorUtils.checkParameterLength(isAnonymous, 1,this.tenantConfigurator);
			}
			
			// On OTTV the recommender user id comes from the PARTY_ID parameter; on other channels
			// it comes from the session's CRM account. Each path has its own default id when no
			// value is found. A missing channel parameter makes this call throw, which ends as
			// error 3020.
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				this.userId = request.getParameter(Constants.PARTY_ID);
				if(userId==null)
					userId = String.valueOf(Constants.BEE_DEFAULT_USERID_OTTV);
			}
			else
			{
				this.userId = String.valueOf (ProfileUtil.getCrmAccountId(sessionHttp,this.tenantConfigurator));
					if (this.userId==null || this.userId.equalsIgnoreCase (Constants.ROWID_DEFAULT))
						userId = String.valueOf (Constants.BEE_DEFAULT_USERID_PCTV);
			}
			
			// Only an exact PYRAMIDAL or LINEAR value passes, since compareTo is case-sensitive,
			// and anything else raises 3019 naming the parameter. An absent or empty value
			// defaults to LINEAR.
			if (request.getParameter(Constants.ORDERING)!=null && request.getParameter(Constants.ORDERING).compareToIgnoreCase("")!=0) {
				this.ordering = request.getParameter(Constants.ORDERING);
				orderingIsValid =   this.ordering.compareTo(Constants.PYRAMIDAL)==0 ||
									this.ordering.compareTo(Constants.LINEAR)==0;
				
				if (!orderingIsValid) {
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.ORDERING);
				}
			} else {
				this.ordering = Constants.LINEAR;
			}
			
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw ((ActionException) e);
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		Object objReturn = null;
		Vector<CategoryContents> vcategoryContents = null;

		boolean errorOnGetRec = false;
		List<Object[]> contentsRecom = null;
		List<Long> list = null;
		
		String methodName = "executeRequest";
		try {		
			list = new ArrayList<Long>();
			
			// Panic mode bypasses the mixer only when the flag is exactly "Y" and validateChannel
			// accepts the channel against the configured panic platforms.
			if (
					constantsParameter.GETRECOMMENDEDCONTENTS_PANIC_FLAG.equals("Y") &&
					validateChannel(channel, constantsParameter.GETRECOMMENDEDCONTENTS_PANIC_PLATFORMS)
				) 
			{
				if (logger.isDebugEnabled()) 
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3158_GETRECOMMENDEDCONTENTS_PANIC);
				// This fallback appears in four places: ask the carousel for 30 ids, and if that
				// yields null or an empty list, ask the most-wanted query for 30 ids for this
				// channel and category.
				list =  ContentDAO.executeQueryFromCarouselForRec(30,this.tenantConfigurator);
				if(list==null || list.isEmpty())
					list = ContentDAO.executeQueryForMostWantedForRec(channel,30 ,categoryId, isToAdultFilter,this.adult,this.tenantConfigurator);
			} else {
				long startTimeCallInternaGetRecommendations,
				 	 endTimeCallInternaGetRecommendations;
				
				// The mixer is created by class name through Factory on every call.
				GetRecommendations getrec = (GetRecommendations) Factory.getInstance("com.accenture.avs.rec.mixer.impl.MixerImpl");
				
				try
				{
					startTimeCallInternaGetRecommendations = System.currentTimeMillis();
					
					if (categoryId == -1)
						list = getrec.getRecommendations(userId, channel,this.tenantConfigurator.getTenantId());
					else  
					{
						list = getrec.getRecommendations(userId, channel, new Long (categoryId), this.tenantConfigurator.getTenantId());
					}
					
					endTimeCallInternaGetRecommendations = System.currentTimeMillis();
					if (logger.isDebugEnabled()) 
						LogUtil.commonDebugLog(logger, methodName, "execute time of internal getRecommendations: " + 
																	(endTimeCallInternaGetRecommendations - startTimeCallInternaGetRecommendations) );
				}
				catch(Exception e){
					// A mixer failure is only logged, and the list is refilled from the carousel
					// and then the most-wanted query.
					LogUtil.errorLog(logger, "ERROR ON INTERNAL getRecommendations ", e);
					
					// fallback: carousel first, then most wanted
					list =  ContentDAO.executeQueryFromCarouselForRec(30,this.tenantConfigurator);
					if(list==null || list.isEmpty())
						list =  ContentDAO.executeQueryForMostWantedForRec(channel,30, categoryId, isToAdultFilter,this.adult,this.tenantConfigurator);
				}
				
				// A null or empty result, from the mixer or its fallback, falls back again to
				// carousel and then most wanted. If the list is still null afterwards, list.size()
				// below throws and the request ends with error 3021.
				if (list == null) {
					list =  ContentDAO.executeQueryFromCarouselForRec(30,this.tenantConfigurator);
					if(list==null || list.isEmpty()){
						list =  ContentDAO.executeQueryForMostWantedForRec(channel,30, categoryId, isToAdultFilter,this.adult,this.tenantConfigurator);	
					}
							
					if (logger.isDebugEnabled()) 
						LogUtil.commonDebugLog(logger, methodName, "List recovered EMPTY");
				}
			else {
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, "List recovered with size:" + list.size());
					if (list.size() == 0) {
						if (logger.isDebugEnabled()) 
							LogUtil.commonDebugLog(logger, methodName, "List recovered EMPTY");
						list =  ContentDAO.executeQueryFromCarouselForRec(30,this.tenantConfigurator);
						if(list==null || list.isEmpty())
							list =  ContentDAO.executeQueryForMostWantedForRec(channel,30, categoryId,isToAdultFilter,this.adult,this.tenantConfigurator);
					}
			}
			}
			// Each id is converted through its string form, so every element must print as a valid
			// long.
			long[] contentIdsReccomanded = new long[list.size()];
			for (int i = 0; i < list.size(); i++) {
				contentIdsReccomanded[i] = Long.parseLong(list.get(i) + "");
			}
			if (categoryId==-1)
				contentsRecom = ContentDAO.getContentsForReccomandation (contentIdsReccomanded, channel, null, this.tenantConfigurator);
			else
				contentsRecom = ContentDAO.getContentsForReccomandation (contentIdsReccomanded, channel, categoryId, this.tenantConfigurator);

			// Each row is a [Category, Content] pair. When no rows come back, vcategoryContents
			// stays null and that null is what the formatter receives.
			if (contentsRecom != null && contentsRecom.size() != 0) {
				vcategoryContents = new Vector<CategoryContents>();
				
				List<DataLiveContent> listContent = new ArrayList<DataLiveContent>();
				List<CategoryContents> categoriesList = new ArrayList<CategoryContents>();
				
				Object[] row = null;
				Content content = null;
				Category category = null;
				DataLiveContent cont = null;
				CategoryContents CatCur = null;
				CategoryContents catGenerale = null;

				Vector<DataLiveContent> vectContenuti = null;

				for (int i = 0; i < contentsRecom.size(); i++) {
					
					row = contentsRecom.get(i);
					content = (Content) row[1];
					category = (Category) row[0];
					
					// A row is skipped only when its content id equals that of the row just before
					// it. The same content separated by other rows is converted again: ids 5,5,7,5
					// yield 5,7,5.
					if(i>0){
						Object[] rowPrec =  contentsRecom.get(i-1);
						Content contentPrec = (Content) rowPrec[1];
						if(content.getContentId().longValue()==contentPrec.getContentId().longValue())
							continue;
					}
					cont = DataLiveContentUtil.convert(content, category, channel, this.tenantConfigurator);
					
					// The first row of a category creates its CategoryContents, and later rows of
					// that category append to the same content list.
					CatCur = getCategory(categoriesList, category.getCategoryId());

					if (CatCur == null) { // category not in vector
											// creazione nuova categoria
						catGenerale = new CategoryContents();
						catGenerale.setCategoryDBName("ReccommendedContents");
						catGenerale.setCategoryId(category.getCategoryId());
						catGenerale.setName(category.getName());
						catGenerale.setCategoryType("ReccommendedContents");
						// inizializza la Vector
						vectContenuti = new Vector<DataLiveContent>();
						vectContenuti.add(cont);

						catGenerale.setContentList(vectContenuti);
						// AGGIUNGERE NUOVA CATEGORIA AI VECTOR GENERALI
						categoriesList.add(catGenerale);
					} else {// categoria presente
						CatCur.getContentList().add(cont);
					}
					// listContent keeps every converted item in row order, whatever its category,
					// and feeds the id map below.
					listContent.add(cont);
				}
				
				for (int i = 0; i < categoriesList.size(); i++) {
					vcategoryContents.add(categoriesList.get(i));
				}
				vcategoryContents.trimToSize();
			
				// The map is keyed by content id, so for a repeated id the last converted object
				// wins. That object then replaces the earlier copies in every category.
				Hashtable hDataLiveContent = new Hashtable();
				DataLiveContent appContent = null;
			
				for(int i=0;i<listContent.size();i++){	
					appContent = null;
					appContent = listContent.get(i);
					hDataLiveContent.put(listContent.get(i).getContentId(), appContent);
				}
			
				CategoryContents c = null;
				Vector<DataLiveContent> vcontentList = null;
				Vector<DataLiveContent> contents = null;
				Vector<DataLiveContent> contentsSort = null;
				DataLiveContent bdc = null;
				DataLiveContent bdcApp = null;
			
				for (int i = 0; i < vcategoryContents.size(); i++) {
					c = vcategoryContents.elementAt(i);
					vcontentList = c.getContentList();
				
					int lung = vcontentList.size();
					contents = new Vector<DataLiveContent>();
					contentsSort = new Vector<DataLiveContent>();
				
					for(int elem=0;elem<lung;elem++){
						bdc = new DataLiveContent();
						bdc = vcontentList.elementAt(elem);
						Long k = bdc.getContentId();
					
						// Each category's items are rebuilt from the id map. On OTTV, titles are
						// uppercased in place, which also changes the same object wherever it
						// appears in other categories.
						if(hDataLiveContent.containsKey(k)){
							bdcApp = new DataLiveContent();
							bdcApp = (DataLiveContent) hDataLiveContent.get(k);
							if (channel.equalsIgnoreCase(Constants.OTTV))
								bdcApp.setContentTitle(bdcApp.getContentTitle().toUpperCase());
							contents.add(bdcApp);
						}
					}
				
					// sortLinear receives the full id list from the recommender or fallback, this
					// category's items and maxResult. For PYRAMIDAL, that result is then reordered
					// by sortPyramidal.
					c.setOrdering(ordering);
					//Ordino i contenuti di ogni categoria 
					contentsSort = DataLiveContentUtil.sortLinear(list, contents,maxResult);
				
					if (ordering.equalsIgnoreCase(Constants.PYRAMIDAL))
						contentsSort = DataLiveContentUtil.sortPyramidal(contentsSort);
					
						//Al termine imposto la lista all'interno della categoria
						c.setContents(contentsSort);
						// The sorted vector is set as both contents and contentList, and the entry
						// is put back at the same index, so categories stay in the order they
						// first appeared.
						c.setContentList(contentsSort);
					
						//E quindi la ricarico nel Vector
						vcategoryContents.remove(i);
						vcategoryContents.add(i, c);
				}
			}
			
			// Creazione formatter e passaggio vectCategoryContents
			ReccommendedContentsFormatter scf = new ReccommendedContentsFormatter(this.tenantConfigurator);
			
			
			// The output shape depends on the request's channel parameter: OTTV gets the
			// formatter's response object and every other channel gets a JSON string.
			if (request.getParameter(Constants.CHANNEL).equalsIgnoreCase(Constants.OTTV)) {
				objReturn = scf.bean2OttvResponse(vcategoryContents);
			}
			else  {
				objReturn = scf.bean2JSON(vcategoryContents).toString();
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		return objReturn;
	}
	
	/**
	 * Returns the entry with a matching category id, or null if there is none. executeRequest adds
	 * a category only when it is absent, so at most one entry matches. A null categoryId throws on
	 * longValue().
	 */
	public static CategoryContents getCategory (List<CategoryContents> listCat, Long categoryId) {
		CategoryContents ret = null;
		for (int i = 0; i < listCat.size(); i++) {
			if(listCat.get(i).getCategoryId()==categoryId.longValue())
				{
					ret = listCat.get(i);
				}
		}
		return ret;
	}
	
}
