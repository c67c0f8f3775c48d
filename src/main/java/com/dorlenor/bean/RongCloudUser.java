package com.dorlenor.bean;

/**
 * 融云token接口返回
 */
public class RongCloudUser {
	private int code;
	private String token;

	public int getCode() {
		return code;
	}

	public String getToken() {
		return token;
	}
}
