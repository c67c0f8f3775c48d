/*
 * Holds one bookable time: a slot number, an at time and an indicator string.
 */
package com.dorlenor.gateway.bean;

/**
 * 预约时间返回结构体
 */
public class ReservationDTO {
	
	/**
	 * The slot is boxed and may be null, while at defaults to 0.
	 */
	private Integer slot;
	private long at;
	private String indicator; 

	public Integer getSlot() {
		return slot;
	}

	public void setSlot(Integer slot) {
		this.slot = slot;
	}

	public long getAt() {
		return at;
	}

	public void setAt(long at) {
		this.at = at;
	}

	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

}
