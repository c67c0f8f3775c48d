/*
 * Promotion entry pairing display text with a list of CutPriceDTO entries; productId and type use
 * the values noted on their fields.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * 商品促销
 */
public class ProductPromotionDTO {
	private int productId; // 0 适用全部商品
	private int type; // 1 带图标
	private String text;
	private List<CutPriceDTO> cutPriceDTOs;

	public int getProductId() {
		return productId;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public List<CutPriceDTO> getCutPriceDTOs() {
		return cutPriceDTOs;
	}
}
