/*
 * Price adjustment entry, held in arrays by ProductOrderDTO, TechnicianOrderDTO and
 * VoucherOrderDTO; the amount is a double that is not rounded here.
 */
package com.dorlenor.gateway.bean;

/**
 * 订单价格调整项
 */
public class OrderPriceItemDTO {
	private int id;
	private String type; // DeductionType
	private String reason;
	private double value;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getReason() {
		return reason;
	}

	public double getValue() {
		return value;
	}
}
