/*
 * Holds the fields shared by on-call service order details, all read-only through getters. Being
 * abstract, it is used only through a subclass. With no setters, its values are set by reflective
 * reading such as the Gson call in ResponseCallback.
 */
package com.dorlenor.gateway.bean;

/**
 * 上门服务订单详情的公共部分
 */
public abstract class AbstractOncallServiceOrderDTO {
	private String orderSerNum;
	private String orderStatus;
	private String paymentStatus;
	private String paymentType;
	private String paymentPlatform;
	/**
	 * Defaults to false, as the other unset primitives default to 0: time, price, totalPrice and
	 * memberCarExamStatus.
	 */
	private boolean commentStatus; // 是否已评价
	private String carName;
	private String plate;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String address;
	private String date;
	private int time; // 开始的小时
	private double price; // 实付
	private double totalPrice; // 订单总价
	/**
	 * Price lines, service items and custom items stay null when the source has none, so check
	 * before iterating. The getters hand back these arrays themselves, so changing an element
	 * changes this order.
	 */
	private OrderPriceItemDTO[] orderPriceItem;
	private ServiceItemDTO[] serviceItems;
	private CustomServiceItemDTO[] customServiceItems;
	private String technicianNick;
	private String technicianMobile;
	private int memberCarExamStatus; // 1 报告已出
	private String memberCarExamURL;
	/**
	 * When read by Gson, this field takes the JSON key bonusSourceInfo, since Gson matches field
	 * names by default.
	 */
	private BonusSourceInfoDTO bonusSourceInfo;

	public String getOrderSerNum() {
		return orderSerNum;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getPaymentPlatform() {
		return paymentPlatform;
	}

	public boolean isCommentStatus() {
		return commentStatus;
	}

	public String getCarName() {
		return carName;
	}

	public String getPlate() {
		return plate;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getDate() {
		return date;
	}

	public int getTime() {
		return time;
	}

	public double getPrice() {
		return price;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public OrderPriceItemDTO[] getOrderPriceItem() {
		return orderPriceItem;
	}

	public ServiceItemDTO[] getServiceItems() {
		return serviceItems;
	}

	public CustomServiceItemDTO[] getCustomServiceItems() {
		return customServiceItems;
	}

	public String getTechnicianNick() {
		return technicianNick;
	}

	public String getTechnicianMobile() {
		return technicianMobile;
	}

	public int getMemberCarExamStatus() {
		return memberCarExamStatus;
	}

	public String getMemberCarExamURL() {
		return memberCarExamURL;
	}

	public BonusSourceInfoDTO getBonusSourceInfo() {
		return bonusSourceInfo;
	}
}
