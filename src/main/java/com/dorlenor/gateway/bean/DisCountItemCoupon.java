/*
 * A coupon record with read-only fields, including the images and thumbnail lists.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * 商家优惠券详情
 */
public class DisCountItemCoupon {
	private int id;
	private int dealerStoreId;
	private String title;
	private int available; // -1 已抢过, 0 已抢光, 大于0 可抢
	/**
	 * images and thumbnail are separate lists, and nothing here ties their sizes or orders
	 * together.
	 */
	private List<String> images;
	private List<String> thumbnail;
	/**
	 * Both prices are boxed Doubles, so either may be null; unboxing a null one into a double
	 * throws NullPointerException.
	 */
	private Double facePrice;
	private Double salePrice;
	private String detail;
	private String readme;

	public int getId() {
		return id;
	}

	public int getDealerStoreId() {
		return dealerStoreId;
	}

	public String getTitle() {
		return title;
	}

	public int getAvailable() {
		return available;
	}

	public List<String> getImages() {
		return images;
	}

	public List<String> getThumbnail() {
		return thumbnail;
	}

	public Double getFacePrice() {
		return facePrice;
	}

	public Double getSalePrice() {
		return salePrice;
	}

	public String getDetail() {
		return detail;
	}

	public String getReadme() {
		return readme;
	}
}
