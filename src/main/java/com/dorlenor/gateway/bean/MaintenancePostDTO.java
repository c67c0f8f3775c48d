/*
 * Gathers the form data for adding a maintenance record: date, mileage, type, memo and two image
 * sets. Unlike the list row, maintainAt is held here as a String.
 */
package com.dorlenor.gateway.bean;

import android.graphics.Bitmap;

/**
 * Maintenance添加数据结构体
 */
public class MaintenancePostDTO {

	private String maintainAt;
	private int kilometrage;//里程
	private int maintainType;//保养类型
	private String memo;//注
	/**
	 * Kept images are strings while new images are Bitmap objects, so the two arrays are passed
	 * separately.
	 */
	private String[] reservedImages;
	/**
	 * The Bitmaps are held by reference and are not recycled here.
	 */
	private Bitmap[] newImages;

	public String getMaintainAt() {
		return maintainAt;
	}

	public void setMaintainAt(String maintainAt) {
		this.maintainAt = maintainAt;
	}

	public int getKilometrage() {
		return kilometrage;
	}

	public void setKilometrage(int kilometrage) {
		this.kilometrage = kilometrage;
	}

	public int getMaintainType() {
		return maintainType;
	}

	public void setMaintainType(int maintainType) {
		this.maintainType = maintainType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String[] getReservedImages() {
		return reservedImages;
	}

	public void setReservedImages(String[] reservedImages) {
		this.reservedImages = reservedImages;
	}

	public Bitmap[] getNewImages() {
		return newImages;
	}

	public void setNewImages(Bitmap[] newImages) {
		this.newImages = newImages;
	}
}
