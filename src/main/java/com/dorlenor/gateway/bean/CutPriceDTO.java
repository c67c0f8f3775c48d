/*
 * Holds one spend threshold and the amount taken off once it is reached. Both are boxed Doubles,
 * so either may be null.
 */
package com.dorlenor.gateway.bean;

/**
 * 满减
 */
public class CutPriceDTO {
	private Double thresholdPrice;//达到满减价格
	private Double cuttedPrice;//减去的金额

	public Double getThresholdPrice() {
		return thresholdPrice;
	}

	public void setThresholdPrice(Double thresholdPrice) {
		this.thresholdPrice = thresholdPrice;
	}

	public Double getCuttedPrice() {
		return cuttedPrice;
	}

	public void setCuttedPrice(Double cuttedPrice) {
		this.cuttedPrice = cuttedPrice;
	}
}
