/*
 * A brand's id, name, logo and initial letter, all read-only; id is 0 until set from outside.
 */
package com.dorlenor.gateway.bean;

/**
 * 汽车品牌
 */
public class BrandDTO {
	private int id;
	private String name;
	private String logo;
	private String initial; // 首字母

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getInitial() {
		return initial;
	}
}
