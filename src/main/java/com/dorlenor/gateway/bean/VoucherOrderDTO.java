/*
 * Voucher order detail with the same status, price and adjustment fields as ProductOrderDTO, but
 * for one titled item with an amount, a holder name and mobile, and an array of VoucherDTO.
 */
package com.dorlenor.gateway.bean;

/**
 * 凭证订单详情
 */
public class VoucherOrderDTO {
	private String orderSerNum;
	private String orderStatus;
	private String paymentStatus;
	private String title;
	private String thumbnail;
	/**
	 * An int count kept apart from price and totalPrice; nothing here multiplies them.
	 */
	private int amount;
	private double price;
	private double totalPrice;
	private long createdAt;
	private String name;
	private String mobile;
	/**
	 * Adjustments and vouchers are arrays that may be null, so check before iterating.
	 */
	private OrderPriceItemDTO[] orderPriceItem;
	private BonusSourceInfoDTO bonusSourceInfo;
	private VoucherDTO[] vouchers;

	public String getOrderSerNum() {
		return orderSerNum;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getAmount() {
		return amount;
	}

	/** 实付金额 */
	public double getPrice() {
		return price;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	/** 凭证使用人姓名 */
	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public OrderPriceItemDTO[] getOrderPriceItem() {
		return orderPriceItem;
	}

	public BonusSourceInfoDTO getBonusSourceInfo() {
		return bonusSourceInfo;
	}

	/** 订单生成的凭证, 支付后才有 */
	public VoucherDTO[] getVouchers() {
		return vouchers;
	}
}
