/*
 * Holds one advertisement as a mutable bean with plain accessors: adUnitId, startSecond, duration
 * and price are boxed Longs that stay null until set, text fields are Strings, and media files are
 * an array of MyMediaFile.
 */
package com.accenture.avs.be.json.bean.adv;

/**
 * One advertisement (ad unit) in the ADVList of the GetADV answer.
 */
public class AdvJson {

	private Long adUnitId;
	private String name;
	private String titleAdv;
	/**
	 * type, position and deliveryMethod are free Strings; no allowed values are enforced here.
	 */
	private String type;
	private String position;
	/**
	 * startSecond and duration are independent; nothing here checks their sign or their relation
	 * to each other.
	 */
	private Long startSecond;
	private Long duration;
	private String deliveryMethod;
	private String brand;
	private String model;
	private String description;
	private String clickThrought;
	private String imgUrl;
	/**
	 * A Long, unlike the int price of PurchaseDetails, so mixing the two needs a conversion;
	 * unboxing a null price throws NullPointerException.
	 */
	private Long price;
	private MyMediaFile[] mediaFiles;

	public Long getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(Long adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitleAdv() {
		return titleAdv;
	}

	public void setTitleAdv(String titleAdv) {
		this.titleAdv = titleAdv;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Long getStartSecond() {
		return startSecond;
	}

	public void setStartSecond(Long startSecond) {
		this.startSecond = startSecond;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClickThrought() {
		return clickThrought;
	}

	public void setClickThrought(String clickThrought) {
		this.clickThrought = clickThrought;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public MyMediaFile[] getMediaFiles() {
		return mediaFiles;
	}

	/**
	 * Stores the array reference itself, so entries the caller changes later show through
	 * getMediaFiles; a null array stays null.
	 */
	public void setMediaFiles(MyMediaFile[] mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
}
