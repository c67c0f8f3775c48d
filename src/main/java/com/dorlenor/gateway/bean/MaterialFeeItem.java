/*
 * Adds an int count to the fields it inherits from TimeFeeItem.
 */
package com.dorlenor.gateway.bean;

/**
 * 材料费
 */
public class MaterialFeeItem extends TimeFeeItem {
	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}
}
