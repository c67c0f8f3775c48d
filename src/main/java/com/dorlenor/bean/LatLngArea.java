/*
 * Boundary points of one service area, held as a LatLngDTO array that has no setter.
 */
package com.dorlenor.bean;

import com.dorlenor.gateway.bean.LatLngDTO;

/**
 * 一块服务区域的边界点
 */
public class LatLngArea {
	private LatLngDTO[] data;

	public LatLngDTO[] getData() {
		return data;
	}
}
