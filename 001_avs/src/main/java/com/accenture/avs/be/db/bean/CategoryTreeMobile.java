/*
 * Holds one node of a category tree: its id, display fields, an optional ShortContent, an upward
 * link through parentCategoryId and category, and child nodes in categoryList. equals, hashCode
 * and toString depend on categoryId alone, so a HashSet of children keeps one node per id. Some
 * fields are reachable under two accessor names, for example asNew through getHasNew and getAsNew.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Categories entity.
 * 
 */
public class CategoryTreeMobile implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Long categoryId;
	private Long parentCategoryId;
	/**
	 * Parent as an object. It is set only through setCategory and is not checked against
	 * parentCategoryId.
	 */
	private CategoryTreeMobile category;
	private String contentType;
	private ShortContent content;
	private String categoryName;
	private String categoryType;
	private String isVisible;
	/**
	 * Shared by setHasNew and setAsNew, so the last one called wins.
	 */
	private String asNew;
	/**
	 * Shared by the title and contentTitle accessors.
	 */
	private String contentTitle;
	private Long orderId;
	/**
	 * Shared by the pictureUrl and urlPictures accessors.
	 */
	private String urlPictures;
	/**
	 * No constructor sets channelCategory, contentType or contentId; they are filled only through
	 * their setters.
	 */
	private String channelCategory;
	private Long contentId;
	/**
	 * Empty by default, so a node built without children iterates nothing instead of failing.
	 * Constructors that take a set store the caller's instance, and null stays null.
	 */
	private Set<CategoryTreeMobile> categoryList = new HashSet<CategoryTreeMobile>(
			0);

	// Contructors

	/** default constructor */
	public CategoryTreeMobile() {
	}

	/**
	 * Fills the id, parent id, display fields, order and picture; content and the child set keep
	 * their defaults.
	 */
	public CategoryTreeMobile(Long categoryId, Long parentCategoryId,
			String name, String type, String isVisible, String asNew,
			String categoryName, String categoryType, String contentTitle,
			Long orderId, String pictureUrl) {
		super();
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		this.isVisible = isVisible;
		this.asNew = asNew;
		this.contentTitle = contentTitle;
		this.orderId = orderId;
		this.urlPictures = pictureUrl;
	}

	/**
	 * Adds the child set and content to the eleven-argument form.
	 */
	public CategoryTreeMobile(Long categoryId, Long parentCategoryId,
			String name, String type, String isVisible, String asNew,
			String categoryName, String categoryType, String contentTitle,
			Long orderId, String pictureUrl,
			Set<CategoryTreeMobile> categories, ShortContent content) {
		super();
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		this.isVisible = isVisible;
		this.asNew = asNew;
		this.contentTitle = contentTitle;
		this.orderId = orderId;
		this.urlPictures = pictureUrl;
		this.categoryList = categories;
		this.content = content;
	}

	/**
	 * Adds only the child set to the eleven-argument form, so content stays null.
	 */
	public CategoryTreeMobile(Long categoryId, Long parentCategoryId,
			String name, String type, String isVisible, String asNew,
			String categoryName, String categoryType, String contentTitle,
			Long orderId, String pictureUrl,
			Set<CategoryTreeMobile> categories) {
		super();
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		this.isVisible = isVisible;
		this.asNew = asNew;
		this.contentTitle = contentTitle;
		this.orderId = orderId;
		this.urlPictures = pictureUrl;
		this.categoryList = categories;
	}

	/**
	 * Takes the name and type directly, plus the child set.
	 */
	public CategoryTreeMobile(Long categoryId, Long parentCategoryId,
			String categoryName, String categoryType, String isVisible,
			String asNew, String contentTitle, Long orderId,
			String pictureUrl, Set<CategoryTreeMobile> categoryList) {
		super();
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		this.isVisible = isVisible;
		this.asNew = asNew;
		this.contentTitle = contentTitle;
		this.orderId = orderId;
		this.urlPictures = pictureUrl;
		this.categoryList = categoryList;
	}

	/**
	 * Takes the name and type directly, with no child set, so categoryList stays the empty
	 * default.
	 */
	public CategoryTreeMobile(Long categoryId, Long parentCategoryId,
			String categoryName, String categoryType, String isVisible,
			String asNew, String contentTitle, Long orderId,
			String pictureUrl) {
		super();
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		this.isVisible = isVisible;
		this.asNew = asNew;
		this.contentTitle = contentTitle;
		this.orderId = orderId;
		this.urlPictures = pictureUrl;
	}

	// Property accessors

	public String getChannelCategory() {
		return channelCategory;
	}

	public void setChannelCategory(String channelCategory) {
		this.channelCategory = channelCategory;
	}

	public Long getCategoryId() {
		return this.categoryId;
	}

	/**
	 * Ids of nodes already held in a HashSet should not change, because the hash is taken from
	 * this id.
	 */
	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}

	public String getHasNew() {
		return asNew;
	}

	public void setHasNew(String hasNew) {
		this.asNew = hasNew;
	}

	public String getTitle() {
		return contentTitle;
	}

	public void setTitle(String title) {
		this.contentTitle = title;
	}

	public Long getOrderId() {
		return this.orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getPictureUrl() {
		return this.urlPictures;
	}

	public void setPictureUrl(String pictureUrl) {
		this.urlPictures = pictureUrl;
	}

	/**
	 * Returns the same set as getCategoryList, not a copy.
	 */
	public Set<CategoryTreeMobile> getCategories() {
		return this.categoryList;
	}

	public void setCategories(Set<CategoryTreeMobile> categories) {
		this.categoryList = categories;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setAsNew(String asNew) {
		this.asNew = asNew;
	}

	public String getAsNew() {
		return asNew;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setCategoryList(Set<CategoryTreeMobile> categoryList) {
		this.categoryList = categoryList;
	}

	public Set<CategoryTreeMobile> getCategoryList() {
		return categoryList;
	}

	/**
	 * Uses only categoryId, to match equals; a node with no id hashes to 629.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getCategoryId()).toHashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof CategoryTreeMobile)) {
			return false;
		}
		CategoryTreeMobile other = (CategoryTreeMobile) obj;
		// A null id equals only another null id, so id-less children collapse into one entry in a
		// HashSet.
		if (categoryId == null) {
			if (other.categoryId != null) {
				return false;
			}
		} else if (!categoryId.equals(other.categoryId)) {
			return false;
		}
		return true;
	}

	public String toString() {
		// Shows only the id, so no child or parent node is traversed.
		return new ToStringBuilder(this).append("categoryId", getCategoryId())
				.toString();
	}

	public void setContent(ShortContent content) {
		this.content = content;
	}

	public ShortContent getContent() {
		return content;
	}

	public void setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public Long getParentCategoryId() {
		return parentCategoryId;
	}

	public void setCategory(CategoryTreeMobile category) {
		this.category = category;
	}

	public CategoryTreeMobile getCategory() {
		return category;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public Long getContentId() {
		return contentId;
	}

}
