/*
 * Store coupon product for the home list: ids, title, store name and type, distance, sale and face
 * prices, and image addresses. Every field is read-only here, so objects are only filled by
 * default values or reflection. The images list is null unless it is filled.
 */
package com.dorlenor.bean;

import java.util.List;

/**
 * 首页列表中的商家优惠券商品
 */
public class DiscountItem {
	private int couponGoodId;
	private int storeId;
	private String title;
	private String storeName;
	private int storeType; // 1 官方自营
	private int distance; // 米
	private int first;
	private double salePrice;
	private double facePrice;
	private List<String> images;

	public int getCouponGoodId() {
		return couponGoodId;
	}

	public int getStoreId() {
		return storeId;
	}

	public String getTitle() {
		return title;
	}

	public String getStoreName() {
		return storeName;
	}

	public int getStoreType() {
		return storeType;
	}

	public int getDistance() {
		return distance;
	}

	public int getFirst() {
		return first;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public double getFacePrice() {
		return facePrice;
	}

	public List<String> getImages() {
		return images;
	}
}
