/*
 * Pairs one product with its list of promotions. Both are plain references that stay null until
 * set and are returned exactly as stored.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

public class ProductDetailInfoDTO {
	private ProductDTO product;
	private List<ProductPromotionDTO> promotions;

	public ProductDTO getProduct() {
		return product;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	public List<ProductPromotionDTO> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<ProductPromotionDTO> promotions) {
		this.promotions = promotions;
	}
}
