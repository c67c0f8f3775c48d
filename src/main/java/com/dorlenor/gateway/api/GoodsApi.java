/*
 * Builds listener-based requests for goods lists under apiBaseUrl. Unlike the other api classes it
 * does not queue them: each method returns the Volley request, and the request goes out only if
 * the caller submits it.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoodsApi extends BaseApi {

	public static final String dealerStoreCouponGoodPath = "/api/list/dealerStoreCouponGood";
	public static final String productGoodPath = "/api/list/productGood";
	public static final String voucherGoodPath = "/api/list/voucherGood";

	public static Request<?> listDealerStoreCoupons(int page, HttpTools.HttpListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		// Coupons are fetched 15 per page, while listProducts asks for 100.
		params.put("pageSize", String.valueOf(15));
		String listCouponsUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, dealerStoreCouponGoodPath);
		return ApiClient.getHttp(1, listCouponsUrl, listener, params);
	}

	public static Request listProducts(int page, HttpTools.HttpListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("pageSize", "100");
		String listProductsUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, productGoodPath);
		return ApiClient.getHttp(1, listProductsUrl, listener, params);
	}

	public static Request listVouchers(BaseApiQuery query, HttpTools.HttpListener listener) {
		// Paging and any other filters come entirely from the query via toStringMap; no page size
		// is added here.
		Map<String, String> params = toStringMap(query);
		String listVouchersUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, voucherGoodPath);
		return ApiClient.getHttp(1, listVouchersUrl, listener, params);
	}

}
