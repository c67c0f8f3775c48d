/*
 * Mirrors a dealer-store coupon with the same fields as ConponItem except the member id, but uses
 * primitive types and types its stores as DealerStoreDTO. Setters and getters only copy values.
 * Nothing here checks that validAt precedes invalidAt or that the sale price is below the face
 * price.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * Unlike ConponItem, the code is an int and all fields are primitives, so missing values read as 0
 * rather than null; a code with letters cannot be held here.
 */
public class DealerStoreCouponDTO {
	private int id;
	private int dealerStoreCouponGoodId;
	/**
	 * An int code keeps at most ten digits and drops leading zeros, so a value like 007 reads back
	 * as 7.
	 */
	private int code;
	private String title;
	private double salePrice;
	private double facePrice;
	private long validAt;
	private long invalidAt;
	/**
	 * Defaults to 0 when unset, which cannot be told apart from a status that really is 0.
	 */
	private int couponStatus; // 优惠券状态
	private String direction;
	/**
	 * Stored and returned as the same list reference.
	 */
	private List<DealerStoreDTO> stores;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDealerStoreCouponGoodId() {
		return dealerStoreCouponGoodId;
	}

	public void setDealerStoreCouponGoodId(int dealerStoreCouponGoodId) {
		this.dealerStoreCouponGoodId = dealerStoreCouponGoodId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public long getValidAt() {
		return validAt;
	}

	public void setValidAt(long validAt) {
		this.validAt = validAt;
	}

	public long getInvalidAt() {
		return invalidAt;
	}

	public void setInvalidAt(long invalidAt) {
		this.invalidAt = invalidAt;
	}

	public int getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(int couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public List<DealerStoreDTO> getStores() {
		return stores;
	}

	public void setStores(List<DealerStoreDTO> stores) {
		this.stores = stores;
	}
}
