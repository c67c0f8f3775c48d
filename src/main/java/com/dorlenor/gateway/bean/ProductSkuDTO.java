/*
 * SKU with getters only that goes through Java serialization under a fixed serialVersionUID;
 * changing that number stops data written under the old one from reading back.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 商品规格
 */
public class ProductSkuDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String properties;
	private int quantity; // 库存
	private double salePrice;

	public int getId() {
		return id;
	}

	public String getProperties() {
		return properties;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getSalePrice() {
		return salePrice;
	}
}
