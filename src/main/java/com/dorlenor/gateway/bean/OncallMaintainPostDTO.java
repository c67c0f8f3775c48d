/*
 * Mutable holder for a maintenance order request, filled field by field through setters with
 * nothing checked or derived, so each value the request needs must be set before it is read.
 * TechnicianOncallMaintainPostDTO extends it and inherits every field and setter.
 */
package com.dorlenor.gateway.bean;

/**
 * 上门保养下单参数
 */
public class OncallMaintainPostDTO {
	private int serviceType; // 1 上门, 2 到店
	private int memberCarId;
	/**
	 * Primitive int, so a store id that is never set reads as 0, not null.
	 */
	private int dealerStoreId;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * Date is kept as a string and time as an int; neither is parsed or range-checked here, so
	 * they hold exactly what the caller passed.
	 */
	private String date;
	private int time;
	private String timeType;
	/**
	 * Boxed Integer, so it can be left null, unlike the int ids above, which default to 0.
	 */
	private Integer technicianId;
	/**
	 * The setters store the caller's array reference rather than a copy, so later changes to that
	 * array show through the getters; elements are boxed and may be null.
	 */
	private Integer[] serviceItemIds;
	private Integer[] servicePartIds;

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getMemberCarId() {
		return memberCarId;
	}

	public void setMemberCarId(int memberCarId) {
		this.memberCarId = memberCarId;
	}

	public int getDealerStoreId() {
		return dealerStoreId;
	}

	public void setDealerStoreId(int dealerStoreId) {
		this.dealerStoreId = dealerStoreId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public Integer getTechnicianId() {
		return technicianId;
	}

	public void setTechnicianId(Integer technicianId) {
		this.technicianId = technicianId;
	}

	public Integer[] getServiceItemIds() {
		return serviceItemIds;
	}

	public void setServiceItemIds(Integer[] serviceItemIds) {
		this.serviceItemIds = serviceItemIds;
	}

	public Integer[] getServicePartIds() {
		return servicePartIds;
	}

	public void setServicePartIds(Integer[] servicePartIds) {
		this.servicePartIds = servicePartIds;
	}
}
