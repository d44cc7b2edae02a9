/*
 * Gathers the catalogue and display data of one content item, including contract start and end,
 * titles, genre, price and type, and derives some fields from others as they are set. Setting isHd
 * or pcLevel copies the value into a second field (isHD or pclLevel). Setting a price category
 * overwrites price with that category's price. The public setType recomputes the titles and the
 * last-days and new markers through ContentUtil with the tenant configuration. Equality, hashing
 * and toString use contentId alone.
 */
package com.accenture.avs.be.db.bean;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.BaseDataContentUtil;
import com.accenture.avs.be.db.util.ContentUtil;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class BaseDataContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long contentId;
	/**
	 * A primitive long, so it reads 0 when never set, unlike the Long contentId, which reads null.
	 */
	private long category_Id;
	private Date contractEnd;
	private Date contractStart;
	private Timestamp lastBroadcastDate;
	private long duration;
	/**
	 * isHd and isHD hold the same value after setIsHd; calling setIsHD alone updates only isHD.
	 */
	private String isHd;
	private String isHD;
	/**
	 * Paired the same way: setPcLevel fills both fields, while setPclLevel fills only pclLevel.
	 */
	private String pcLevel;
	private String pclLevel;
	private Long episode;
	private String episodeTitle;
	private String title;
	private String contentTitle;
	private String contentTitleOneRow;
	/**
	 * Reads "TYPE_VOD" until setContentType is called.
	 */
	private String contentType = "TYPE_VOD";
	private float price;
	private String promoId;
	/**
	 * isNew and isLastDays stay null until they are set directly or computed by setType.
	 */
	private String isNew = null;
	private String isLastDays = null;
	private String genre;
	private String contentSubtitle;
	private String contentYear;
	private String additionalData01;
	private String season;
	private PriceCategory priceCategory;
	private String type;

	private String urlPictures;

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public BaseDataContent() {
	}

	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public long getCategory_Id() {
		return this.category_Id;
	}

	public void setCategory_Id(long categoryId) {
		this.category_Id = categoryId;
	}

	public Date getContractEnd() {
		return this.contractEnd;
	}

	public void setContractEnd(Date contractEnd) {
		this.contractEnd = contractEnd;
	}

	public Date getContractStart() {
		return this.contractStart;
	}

	public void setContractStart(Date contractStart) {
		this.contractStart = contractStart;
	}

	public long getDuration() {
		return this.duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getIsHd() {
		return this.isHd;
	}

	public void setIsHd(String isHd) {
		this.isHd = isHd;
		setIsHD(isHd);
	}

	public String getIsHD() {
		return this.isHD;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	public String getPcLevel() {
		return pcLevel;
	}

	public void setPcLevel(String pcLevel) {
		this.pcLevel = pcLevel;
		setPclLevel(pcLevel);
	}

	public String getPclLevel() {
		return pclLevel;
	}

	public void setPclLevel(String pclLevel) {
		this.pclLevel = pclLevel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Get content title
	 * 
	 * @return title
	 */
	public String getContentTitle() {
		return contentTitle;
	}

	/**
	 * Set the content title
	 */
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	
	/**
	 * Get content subtitle
	 * @return contentSubtitle
	 */
	public String getContentSubtitle() {
		return contentSubtitle;
	}
	
	
	/**
	 * Set the content subtitle
	 */
	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String type) {
		this.contentType = type;
	}

	public PriceCategory getPriceCategory() {
		return priceCategory;
	}

	/**
	 * priceCategory must not be null, because its price is read first. The long price passes
	 * through its decimal string into a float, so 5 becomes "5" and then 5.0f. A later setPrice
	 * call can change price without touching priceCategory.
	 */
	public void setPriceCategory(PriceCategory priceCategory) {
		long val = priceCategory.getPrice();
		float fval = Float.parseFloat(String.valueOf(val));
		this.setPrice(fval);
		this.priceCategory = priceCategory;
	}

	/**
	 * Returns whichever value setPrice or setPriceCategory stored last.
	 */
	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getIsLastDays() {
		return isLastDays;
	}

	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof BaseDataContent))
			return false;
		BaseDataContent castOther = (BaseDataContent) other;
		// Only contentId counts, so two instances with null contentId compare equal.
		return new EqualsBuilder().append(this.getContentId(), castOther.getContentId()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getContentId()).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("contentId", this.getContentId()).toString();
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getType() {
		return type;
	}

	/**
	 * type is stored first, so this object already holds the new value when it is converted to
	 * Content; the titles and markers are then recomputed from that Content.
	 */
	public void setType(String type, TenantConfigurator tenantConfigurator) {
		this.type = type;

		Content content = BaseDataContentUtil.convertToContent(this);

		// All three titles come from the same converted Content, and any title set earlier by hand
		// is overwritten.
		setContentTitle(ContentUtil.getTitolo(content, tenantConfigurator));
		setContentSubtitle(ContentUtil.getSottotitolo(content, tenantConfigurator));
		setContentTitleOneRow(ContentUtil.getTitoloUnico(content, tenantConfigurator));

		// contractStart and contractEnd must both be set beforehand, because getTime is called on
		// each and a null one throws NullPointerException. calcIsLastDays takes the end first and
		// then the start, while calcIsNew below takes the start first and then the end.
		setIsLastDays(ContentUtil.calcIsLastDays(contractEnd.getTime(), contractStart.getTime(), tenantConfigurator));
		setIsNew(ContentUtil.calcIsNew(contractStart.getTime(), contractEnd.getTime(), tenantConfigurator));
	}

	private void setType(String type) {
		this.type = type;
	}

	public String getContentYear() {
		return contentYear;
	}

	public void setContentYear(String contentYear) {
		this.contentYear = contentYear;
	}

	public String getAdditionalData01() {
		return additionalData01;
	}

	public void setAdditionalData01(String additionalData01) {
		this.additionalData01 = additionalData01;
	}

	public Timestamp getLastBroadcastDate() {
		return lastBroadcastDate;
	}

	public void setLastBroadcastDate(Timestamp lastBroadcastDate) {
		this.lastBroadcastDate = lastBroadcastDate;
	}

	public String getContentTitleOneRow() {
		return contentTitleOneRow;
	}
	public void setContentTitleOneRow(String contentTitleOneRow) {
		this.contentTitleOneRow = contentTitleOneRow;
	}
	
	public Long getEpisode() {
		return episode;
	}

	public void setEpisode(Long episode) {
		this.episode = episode;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

}
