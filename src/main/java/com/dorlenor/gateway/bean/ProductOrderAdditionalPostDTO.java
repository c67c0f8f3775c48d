/*
 * Mutable optional extras for a product order; every field is a reference type, so any of them can
 * be left null.
 */
package com.dorlenor.gateway.bean;

/**
 * 商品下单附加参数; 取值方法会被反射成请求参数
 */
public class ProductOrderAdditionalPostDTO {
	/**
	 * Boxed Integer rather than int, so an absent address stays null instead of reading as 0.
	 */
	private Integer addressId;
	/**
	 * Salesman type and id are both strings and are not checked against each other.
	 */
	private String salesmanType;
	private String salesmanId;
	/** 凭证商品: 使用人姓名与手机 */
	private String name;
	private String mobile;

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	public String getSalesmanType() {
		return salesmanType;
	}

	public void setSalesmanType(String salesmanType) {
		this.salesmanType = salesmanType;
	}

	public String getSalesmanId() {
		return salesmanId;
	}

	public void setSalesmanId(String salesmanId) {
		this.salesmanId = salesmanId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
