/*
 * Mutable bean with a getter and setter for each attribute and no checks or conversions, so each
 * field holds exactly the value last set and stays null until something sets it.
 */
package com.accenture.avs.rec.prefs;

/**
 * Content preference as received, with the content metadata as plain values (e.g. the genre
 * name) rather than the dictionary IDs stored in RecContentPref <br>
 * 
 * @see Preference
 * @see RecContentPref
 */
public class ImpContentPref {

	/**
	 * Boxed Long, so a missing content ID is null rather than 0; the same holds for categoryId.
	 */
	private Long contentId;

	private String contentType;

	/**
	 * Held as text as received; neither the year nor pcLevel is parsed or range-checked here.
	 */
	private String contentYear;

	private String country;

	private String genre;

	private String language;

	private String pcLevel;

	private Long categoryId;

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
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

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPcLevel() {
		return pcLevel;
	}

	public void setPcLevel(String pcLevel) {
		this.pcLevel = pcLevel;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
}
