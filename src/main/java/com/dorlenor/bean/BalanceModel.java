/*
 * Immutable line of the car-coin ledger: a title, a time text and a signed amount string, all set
 * once by the constructor.
 */
package com.dorlenor.bean;

/**
 * 车币收支明细
 */
public class BalanceModel {
	private String title;
	private String dataTime;
	private String count; // 带正负号的数额, 如 "+10"

	public BalanceModel(String title, String dataTime, String count) {
		this.title = title;
		this.dataTime = dataTime;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public String getDataTime() {
		return dataTime;
	}

	public String getCount() {
		return count;
	}
}
