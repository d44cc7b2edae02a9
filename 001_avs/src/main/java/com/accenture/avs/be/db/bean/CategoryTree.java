/*
 * Models one node of a category tree that can also hold a ShortContent. Scalar fields describe the
 * node, parentCategoryId and category point upward, and categoryList holds child nodes of the same
 * type. Identity rests only on categoryId, which equals, hashCode and toString all use, so
 * children kept in a HashSet are deduplicated by id. Several pairs of accessors read and write the
 * same field under two names, so a value set through one is seen through the other.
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
public class CategoryTree implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Long categoryId;
	private Long parentCategoryId;
	/**
	 * The parent as an object, set apart from parentCategoryId; the class does not check that the
	 * two agree.
	 */
	private CategoryTree category;
	private String contentType;
	private ShortContent content;
	private String categoryName;
	private String categoryType;
	/**
	 * Visibility and the new flag are kept as plain strings, and the class gives no meaning to
	 * their values.
	 */
	private String isVisible;
	/**
	 * Read and written both by getHasNew/setHasNew and by getAsNew/setAsNew.
	 */
	private String asNew;
	/**
	 * Exposed both as title and as contentTitle.
	 */
	private String contentTitle;
	private Long orderId;
	/**
	 * Exposed both as pictureUrl and as urlPictures.
	 */
	private String urlPictures;
	private Long contentId;
	private String channelCategory;
	/**
	 * Starts as an empty set, so a node built without children has an empty set rather than null.
	 * Constructors that take a set store that very set, and passing null leaves the field null.
	 */
	private Set<CategoryTree> categoryList = new HashSet<CategoryTree>(0);

	// Contructors

	/** default constructor */
	public CategoryTree() {
	}

	/**
	 * Sets only the scalar fields. category, contentType, content, contentId and channelCategory
	 * stay null, and categoryList keeps its empty default.
	 */
	public CategoryTree(Long categoryId, Long parentCategoryId, String name, String type, String isVisible, String asNew, String categoryName, String categoryType, String contentTitle,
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
	 * Like the eleven-argument form, but also stores the given child set and content.
	 */
	public CategoryTree(Long categoryId, Long parentCategoryId, String name, String type, String isVisible, String asNew, String categoryName, String categoryType, String contentTitle,
			Long orderId, String pictureUrl, Set<CategoryTree> categories, ShortContent content) {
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
	 * The only constructor that fills every field, including category, contentType, contentId and
	 * channelCategory. Otherwise those four are set only through setters.
	 */
	public CategoryTree(Long categoryId, Long parentCategoryId, CategoryTree category, String contentType, ShortContent content, String categoryName, String categoryType,
			String isVisible, String asNew, String contentTitle, Long orderId, String urlPictures, Long contentId, String channelCategory, Set<CategoryTree> categoryList) {
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.category = category;
		this.contentType = contentType;
		this.content = content;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		this.isVisible = isVisible;
		this.asNew = asNew;
		this.contentTitle = contentTitle;
		this.orderId = orderId;
		this.urlPictures = urlPictures;
		this.contentId = contentId;
		this.channelCategory = channelCategory;
		this.categoryList = categoryList;
	}

	/**
	 * Same as the thirteen-argument form but without content, which stays null.
	 */
	public CategoryTree(Long categoryId, Long parentCategoryId, String name, String type, String isVisible, String asNew, String categoryName, String categoryType, String contentTitle,
			Long orderId, String pictureUrl, Set<CategoryTree> categories) {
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
	 * Takes the name and type directly, together with the child set.
	 */
	public CategoryTree(Long categoryId, Long parentCategoryId, String categoryName, String categoryType, String isVisible, String asNew, String contentTitle, Long orderId,
			String pictureUrl, Set<CategoryTree> categoryList) {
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
	 * Same as the ten-argument form without a child set, so categoryList keeps its empty default.
	 */
	public CategoryTree(Long categoryId, Long parentCategoryId, String categoryName, String categoryType, String isVisible, String asNew, String contentTitle, Long orderId,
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

	public Long getCategoryId() {
		return this.categoryId;
	}

	/**
	 * Changing the id of a node that already sits in a HashSet changes its hash, so that set can
	 * no longer find the node.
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

	/**
	 * Reads the same asNew field as getAsNew.
	 */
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
	 * getCategories and getCategoryList return the same live set, so a change made through either
	 * alters this node's children.
	 */
	public Set<CategoryTree> getCategories() {
		return this.categoryList;
	}

	public void setCategories(Set<CategoryTree> categories) {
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

	/**
	 * Writes the same field as setHasNew.
	 */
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

	public void setCategoryList(Set<CategoryTree> categoryList) {
		this.categoryList = categoryList;
	}

	public Set<CategoryTree> getCategoryList() {
		return categoryList;
	}

	/**
	 * Hashes only categoryId, to match equals. A null id gives 17*37 = 629, so all nodes without
	 * an id share one hash.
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
		if (!(obj instanceof CategoryTree)) {
			return false;
		}
		CategoryTree other = (CategoryTree) obj;
		// Compares ids with null handling: two nodes that both lack an id are equal, so a HashSet
		// of children keeps at most one such node. Nodes with the same id but different names or
		// content also count as duplicates.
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
		// Prints only categoryId, so logging a node never walks its parent, children or content.
		return new ToStringBuilder(this).append("categoryId", getCategoryId()).toString();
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

	public void setCategory(CategoryTree category) {
		this.category = category;
	}

	public CategoryTree getCategory() {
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

	public void setChannelCategory(String channelCategory) {
		this.channelCategory = channelCategory;
	}

	public String getChannelCategory() {
		return channelCategory;
	}

}
