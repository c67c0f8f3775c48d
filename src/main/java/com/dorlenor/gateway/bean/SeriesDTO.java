/*
 * Series id and name, exposed through getters only.
 */
package com.dorlenor.gateway.bean;

/**
 * 车系
 */
public class SeriesDTO {
	private int seriesId;
	private String seriesName;

	public int getSeriesId() {
		return seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}
}
