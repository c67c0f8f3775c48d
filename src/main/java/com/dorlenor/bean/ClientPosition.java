/*
 * Client location data: city code, city, province and address text, and latitude and longitude as
 * doubles. City, province and address have setters only, so this class lets them be written but
 * not read back. The coordinates are 0.0 until they are set.
 */
package com.dorlenor.bean;

/**
 * 客户端定位信息
 */
public class ClientPosition {
	private String cityCode;
	private String city;
	private String province;
	private String address;
	private double clientLatitude;
	private double clientLongitude;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getClientLatitude() {
		return clientLatitude;
	}

	public void setClientLatitude(double clientLatitude) {
		this.clientLatitude = clientLatitude;
	}

	public double getClientLongitude() {
		return clientLongitude;
	}

	public void setClientLongitude(double clientLongitude) {
		this.clientLongitude = clientLongitude;
	}
}
