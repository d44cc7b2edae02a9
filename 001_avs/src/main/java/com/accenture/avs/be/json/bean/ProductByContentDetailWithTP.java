package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.db.bean.SdpSolutionOfferExternalIdBean;
import com.accenture.avs.be.db.bean.SolutionOfferImagesBean;
import com.accenture.avs.be.db.bean.TechnicalPackageDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Product detail together with its image, technical package and external-id lists. The three lists
 * start empty, while every scalar field starts null or false.
 */
public class ProductByContentDetailWithTP {

	private String itemId;
	private String itemName;
	private String itemDescription;
	private String itemType;
	private String status;
	
	/**
	 * Prices are boxed Double with an explicit null start, so "no price" stays distinct from 0.0.
	 * Unboxing one into a double without a null check throws NullPointerException.
	 */
	private Double itemRecurringPrice=null;
	private Double itemPrice=null;
	private String currency;
	private Double discountedRecurringPrice=null;
	private Double discountedPrice=null;
	
	/**
	 * Boxed Long, so an unset start or end date is null rather than 0.
	 */
	private Long startDate;
	private Long endDate;
	
	private String solutionOfferTitle;
	private String solutionOfferType;
	private String solutionOfferSubType;
	private String solutionOfferPackageType;
	/**
	 * Boxed Integer; null when no priority has been set.
	 */
	private Integer solutionOfferPriority;
	private String solutionOfferTerritory;
	private String solutionOfferPrimaryImage;
	private String solutionOfferDetailImage;
	private String solutionOfferSecondaryImage;
	private String solutionOfferPrimaryDescription;
	private String solutionOfferSecondaryDescription;
	private String solutionOfferLongdescription;

	/**
	 * publishDate and duration are strings, unlike startDate and endDate, and are kept exactly as
	 * given.
	 */
	private String publishDate;
	/**
	 * Accessors are isPeriodic() and setPeriodic(). Under JavaBeans naming the property is
	 * therefore "periodic", not "isPeriodic".
	 */
	private boolean isPeriodic;
	private String duration;
	private String packageGroup;
	private String competition;
	
	
	/**
	 * Store identifiers are plain strings with no format check.
	 */
	private String playStoreId;
	private String appleStoreId;
	
