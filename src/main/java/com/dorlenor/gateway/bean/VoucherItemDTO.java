package com.dorlenor.gateway.bean;

/**
 * 凭证中的服务项目
 */
public class VoucherItemDTO {
	private String name;
	private int leftTimes;

	public String getName() {
		return name;
	}

	public int getLeftTimes() {
		return leftTimes;
	}
}
