/*
 * Mutable bean for one content of the GetContentDetails answer, filled through setters and read
 * back through getters that store and return values unchanged. Scalar details sit in flat fields,
 * while packages, audio languages, subtitles and categories are held as lists of their own beans.
 * The promo id can be set from either a Long or an Integer, and both setters write the same Long
 * field.
 */
package com.accenture.avs.be.json.bean;

import java.util.List;

/**
 * Content entry of the GetContentDetails response.
 */
public class ContentDetails {

	private String contentId;
	private String contentTitle;
	private String contentSubTitle;
	private String contentType;
	private String description;
	private String broadcastChannelName;
	private String pcLevelVod;
	private String pcExtendedRatings;
	private int duration;
	/**
	 * The flags isHD, isNew and isLastDays are Strings rather than booleans, so each holds
	 * whatever text the caller sets, and an unset flag is null.
	 */
	private String isHD;
	private String isNew;
	private String isLastDays;
	/**
	 * Primitive long, so an unset expiration date reads as 0 rather than null, and a reader cannot
	 * tell an unset value from a real zero.
	 */
	private long expirationDate;
	/**
	 * The boxed Long and Double fields from here down to promoId stay null until set, unlike the
	 * primitive duration and expirationDate, so code that unboxes them must check for null first.
	 */
	private Long totalStars;
	private Double price;
	private Double discountedPrice;
	private Long promoId;
	private String urlPictures;
	private String filter;
	private String encrypted;
	private String country;
	private String year;
	private String genre;
	private String directors;
	private String actors;
	/**
	 * The list fields keep whatever List object their setter is given, and the getters return that
	 * same reference, so changes made through it show in this bean.
	 */
	private List<TechnicalPackageObjResult> packageList;
	private List<AudioLangBean> audioLangList;
	private List<SubtitlesBean> subtitlesLangList;
	private List<CategoryObjResult> categoryList;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentSubTitle() {
		return contentSubTitle;
	}

	public void setContentSubTitle(String contentSubTitle) {
		this.contentSubTitle = contentSubTitle;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBroadcastChannelName() {
		return broadcastChannelName;
	}

	public void setBroadcastChannelName(String broadcastChannelName) {
		this.broadcastChannelName = broadcastChannelName;
	}

	public String getPcLevelVod() {
		return pcLevelVod;
	}

	public void setPcLevelVod(String pcLevelVod) {
		this.pcLevelVod = pcLevelVod;
	}

	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}

	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getIsHD() {
		return isHD;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getIsLastDays() {
		return isLastDays;
	}

	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public Long getTotalStars() {
		return totalStars;
	}

	public void setTotalStars(Long totalStars) {
		this.totalStars = totalStars;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	/**
	 * Returns the Long stored by either setPromoId overload.
	 */
	public Long getPromoId() {
		return promoId;
	}

	/**
	 * Used when the promo id is already a Long; stores it as given, null included.
	 */
	public void setPromoId(Long promoId) {
		this.promoId = promoId;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getEncrypted() {
		return encrypted;
	}

	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDirectors() {
		return directors;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public List<TechnicalPackageObjResult> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<TechnicalPackageObjResult> packageList) {
		this.packageList = packageList;
	}

	public List<AudioLangBean> getAudioLangList() {
		return audioLangList;
	}

	public void setAudioLangList(List<AudioLangBean> audioLangList) {
		this.audioLangList = audioLangList;
	}

	public List<SubtitlesBean> getSubtitlesLangList() {
		return subtitlesLangList;
	}

	public void setSubtitlesLangList(List<SubtitlesBean> subtitlesLangList) {
		this.subtitlesLangList = subtitlesLangList;
	}

	public List<CategoryObjResult> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CategoryObjResult> categoryList) {
		this.categoryList = categoryList;
	}

	/**
	 * Integer form used for the default promo id; stored as Long.
	 */
	public void setPromoId(Integer promoId) {
		// Widens the Integer to a Long, so 42 becomes 42L, and maps null to null so this overload
		// never throws on an absent id. A call with a bare null literal is ambiguous between the
		// two overloads, so callers must pass a typed variable.
		this.promoId = promoId == null ? null : Long.valueOf(promoId.longValue());
	}
}
