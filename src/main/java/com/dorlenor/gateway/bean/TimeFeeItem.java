/*
 * Serializable labour fee entry whose price and originalPrice are Strings, not doubles, so any
 * arithmetic needs parsing first.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 工时费
 */
public class TimeFeeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String price;
	private String originalPrice;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}
}
