/*
 * Immutable result that can be chosen for a check item, holding a name and its advice; it is
 * Serializable, so it can be stored in a Bundle.
 */
package com.dorlenor.bean;

import java.io.Serializable;

/**
 * 检测项的可选结果
 */
public class ChoiceResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resName;
	private String resAdvice;

	public ChoiceResultDTO(String resName, String resAdvice) {
		this.resName = resName;
		this.resAdvice = resAdvice;
	}

	public String getResName() {
		return resName;
	}

	public String getResAdvice() {
		return resAdvice;
	}
}
