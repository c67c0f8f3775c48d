/*
 * A store record that Android components can pass as a Parcel. writeToParcel writes id and then
 * six strings, and the Parcel constructor reads them back in that same order.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店
 */
public class DealerStoreDTO implements Parcelable {
	private int id;
	private String name;
	private String logo;
	private String province;
	private String city;
	private String district;
	private String address;

	public DealerStoreDTO() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected DealerStoreDTO(Parcel in) {
		id = in.readInt();
		name = in.readString();
		logo = in.readString();
		province = in.readString();
		city = in.readString();
		district = in.readString();
		address = in.readString();
	}

	/**
	 * Android finds this public static field by name to rebuild instances; newArray gives typed
	 * arrays.
	 */
	public static final Creator<DealerStoreDTO> CREATOR = new Creator<DealerStoreDTO>() {
		@Override
		public DealerStoreDTO createFromParcel(Parcel in) {
			return new DealerStoreDTO(in);
		}

		@Override
		public DealerStoreDTO[] newArray(int size) {
			return new DealerStoreDTO[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written here and read in the Parcel constructor at the same
		// position, or every later field is read shifted.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(logo);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(address);
	}
}
