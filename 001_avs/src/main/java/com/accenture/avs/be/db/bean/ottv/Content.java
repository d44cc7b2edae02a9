/*
 * Flat serializable record for one OTTV content item, with plain accessors and no logic beyond a
 * second setPrice overload. Most fields are Strings, including flag-like ones such as isHD, isNew,
 * isLastDays and encrypted. Times are primitive longs and duration is an int, all 0 when unset,
 * while price and discountedPrice are boxed Doubles that stay null when unset. The
 * setPrice(Double) overload stores its argument as is, including null, and setPrice(double) boxes
 * a primitive value.
 */
package com.accenture.avs.be.db.bean.ottv;

/**
 * OTTV response content: one item inside an OTTV Category.
 */
public class Content implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Constants named for content kinds; no setter checks the type fields against them.
	 */
	public static final String TYPE_EXTRA = "TYPE_EXTRA";
	public static final String TYPE_PROGRAM = "TYPE_PROGRAM";

	/**
	 * The id is kept as a String here, unlike the numeric content ids of the database beans.
	 */
	private String contentId;
	private String contentTitle;
	private String contentSubTitle;
	private String uniqueTitle;
	private String contentType;
	private String type;
	private String categoryId;
	private String categoryName;
	private String promoId;
	private String packageId;
	/**
	 * The parental level is a String, so any ordering or comparison of levels needs a conversion.
	 */
	private String pclLevel;
	/**
	 * Boxed so a price can be absent (null). Callers unboxing price or discountedPrice must check
	 * for null first.
	 */
	private Double price;
	private Double discountedPrice;
	/**
	 * A primitive int: it reads 0 when unset and cannot be null.
	 */
	private int duration;
	/**
	 * Flags are held as strings, not booleans, and this class does not fix their allowed values.
	 */
	private String isHD;
	private String isNew;
	private String isLastDays;
	/**
	 * Primitive longs read 0 when never set, so a zero expiration or start/end time cannot be told
	 * apart from no value.
	 */
	private long expirationDate;
	private long startTime;
	private long endTime;
	private String description;
	private String actors;
	private String director;
	private String anchors;
	private String genre;
	/**
	 * year is a String, so it may carry any text and sorts as text, not as a number.
	 */
	private String year;
	private String country;
	private String encrypted;
	private String status;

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

	public String getUniqueTitle() {
		return uniqueTitle;
	}

	public void setUniqueTitle(String uniqueTitle) {
		this.uniqueTitle = uniqueTitle;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPclLevel() {
		return pclLevel;
	}

	public void setPclLevel(String pclLevel) {
		this.pclLevel = pclLevel;
	}

	public Double getPrice() {
		return price;
	}

	/**
	 * Stores null as given, which the getter then returns.
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getDiscountedPrice() {
		return discountedPrice;
	}

	/**
	 * Unlike price, there is no primitive overload, so only a Double or null can be passed.
	 */
	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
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

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getAnchors() {
		return anchors;
	}

	public void setAnchors(String anchors) {
		this.anchors = anchors;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEncrypted() {
		return encrypted;
	}

	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Integer prices (a PriceCategory price) are stored as Double; a Double argument may be null.
	 */
	public void setPrice(double price) {
		// Overload resolution picks this method for int and double arguments: setPrice(5) widens 5
		// to 5.0 and stores Double 5.0. A Double argument or a null literal goes to the Double
		// overload instead.
		this.price = Double.valueOf(price);
	}
}
