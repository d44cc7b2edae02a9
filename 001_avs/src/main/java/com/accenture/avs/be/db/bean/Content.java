/*
 * Carries one VOD catalogue item as a mutable, serializable bean: flat descriptive fields,
 * contract and broadcast timestamps, and seven sets of linked rows. Most fields are wrappers or
 * references that start null. categoryId and duration are primitive longs, however, so they start
 * at 0 and can never be null. Setters store their arguments unchanged, so the sets and Timestamp
 * objects are shared with whoever set them.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

/**
 * VOD catalogue item (table CONTENT) with its platforms, categories, extensions, extras, ratings, audio languages and subtitles.
 */
public class Content implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A wrapper Long, so a new bean holds null here until the id is set, unlike the primitive
	 * categoryId.
	 */
	private Long contentId;
	private String title;
	private String type;
	private String contentType;
	private String isAdult;
	/**
	 * A single primitive category id, kept alongside the contentCategories set. An unset bean
	 * holds 0 here, so code can't tell an unset id from a real id of 0.
	 */
	private long categoryId;
	/**
	 * contractStart and contractEnd are separate Timestamps with no ordering check in this class:
	 * a window whose end precedes its start is stored as given, and either value can be null.
	 */
	private Timestamp contractStart;
	private Timestamp contractEnd;
	private Timestamp lastBroadcastDate;
	private String broadcastChannelName;
	private String season;
	/**
	 * episode is a wrapper Long while season is a String, so the two are compared and sorted in
	 * different ways; both may be null.
	 */
	private Long episode;
	private String episodeTitle;
	/**
	 * Primitive, so an unset duration reads as 0 rather than null.
	 */
	private long duration;
	private String isHd;
	private String pcLevel;
	private String genre;
	private String contentYear;
	private String country;
	private String longDescription;
	private String shortDescription;
	private String externalContentId;
	private String packageId;
	/**
	 * Typed as PriceCategory, so the getter returns the linked object itself; null means none is
	 * linked.
	 */
	private PriceCategory priceCategoryId;
	private String isEncrypted;
	private String isGeoBlocked;
	private String actors;
	private String anchors;
	private String directors;
	/**
	 * A wrapper Long, so null stands for no stars recorded and must be checked before arithmetic.
	 */
	private Long totalStars;
	private String additionalData01;
	private Set<ContentPlatform> contentPlatforms;
	private Set<ContentCategory> contentCategories;
	private Set<ContentExtension> contentExtensions;
	private Set<RelContentExtra> relContentExtras;
	private Set<RelContentExtRat> relContentExtRats;
	private Set<Audiolang> audioLanguages;
	private Set<Subtitles> subtitles;

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getIsAdult() {
		return isAdult;
	}

	public void setIsAdult(String isAdult) {
		this.isAdult = isAdult;
	}

	public long getCategoryId() {
		return categoryId;
	}

	/**
	 * Takes a primitive long: passing a null Long unboxes it and throws NullPointerException, so a
	 * caller with a nullable id must supply a default first.
	 */
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public Timestamp getContractStart() {
		return contractStart;
	}

	public void setContractStart(Timestamp contractStart) {
		this.contractStart = contractStart;
	}

	public Timestamp getContractEnd() {
		return contractEnd;
	}

	public void setContractEnd(Timestamp contractEnd) {
		this.contractEnd = contractEnd;
	}

	public Timestamp getLastBroadcastDate() {
		return lastBroadcastDate;
	}

	public void setLastBroadcastDate(Timestamp lastBroadcastDate) {
		this.lastBroadcastDate = lastBroadcastDate;
	}

	public String getBroadcastChannelName() {
		return broadcastChannelName;
	}

	public void setBroadcastChannelName(String broadcastChannelName) {
		this.broadcastChannelName = broadcastChannelName;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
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

	public long getDuration() {
		return duration;
	}

	/**
	 * The same unboxing rule as setCategoryId applies: a null Long argument throws
	 * NullPointerException before the field is touched.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getIsHd() {
		return isHd;
	}

	public void setIsHd(String isHd) {
		this.isHd = isHd;
	}

	public String getPcLevel() {
		return pcLevel;
	}

	public void setPcLevel(String pcLevel) {
		this.pcLevel = pcLevel;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getContentYear() {
		return contentYear;
	}

	public void setContentYear(String contentYear) {
		this.contentYear = contentYear;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getExternalContentId() {
		return externalContentId;
	}

	public void setExternalContentId(String externalContentId) {
		this.externalContentId = externalContentId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	/**
	 * Returns the stored PriceCategory reference itself, so changes made to it are visible through
	 * this content.
	 */
	public PriceCategory getPriceCategoryId() {
		return priceCategoryId;
	}

	public void setPriceCategoryId(PriceCategory priceCategoryId) {
		this.priceCategoryId = priceCategoryId;
	}

	public String getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public String getIsGeoBlocked() {
		return isGeoBlocked;
	}

	public void setIsGeoBlocked(String isGeoBlocked) {
		this.isGeoBlocked = isGeoBlocked;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getAnchors() {
		return anchors;
	}

	public void setAnchors(String anchors) {
		this.anchors = anchors;
	}

	public String getDirectors() {
		return directors;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public Long getTotalStars() {
		return totalStars;
	}

	public void setTotalStars(Long totalStars) {
		this.totalStars = totalStars;
	}

	public String getAdditionalData01() {
		return additionalData01;
	}

	public void setAdditionalData01(String additionalData01) {
		this.additionalData01 = additionalData01;
	}

	public Set<ContentPlatform> getContentPlatforms() {
		return contentPlatforms;
	}

	public void setContentPlatforms(Set<ContentPlatform> contentPlatforms) {
		this.contentPlatforms = contentPlatforms;
	}

	/**
	 * The returned set is the same instance held here. Each ContentCategory in it compares by its
	 * key only, so two links with the same category and content ids collapse to one entry in a
	 * hash-based set.
	 */
	public Set<ContentCategory> getContentCategories() {
		return contentCategories;
	}

	public void setContentCategories(Set<ContentCategory> contentCategories) {
		this.contentCategories = contentCategories;
	}

	public Set<ContentExtension> getContentExtensions() {
		return contentExtensions;
	}

	public void setContentExtensions(Set<ContentExtension> contentExtensions) {
		this.contentExtensions = contentExtensions;
	}

	public Set<RelContentExtra> getRelContentExtras() {
		return relContentExtras;
	}

	public void setRelContentExtras(Set<RelContentExtra> relContentExtras) {
		this.relContentExtras = relContentExtras;
	}

	public Set<RelContentExtRat> getRelContentExtRats() {
		return relContentExtRats;
	}

	public void setRelContentExtRats(Set<RelContentExtRat> relContentExtRats) {
		this.relContentExtRats = relContentExtRats;
	}

	public Set<Audiolang> getAudioLanguages() {
		return audioLanguages;
	}

	public void setAudioLanguages(Set<Audiolang> audioLanguages) {
		this.audioLanguages = audioLanguages;
	}

	public Set<Subtitles> getSubtitles() {
		return subtitles;
	}

	/**
	 * Stores the given set itself, so later changes the caller makes to it show up through
	 * getSubtitles.
	 */
	public void setSubtitles(Set<Subtitles> subtitles) {
		this.subtitles = subtitles;
	}
}
