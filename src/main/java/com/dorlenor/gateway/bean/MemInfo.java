/*
 * AppSettings saves this object as JSON with Gson and reads it back in getMemInfo. When nothing is
 * saved, getMemInfo returns a fresh one with a null id.
 */
package com.dorlenor.gateway.bean;

/**
 * 会员信息
 */
public class MemInfo {
	private Integer id;
	private String nick;
	private String mobile;
	private String avatar;
	private String email;
	private String gender; // male / female
	private String staffId;
	private String staffType;
	/**
	 * Boxed, so it is null when unset, and unboxing it then throws.
	 */
	private Integer totalBonuses; // 可用红包数

	public Integer getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getStaffId() {
		return staffId;
	}

	public String getStaffType() {
		return staffType;
	}

	public Integer getTotalBonuses() {
		return totalBonuses;
	}
}
