/*
 * Category name plus an array of ServiceItemDTO, which stays null when it is not filled.
 */
package com.dorlenor.gateway.bean;

/**
 * 保养项目分类
 */
public class ServiceCategoryDTO {
	private String categoryName;
	private ServiceItemDTO[] serviceItems;

	public String getCategoryName() {
		return categoryName;
	}

	public ServiceItemDTO[] getServiceItems() {
		return serviceItems;
	}
}
