/*
 * Holds one POI from map picking or search results (titles, region names, an optional coordinate
 * and a list selection flag) and carries it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must read and write the same fields in the same order; any change to one
 * needs the same change in the other.
 */
package com.dorlenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地图选点/搜索结果中的一个POI
 */
public class AddressPoiItem implements Parcelable {
	private String title;
	private String snippet;
	private String cityName;
	private String provinceName;
	private String direction;
	private String businessArea;
	/**
	 * May be null; the parcel then stores only a flag for it.
	 */
	private LatLonPoint mPoint; // POI坐标
	/**
	 * List UI state that is parcelled along with the data, so a copy keeps its selection.
	 */
	private boolean select; // 列表中是否选中

	public AddressPoiItem() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected AddressPoiItem(Parcel in) {
		title = in.readString();
		snippet = in.readString();
		cityName = in.readString();
		provinceName = in.readString();
		direction = in.readString();
		businessArea = in.readString();
		// A flag of 0 means no point was written, and mPoint stays null; the two doubles are only
		// read when the flag is set.
		if (in.readByte() != 0) {
			double latitude = in.readDouble();
			double longitude = in.readDouble();
			mPoint = new LatLonPoint(latitude, longitude);
		}
		// Booleans travel as one byte, 1 or 0, matching writeToParcel.
		select = in.readByte() != 0;
	}

	/**
	 * Android uses this CREATOR to rebuild items and arrays of items from a Parcel.
	 */
	public static final Creator<AddressPoiItem> CREATOR = new Creator<AddressPoiItem>() {
		@Override
		public AddressPoiItem createFromParcel(Parcel in) {
			return new AddressPoiItem(in);
		}

		@Override
		public AddressPoiItem[] newArray(int size) {
			return new AddressPoiItem[size];
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public LatLonPoint getmPoint() {
		return mPoint;
	}

	public void setmPoint(LatLonPoint mPoint) {
		this.mPoint = mPoint;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings come first, in the order the constructor reads them.
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeString(cityName);
		dest.writeString(provinceName);
		dest.writeString(direction);
		dest.writeString(businessArea);
		// The point is written as two doubles behind a presence flag, so LatLonPoint itself need
		// not be Parcelable.
		dest.writeByte((byte) (mPoint != null ? 1 : 0));
		if (mPoint != null) {
			dest.writeDouble(mPoint.getLatitude());
			dest.writeDouble(mPoint.getLongitude());
		}
		dest.writeByte((byte) (select ? 1 : 0));
	}
}
