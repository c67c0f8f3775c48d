/*
 * One bookable day, given as a date string with its list of time slots; both are settable without
 * checks, and the list is null until set.
 */
package com.dorlenor.bean;

import java.util.List;

/**
 * 可预约的一天及其时段
 */
public class BookingDate {
	private String date; // yyyy-MM-dd
	private List<TimeInterval> timeIntervals;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<TimeInterval> getTimeIntervals() {
		return timeIntervals;
	}

	public void setTimeIntervals(List<TimeInterval> timeIntervals) {
		this.timeIntervals = timeIntervals;
	}
}
