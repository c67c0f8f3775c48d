/*
 * Eight read-only fields. The two statuses are plain strings, so compare them by value with
 * equals, not with ==.
 */
package com.dorlenor.gateway.bean;

/**
 * 商品订单列表项
 */
public class GoodOrderListDTO {
	private int id;
	private String orderType;
	private String title;
	private String thumbnail;
	/**
	 * A double, so a sum of prices can carry rounding error.
	 */
	private double price;
	private String orderStatus;
	private String paymentStatus;
	private long createdAt;

	public int getId() {
		return id;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public double getPrice() {
		return price;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public long getCreatedAt() {
		return createdAt;
	}
}
