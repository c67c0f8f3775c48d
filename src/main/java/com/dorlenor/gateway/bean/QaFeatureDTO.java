/*
 * Topic entry with getters only: an int id, a title and an array of image strings.
 */
package com.dorlenor.gateway.bean;

/**
 * 问答专题
 */
public class QaFeatureDTO {
	private int id;
	private String title;
	private String[] images;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String[] getImages() {
		return images;
	}
}
