/*
 * toLatLng returns a new LatLng object on each call, latitude first.
 */
package com.dorlenor.gateway.bean;

import com.amap.api.maps2d.model.LatLng;

/**
 * 坐标点
 */
public class LatLngDTO {
	private double latitude;
	private double longitude;

	public LatLng toLatLng() {
		return new LatLng(latitude, longitude);
	}
}
