/*
 * Service order list row with status strings, a price, a creation time and a comment flag; no
 * getter derives anything from another field.
 */
package com.dorlenor.gateway.bean;

/**
 * 服务订单列表项
 */
public class ServiceOrderListDTO {
	private int id;
	private String orderSerNum;
	private String orderType;
	private String orderStatus;
	private String paymentStatus;
	/**
	 * OncallMaintainPostDTO uses 1 and 2 for a field of the same name; nothing here limits the
	 * range.
	 */
	private int serviceType; // 3 门店检测
	private String plate;
	private double price;
	private long createdAt;
	private String technicianNick;
	/**
	 * A boolean despite the status name, read through isCommentStatus.
	 */
	private boolean commentStatus;

	public int getId() {
		return id;
	}

	public String getOrderSerNum() {
		return orderSerNum;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getPlate() {
		return plate;
	}

	public double getPrice() {
		return price;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getTechnicianNick() {
		return technicianNick;
	}

	public boolean isCommentStatus() {
		return commentStatus;
	}
}
