/*
 * Built with a name, result, suggestion and attention value, then given images through
 * setNewImages; newImages stays null until then.
 */
package com.dorlenor.gateway.bean;

import com.norvivia.toolbox.MultipartContent;

/**
 * 上传一个检测项目的数据
 */
public class ItemPostDTO {
	private String name;
	private String result;
	private String suggestion;
	/**
	 * A boxed Integer, so it may be null; unboxing a null into an int throws NullPointerException.
	 */
	private Integer attention;
	private MultipartContent[] newImages;

	public ItemPostDTO(String name, String result, String suggestion, Integer attention) {
		this.name = name;
		this.result = result;
		this.suggestion = suggestion;
		this.attention = attention;
	}

	public String getName() {
		return name;
	}

	public String getResult() {
		return result;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public Integer getAttention() {
		return attention;
	}

	public MultipartContent[] getNewImages() {
		return newImages;
	}

	public void setNewImages(MultipartContent[] newImages) {
		this.newImages = newImages;
	}
}
