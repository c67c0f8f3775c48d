/*
 * Serializable but declares no serialVersionUID, so Java derives one from the class shape and any
 * field change alters it.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 凭证中的服务项目
 */
public class VoucherItemDTO implements Serializable {
	private String name;
	private int leftTimes;

	public String getName() {
		return name;
	}

	public int getLeftTimes() {
		return leftTimes;
	}
}
