/*
 * Initial data for the confirm-order page: the primary address, the list of promotions and the
 * final price, all with setters. The address and list stay null, and the price stays 0.0, until
 * they are set.
 */
package com.dorlenor.bean;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.bean.ProductPromotionDTO;

import java.util.List;

/**
 * 确认订单页初始数据
 */
public class ProductOrderInitDTO {
	private MemberAddressDTO primaryAddress;
	private List<ProductPromotionDTO> promotions;
	private double finalPrice;

	public MemberAddressDTO getPrimaryAddress() {
		return primaryAddress;
	}

	public void setPrimaryAddress(MemberAddressDTO primaryAddress) {
		this.primaryAddress = primaryAddress;
	}

	public List<ProductPromotionDTO> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<ProductPromotionDTO> promotions) {
		this.promotions = promotions;
	}

	public double getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(double finalPrice) {
		this.finalPrice = finalPrice;
	}
}
