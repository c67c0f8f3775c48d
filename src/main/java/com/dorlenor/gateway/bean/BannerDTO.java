/*
 * An image and an action string, read-only, both null until filled.
 */
package com.dorlenor.gateway.bean;

/**
 * 轮播图
 */
public class BannerDTO {
	private String image;
	private String action;

	public String getImage() {
		return image;
	}

	public String getAction() {
		return action;
	}
}
