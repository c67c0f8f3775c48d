/*
 * Repair order request that can move between Android components as a Parcelable. writeToParcel
 * flattens every field in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The no-argument constructor leaves all values at their
 * defaults for the setters to fill.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 上门维修下单参数
 */
public class OncallRepairPostDTO implements Parcelable {
	private int memberCarId;
	private String[] concerns;
	private String description;
	/**
	 * Parcelled with writeStringList and rebuilt by createStringArrayList, so after a round trip
	 * this is an ArrayList even if some other List was set.
	 */
	private List<String> images; // 图片uri
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String address;
	private String date;
	private int time;

	public OncallRepairPostDTO() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected OncallRepairPostDTO(Parcel in) {
		// A field added to writeToParcel must be read here at the same position; otherwise each
		// later read picks up the wrong data, e.g. time would take the added value.
		memberCarId = in.readInt();
		// A null concerns array or images list is written as a negative length and comes back as
		// null, not as an empty one.
		concerns = in.createStringArray();
		description = in.readString();
		images = in.createStringArrayList();
		mobile = in.readString();
		province = in.readString();
		city = in.readString();
		district = in.readString();
		address = in.readString();
		date = in.readString();
		time = in.readInt();
	}

	/**
	 * CREATOR is the static field Android looks up to rebuild instances from a Parcel; newArray
	 * only allocates an array of nulls of the requested size.
	 */
	public static final Creator<OncallRepairPostDTO> CREATOR = new Creator<OncallRepairPostDTO>() {
		@Override
		public OncallRepairPostDTO createFromParcel(Parcel in) {
			return new OncallRepairPostDTO(in);
		}

		@Override
		public OncallRepairPostDTO[] newArray(int size) {
			return new OncallRepairPostDTO[size];
		}
	};

	public int getMemberCarId() {
		return memberCarId;
	}

	public void setMemberCarId(int memberCarId) {
		this.memberCarId = memberCarId;
	}

	public String[] getConcerns() {
		return concerns;
	}

	public void setConcerns(String[] concerns) {
		this.concerns = concerns;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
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

	@Override
	public int describeContents() {
		// 0 means none of the parcelled fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract the Parcel constructor relies on; change both lists
		// together.
		dest.writeInt(memberCarId);
		dest.writeStringArray(concerns);
		dest.writeString(description);
		dest.writeStringList(images);
		dest.writeString(mobile);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(address);
		dest.writeString(date);
		dest.writeInt(time);
	}
}
