/*
 * Product detail with getters only, carrying two price figures, gallery images and a list of
 * ProductSkuDTO entries; nothing here relates price to salePrice or checks either one.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * 商品详情
 */
public class ProductDTO {
	private int id;
	private String type; // common / voucher
	private String title;
	private String thumbnail;
	private String[] images;
	private double price;
	private double salePrice;
	private int saleCount;
	private String detail;
	private String readme;
	/**
	 * No default list is created, so this stays null if it is never filled.
	 */
	private List<ProductSkuDTO> skus;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String[] getImages() {
		return images;
	}

	public double getPrice() {
		return price;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public String getDetail() {
		return detail;
	}

	public String getReadme() {
		return readme;
	}

	public List<ProductSkuDTO> getSkus() {
		return skus;
	}
}
