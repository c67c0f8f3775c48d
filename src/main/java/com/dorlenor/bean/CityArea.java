/*
 * Read-only area of a city, with an id, name and area code and no setters.
 */
package com.dorlenor.bean;

/**
 * 城市下的区域
 */
public class CityArea {
	private int id;
	private String name;
	private String areaCode;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAreaCode() {
		return areaCode;
	}
}
