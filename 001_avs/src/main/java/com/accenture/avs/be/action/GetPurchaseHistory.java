package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.UserPurchases;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.PurchaseHistoryFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This Class retrieves from Database <b>User Purchase History</b>. It uses as input request only
 * <i>itemType</i> and a <i>monthPeriod</i> to filter the result.<br/>
 * Main flow is:
 * <ul>
 * 	<li> validateRequest()</li>
 * 	<li> executeRequest()</li> : firstly it obtains the user purchases from database;
 * 								for TVOD items the related contents are then loaded by itemId.
 *  <li> getPurchaseFormatter():	formats the purchases (and related contents) into the response.
 * </ul>
 */
public class GetPurchaseHistory extends GenericAction  {

private static Logger logger =
		Logger.getLogger(GetPurchaseHistory.class);

private static final long serialVersionUID = 1L;
 private HttpServletRequest request = null;
private String parameterChannel= null;
private HttpSession sessionHttp = null;
private String transaction_id = null;
private String itemType = null;
private String monthPeriod = null;
private Integer userId = (Integer) null;

/**
 * Public Constructor of class.
 *
 * @param request
 * @param response
 */
	public GetPurchaseHistory(HttpServletRequest request,
			HttpServletResponse response) {
		super(request,  response);
		this.request=request;
		this.response=response;
		sessionHttp= request.getSession();
	}
	
	
	/**
	 * 
	 * In this method are read the parameters on input (itemType and monthPeriod) and the userProfile.<br>
	 * itemType and monthPeriod can be null, the user profile is required.
	 * @throws ActionException 
	 *
	 * 
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			sessionHttp= request.getSession();
			// A session without a transaction number gets "-1", so transaction_id is never null
			// after this point.
			transaction_id  =(String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
			if (transaction_id==null)
				transaction_id="-1";
			itemType = request.getParameter("itemType");
			parameterChannel = request.getParameter(Constants.CHANNEL);
			// monthPeriod is set only for a non-empty parameter; otherwise it keeps its null
			// default and the DAO receives null.
			if(request.getParameter("monthPeriod") != null && !request.getParameter("monthPeriod").equals(""))
				monthPeriod = request.getParameter("monthPeriod");
			Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
			// The profile is checked before getUserId() is called on it, so the user id is never
			// read from a missing profile here.
			ValidatorUtils.checkParameter(Constants.USERPROFILE,profile,tenantConfigurator);
			this.userId = profile.getUserId().intValue();
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions pass through unchanged; any other failure is logged and replaced by
			// the generic 3020 error.
			if(e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
		
		
	
		
	}
	/**
	 * 
	 * It is called after Validate Request: it gets the purchase transactions list from DB with
	 * 	<i>getPurchaseTransactionHistory</i> of <i>PurchaseTransactionDAO</i>.<br/>
	 * For the TVOD purchases the related contents are loaded and mapped by content id,
	 * then the result is passed to the formatter.
	 * @throws ActionException
	 *
	 * 
	 */
	@Override
	public Object executeRequest() throws ActionException {
		Object obj = null;
		List<Content> contentList = null;
		try {
			List<?> resList = PurchaseTransactionDAO.getPurchaseTransactionHistory(itemType,userId,monthPeriod,tenantConfigurator);
			List<UserPurchases> userPurchasesList = new ArrayList<UserPurchases>();
			ArrayList<Long> tvodId = new ArrayList<Long>();
			if(resList!=null && resList.size()>0)
			{
				Iterator<?> itResList = resList.iterator();
				while (itResList.hasNext()) {
					UserPurchases  userPurchases = (UserPurchases)itResList.next();
					// Null rows are dropped, so the formatter gets only non-null purchases.
					if(userPurchases!=null)
					{
						userPurchasesList.add(userPurchases);
						// The item type comparison ignores case. Only TVOD purchases add their
						// itemId to the content lookup, and the same id appears again for each
						// repeat purchase.
						if(userPurchases.getItem_type().equalsIgnoreCase("TVOD")){
							tvodId.add(userPurchases.getItemId());
						}
					}
				}
			}
			
			
			HashMap <Long,Content> contentMap =new HashMap<Long, Content>();
			// With no TVOD purchases the content query is skipped and contentMap stays empty.
			if(tvodId!=null && !tvodId.isEmpty()){
				contentList = ContentDAO.getContentByIds(tvodId, tenantConfigurator);
				Iterator<Content>  it = contentList.iterator();
				while(it.hasNext()){
					Content item = it.next();
					// The map is keyed by content id, so a content returned twice keeps its last
					// entry.
					contentMap.put(item.getContentId(), item);
				}
			}
			obj = this.getPurchaseFormatter(userPurchasesList,contentMap);
			return obj;
		} catch (Exception e) {
			// Any failure in the DAO calls or in formatting is reported only as the generic 3021
			// error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
	
	
	
	/**
	 * This method create an instance of <i>Purchase History Formatter</i> and call
	 * <i>bean2OttvResponse</i> for the OTTV channel, otherwise <i>bean2JSON</i>
	 * in order to create the <b>JSON</b> response format.
	 *
	 * @param userPurchasesList
	 * @param contentMap
	 * @return
	 * 
	 */
	protected Object getPurchaseFormatter(List<UserPurchases>   userPurchasesList,
										   HashMap <Long,Content> contentMap 
										   ) {
		PurchaseHistoryFormatter formatter = new PurchaseHistoryFormatter(
				tenantConfigurator);
		// The OTTV channel gets the formatter object as is, without contentMap. Every other
		// channel gets the JSON as a String.
		if(parameterChannel.equalsIgnoreCase(Constants.OTTV ) ){
			return formatter.bean2OttvResponse(userPurchasesList);
		}else{
			Object obj = formatter.bean2JSON(userPurchasesList, contentMap);
			return obj.toString();

		}

		
	}
	
	
	

}
