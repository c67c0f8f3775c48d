/*
 * Holds two strings, sCoupon and sStore. The lower-case s after get and set is part of each
 * accessor name.
 */
package com.dorlenor.gateway.bean;

public class DiscountDetailJson {

	private String sCoupon;
	private String sStore;

	public String getsCoupon() {
		return sCoupon;
	}

	public void setsCoupon(String sCoupon) {
		this.sCoupon = sCoupon;
	}

	public String getsStore() {
		return sStore;
	}

	public void setsStore(String sStore) {
		this.sStore = sStore;
	}
}
