/*
 * Serializable share payload of four strings; the fixed serialVersionUID must stay the same for
 * copies serialized earlier to read back.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String desc;
	private String link;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
