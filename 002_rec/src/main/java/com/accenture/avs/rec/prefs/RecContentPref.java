/*
 * JPA entity for one row of REC_CONTENT_PREF, keyed by CONTENT_ID, holding content metadata as
 * numeric ids. Because @Id sits on a getter, the provider uses property access, reading and
 * writing state through the getter and setter pairs rather than the fields. Nine Long ids, the key
 * among them, map to plain columns. Actors, authors, anchors and directors are many-to-many sets
 * of DicAll, each kept in its own join table keyed by CONTENT_ID.
 */
package com.accenture.avs.rec.prefs;

import com.accenture.avs.rec.commons.mapping.DicAll;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * Content metadata mapped to the REC_CONTENT_PREF table <br>
 */
@Entity
@Table(name = "REC_CONTENT_PREF")
public class RecContentPref {
	/**
	 * Column-name constants; most of these strings equal a column or join-column name mapped on
	 * the getters below.
	 */
	public static final String GENREID = "GENRE_ID";
	public static final String CATEGORY = "CATEGORY_STRING";
	public static final String CONTENTTYPEID = "CONTENT_TYPE_ID";
	public static final String PCLEVEL = "PC_LEVEL";
	public static final String CONTENTYEARID = "CONTENT_YEAR_ID";
	public static final String DIRECTORID = "DIRECTOR_ID";
	public static final String ACTORID = "ACTOR_ID";
	public static final String AUTHORID = "AUTHOR_ID";
	public static final String ANCHORID = "ANCHOR_ID";
	public static final String LANGUAGEID = "LANGUAGE_ID";
	public static final String COUNTRYID = "COUNTRY_ID";
	public static final String GROUPID = "SERIAL_ID";
	public static final String DURATIONID = "DURATION_ID";
	
	/**
	 * Primary key; stays null after the no-arg constructor until setContentId is called, as the
	 * provider does when loading a row.
	 */
	private Long contentId;

	private Long genreId;

	private Long contentTypeId;

	private Long pcLevel;

	private Long contentYearId;

	private Long languageId;

	private Long countryId;
	
	private Long categoryId;
	
	private Long durationId;

	/**
	 * No arg constructor
	 */
	public RecContentPref() {
	}

	/**
	 * The primitive long is autoboxed into the Long field, so content built this way never has a
	 * null key, while every other id stays null and every set stays empty.
	 */
	public RecContentPref(long contentId) {
		this.contentId = contentId;
	}

	/**
	 * Starting each set as an empty HashSet means a new entity's getters return an empty
	 * collection, not null, unless a setter is later given null.
	 */
	private Set<DicAll> actors = new HashSet<DicAll>(0);

	private Set<DicAll> authors = new HashSet<DicAll>(0);

	private Set<DicAll> anchors = new HashSet<DicAll>(0);
	
	private Set<DicAll> directors = new HashSet<DicAll>(0);

	/**
	 * Every mapping annotation here must stay on a getter, because a field annotation is ignored
	 * under the property access this placement selects.
	 */
	@Id
	@Column(name = "CONTENT_ID")
	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	/**
	 * Being a Long rather than a long, each scalar column loads as null, not zero, when the row
	 * holds no value.
	 */
	@Column(name = "CONTENT_TYPE_ID")
	public Long getContentTypeId() {
		return this.contentTypeId;
	}

	public void setContentTypeId(Long contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	@Column(name = "CONTENT_YEAR_ID")
	public Long getContentYearId() {
		return this.contentYearId;
	}

	public void setContentYearId(Long contentYearId) {
		this.contentYearId = contentYearId;
	}

	@Column(name = "COUNTRY_ID")
	public Long getCountryId() {
		return this.countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}
	
	@Column(name = "DURATION_ID")
	public Long getDurationId() {
		return this.durationId;
	}

	public void setDurationId(Long durationId) {
		this.durationId = durationId;
	}

	@Column(name = "GENRE_ID")
	public Long getGenreId() {
		return this.genreId;
	}

	public void setGenreId(Long genreId) {
		this.genreId = genreId;
	}

	@Column(name = "LANGUAGE_ID")
	public Long getLanguageId() {
		return this.languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	@Column(name = "PC_LEVEL")
	public Long getPcLevel() {
		return this.pcLevel;
	}

	public void setPcLevel(Long pcLevel) {
		this.pcLevel = pcLevel;
	}
	
	@Column(name = "CATEGORY_ID")
	public Long getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
	
	/**
	 * REMOVE is not cascaded, so deleting this content deletes only its REC_ACTOR link rows and
	 * keeps the linked DicAll rows, which other contents may link to. Each REC_ACTOR row pairs
	 * one CONTENT_ID with one ACTOR_ID.
	 */
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@JoinTable(name = "REC_ACTOR", joinColumns = { @JoinColumn(name = "CONTENT_ID") }, inverseJoinColumns = { @JoinColumn(name = "ACTOR_ID") })
	public Set<DicAll> getActors() {
		return actors;
	}

	/**
	 * The entity keeps the given set itself, so later changes the caller makes to that set change
	 * which REC_ACTOR links are written.
	 */
	public void setActors(Set<DicAll> actors) {
		this.actors = actors;
	}
	
	/**
	 * Same cascade rules as actors, through REC_AUTHOR rows that each pair one CONTENT_ID with one
	 * AUTHOR_ID.
	 */
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@JoinTable(name = "REC_AUTHOR", joinColumns = { @JoinColumn(name = "CONTENT_ID") }, inverseJoinColumns = { @JoinColumn(name = "AUTHOR_ID") })
	public Set<DicAll> getAuthors() {
		return authors;
	}

	public void setAuthors(Set<DicAll> authors) {
		this.authors = authors;
	}

	/**
	 * Same cascade rules as actors, through REC_ANCHOR rows pairing CONTENT_ID with ANCHOR_ID.
	 */
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@JoinTable(name = "REC_ANCHOR", joinColumns = { @JoinColumn(name = "CONTENT_ID") }, inverseJoinColumns = { @JoinColumn(name = "ANCHOR_ID") })
	public Set<DicAll> getAnchors() {
		return anchors;
	}

	public void setAnchors(Set<DicAll> anchors) {
		this.anchors = anchors;
	}
	
	/**
	 * Same cascade rules as actors, through REC_DIRECTOR rows pairing CONTENT_ID with DIRECTOR_ID.
	 */
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@JoinTable(name = "REC_DIRECTOR", joinColumns = { @JoinColumn(name = "CONTENT_ID") }, inverseJoinColumns = { @JoinColumn(name = "DIRECTOR_ID") })
	public Set<DicAll> getDirectors() {
		return directors;
	}

	public void setDirectors(Set<DicAll> directors) {
		this.directors = directors;
	}

	/**
	 * Prints seven scalar ids only; categoryId, durationId and the four sets are left out, so
	 * printing never loads the lazily fetched many-to-many collections.
	 */
	@Override
	public String toString() {
		return "RecContent [contentId=" + contentId + ", contentTypeId="
				+ contentTypeId + ", contentYearId=" + contentYearId
				+ ", countryId=" + countryId + ", genreId=" + genreId
				+ ", languageId=" + languageId + ", pcLevel=" + pcLevel + "]";
	}
	
	
}
