/*
 * Immutable pair of a star rating and comment text, fixed in the constructor with no range check
 * on star.
 */
package com.dorlenor.gateway.bean;

/**
 * 评价参数; 取值方法会被反射成请求参数
 */
public class OncallRepairCommentPostDTO {
	private int star;
	private String content;

	public OncallRepairCommentPostDTO(int star, String content) {
		this.star = star;
		this.content = content;
	}

	public int getStar() {
		return star;
	}

	public String getContent() {
		return content;
	}
}
