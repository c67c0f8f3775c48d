/*
 * An address record that is Serializable. Its editable fields have setters, but id, phone, blockId
 * and blockName are read-only, so those four keep whatever values they were read with.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 会员地址
 */
public class MemberAddressDTO implements Serializable {
	/**
	 * Fixes the stream version; changing it makes copies written earlier fail to read.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * A boxed Integer, so it can stay null until setMemberId is called, unlike the int id, which
	 * defaults to 0.
	 */
	private Integer memberId;
	private String consignee;
	private String mobile;
	private String phone;
	private String postcode;
	private String province;
	private String city;
	private String district;
	private String address;
	private int blockId;
	private String blockName;
	/**
	 * Defaults to false. setPrimary changes only this object, so keeping a single primary address
	 * among several is up to the caller.
	 */
	private boolean primary; // 默认地址

	public int getId() {
		return id;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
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

	public int getBlockId() {
		return blockId;
	}

	public String getBlockName() {
		return blockName;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
}
