/*
 * Calls the technician coupon endpoints through listener callbacks. Each method fills a parameter
 * map, builds a request with ApiClient.getHttp and queues it with addRequest, using the full URL
 * as the key.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.config.AppSettings;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CouponApi extends BaseApi {

	public static final String technicianPath = "/technicianApi/technician";

	/**
	 * Built once when the class is initialised, from AppSettings' apiUrl at that moment; a later
	 * change to apiUrl is not reflected in these three URLs.
	 */
	public static final String couponListUrl = String.format(Locale.getDefault(),
			"%s%s%s", AppSettings.getInstance().apiUrl,
			technicianPath, "/order/coupon/list");

	public static final String couponCodeFindUrl = String.format(Locale.getDefault(),
			"%s%s%s", AppSettings.getInstance().apiUrl,
			technicianPath, "/order/couponCode/find");

	public static final String couponCodeValidUrl = String.format(Locale.getDefault(),
			"%s%s%s", AppSettings.getInstance().apiUrl,
			technicianPath, "/order/couponCode/valid");

	public static void listCoupons(int page, HttpTools.HttpListener listener) {
		Map<String, String> params = new HashMap<>();
		// Sends the page number as text, e.g. 2 becomes "2"; the page size is fixed at 15 per
		// request.
		params.put("page", page+"");
		params.put("pageSize", "15");

		Request request = ApiClient.getHttp(0, couponListUrl, listener, params);
		addRequest(request, couponListUrl, false);
	}

	public static void findCouponCode(String code, HttpTools.HttpListener listener) {
		Map<String, String> postParams = new HashMap<>();
		postParams.put("code", code);
		// The store id is read on every call; when none is set, the dealerStoreId parameter is
		// left out rather than sent as null.
		Integer dealerStoreId = AppSettings.getInstance().getStoreId();
		if (dealerStoreId != null) {
			postParams.put("dealerStoreId", String.valueOf(dealerStoreId));
		}

		// Uses 1, Volley's POST code, where listCoupons uses 0 for GET.
		Request request = ApiClient.getHttp(1, couponCodeFindUrl, listener, postParams);
		addRequest(request, couponCodeFindUrl, false);
	}

	public static void validateCoupon(String couponCode, String plate,
									  String serviceId, HttpTools.HttpListener listener) {
		Map<String, String> postParams = new HashMap<>();
		postParams.put("code", couponCode);
		postParams.put("plate", plate);
		Integer dealerStoreId = AppSettings.getInstance().getStoreId();
		if (dealerStoreId != null) {
			postParams.put("dealerStoreId", String.valueOf(dealerStoreId));
		}

		Request request = ApiClient.getHttp(1, couponCodeValidUrl, listener, postParams);
		addRequest(request, couponCodeValidUrl, false);
	}

}
