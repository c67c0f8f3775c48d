/*
 * Node of the province, city and area tree: an id, a parent id and a name. The two-argument
 * constructor leaves pid at 0, and pid has no getter.
 */
package com.dorlenor.bean;

/**
 * 省市区
 */
public class ProvinceCityArea {
	private int id;
	private int pid; // 上级ID
	private String name;

	public ProvinceCityArea() {
	}

	public ProvinceCityArea(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public ProvinceCityArea(int id, int pid, String name) {
		this.id = id;
		this.pid = pid;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
