/*
 * Question record that embeds a list of AnswerDTO and separately reports answerTotalCount; nothing
 * here ties that count to the list size.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * 问题
 */
public class QuestionDTO {
	private int id;
	private String title;
	private String nick;
	private String avatar;
	/**
	 * Images and thumbnails are separate arrays, and nothing checks their lengths against each
	 * other.
	 */
	private String[] images;
	private String[] thumbnails;
	private long createdAt;
	private long updatedAt;
	private int answerTotalCount;
	/**
	 * An int id not checked against the ids in answerList; if unfilled it reads 0.
	 */
	private int bestAnswerId;
	private List<AnswerDTO> answerList;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public String[] getImages() {
		return images;
	}

	public String[] getThumbnails() {
		return thumbnails;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public int getAnswerTotalCount() {
		return answerTotalCount;
	}

	public int getBestAnswerId() {
		return bestAnswerId;
	}

	public List<AnswerDTO> getAnswerList() {
		return answerList;
	}
}
