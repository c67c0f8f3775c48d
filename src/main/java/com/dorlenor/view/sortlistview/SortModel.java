/*
 * A plain data holder for one row of a letter-sorted list. It carries the display name and the
 * group letter that PinyinComparator sorts on. The remaining fields, an icon address, a brand id
 * and a member address, are filled only by some uses.
 */
package com.dorlenor.view.sortlistview;

import com.dorlenor.gateway.bean.MemberAddressDTO;

/**
 * 按拼音首字母排序的列表项：城市、小区地址或汽车品牌
 */
public class SortModel {

	/**
	 * 显示的名称
	 */
	private String name;

	/**
	 * 分组首字母，"@"为不在A-Z之内的一组
	 */
	private String sortLetters;

	/**
	 * 品牌图标地址
	 */
	private String iconUri;

	private int brandId;

	/**
	 * 小区对应的地址
	 */
	private MemberAddressDTO address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * PinyinComparator sorts '@' first, '#' last, and null like '@'.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public MemberAddressDTO getAddress() {
		return address;
	}

	public void setAddress(MemberAddressDTO address) {
		this.address = address;
	}
}
