/*
 * Carries one purchase history row as nullable fields with plain accessors and no logic. Prices
 * and the view limit are strings, dates are java.sql.Timestamp, and the ids and view count are
 * boxed Longs.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One row of a user's purchase history (named queries getPurchaseHistorySubscription*); property names follow the SQL column aliases.
 */
public class UserPurchases implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The underscore names yield accessors such as getUser_id and setUser_id. Renaming a field
	 * here also renames its accessors, which the alias matching depends on.
	 */
	private Long user_id;
	private Long itemId;
	private String item_name;
	private String item_description;
	private String item_type;
	/**
	 * All price fields are Strings, so no numeric type is enforced here; sums or comparisons need
	 * a parse first, and a null value must be handled before it.
	 */
	private String price;
	private String currency;
	private String original_price;
	private String transaction_price;
	private String refund_price;
	/**
	 * Timestamps are mutable and the getters return the stored object, so changing a returned date
	 * changes this row.
	 */
	private Timestamp refund_date;
	private Timestamp start_date;
	private Timestamp end_date;
	/**
	 * Nullable text for the purchase status; this class does not restrict its values.
	 */
	private String status_description;
	private String broadcast_channel;
	/**
	 * max_views is a String while views_number is a Long, so comparing views used with the limit
	 * needs a conversion, and either side may be null.
	 */
	private String max_views;
	private Long views_number;

	public Long getUser_id() {
		return user_id;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_description() {
		return item_description;
	}

	public void setItem_description(String item_description) {
		this.item_description = item_description;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getTransaction_price() {
		return transaction_price;
	}

	public void setTransaction_price(String transaction_price) {
		this.transaction_price = transaction_price;
	}

	public String getRefund_price() {
		return refund_price;
	}

	public void setRefund_price(String refund_price) {
		this.refund_price = refund_price;
	}

	public Timestamp getRefund_date() {
		return refund_date;
	}

	public void setRefund_date(Timestamp refund_date) {
		this.refund_date = refund_date;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}

	public String getStatus_description() {
		return status_description;
	}

	public void setStatus_description(String status_description) {
		this.status_description = status_description;
	}

	public String getBroadcast_channel() {
		return broadcast_channel;
	}

	public void setBroadcast_channel(String broadcast_channel) {
		this.broadcast_channel = broadcast_channel;
	}

	public String getMax_views() {
		return max_views;
	}

	public void setMax_views(String max_views) {
		this.max_views = max_views;
	}

	public Long getViews_number() {
		return views_number;
	}

	public void setViews_number(Long views_number) {
		this.views_number = views_number;
	}
}
