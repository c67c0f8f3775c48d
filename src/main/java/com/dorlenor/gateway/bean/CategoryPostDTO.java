/*
 * Built with a category name and order, then given its items through setItems; until then getItems
 * returns null.
 */
package com.dorlenor.gateway.bean;

/**
 * 上传一个检测大类的数据
 */
public class CategoryPostDTO {
	private String category;
	private int order;
	private ItemPostDTO[] items;

	public CategoryPostDTO(String category, int order) {
		this.category = category;
		this.order = order;
	}

	public String getCategory() {
		return category;
	}

	public int getOrder() {
		return order;
	}

	public ItemPostDTO[] getItems() {
		return items;
	}

	public void setItems(ItemPostDTO[] items) {
		this.items = items;
	}
}
