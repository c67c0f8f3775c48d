/*
 * A store record with every field read-only. Being Serializable, it can be written whole by Java
 * serialization, as DataCache.put does.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 商家
 */
public class DisCountItemStore implements Serializable {
	/**
	 * Fixes the stream version; changing it makes copies written earlier fail to read.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String logo;
	private int type; // 1 直营
	private String province;
	private String city;
	private String district;
	private String address;
	private int distance; // 米
	private String tel;
	/**
	 * Splitting on the comma puts longitude at index 0 and latitude at index 1. Calling split on a
	 * null value throws.
	 */
	private String coordinate; // "经度,纬度"
	private String promise;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public int getType() {
		return type;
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

	public int getDistance() {
		return distance;
	}

	public String getTel() {
		return tel;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getPromise() {
		return promise;
	}
}
