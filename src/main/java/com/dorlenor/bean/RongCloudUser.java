/*
 * Reply to the RongCloud token request: a result code and the token.
 */
package com.dorlenor.bean;

import java.io.Serializable;

/**
 * 融云token接口返回
 */
public class RongCloudUser implements Serializable {
	private int code;
	private String token;

	public int getCode() {
		return code;
	}

	public String getToken() {
		return token;
	}
}
