/*
 * Mutable order request line holding two int ids and a count; nothing checks num, so zero or
 * negative values pass through unchanged.
 */
package com.dorlenor.gateway.bean;

/**
 * 下单商品
 */
public class OrderProItemDto {
	private int pId;
	private int skuId;
	private int num;

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public int getSkuId() {
		return skuId;
	}

	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
