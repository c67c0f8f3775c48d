/*
 * Order price after the quantity changes: the final price and its promotions, both read-only.
 */
package com.dorlenor.bean;

import com.dorlenor.gateway.bean.ProductPromotionDTO;

import java.util.List;

/**
 * 调整数量后的订单价格
 */
public class ProductOrderAdjustDTO {
	private double finalPrice;
	private List<ProductPromotionDTO> promotions;

	public double getFinalPrice() {
		return finalPrice;
	}

	public List<ProductPromotionDTO> getPromotions() {
		return promotions;
	}
}
