/*
 * A maintenance record that is Serializable. Its fields are read-only except images, which
 * setImages can replace. Fee lines come as two arrays, time fees and material fees.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 保养记录详情
 */
public class MaintenanceDTO implements Serializable {
	/**
	 * Fixes the stream version. Changing it makes copies written earlier fail to read, so
	 * DataCache.getObject would return null for them.
	 */
	private static final long serialVersionUID = 1L;

	private int resourceId;
	private int resourceType;
	private int maintainType;
	private long maintainAt;
	private int kilometrage;
	private String memo;
	private String[] thumbnails;
	private String[] images;
	private String technicianNick;
	private String maintainPhone;
	private String maintainAddress;
	private double maintainTotalFee;
	private String memberCarExamURL;
	private TimeFeeItem[] timeFeeItems;
	/**
	 * MaterialFeeItem extends TimeFeeItem, so code that handles a TimeFeeItem can take entries
	 * from either array; either array may be null.
	 */
	private MaterialFeeItem[] materialFeeItems;

	public int getResourceId() {
		return resourceId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public int getMaintainType() {
		return maintainType;
	}

	public long getMaintainAt() {
		return maintainAt;
	}

	public int getKilometrage() {
		return kilometrage;
	}

	public String getMemo() {
		return memo;
	}

	public String[] getThumbnails() {
		return thumbnails;
	}

	public String[] getImages() {
		return images;
	}

	/**
	 * Replaces the array reference and leaves thumbnails as it was, so the two can then differ in
	 * length.
	 */
	public void setImages(String[] images) {
		this.images = images;
	}

	public String getTechnicianNick() {
		return technicianNick;
	}

	public String getMaintainPhone() {
		return maintainPhone;
	}

	public String getMaintainAddress() {
		return maintainAddress;
	}

	public double getMaintainTotalFee() {
		return maintainTotalFee;
	}

	public String getMemberCarExamURL() {
		return memberCarExamURL;
	}

	public TimeFeeItem[] getTimeFeeItems() {
		return timeFeeItems;
	}

	public MaterialFeeItem[] getMaterialFeeItems() {
		return materialFeeItems;
	}
}
