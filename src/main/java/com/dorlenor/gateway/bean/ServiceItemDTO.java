/*
 * Holds one service item with its parts and labour fee prices, and moves between Android
 * components through Parcelable. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order: id, name, parts, fee, original fee.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保养项目bean
 */
public class ServiceItemDTO implements Parcelable {
	private int id;
	private String name;
	private ServicePartDTO[] serviceParts;
	private double timeFeePrice;
	private double timeFeeOriginalPrice;
	/**
	 * Not written to the parcel, so a copy rebuilt from a Parcel always has it set to false.
	 */
	private boolean isCurSelect;

	public boolean isCurSelect() {
		return isCurSelect;
	}

	public void setIsCurSelect(boolean isCurSelect) {
		this.isCurSelect = isCurSelect;
	}

	public ServiceItemDTO() {
	}

	protected ServiceItemDTO(Parcel in) {
		id = in.readInt();
		name = in.readString();
		// Reads the parts with ServicePartDTO.CREATOR. A null array written on the other side
		// comes back as null.
		serviceParts = in.createTypedArray(ServicePartDTO.CREATOR);
		timeFeePrice = in.readDouble();
		timeFeeOriginalPrice = in.readDouble();
	}

	public ServicePartDTO[] getServiceParts() {
		return serviceParts;
	}

	public void setServiceParts(ServicePartDTO[] serviceParts) {
		this.serviceParts = serviceParts;
	}

	public double getTimeFeeOriginalPrice() {
		return timeFeeOriginalPrice;
	}

	public void setTimeFeeOriginalPrice(double timeFeeOriginalPrice) {
		this.timeFeeOriginalPrice = timeFeeOriginalPrice;
	}

	public double getTimeFeePrice() {
		return timeFeePrice;
	}

	public void setTimeFeePrice(double timeFeePrice) {
		this.timeFeePrice = timeFeePrice;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<ServiceItemDTO> CREATOR = new Creator<ServiceItemDTO>() {
		@Override
		public ServiceItemDTO createFromParcel(Parcel in) {
			return new ServiceItemDTO(in);
		}

		@Override
		public ServiceItemDTO[] newArray(int size) {
			return new ServiceItemDTO[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeTypedArray(serviceParts, flags);
		dest.writeDouble(timeFeePrice);
		dest.writeDouble(timeFeeOriginalPrice);
	}
}
