/*
 * Technician-side counterpart of ServiceCategoryDTO: a name plus an array of
 * TechnicianServiceItemDTO, with getters only.
 */
package com.dorlenor.gateway.bean;

/**
 * 技师端保养项目分类
 */
public class TechnicianServiceCategoryDTO {
	private String categoryName;
	private TechnicianServiceItemDTO[] serviceItems;

	public String getCategoryName() {
		return categoryName;
	}

	public TechnicianServiceItemDTO[] getServiceItems() {
		return serviceItems;
	}
}
