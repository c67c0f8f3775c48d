/*
 * Maintenance part with getters only that can move between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move its six fields in one fixed order, and Android
 * rebuilds instances through CREATOR.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保养零件
 */
public class ServicePartDTO implements Parcelable {
	private int id;
	private String name;
	/**
	 * groupId is a String, not an int like id, and is parcelled with writeString.
	 */
	private String groupId;
	private String groupName;
	private double price;
	private double originalPrice;

	public ServicePartDTO() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected ServicePartDTO(Parcel in) {
		// Reads must mirror writeToParcel exactly: swapping price and originalPrice on one side
		// only would silently exchange the two values, since both are doubles.
		id = in.readInt();
		name = in.readString();
		groupId = in.readString();
		groupName = in.readString();
		price = in.readDouble();
		originalPrice = in.readDouble();
	}

	public static final Creator<ServicePartDTO> CREATOR = new Creator<ServicePartDTO>() {
		@Override
		public ServicePartDTO createFromParcel(Parcel in) {
			return new ServicePartDTO(in);
		}

		@Override
		public ServicePartDTO[] newArray(int size) {
			return new ServicePartDTO[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public double getPrice() {
		return price;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	@Override
	public int describeContents() {
		// None of the parcelled fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(groupId);
		dest.writeString(groupName);
		dest.writeDouble(price);
		dest.writeDouble(originalPrice);
	}
}
