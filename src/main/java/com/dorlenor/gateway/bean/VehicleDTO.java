/*
 * Recognition result holding a list of Card entries, each with a vin and plate_no; the getter
 * getPlate_no follows the underscored field name.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

/**
 * 行驶证识别结果
 */
public class VehicleDTO {
	private List<Card> cards;

	public List<Card> getCards() {
		return cards;
	}

	/**
	 * 一张行驶证
	 */
	public static class Card {
		private String vin;
		private String plate_no;

		public String getVin() {
			return vin;
		}

		public String getPlate_no() {
			return plate_no;
		}
	}
}
