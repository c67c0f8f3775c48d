/*
 * Technician part that travels as a Parcelable; writeToParcel and the Parcel constructor move its
 * fields in one fixed order, and CREATOR rebuilds instances. Unlike ServicePartDTO it has no
 * groupId and adds a boolean accuracy flag.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 技师端保养零件
 */
public class TechnicianServicePartDTO implements Parcelable {
	private int id;
	private String name;
	private String groupName;
	private double price;
	private double originalPrice;
	private boolean accurate; // 价格是否准确

	public TechnicianServicePartDTO() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected TechnicianServicePartDTO(Parcel in) {
		id = in.readInt();
		name = in.readString();
		groupName = in.readString();
		// Both prices are doubles, so swapping their order on one side only would exchange them
		// without any error.
		price = in.readDouble();
		originalPrice = in.readDouble();
		// The flag travels as a byte: true is written as 1 and read back as true because any
		// non-zero byte counts as true; 0 reads false.
		accurate = in.readByte() != 0;
	}

	public static final Creator<TechnicianServicePartDTO> CREATOR = new Creator<TechnicianServicePartDTO>() {
		@Override
		public TechnicianServicePartDTO createFromParcel(Parcel in) {
			return new TechnicianServicePartDTO(in);
		}

		@Override
		public TechnicianServicePartDTO[] newArray(int size) {
			return new TechnicianServicePartDTO[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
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

	public boolean isAccurate() {
		return accurate;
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
		dest.writeString(groupName);
		dest.writeDouble(price);
		dest.writeDouble(originalPrice);
		dest.writeByte((byte) (accurate ? 1 : 0));
	}
}
