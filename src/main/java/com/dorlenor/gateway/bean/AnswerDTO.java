/*
 * An answer whose nestedAnswer holds the answer it replies to, as an object of the same type. Each
 * level may nest another, and the chain ends at null.
 */
package com.dorlenor.gateway.bean;

/**
 * 回答
 */
public class AnswerDTO {
	private int id;
	private String data; // HTML
	private String nick;
	private String avatar;
	private String qaExpertTitle;
	private long createdAt;
	private int floor;
	private int bestAnswer; // 1 最佳回答
	private AnswerDTO nestedAnswer; // 被回复的回答

	public int getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Avatar and floor are the only fields with setters, so these two are the only values that can
	 * be changed after the answer is read.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getQaExpertTitle() {
		return qaExpertTitle;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getBestAnswer() {
		return bestAnswer;
	}

	public AnswerDTO getNestedAnswer() {
		return nestedAnswer;
	}
}
