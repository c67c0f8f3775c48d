/*
 * Serializable voucher item in which num and selected are the only writable fields, while id, name
 * and leftTimes stay as received.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 凭证中的服务项目
 */
public class TechnicianVoucherItemDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int num; // 本次核销次数
	/**
	 * Nothing here checks num against leftTimes, so a num above leftTimes is kept as set.
	 */
	private int leftTimes;
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getLeftTimes() {
		return leftTimes;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
