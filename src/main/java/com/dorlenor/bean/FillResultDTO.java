/*
 * Numeric result to fill in for a check item. The name and unit are fixed by the constructor,
 * while num starts at 0.0 and is set later; Serializable.
 */
package com.dorlenor.bean;

import java.io.Serializable;

/**
 * 检测项需要填写的数值结果
 */
public class FillResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fillName;
	private String fillUnit;
	private double num;

	public FillResultDTO(String fillName, String fillUnit) {
		this.fillName = fillName;
		this.fillUnit = fillUnit;
	}

	public String getFillName() {
		return fillName;
	}

	public String getFillUnit() {
		return fillUnit;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}
}
