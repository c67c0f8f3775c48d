/*
 * Product order detail that nests the ordered items as ProductInfoDTO entries next to price
 * adjustment entries and bonus source info. Only getters are declared, so nothing in this class
 * writes its fields, and any field left unfilled stays at null, 0 or false.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * 商品订单详情
 */
public class ProductOrderDTO {
	/**
	 * Statuses are plain strings, not enums, so an unexpected value passes through without error.
	 */
	private String orderSerNum;
	private String orderStatus;
	private String paymentStatus;
	private String paymentType;
	private double price;
	private double totalPrice;
	/**
	 * Creation time is a long; its unit and epoch are not fixed by this class.
	 */
	private long createdAt;
	private String consignee;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String address;
	private String logisticsType;
	private String logisticsNum;
	private List<ProductInfoDTO> products;
	/**
	 * The field and getter names are singular but hold an array of adjustments, which may be null.
	 */
	private OrderPriceItemDTO[] orderPriceItem;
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

	public double getPrice() {
		return price;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getConsignee() {
		return consignee;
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

	public String getLogisticsType() {
		return logisticsType;
	}

	public String getLogisticsNum() {
		return logisticsNum;
	}

	public List<ProductInfoDTO> getProducts() {
		return products;
	}

	public OrderPriceItemDTO[] getOrderPriceItem() {
		return orderPriceItem;
	}

	public BonusSourceInfoDTO getBonusSourceInfo() {
		return bonusSourceInfo;
	}

	/**
	 * 订单中的商品
	 */
	public static class ProductInfoDTO {
		private String thumbnail;
		private String title;
		private int amount;
		/**
		 * SKU properties come as one string and are not split into parts here.
		 */
		private String skuProperties;

		public String getThumbnail() {
			return thumbnail;
		}

		public String getTitle() {
			return title;
		}

		public int getAmount() {
			return amount;
		}

		public String getSkuProperties() {
			return skuProperties;
		}
	}
}
