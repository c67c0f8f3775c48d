/*
 * Holds one coupon as a serializable bean: its ids, code, title, sale and face prices, validity
 * bounds, status, a direction text, the stores it applies to and the owning member id. Every field
 * is boxed or a reference, so any value not supplied stays null rather than 0.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;
import java.util.List;

public class ConponItem implements Serializable{
	/**
	 * Pinned at 1 so serialized instances stay readable across builds until a field change breaks
	 * compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer dealerStoreCouponGoodId;
	private String code;
	private String title;
	/**
	 * Boxed prices can be null, and unboxing them in arithmetic throws NullPointerException.
	 */
	private Double salePrice;
	private Double facePrice;
	/**
	 * The validity bounds are Long values with no unit fixed by this class.
	 */
	private Long validAt;
	private Long invalidAt;
	private Integer couponStatus;//优惠券状态
	private String direction;
	/**
	 * Shared by reference: setStores stores the given list and getStores returns that same list
	 * without copying.
	 */
	private List<DisCountItemStore> stores;

	private Integer memberId;
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDealerStoreCouponGoodId() {
		return dealerStoreCouponGoodId;
	}

	public void setDealerStoreCouponGoodId(Integer dealerStoreCouponGoodId) {
		this.dealerStoreCouponGoodId = dealerStoreCouponGoodId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	public Double getFacePrice() {
		return facePrice;
	}

	public void setFacePrice(Double facePrice) {
		this.facePrice = facePrice;
	}

	public Long getValidAt() {
		return validAt;
	}

	public void setValidAt(Long validAt) {
		this.validAt = validAt;
	}

	public Long getInvalidAt() {
		return invalidAt;
	}

	public void setInvalidAt(Long invalidAt) {
		this.invalidAt = invalidAt;
	}

	public Integer getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(Integer couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public List<DisCountItemStore> getStores() {
		return stores;
	}

	public void setStores(List<DisCountItemStore> stores) {
		this.stores = stores;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
}
