/*
 * Immutable exchange-centre product card: an image URL, a product title and the productTheCarNum
 * text, all fixed by the constructor.
 */
package com.dorlenor.bean;

/**
 * 兑换中心商品
 */
public class ExChangeModel {
	private String imgeUrl;
	private String productTitle;
	private String productTheCarNum;

	public ExChangeModel(String imgeUrl, String productTitle, String productTheCarNum) {
		this.imgeUrl = imgeUrl;
		this.productTitle = productTitle;
		this.productTheCarNum = productTheCarNum;
	}

	public String getImgeUrl() {
		return imgeUrl;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public String getProductTheCarNum() {
		return productTheCarNum;
	}
}