	/**
	 * The lists start empty so callers can add to them straight away. A setter given null replaces
	 * the list, and the getter then returns null.
	 */
	private List<SolutionOfferImagesBean> additionalAttributes = new ArrayList<SolutionOfferImagesBean>();
	private List<TechnicalPackageDetails> technicalPackageDetails = new ArrayList<TechnicalPackageDetails>();
	private List<SdpSolutionOfferExternalIdBean> externalIdList = new ArrayList<SdpSolutionOfferExternalIdBean>();

	
	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}
	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}
	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * @return the itemDescription
	 */
	public String getItemDescription() {
		return itemDescription;
	}
	/**
	 * @param itemDescription the itemDescription to set
	 */
	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
	/**
	 * @return the itemType
	 */
	public String getItemType() {
		return itemType;
	}
	/**
	 * @param itemType the itemType to set
	 */
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * @return the itemRecurringPrice
	 */
	public Double getItemRecurringPrice() {
		return itemRecurringPrice;
	}
	/**
	 * @param itemRecurringPrice the itemRecurringPrice to set
	 */
	public void setItemRecurringPrice(Double itemRecurringPrice) {
		this.itemRecurringPrice = itemRecurringPrice;
	}
	/**
	 * @return the itemPrice
	 */
	public Double getItemPrice() {
		return itemPrice;
	}
	/**
	 * @param itemPrice the itemPrice to set
	 */
	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}
	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * @return the discountedRecurringPrice
	 */
	public Double getDiscountedRecurringPrice() {
		return discountedRecurringPrice;
	}
	/**
	 * @param discountedRecurringPrice the discountedRecurringPrice to set
	 */
	public void setDiscountedRecurringPrice(Double discountedRecurringPrice) {
		this.discountedRecurringPrice = discountedRecurringPrice;
	}
	/**
	 * @return the discountedPrice
	 */
	public Double getDiscountedPrice() {
		return discountedPrice;
	}
	/**
	 * @param discountedPrice the discountedPrice to set
	 */
	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}
	/**
	 * @return the startDate
	 */
	public Long getStartDate() {
		return startDate;
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}
	/**
	 * @return the endDate
	 */
	public Long getEndDate() {
		return endDate;
	}
	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}
	/**
	 * @return the solutionOfferTitle
	 */
	public String getSolutionOfferTitle() {
		return solutionOfferTitle;
	}
	/**
	 * @param solutionOfferTitle the solutionOfferTitle to set
	 */
	public void setSolutionOfferTitle(String solutionOfferTitle) {
		this.solutionOfferTitle = solutionOfferTitle;
	}
	/**
	 * @return the solutionOfferType
	 */
	public String getSolutionOfferType() {
		return solutionOfferType;
	}
	/**
	 * @param solutionOfferType the solutionOfferType to set
	 */
	public void setSolutionOfferType(String solutionOfferType) {
		this.solutionOfferType = solutionOfferType;
	}
	/**
	 * @return the solutionOfferSubType
	 */
	public String getSolutionOfferSubType() {
		return solutionOfferSubType;
	}
	/**
	 * @param solutionOfferSubType the solutionOfferSubType to set
	 */
	public void setSolutionOfferSubType(String solutionOfferSubType) {
		this.solutionOfferSubType = solutionOfferSubType;
	}
	/**
	 * @return the solutionOfferPackageType
	 */
	public String getSolutionOfferPackageType() {
		return solutionOfferPackageType;
	}
	/**
	 * @param solutionOfferPackageType the solutionOfferPackageType to set
	 */
	public void setSolutionOfferPackageType(String solutionOfferPackageType) {
		this.solutionOfferPackageType = solutionOfferPackageType;
	}
	
	/**
	 * @return the solutionOfferPriority
	 */
	public Integer getSolutionOfferPriority() {
		return solutionOfferPriority;
	}
	/**
	 * @param solutionOfferPriority the solutionOfferPriority to set
	 */
	public void setSolutionOfferPriority(Integer solutionOfferPriority) {
		this.solutionOfferPriority = solutionOfferPriority;
	}
	/**
	 * @return the solutionOfferTerritory
	 */
	public String getSolutionOfferTerritory() {
		return solutionOfferTerritory;
	}
	/**
	 * @param solutionOfferTerritory the solutionOfferTerritory to set
	 */
	public void setSolutionOfferTerritory(String solutionOfferTerritory) {
		this.solutionOfferTerritory = solutionOfferTerritory;
	}
	/**
	 * @return the solutionOfferPrimaryImage
	 */
	public String getSolutionOfferPrimaryImage() {
		return solutionOfferPrimaryImage;
	}
	/**
	 * @param solutionOfferPrimaryImage the solutionOfferPrimaryImage to set
	 */
	public void setSolutionOfferPrimaryImage(String solutionOfferPrimaryImage) {
		this.solutionOfferPrimaryImage = solutionOfferPrimaryImage;
	}
	/**
	 * @return the solutionOfferDetailImage
	 */
	public String getSolutionOfferDetailImage() {
		return solutionOfferDetailImage;
	}
	/**
	 * @param solutionOfferDetailImage the solutionOfferDetailImage to set
	 */
	public void setSolutionOfferDetailImage(String solutionOfferDetailImage) {
		this.solutionOfferDetailImage = solutionOfferDetailImage;
	}
	/**
	 * @return the solutionOfferSecondaryImage
	 */
	public String getSolutionOfferSecondaryImage() {
		return solutionOfferSecondaryImage;
	}
	/**
	 * @param solutionOfferSecondaryImage the solutionOfferSecondaryImage to set
	 */
	public void setSolutionOfferSecondaryImage(String solutionOfferSecondaryImage) {
		this.solutionOfferSecondaryImage = solutionOfferSecondaryImage;
	}
	/**
	 * @return the solutionOfferPrimaryDescription
	 */
	public String getSolutionOfferPrimaryDescription() {
		return solutionOfferPrimaryDescription;
	}
	/**
	 * @param solutionOfferPrimaryDescription the solutionOfferPrimaryDescription to set
	 */
	public void setSolutionOfferPrimaryDescription(String solutionOfferPrimaryDescription) {
		this.solutionOfferPrimaryDescription = solutionOfferPrimaryDescription;
	}
	/**
	 * @return the solutionOfferSecondaryDescription
	 */
	public String getSolutionOfferSecondaryDescription() {
		return solutionOfferSecondaryDescription;
	}
	/**
	 * @param solutionOfferSecondaryDescription the solutionOfferSecondaryDescription to set
	 */
	public void setSolutionOfferSecondaryDescription(String solutionOfferSecondaryDescription) {
		this.solutionOfferSecondaryDescription = solutionOfferSecondaryDescription;
	}
	/**
	 * @return the solutionOfferLongdescription
	 */
	public String getSolutionOfferLongdescription() {
		return solutionOfferLongdescription;
	}
	/**
	 * @param solutionOfferLongdescription the solutionOfferLongdescription to set
	 */
	public void setSolutionOfferLongdescription(String solutionOfferLongdescription) {
		this.solutionOfferLongdescription = solutionOfferLongdescription;
	}
	
	
	/**
	 * @return the publishDate
	 */
	public String getPublishDate() {
		return publishDate;
	}
	/**
	 * @param publishDate the publishDate to set
	 */
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	/**
	 * @return the isPeriodic
	 */
	public boolean isPeriodic() {
		return isPeriodic;
	}
	/**
	 * @param isPeriodic the isPeriodic to set
	 */
	public void setPeriodic(boolean isPeriodic) {
		this.isPeriodic = isPeriodic;
	}
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * @return the packageGroup
	 */
	public String getPackageGroup() {
		return packageGroup;
	}
	/**
	 * @param packageGroup the packageGroup to set
	 */
	public void setPackageGroup(String packageGroup) {
		this.packageGroup = packageGroup;
	}
	/**
	 * @return the competition
	 */
	public String getCompetition() {
		return competition;
	}
	/**
	 * @param competition the competition to set
	 */
	public void setCompetition(String competition) {
		this.competition = competition;
	}
	/**
	 * @return the additionalAttributes
	 */
	public List<SolutionOfferImagesBean> getAdditionalAttributes() {
		// Returns the live list, so adding to the result changes this bean.
		return additionalAttributes;
	}
	/**
	 * @param additionalAttributes the additionalAttributes to set
	 */
	public void setAdditionalAttributes(List<SolutionOfferImagesBean> additionalAttributes) {
		// Stores the caller's list as is, with no copy and no null check.
		this.additionalAttributes = additionalAttributes;
	}
	/**
	 * @return the technicalPackageDetails
	 */
	public List<TechnicalPackageDetails> getTechnicalPackageDetails() {
		return technicalPackageDetails;
	}
	/**
	 * @param technicalPackageDetails the technicalPackageDetails to set
	 */
	public void setTechnicalPackageDetails(List<TechnicalPackageDetails> technicalPackageDetails) {
		this.technicalPackageDetails = technicalPackageDetails;
	}
	/**
	 * @return the externalIdList
	 */
	public List<SdpSolutionOfferExternalIdBean> getExternalIdList() {
		return externalIdList;
	}
	/**
	 * @param externalIdList the externalIdList to set
	 */
	public void setExternalIdList(List<SdpSolutionOfferExternalIdBean> externalIdList) {
		this.externalIdList = externalIdList;
	}
	/**
	 * @return the playStoreId
	 */
	public String getPlayStoreId() {
		return playStoreId;
	}
	/**
	 * @param playStoreId the playStoreId to set
	 */
	public void setPlayStoreId(String playStoreId) {
		this.playStoreId = playStoreId;
	}
	/**
	 * @return the appleStoreId
	 */
	public String getAppleStoreId() {
		return appleStoreId;
	}
	/**
	 * @param appleStoreId the appleStoreId to set
	 */
	public void setAppleStoreId(String appleStoreId) {
		this.appleStoreId = appleStoreId;
	}
	
	
	

}
