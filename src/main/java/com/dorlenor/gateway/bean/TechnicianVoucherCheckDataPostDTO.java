/*
 * Mutable voucher check request in which every field, kilometrage included, is a String, so
 * numbers travel as text and no format is enforced here.
 */
package com.dorlenor.gateway.bean;

/**
 * 凭证核验参数; 取值方法会被反射成请求参数
 */
public class TechnicianVoucherCheckDataPostDTO {
	/**
	 * A String although TechnicianVoucherDTO.id is an int, so an int id must be turned into text
	 * before it is set.
	 */
	private String voucherId;
	private String userMobile;
	private String userPlate;
	/**
	 * None of the user fields is trimmed or validated; each setter stores the value exactly as
	 * passed.
	 */
	private String userIdCard;
	private String userCarSerial;
	private String kilometrage;

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserPlate() {
		return userPlate;
	}

	public void setUserPlate(String userPlate) {
		this.userPlate = userPlate;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public String getUserCarSerial() {
		return userCarSerial;
	}

	public void setUserCarSerial(String userCarSerial) {
		this.userCarSerial = userCarSerial;
	}

	public String getKilometrage() {
		return kilometrage;
	}

	public void setKilometrage(String kilometrage) {
		this.kilometrage = kilometrage;
	}
}
