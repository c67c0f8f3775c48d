/*
 * Holds a page number and page size fixed at construction, with no range check, so zero or
 * negative values pass through unchanged.
 */
package com.dorlenor.gateway.bean;

/**
 * 分页查询参数; 取值方法会被反射成请求参数
 */
public class BaseApiQuery {
	private int page;
	private int pageSize;

	public BaseApiQuery(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}
}
