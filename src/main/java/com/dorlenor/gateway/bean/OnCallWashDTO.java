/*
 * An on-call wash order that is Serializable. The booking fields blockId, addressDetail, mobile,
 * plate, internal, date and time have setters. The ids, the status, blockName and the three prices
 * are read-only.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 上门洗车订单
 */
public class OnCallWashDTO implements Serializable {
	/**
	 * Fixes the stream version; changing it makes copies written earlier fail to read.
	 */
	private static final long serialVersionUID = 1L;

	private int orderId;
	private String orderSerNumber;
	private String orderStatus;
	private int blockId;
	private String blockName;
	private String addressDetail;
	private String mobile;
	private String plate;
	private boolean internal; // 是否加内饰清洗
	private String date;
	private int time;
	/**
	 * The three prices have no setters, so calling setInternal leaves price unchanged.
	 */
	private double price;
	private double internalPrice;
	private double externalPrice;
	/**
	 * When read by Gson, this field takes the key bonusSourceInfoDTO, unlike the bonusSourceInfo
	 * key in AbstractOncallServiceOrderDTO, since Gson uses field names by default.
	 */
	private BonusSourceInfoDTO bonusSourceInfoDTO;

	public int getOrderId() {
		return orderId;
	}

	public String getOrderSerNumber() {
		return orderSerNumber;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public int getBlockId() {
		return blockId;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}

	public String getBlockName() {
		return blockName;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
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

	public double getPrice() {
		return price;
	}

	public double getInternalPrice() {
		return internalPrice;
	}

	public double getExternalPrice() {
		return externalPrice;
	}

	public BonusSourceInfoDTO getBonusSourceInfoDTO() {
		return bonusSourceInfoDTO;
	}
}
