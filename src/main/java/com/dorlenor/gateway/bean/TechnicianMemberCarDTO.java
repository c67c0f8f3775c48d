/*
 * Car record used by TechnicianOrderDTO and TechnicianFinishedOrderDTO, with brand, series and
 * style kept as flat strings rather than nested objects.
 */
package com.dorlenor.gateway.bean;

/**
 * 技师订单中的车辆
 */
public class TechnicianMemberCarDTO {
	private int id;
	private String plate;
	private String vin;
	private String brandName;
	private String brandLogo;
	private String seriesName;
	private String styleName;
	/**
	 * An int, so an unfilled value reads 0 and cannot be told apart from a real zero.
	 */
	private int kilometrage;

	public int getId() {
		return id;
	}

	public String getPlate() {
		return plate;
	}

	public String getVin() {
		return vin;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public String getStyleName() {
		return styleName;
	}

	public int getKilometrage() {
		return kilometrage;
	}
}
