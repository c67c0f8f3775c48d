/*
 * Item of the local question list: title, time text, comment count and whether an answer exists.
 * Read-only and Serializable.
 */
package com.dorlenor.bean;

import java.io.Serializable;

/**
 * 本地问题列表项
 */
public class QuestionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String time;
	private int commNum;
	private boolean haveAnswer;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public int getCommNum() {
		return commNum;
	}

	public boolean isHaveAnswer() {
		return haveAnswer;
	}
}
