/*
 * Serializable voucher record with a code, title, sale price, validity flag and an array of
 * TechnicianVoucherItemDTO; that item type is Serializable too, which the array field needs for
 * serialization to succeed.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 技师核销的凭证
 */
public class TechnicianVoucherDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String code;
	private String title;
	private double salePrice;
	private boolean valid;
	private TechnicianVoucherItemDTO[] voucherItems;

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public boolean isValid() {
		return valid;
	}

	public TechnicianVoucherItemDTO[] getVoucherItems() {
		return voucherItems;
	}
}
