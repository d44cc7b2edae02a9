/*
 * Builds a map of ProductWithTPBean objects keyed by item id from ProductBean entries, then
 * enriches each bean in place with technical packages, external ids, solution offer attributes and
 * logos taken from related row lists. loadProductBeanWithTP must run before the add methods,
 * because each add method finds its target bean by looking up the row's item or solution offer id
 * in that map. The result is read through getProductMapWithTP.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.db.bean.ProductBean;
import com.accenture.avs.be.db.bean.ProductWithTPBean;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalId;
import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalIdBean;
import com.accenture.avs.be.db.bean.SolutionOfferAdditionalAttributesBean;
import com.accenture.avs.be.db.bean.SolutionOfferImagesBean;
import com.accenture.avs.be.db.bean.SolutionOfferLogosBean;
import com.accenture.avs.be.db.bean.TechnicalPackageBean;
import com.accenture.avs.be.db.bean.TechnicalPackageDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductListWithTPUtil extends ProductListUtil{
	
	/**
	 * Working map shared by every method of this class, with keys taken from the source product
	 * map. A row naming a key absent here makes get return null and the following call throw
	 * NullPointerException.
	 */
	private Map<Long, ProductWithTPBean> productMapWithTP;
	
	public ProductListWithTPUtil(){
		productMapWithTP = new HashMap<Long, ProductWithTPBean>();
	}
	
	/**
	 * Copies each entry of productMap into a new ProductWithTPBean under the same key, replacing
	 * any bean already stored for that key. The source map is only read.
	 */
	public void loadProductBeanWithTP(Map<Long,ProductBean> productMap){
		Set keys = productMap.keySet();
        Iterator itr = keys.iterator();
        while (itr.hasNext()) {
            Long key = (Long)itr.next();
            ProductBean value = productMap.get(key);
            ProductWithTPBean productWithTPBean = copyIntoProductBeanWithTP(value);
            productMapWithTP.put(key, productWithTPBean);            
        }
	}
	
	/**
	 * Copies the product's id, name, description, type, status, prices, currency and dates. The
	 * item id is passed through unchanged with no string conversion, so a null id is carried over
	 * rather than failing. Package, external id, offer and logo data stay unset until the add
	 * methods run.
	 */
	public ProductWithTPBean copyIntoProductBeanWithTP(ProductBean productBean){
		ProductWithTPBean productWithTPBean = new ProductWithTPBean();
		productWithTPBean.setItemId(productBean.getItemId());
		productWithTPBean.setItemName(productBean.getItemName());
		productWithTPBean.setItemDescription(productBean.getItemDescription());
		productWithTPBean.setItemType(productBean.getItemType());
		productWithTPBean.setStatus(productBean.getStatus());
		productWithTPBean.setItemRecurringPrice(productBean.getItemRecurringPrice());
		productWithTPBean.setItemPrice(productBean.getItemPrice());
		productWithTPBean.setCurrency(productBean.getCurrency());
		productWithTPBean.setDiscountedRecurringPrice(productBean.getDiscountedRecurringPrice());
		productWithTPBean.setDiscountedPrice(productBean.getDiscountedPrice());
		productWithTPBean.setStartDate(productBean.getStartDate());
		productWithTPBean.setEndDate(productBean.getEndDate());
		return productWithTPBean;	
	}

	/**
	 * Returns the working map itself, so edits by the caller and later add calls affect the same
	 * beans.
	 */
	public Map<Long, ProductWithTPBean> getProductMapWithTP() {
		return productMapWithTP;
	}

	/**
	 * Swaps in another map, and subsequent add calls resolve ids against it. It must therefore
	 * hold a bean for every id those rows use.
	 */
	public void setProductMapWithTP(Map<Long, ProductWithTPBean> productMapWithTP) {
		this.productMapWithTP = productMapWithTP;
	}

	/**
	 * For each row, builds a TechnicalPackageDetails with the package id and name and appends it
	 * to the bean for the row's item id. For example, one product with three package rows ends up
	 * with three entries. A null or empty list does nothing.
	 */
	public void addTeckPackInfoToProductMap(List<TechnicalPackageBean> techPackBeanList){
		if(techPackBeanList!=null && techPackBeanList.size()>0){
			Iterator<TechnicalPackageBean> it = techPackBeanList.iterator();
			TechnicalPackageDetails technicalPackageDetails = null;
			ProductWithTPBean productWithTPBean=null;
			while(it.hasNext()){
				TechnicalPackageBean technicalPackageBean1 = it.next();
				technicalPackageDetails = new TechnicalPackageDetails();
				technicalPackageDetails.setTechPackageId(technicalPackageBean1.getTechPackageId());
				technicalPackageDetails.setTechPackageName(technicalPackageBean1.getTechPackageName());
				productWithTPBean=productMapWithTP.get(technicalPackageBean1.getItemId());
				productWithTPBean.getTechnicalPackageDetails().add(technicalPackageDetails);
			}
		}
	}
	
	/**
	 * Appends one SdpSolutionOfferExternalIdBean per row, holding the external id and platform
	 * name, to the bean for the row's solution offer id. Every platform is handled alike: no
	 * store-specific field is set, and the platform name is only copied, so a null name does not
	 * fail here.
	 */
	public void addDeviceInfoToProductMap(List<SdpSolutionOfferExternalId> sdpSolutionOfferExternalIdList){
		if(sdpSolutionOfferExternalIdList!=null && sdpSolutionOfferExternalIdList.size()>0){
			Iterator it = sdpSolutionOfferExternalIdList.iterator();
			SdpSolutionOfferExternalIdBean sdpSolutionOfferExternalIdBean = null;
			ProductWithTPBean productWithTPBean=null;
			while(it.hasNext()){
				SdpSolutionOfferExternalId sdpSolutionOfferExternalId = (SdpSolutionOfferExternalId) it.next();
				sdpSolutionOfferExternalIdBean = new SdpSolutionOfferExternalIdBean();
				sdpSolutionOfferExternalIdBean.setExternalID(sdpSolutionOfferExternalId.getExternalID());
				sdpSolutionOfferExternalIdBean.setExternalPlatformName(sdpSolutionOfferExternalId.getExternalPlatformName());			
				productWithTPBean=productMapWithTP.get(sdpSolutionOfferExternalId.getSolutionOfferID());
				productWithTPBean.getExternalIdList().add(sdpSolutionOfferExternalIdBean);				
			}
		}
	}

	/**
	 * Overwrites the offer title, type, subtype, package type, priority, territory, primary,
	 * secondary and detail images, the descriptions and the package group on the matching bean.
	 * When two rows share an offer id, the later row wins for every field, null values included.
	 */
	public void addAdditionalInfoToProductMap(List<SolutionOfferAdditionalAttributesBean> solutionOfferAdditionalAttributesBeanList){
		if(solutionOfferAdditionalAttributesBeanList!=null && solutionOfferAdditionalAttributesBeanList.size()>0){
			Iterator it = solutionOfferAdditionalAttributesBeanList.iterator();
			ProductWithTPBean productWithTPBean = null;
			while(it.hasNext()){
				SolutionOfferAdditionalAttributesBean solutionOfferAdditionalAttributesBean = (SolutionOfferAdditionalAttributesBean)it.next();
				productWithTPBean=productMapWithTP.get(solutionOfferAdditionalAttributesBean.getSolutionOfferID());
				productWithTPBean.setSolutionOfferTitle(solutionOfferAdditionalAttributesBean.getSolutionOfferTitle());
				productWithTPBean.setSolutionOfferType(solutionOfferAdditionalAttributesBean.getSolutionOfferType());
				productWithTPBean.setSolutionOfferSubType(solutionOfferAdditionalAttributesBean.getSolutionOfferSubType());
				productWithTPBean.setSolutionOfferPackageType(solutionOfferAdditionalAttributesBean.getSolutionOfferPackageType());
				productWithTPBean.setSolutionOfferPriority(solutionOfferAdditionalAttributesBean.getSolutionOfferPriority());
				productWithTPBean.setSolutionOfferTerritory(solutionOfferAdditionalAttributesBean.getSolutionOfferTerritory());
				productWithTPBean.setSolutionOfferPrimaryImage(solutionOfferAdditionalAttributesBean.getSolutionOfferPrimaryImage());
				productWithTPBean.setSolutionOfferSecondaryImage(solutionOfferAdditionalAttributesBean.getSolutionOfferSecondaryImage());
				productWithTPBean.setSolutionOfferDetailImage(solutionOfferAdditionalAttributesBean.getSolutionOfferDetailImage());
				productWithTPBean.setSolutionOfferPrimaryDescription(solutionOfferAdditionalAttributesBean.getSolutionOfferPrimaryDescription());
				productWithTPBean.setSolutionOfferSecondaryDescription(solutionOfferAdditionalAttributesBean.getSolutionOfferSecondaryDescription());
				productWithTPBean.setSolutionOfferLongdescription(solutionOfferAdditionalAttributesBean.getSolutionOfferLongdescription());
				productWithTPBean.setPackageGroup(solutionOfferAdditionalAttributesBean.getPackageGroup());
			}
		}
	}
	
	/**
	 * Maps each logo row to a SolutionOfferImagesBean with name, value and group name. Each one is
	 * appended to the additional attributes of the bean for its solution offer id, so all logos of
	 * one offer collect there in row order.
	 */
	public void addLogosInfoToProductMap(List<SolutionOfferLogosBean> solutionOfferLogosBeanList){
		if(solutionOfferLogosBeanList!=null && solutionOfferLogosBeanList.size()>0){
			Iterator<SolutionOfferLogosBean> it = solutionOfferLogosBeanList.iterator();
			SolutionOfferImagesBean solutionOfferImagesBean = null;
			ProductWithTPBean productWithTPBean = null;
			while(it.hasNext()){
				SolutionOfferLogosBean solutionOfferLogosBean = it.next();
				solutionOfferImagesBean = new SolutionOfferImagesBean();
				solutionOfferImagesBean.setName(solutionOfferLogosBean.getName());
				solutionOfferImagesBean.setValue(solutionOfferLogosBean.getValue());
				solutionOfferImagesBean.setGroupName(solutionOfferLogosBean.getGroupName());
				productWithTPBean=productMapWithTP.get(solutionOfferLogosBean.getSolutionOfferID());				
				productWithTPBean.getAdditionalAttributes().add(solutionOfferImagesBean);
			}
		}
	}
	
}
