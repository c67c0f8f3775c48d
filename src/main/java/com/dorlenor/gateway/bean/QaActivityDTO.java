/*
 * Activity entry with a title, images, a page URL and ShareDTO share content; share stays null
 * when it is not filled, since no default is set.
 */
package com.dorlenor.gateway.bean;

/**
 * 问答活动
 */
public class QaActivityDTO {
	private String title;
	private String[] images;
	private String activityUrl;
	private ShareDTO share;

	public String getTitle() {
		return title;
	}

	public String[] getImages() {
		return images;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public ShareDTO getShare() {
		return share;
	}
}
