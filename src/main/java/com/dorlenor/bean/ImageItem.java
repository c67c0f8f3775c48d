package com.dorlenor.bean;

import android.graphics.Bitmap;

/**
 * 图片选择列表中的一项
 */
public class ImageItem {
	private int mediaType; // 1 图片, 2 添加按钮
	/**
	 * Starts empty rather than null: the "add" placeholder has no uri, and the lists compare
	 * every item's uri with equals().
	 */
	private String uri = "";
	/**
	 * Keeps the decoded bitmap in memory for as long as this item is referenced.
	 */
	private Bitmap bitmap;

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
