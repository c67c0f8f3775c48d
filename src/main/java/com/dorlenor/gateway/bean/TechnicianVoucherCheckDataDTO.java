/*
 * Serializable voucher check data pairing a TechnicianVoucherDTO with the list of customer fields
 * to compare. The nested VoucherCheckItem is Serializable too, which the whole object graph needs
 * for the outer object to serialize.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 凭证核验数据
 */
public class TechnicianVoucherCheckDataDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private TechnicianVoucherDTO voucher;
	private List<VoucherCheckItem> checkItems;
	/**
	 * Boxed Boolean with a setter, so it can be null as well as true or false; its getter is
	 * getIsFirstCheck rather than isFirstCheck.
	 */
	private Boolean isFirstCheck;

	public TechnicianVoucherDTO getVoucher() {
		return voucher;
	}

	public List<VoucherCheckItem> getCheckItems() {
		return checkItems;
	}

	public Boolean getIsFirstCheck() {
		return isFirstCheck;
	}

	public void setIsFirstCheck(Boolean isFirstCheck) {
		this.isFirstCheck = isFirstCheck;
	}

	/**
	 * 需要核对的客户信息
	 */
	public static class VoucherCheckItem implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name; // BonusConditionType 标签
		private String value;
		private boolean check; // 是否需要核对

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		/**
		 * value is the only item field with a setter; name and check stay as filled.
		 */
		public void setValue(String value) {
			this.value = value;
		}

		public boolean isCheck() {
			return check;
		}
	}
}
