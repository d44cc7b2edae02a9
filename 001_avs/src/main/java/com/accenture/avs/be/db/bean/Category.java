/*
 * Represents one catalogue category as a mutable, serializable bean that links to its parent
 * through a plain id and to its aggregations through two sets of CategoryAggregation. All fields
 * are wrapper types or references and start null. Setters store what they are given without
 * checks, so each set is the caller's own instance.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Set;

/**
 * Catalogue category (table CATEGORY); both categoryType and type read the TYPE column.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long categoryId;
	/**
	 * Only the parent's id is kept, so walking up the tree needs one lookup per level; a null
	 * value is accepted.
	 */
	private Long parentCategoryId;
	private String name;
	/**
	 * categoryType and type are separate fields in this class: setting one leaves the other
	 * unchanged, so code that fills one by hand must fill both to keep them in step.
	 */
	private String categoryType;
	private String type;
	private String isVisible;
	private String adult;
	private Long contentId;
	private String channelCategory;
	private String contentOrderType;
	/**
	 * Both aggregation sets are returned as the same instances that were set, so changes a caller
	 * makes to them are seen through this object.
	 */
	private Set<CategoryAggregation> categoryAggregations1;
	private Set<CategoryAggregation> categoryAggregations2;

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Long getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}

	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getChannelCategory() {
		return channelCategory;
	}

	public void setChannelCategory(String channelCategory) {
		this.channelCategory = channelCategory;
	}

	public String getContentOrderType() {
		return contentOrderType;
	}

	public void setContentOrderType(String contentOrderType) {
		this.contentOrderType = contentOrderType;
	}

	public Set<CategoryAggregation> getCategoryAggregations1() {
		return categoryAggregations1;
	}

	public void setCategoryAggregations1(Set<CategoryAggregation> categoryAggregations1) {
		this.categoryAggregations1 = categoryAggregations1;
	}

	public Set<CategoryAggregation> getCategoryAggregations2() {
		return categoryAggregations2;
	}

	public void setCategoryAggregations2(Set<CategoryAggregation> categoryAggregations2) {
		this.categoryAggregations2 = categoryAggregations2;
	}
}
