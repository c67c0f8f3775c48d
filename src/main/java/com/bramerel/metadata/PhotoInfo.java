/*
 * Carries an image's address, intro text, remark and title as strings that start empty.
 */
package com.bramerel.metadata;

import com.fieldmap.annotation.ImageUrlKey;
import com.fieldmap.annotation.IntroKey;
import com.fieldmap.annotation.TitleKey;

public class PhotoInfo {

	@ImageUrlKey(value="imgUrl")
	private String imgUrl  = "";
	@IntroKey(value="intro")
	private String intro   = "";
	/**
	 * Unlike the other three fields, remark carries no key annotation naming a map key.
	 */
	private String remark  = "";
	@TitleKey(value="title")
	private String title   = "";

	public String getImgUrl(){
		return imgUrl;
	}

	public void setImgUrl(String val){
	  imgUrl = val;
	}

	public String getIntro(){
		return intro;
	}

	public void setIntro(String val){
		intro = val;
	}

	public String getRemark(){
		return remark;
	}

	public void setRemark(String val){
		remark = val;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String val){
		title = val;
	}

}
