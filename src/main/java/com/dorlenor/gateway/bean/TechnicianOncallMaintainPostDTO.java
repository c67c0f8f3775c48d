/*
 * Extends the maintenance order request with a plate string and a boxed kilometers value that may
 * be left null; all inherited setters still apply.
 */
package com.dorlenor.gateway.bean;

/**
 * 技师代客户下单参数
 */
public class TechnicianOncallMaintainPostDTO extends OncallMaintainPostDTO {
	private String plate;
	private Integer kilometers;

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public Integer getKilometers() {
		return kilometers;
	}

	public void setKilometers(Integer kilometers) {
		this.kilometers = kilometers;
	}
}
