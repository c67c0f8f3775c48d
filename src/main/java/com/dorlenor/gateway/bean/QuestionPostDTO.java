/*
 * Mutable question request built through setters; it keeps images as in-memory Bitmap objects
 * rather than paths, so their pixel data stays referenced for as long as this object is.
 */
package com.dorlenor.gateway.bean;

import android.graphics.Bitmap;

/**
 * 提问参数
 */
public class QuestionPostDTO {
	private String title;
	private boolean expert; // 是否问专家
	private Bitmap[] images;
	/**
	 * A String id, unlike the int ids in most classes here, and null until it is set.
	 */
	private String activityId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isExpert() {
		return expert;
	}

	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	public Bitmap[] getImages() {
		return images;
	}

	public void setImages(Bitmap[] images) {
		this.images = images;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
