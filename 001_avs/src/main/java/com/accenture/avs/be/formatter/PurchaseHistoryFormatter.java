/*
 * Formats a user's purchase records into two response shapes: an OTTV category whose contents
 * array has one entry per input item, and a JSON purchase history whose transactions copy each
 * UserPurchases row field by field. The constructor stores the tenant configurator and reads its
 * constants parameter. bean2JSON passes that configurator to the subtitle builder for each
 * purchase whose item id is found in the content map. It also hands its start and end times to
 * LogUtil.profileAPIResult before serializing.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.UserPurchases;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.ContentPurchaseHistory;
import com.accenture.avs.be.json.bean.PurchaseHistory;
import com.accenture.avs.be.json.bean.UserPurchaseTransaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.Content;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class PurchaseHistoryFormatter{
	private ConstantsParameter constantsParameter = null;
	private TenantConfigurator tenantConfigurator = null;
	
	
	public PurchaseHistoryFormatter (TenantConfigurator _tenantConfigurator){
		tenantConfigurator = _tenantConfigurator;
		constantsParameter = tenantConfigurator.getConstantsParameter();
	}

	/**
	 * The argument is untyped and is cast to a list of AccountContent, but only its size matters:
	 * each entry yields a bare Content carrying just the available status. A null or empty list
	 * yields an empty contents array rather than null.
	 */
	public OTTVResponse bean2OttvResponse (Object contentsInObj) {
		OTTVResponse ottvResponse = new OTTVResponse();
		List<AccountContent> contentsIn = (List<AccountContent>) contentsInObj;
		Content contents[];
		
		if ((contentsIn != null) && (contentsIn.size() > 0)){
			int dim = contentsIn.size();
			contents = new Content[dim];
			
			Iterator<AccountContent> iteratorContentsIn = contentsIn.iterator();
			
			int i = 0;
			while (iteratorContentsIn.hasNext()){
				iteratorContentsIn.next();
				Content cont = new Content();
				cont.setStatus(Constants.STATUS_CONTENT_AVAILABLE);
				contents[i] = cont;
				i++;
			}
		}else{
			contents = new Content[0];
		}
		
		
		// The category is fixed whatever the input: type TYPE_VOD, name purchase, and result code
		// OK.
		Category cat = new Category();
		cat.setCategoryType("TYPE_VOD");
		cat.setCategoryName("purchase");
		cat.setContents(contents);
		
		ottvResponse.setResultCode("OK");
		ottvResponse.setResultObj(cat);
		
		return ottvResponse;
	}

	/**
	 * Builds one UserPurchaseTransaction per purchase, in list order, into an array sized to the
	 * list. The content map is consulted only for the subtitle, keyed by the purchase's item id.
	 */
	public Object bean2JSON (List<UserPurchases> userPurchaseList, HashMap<Long,com.accenture.avs.be.db.bean.Content> contentMap) {
		// Start time for the profile call made just before serialization.
		Calendar date1 = Calendar.getInstance();
		
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig(); 
		
		PurchaseHistory ph = new PurchaseHistory();
		ContentPurchaseHistory contentsres = null;
		
		
		
		if ((userPurchaseList != null)&& (userPurchaseList.size() > 0)){
			contentsres = new ContentPurchaseHistory();
			UserPurchaseTransaction[] arraycontp = new UserPurchaseTransaction[userPurchaseList.size()];			
			Iterator <UserPurchases> iteratoruserPurchasesIn = userPurchaseList.iterator();
			
			int i = 0;
			while (iteratoruserPurchasesIn.hasNext()){
				UserPurchases userPurchases = iteratoruserPurchasesIn.next();
				
				UserPurchaseTransaction userPurchaseTransaction = new UserPurchaseTransaction();
				userPurchaseTransaction.setBroadcastChannel(userPurchases.getBroadcast_channel());
				// Dates are sent as epoch seconds, so 1,700,000,000,123 ms becomes 1,700,000,000.
				// A null end or start date (a recurring or unfinished purchase) is sent as null.
				userPurchaseTransaction.setEndDate(userPurchases.getEnd_date() == null ? null : userPurchases.getEnd_date().getTime()/1000);
				userPurchaseTransaction.setItemDescription(userPurchases.getItem_description());
				
				// A null or empty map, or an item id with no map entry, leaves the subtitle unset
				// while every other field is still copied.
				if ((contentMap != null) && (!contentMap.isEmpty())){
					com.accenture.avs.be.db.bean.Content cnt = contentMap.get(userPurchases.getItemId());
					
					if (cnt != null){
						userPurchaseTransaction.setContentSubtitle(ContentSubtitles.getLine2(cnt,tenantConfigurator));
										
					}
				}
				
				userPurchaseTransaction.setItemId(userPurchases.getItemId());
				userPurchaseTransaction.setItemName(userPurchases.getItem_name());
				userPurchaseTransaction.setItemType(userPurchases.getItem_type());
				userPurchaseTransaction.setMaxViews(userPurchases.getMax_views());
				userPurchaseTransaction.setOriginalPrice(userPurchases.getOriginal_price());
				userPurchaseTransaction.setPrice(userPurchases.getPrice());
				userPurchaseTransaction.setCurrency(userPurchases.getCurrency());
				// Unlike the start and end dates, the refund date is passed through without
				// conversion to seconds.
				userPurchaseTransaction.setRefundDate(userPurchases.getRefund_date());
				userPurchaseTransaction.setRefundPrice(userPurchases.getRefund_price());
				userPurchaseTransaction.setStartDate(userPurchases.getStart_date() == null ? null : userPurchases.getStart_date().getTime()/1000);
				userPurchaseTransaction.setStatusDescription(userPurchases.getStatus_description());
				userPurchaseTransaction.setTransactionPrice(userPurchases.getTransaction_price());
				userPurchaseTransaction.setUserId(userPurchases.getUser_id());
				userPurchaseTransaction.setViewsNumber(userPurchases.getViews_number());
				arraycontp[i++] = userPurchaseTransaction;				
			}
			
			contentsres.setUserPurchasesTransactions(arraycontp);
		}else{
			// Both branches create an empty ContentPurchaseHistory, so a null list and an empty
			// list give the same result with no transactions array set.
			if (userPurchaseList == null){
				contentsres = new ContentPurchaseHistory();
			}
			else{
				contentsres = new ContentPurchaseHistory();
			}
				
		}
		
		// The result code is OK on every path; this method has no error outcome.
		ph.setResultCode("OK");
		ph.setResultObj(contentsres);
		
		Calendar date2 = Calendar.getInstance();		
    	LogUtil.profileAPIResult (PurchaseHistoryFormatter.class , ph.getResultCode(), date1, date2);			
		
		// Serialized with a JsonConfig that has no filters or excludes set.
		returnJSON = JSONSerializer.toJSON( ph,jsonConfig);
		return returnJSON;
	}
}
