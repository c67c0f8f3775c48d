/*
 * Bookable time slot holding the slot text and an indicator label, both plain settable strings
 * that start as null.
 */
package com.dorlenor.bean;

/**
 * 预约时段
 */
public class TimeInterval {
	private String time; // 时段, 如 "10:00-12:00"
	private String indicator; // TrafficLight 标签, "red" 为已约满

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}
}
