/*
 * Carries one entry of a mixed goods list: item identity, texts, three prices, the owning store, a
 * sale window, a countdown, a distance and its promotions. Apart from accessors, its only logic is
 * compareTo, which orders entries by distance alone, so sorting a list of them puts the nearest
 * first. Store type and store id are stored as int but read back boxed as Integer.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * Natural order looks only at distance. Two entries with equal distance compare as 0 even when
 * every other field differs, so a sorted set would keep just one of them.
 */
public class CommonListDTO implements Comparable<CommonListDTO> {

	private int goodType;
	private int goodId;
	private String thumbnail;
	private String title;
	private String subTitle;
	private double salePrice;
	private double facePrice;
	private double discount;
	private int storeType;
	private int storeId;
	private String storeName;
	private String storeShortName;
	private long saleStartAt;
	private long saleEndAt;
	private int countdown;
	/**
	 * This is the only key that compareTo uses. It defaults to 0, so entries whose distance was
	 * never set sort ahead of any positive distance.
	 */
	private int distance;
	private int first;
	private List<ProductPromotionDTO> promotions;

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getGoodType() {
		return goodType;
	}

	public void setGoodType(int goodType) {
		this.goodType = goodType;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public double getFacePrice() {
		return facePrice;
	}

	public void setFacePrice(double facePrice) {
		this.facePrice = facePrice;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Integer getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreShortName() {
		return storeShortName;
	}

	public void setStoreShortName(String storeShortName) {
		this.storeShortName = storeShortName;
	}

	public long getSaleStartAt() {
		return saleStartAt;
	}

	public void setSaleStartAt(long saleStartAt) {
		this.saleStartAt = saleStartAt;
	}

	public long getSaleEndAt() {
		return saleEndAt;
	}

	public void setSaleEndAt(long saleEndAt) {
		this.saleEndAt = saleEndAt;
	}

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Takes a boxed Integer into an int field, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public List<ProductPromotionDTO> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<ProductPromotionDTO> promotions) {
		this.promotions = promotions;
	}

	@Override
	public int compareTo(CommonListDTO dto) {
		// A null argument falls through and returns 0. Example: a distance of 300 against 1200
		// gives -1, so the 300 entry sorts first in ascending order.
		int result = 0;
		if (dto != null) {
			if (this.distance > dto.distance) {
				result = 1;
			} else if (this.distance < dto.distance) {
				result = -1;
			} else {
				result = 0;
			}
		}
		return result;
	}
}
