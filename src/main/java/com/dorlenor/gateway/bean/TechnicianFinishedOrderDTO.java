/*
 * Summary of a finished or cancelled technician order with its car as TechnicianMemberCarDTO, a
 * date string and an int time.
 */
package com.dorlenor.gateway.bean;

/**
 * 技师已完成/已取消的订单
 */
public class TechnicianFinishedOrderDTO {
	private int id;
	/**
	 * Boxed Integer, so a missing serviceType stays null, and unboxing it without a null check
	 * throws.
	 */
	private Integer serviceType;
	private TechnicianMemberCarDTO memberCar;
	private String date;
	private int time;

	public int getId() {
		return id;
	}

	public Integer getServiceType() {
		return serviceType;
	}

	public TechnicianMemberCarDTO getMemberCar() {
		return memberCar;
	}

	public String getDate() {
		return date;
	}

	public int getTime() {
		return time;
	}
}
