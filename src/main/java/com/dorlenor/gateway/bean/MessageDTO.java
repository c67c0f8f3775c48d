/*
 * A message whose status is the only field that can change, through setMessageStatus; the rest is
 * read-only.
 */
package com.dorlenor.gateway.bean;

/**
 * 消息
 */
public class MessageDTO {
	/**
	 * Boxed, so it may be null, unlike the int status.
	 */
	private Integer id;
	private int messageStatus; // 3 已读
	private String title;
	private String content;
	private long createdAt; // 发送时间(毫秒)

	public Integer getId() {
		return id;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getCreatedAt() {
		return createdAt;
	}
}
