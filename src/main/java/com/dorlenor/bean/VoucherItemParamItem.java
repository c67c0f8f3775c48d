/*
 * Pairs a voucher item id with a count; Gson leaves any null field out of the JSON.
 */
package com.dorlenor.bean;

/**
 * 凭证项目核销参数, 由Gson序列化
 */
public class VoucherItemParamItem {
	public Integer voucherItemId;
	public Integer voucherItemCount;
}
