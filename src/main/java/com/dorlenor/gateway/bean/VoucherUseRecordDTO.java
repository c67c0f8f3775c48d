/*
 * Usage record with getters only: an info string and a long creation time.
 */
package com.dorlenor.gateway.bean;

/**
 * 凭证使用记录
 */
public class VoucherUseRecordDTO {
	private String info;
	private long createdAt;

	public String getInfo() {
		return info;
	}

	public long getCreatedAt() {
		return createdAt;
	}
}
