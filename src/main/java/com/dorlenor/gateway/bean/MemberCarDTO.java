/*
 * A member's car that is Serializable, with setters for plate, brand, series, style, boughtAt and
 * kilometrage. brandLogo can only be read, so changing brandId or brandName leaves the old logo in
 * place.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;

/**
 * 会员车辆
 */
public class MemberCarDTO implements Serializable {
	/**
	 * Fixes the stream version; changing it makes copies written earlier fail to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id has no setter, so a car created with the no-argument constructor keeps id 0.
	 */
	private int id;
	private String plate;
	private int brandId;
	private String brandName;
	private String brandLogo;
	private int seriesId;
	private String seriesName;
	private int styleId;
	private String styleName;
	private long boughtAt;
	private int kilometrage;
	/**
	 * A plain boolean that is serialized with the rest, so a stored copy keeps its selection. Its
	 * setter is named setIsSelected, not setSelected.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public long getBoughtAt() {
		return boughtAt;
	}

	public void setBoughtAt(long boughtAt) {
		this.boughtAt = boughtAt;
	}

	public int getKilometrage() {
		return kilometrage;
	}

	public void setKilometrage(int kilometrage) {
		this.kilometrage = kilometrage;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setIsSelected(boolean selected) {
		this.selected = selected;
	}
}
