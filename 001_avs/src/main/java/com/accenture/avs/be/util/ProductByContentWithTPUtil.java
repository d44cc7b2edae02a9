/*
 * Builds a map of ProductByContentDetailWithTP beans keyed by item id, then enriches those beans
 * in place from several lists of related rows. loadProductBeanWithTP must run first: it fills the
 * map through copyIntoProductBeanWithTP. Each add...ToProductMap method then looks up its target
 * bean by the row's item or solution offer id and sets or appends data on it. The add methods
 * write disjoint fields, so they can run in any order among themselves, and the finished map is
 * read back through getProductByContentMapWithTP.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.db.bean.ProductBean;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalId;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalIdBean;
import com.accenture.avs.be.db.bean.SolutionOfferAdditionalAttributesBean;
import com.accenture.avs.be.db.bean.SolutionOfferImagesBean;
import com.accenture.avs.be.db.bean.SolutionOfferLogosBean;
import com.accenture.avs.be.db.bean.TechnicalPackageBean;
import com.accenture.avs.be.db.bean.TechnicalPackageDetails;
import com.accenture.avs.be.json.bean.ProductByContentDetailWithTP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductByContentWithTPUtil {
	
	/**
	 * Holds the beans being assembled, keyed by the same Long keys as the source product map.
	 * Every add method resolves its rows against this map, so a row whose id has no entry here
	 * makes get return null and the next call on it throw NullPointerException.
	 */
	private Map<Long,ProductByContentDetailWithTP> productByContentMapWithTP;
	
	public ProductByContentWithTPUtil(){
		// Starts empty, so calling any add method with a non-empty list before
		// loadProductBeanWithTP fails on the first row's lookup.
		productByContentMapWithTP = new HashMap<Long, ProductByContentDetailWithTP>();
	}
	
	/**
	 * Converts every entry of productMap and stores it under the same key. An entry already stored
	 * under that key is replaced, while entries from earlier loads under other keys remain. The
	 * source map is only read, never changed.
	 */
	public void loadProductBeanWithTP(Map<Long,ProductBean> productMap){
		Set keys = productMap.keySet();
        Iterator itr = keys.iterator();
        while (itr.hasNext()) {
            Long key = (Long)itr.next();
            ProductBean value = productMap.get(key);
            ProductByContentDetailWithTP productByContentDetailWithTP = copyIntoProductBeanWithTP(value);
            productByContentMapWithTP.put(key, productByContentDetailWithTP);           
        }
	}

	/**
	 * Returns a new bean carrying the product's identity, status, prices, currency and validity
	 * dates. Technical packages, external ids, offer attributes and logos are left for the add
	 * methods. The item id is turned into its String form here, so an id of 42 becomes "42" and a
	 * null item id throws NullPointerException.
	 */
	public ProductByContentDetailWithTP copyIntoProductBeanWithTP(ProductBean productByContentDetail){
		ProductByContentDetailWithTP productByContentDetailWithTP = new ProductByContentDetailWithTP();
		productByContentDetailWithTP.setItemId(productByContentDetail.getItemId().toString());
		productByContentDetailWithTP.setItemType(productByContentDetail.getItemType());
		productByContentDetailWithTP.setItemName(productByContentDetail.getItemName());
		productByContentDetailWithTP.setItemDescription(productByContentDetail.getItemDescription());
		productByContentDetailWithTP.setStatus(productByContentDetail.getStatus());
		productByContentDetailWithTP.setItemPrice(productByContentDetail.getItemPrice());
		productByContentDetailWithTP.setDiscountedPrice(productByContentDetail.getDiscountedPrice());
		productByContentDetailWithTP.setItemRecurringPrice(productByContentDetail.getItemRecurringPrice());
		productByContentDetailWithTP.setDiscountedRecurringPrice(productByContentDetail.getDiscountedRecurringPrice());
		productByContentDetailWithTP.setCurrency(productByContentDetail.getCurrency());
		productByContentDetailWithTP.setStartDate(productByContentDetail.getStartDate());
		productByContentDetailWithTP.setEndDate(productByContentDetail.getEndDate());
		return productByContentDetailWithTP;
	}
	

	/**
	 * Adds one TechnicalPackageDetails holding the package id and name to the product named by
	 * each row's item id. A product linked to several packages gets one entry per row, and a
	 * repeated row is added twice. A null or empty list leaves the map unchanged.
	 */
	public void addTeckPackInfoToProductMap(List<TechnicalPackageBean> techPackBeanList){
		if(techPackBeanList!=null && techPackBeanList.size()>0){
			Iterator<TechnicalPackageBean> it = techPackBeanList.iterator();
			TechnicalPackageDetails technicalPackageDetails = null;
			ProductByContentDetailWithTP productByContentDetailWithTP = null;
			while(it.hasNext()){
				TechnicalPackageBean technicalPackageBean1 = it.next();
				// A fresh details object is built for each row, so entries added to different
				// products never share an instance.
				technicalPackageDetails = new TechnicalPackageDetails();
				technicalPackageDetails.setTechPackageId(technicalPackageBean1.getTechPackageId());
				technicalPackageDetails.setTechPackageName(technicalPackageBean1.getTechPackageName());
				productByContentDetailWithTP=productByContentMapWithTP.get(technicalPackageBean1.getItemId());
				productByContentDetailWithTP.getTechnicalPackageDetails().add(technicalPackageDetails);
			}
		}
	}
	
	/**
	 * Appends one external id entry per row to the product given by the row's solution offer id.
	 * When the platform name matches one of the two stores, it also copies the external id into
	 * the dedicated Apple or Play store field.
	 */
	public void addDeviceInfoToProductMap(List<SdpSolutionOfferExternalId> sdpSolutionOfferExternalIdList){
		if(sdpSolutionOfferExternalIdList!=null && sdpSolutionOfferExternalIdList.size()>0){
			Iterator it = sdpSolutionOfferExternalIdList.iterator();
			SdpSolutionOfferExternalIdBean sdpSolutionOfferExternalIdBean = null;
			ProductByContentDetailWithTP productByContentDetailWithTP=null;
			while(it.hasNext()){
				SdpSolutionOfferExternalId sdpSolutionOfferExternalId = (SdpSolutionOfferExternalId) it.next();
				sdpSolutionOfferExternalIdBean = new SdpSolutionOfferExternalIdBean();
				sdpSolutionOfferExternalIdBean.setExternalID(sdpSolutionOfferExternalId.getExternalID());
				sdpSolutionOfferExternalIdBean.setExternalPlatformName(sdpSolutionOfferExternalId.getExternalPlatformName());			
				productByContentDetailWithTP=productByContentMapWithTP.get(sdpSolutionOfferExternalId.getSolutionOfferID());
				// Platform names are compared ignoring case, so "applestore" also sets
				// appleStoreId, and a null platform name throws here. When several rows of one
				// product name the same store, the store field keeps the last row's id, while
				// every row still reaches the external id list.
				if(sdpSolutionOfferExternalId.getExternalPlatformName().equalsIgnoreCase("AppleStore"))
					productByContentDetailWithTP.setAppleStoreId(sdpSolutionOfferExternalId.getExternalID());
				else if(sdpSolutionOfferExternalId.getExternalPlatformName().equalsIgnoreCase("PlayStore"))
					productByContentDetailWithTP.setPlayStoreId(sdpSolutionOfferExternalId.getExternalID());
				productByContentDetailWithTP.getExternalIdList().add(sdpSolutionOfferExternalIdBean);				
			}
		}
	}

	/**
	 * Copies the offer's title, type, subtype, package type, priority, territory, images,
	 * descriptions and package group onto the matching product. Fields are set rather than
	 * appended, so when two rows carry the same solution offer id the later row's values overwrite
	 * the earlier ones, nulls included.
	 */
	public void addAdditionalInfoToProductMap(List<SolutionOfferAdditionalAttributesBean> solutionOfferAdditionalAttributesBeanList){
		if(solutionOfferAdditionalAttributesBeanList!=null && solutionOfferAdditionalAttributesBeanList.size()>0){
			Iterator it = solutionOfferAdditionalAttributesBeanList.iterator();
			ProductByContentDetailWithTP productByContentDetailWithTP = null;
			while(it.hasNext()){
				SolutionOfferAdditionalAttributesBean solutionOfferAdditionalAttributesBean = (SolutionOfferAdditionalAttributesBean)it.next();
				productByContentDetailWithTP=productByContentMapWithTP.get(solutionOfferAdditionalAttributesBean.getSolutionOfferID());
				productByContentDetailWithTP.setSolutionOfferTitle(solutionOfferAdditionalAttributesBean.getSolutionOfferTitle());
				productByContentDetailWithTP.setSolutionOfferType(solutionOfferAdditionalAttributesBean.getSolutionOfferType());
				productByContentDetailWithTP.setSolutionOfferSubType(solutionOfferAdditionalAttributesBean.getSolutionOfferSubType());
				productByContentDetailWithTP.setSolutionOfferPackageType(solutionOfferAdditionalAttributesBean.getSolutionOfferPackageType());
				productByContentDetailWithTP.setSolutionOfferPriority(solutionOfferAdditionalAttributesBean.getSolutionOfferPriority());
				productByContentDetailWithTP.setSolutionOfferTerritory(solutionOfferAdditionalAttributesBean.getSolutionOfferTerritory());			
				productByContentDetailWithTP.setSolutionOfferPrimaryImage(solutionOfferAdditionalAttributesBean.getSolutionOfferPrimaryImage());
				productByContentDetailWithTP.setSolutionOfferSecondaryImage(solutionOfferAdditionalAttributesBean.getSolutionOfferSecondaryImage());				
				productByContentDetailWithTP.setSolutionOfferPrimaryDescription(solutionOfferAdditionalAttributesBean.getSolutionOfferPrimaryDescription());
				productByContentDetailWithTP.setSolutionOfferSecondaryDescription(solutionOfferAdditionalAttributesBean.getSolutionOfferSecondaryDescription());
				productByContentDetailWithTP.setSolutionOfferLongdescription(solutionOfferAdditionalAttributesBean.getSolutionOfferLongdescription());
				productByContentDetailWithTP.setPackageGroup(solutionOfferAdditionalAttributesBean.getPackageGroup());
				productByContentDetailWithTP.setSolutionOfferDetailImage(solutionOfferAdditionalAttributesBean.getSolutionOfferDetailImage());
			}
		}
	}
	
	/**
	 * Turns each logo row into a SolutionOfferImagesBean with name, value and group name, and
	 * appends it to the product's additional attributes list. Several logos for one offer all
	 * accumulate there in row order.
	 */
	public void addLogosInfoToProductMap(List<SolutionOfferLogosBean> solutionOfferLogosBeanList){
		if(solutionOfferLogosBeanList!=null && solutionOfferLogosBeanList.size()>0){
			Iterator<SolutionOfferLogosBean> it = solutionOfferLogosBeanList.iterator();
			SolutionOfferImagesBean solutionOfferImagesBean = null;
			ProductByContentDetailWithTP productByContentDetailWithTP = null;
			while(it.hasNext()){
				SolutionOfferLogosBean solutionOfferLogosBean = it.next();
				solutionOfferImagesBean = new SolutionOfferImagesBean();
				solutionOfferImagesBean.setName(solutionOfferLogosBean.getName());
				solutionOfferImagesBean.setValue(solutionOfferLogosBean.getValue());
				solutionOfferImagesBean.setGroupName(solutionOfferLogosBean.getGroupName());
				productByContentDetailWithTP=productByContentMapWithTP.get(solutionOfferLogosBean.getSolutionOfferID());				
				productByContentDetailWithTP.getAdditionalAttributes().add(solutionOfferImagesBean);
			}
		}
	}
	
	/**
	 * Returns the live map, not a copy, so changes the caller makes are seen by later add calls
	 * and vice versa.
	 */
	public Map<Long,ProductByContentDetailWithTP> getProductByContentMapWithTP(){
		return productByContentMapWithTP; 
	}

	/**
	 * Replaces the working map, so later add calls look up and modify beans in the supplied map
	 * instead. That map must already hold entries for every id the rows will name.
	 */
	public void setProductByContentMapWithTP(
			Map<Long,ProductByContentDetailWithTP> productByContentMapWithTP) {
		this.productByContentMapWithTP = productByContentMapWithTP;
	}
}
