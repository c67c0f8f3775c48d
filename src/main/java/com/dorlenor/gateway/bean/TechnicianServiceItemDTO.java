/*
 * Has the same shape as the service item bean, but its parts are TechnicianServicePartDTO. It
 * round-trips through Parcelable: the Parcel constructor reads id, name, parts, fee and original
 * fee in exactly the order writeToParcel writes them, so adding a field means changing both in
 * step.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保养项目bean
 */
public class TechnicianServiceItemDTO implements Parcelable {
	private int id;
	private String name;
	private TechnicianServicePartDTO[] serviceParts;
	private double timeFeePrice;
	private double timeFeeOriginalPrice;
	/**
	 * The selection state is left out of the parcel and resets to false on the receiving side.
	 */
	private boolean isCurSelect;

	public boolean isCurSelect() {
		return isCurSelect;
	}

	public void setIsCurSelect(boolean isCurSelect) {
		this.isCurSelect = isCurSelect;
	}

	public TechnicianServiceItemDTO() {
	}

	protected TechnicianServiceItemDTO(Parcel in) {
		id = in.readInt();
		name = in.readString();
		// Parts are rebuilt through TechnicianServicePartDTO.CREATOR, so that class must itself be
		// Parcelable.
		serviceParts = in.createTypedArray(TechnicianServicePartDTO.CREATOR);
		timeFeePrice = in.readDouble();
		timeFeeOriginalPrice = in.readDouble();
	}

	public TechnicianServicePartDTO[] getServiceParts() {
		return serviceParts;
	}

	public void setServiceParts(TechnicianServicePartDTO[] serviceParts) {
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
	 * This required static creator is what Android uses to unmarshal single items and arrays.
	 */
	public static final Creator<TechnicianServiceItemDTO> CREATOR = new Creator<TechnicianServiceItemDTO>() {
		@Override
		public TechnicianServiceItemDTO createFromParcel(Parcel in) {
			return new TechnicianServiceItemDTO(in);
		}

		@Override
		public TechnicianServiceItemDTO[] newArray(int size) {
			return new TechnicianServiceItemDTO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		// The flags are passed on to each part's writeToParcel.
		dest.writeTypedArray(serviceParts, flags);
		dest.writeDouble(timeFeePrice);
		dest.writeDouble(timeFeeOriginalPrice);
	}
}
