package com.dorlenor.gateway.bean;

/**
 * 自定义服务项
 */
public class CustomServiceItemDTO {
	private String name;
	/**
	 * -1.23 marks a price that has not been entered; a new item starts with it, so its price
	 * field shows empty.
	 */
	private double price = -1.23;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * Setting -1.23 marks the price as not entered again, so a real price of -1.23 can't be
	 * stored.
	 */
	public void setPrice(double price) {
		this.price = price;
	}
}
