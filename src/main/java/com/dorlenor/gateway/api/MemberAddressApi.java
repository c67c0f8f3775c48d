/*
 * Manages a member's saved addresses: list, add, update, delete and mark one as primary. Each
 * method turns its inputs into a string parameter map and formats the URL from apiBaseUrl and a
 * path constant. It then builds a request with ApiClient.getHttp using 1 and queues it with
 * addRequest keyed by a path; results reach the caller only through the listener. Update, delete
 * and set-primary carry the address id at the end of the URL rather than in the parameters.
 */
package com.dorlenor.gateway.api;

import android.text.TextUtils;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MemberAddressApi extends BaseApi {

	private static final String baseAddressPath = "/api/member/address";

	public static final String listAddressPath =
			String.format(Locale.getDefault(), "%s%s", baseAddressPath, "/list");
	public static final String addAddressPath =
			String.format(Locale.getDefault(), "%s%s", baseAddressPath, "/add");
	/**
	 * Trailing slash so the id appends directly, e.g. id 42 gives /api/member/address/update/42.
	 */
	public static final String updateAddressPath =
			String.format(Locale.getDefault(), "%s%s", baseAddressPath, "/update/");
	public static final String deleteAddressPath =
			String.format(Locale.getDefault(), "%s%s", baseAddressPath, "/delete/");
	public static final String setPrimaryAddressPath =
			String.format(Locale.getDefault(), "%s%s", baseAddressPath, "/setPrimary/");

	public static void listAddresses(BaseApiQuery apiQuery, Integer type,
									 HttpTools.HttpListener listener) {
		Map<String, String> params = toStringMap(apiQuery);
		// Adds to the map that toStringMap returned; a null type is sent as the text "null"
		// because String.valueOf takes its Object overload.
		params.put("type", String.valueOf(type));
		String listAddressUrl = String.format(Locale.getDefault(), "%s%s",
				apiBaseUrl, listAddressPath);

		Request request = ApiClient.getHttp(1, listAddressUrl, listener, params);
		addRequest(request, listAddressPath, false);
	}

	public static void addAddress(MemberAddressDTO memberAddressDTO, Integer type,
								  HttpTools.HttpListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("memberId", String.valueOf(memberAddressDTO.getMemberId()));
		params.put("type", String.valueOf(type));
		// TextUtils.isEmpty is true for both null and "", so each optional text field is sent only
		// when it has content and is otherwise left out of the request.
		if (!TextUtils.isEmpty(memberAddressDTO.getProvince())) {
			params.put("province", memberAddressDTO.getProvince());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getCity())) {
			params.put("city", memberAddressDTO.getCity());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getDistrict())) {
			params.put("district", memberAddressDTO.getDistrict());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getAddress())) {
			params.put("address", memberAddressDTO.getAddress());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getPhone())) {
			params.put("phone", memberAddressDTO.getPhone());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getConsignee())) {
			params.put("consignee", memberAddressDTO.getConsignee());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getPostcode())) {
			params.put("postcode", memberAddressDTO.getPostcode());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getMobile())) {
			params.put("mobile", memberAddressDTO.getMobile());
		}

		// blockId and isPrimary are always sent, even when unset; the value is whatever
		// String.valueOf makes of the getter's result.
		params.put("blockId", String.valueOf(memberAddressDTO.getBlockId()));
		params.put("isPrimary", String.valueOf(memberAddressDTO.isPrimary()));

		String addAddressUrl = String.format(Locale.getDefault(), "%s%s",
				apiBaseUrl, addAddressPath);

		Request request = ApiClient.getHttp(1, addAddressUrl, listener, params);
		addRequest(request, addAddressPath, false);
	}

	public static void updateAddress(Integer addressId, MemberAddressDTO memberAddressDTO,
									 HttpTools.HttpListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("memberId", String.valueOf(memberAddressDTO.getMemberId()));

		if (!TextUtils.isEmpty(memberAddressDTO.getProvince())) {
			params.put("province", memberAddressDTO.getProvince());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getCity())) {
			params.put("city", memberAddressDTO.getCity());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getDistrict())) {
			params.put("district", memberAddressDTO.getDistrict());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getAddress())) {
			params.put("address", memberAddressDTO.getAddress());
		}

		// On update the type is fixed to "1", whatever the address was created with; addAddress
		// takes it as a parameter instead.
		params.put("type", "1");

		if (!TextUtils.isEmpty(memberAddressDTO.getPhone())) {
			params.put("phone", memberAddressDTO.getPhone());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getConsignee())) {
			params.put("consignee", memberAddressDTO.getConsignee());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getPostcode())) {
			params.put("postcode", memberAddressDTO.getPostcode());
		}

		if (!TextUtils.isEmpty(memberAddressDTO.getMobile())) {
			params.put("mobile", memberAddressDTO.getMobile());
		}

		params.put("blockId", String.valueOf(memberAddressDTO.getBlockId()));
		params.put("isPrimary", String.valueOf(memberAddressDTO.isPrimary()));

		// Locale.US keeps the %d id in ASCII digits, so the URL path does not change with the
		// device locale.
		String updateAddressUrl = String.format(Locale.US, "%s%s%d",
				apiBaseUrl, updateAddressPath, addressId);

		Request request = ApiClient.getHttp(1, updateAddressUrl, listener, params);
		addRequest(request, updateAddressPath, false);
	}

	public static void deleteAddress(Integer addressId, HttpTools.HttpListener listener) {
		// The body map is empty; the address id travels only in the URL.
		HashMap<String, String> postParams = new HashMap<>();
		String deleteAddressUrl = String.format(Locale.US, "%s%s%d",
				apiBaseUrl, deleteAddressPath, addressId);

		Request request = ApiClient.getHttp(1, deleteAddressUrl, listener, postParams);
		addRequest(request, updateAddressPath, false);
	}

	public static void setPrimaryAddress(Integer addressId, HttpTools.HttpListener listener) {
		HashMap<String, String> postParams = new HashMap<>();
		String setPrimaryAddressUrl = String.format(Locale.US, "%s%s%d",
				apiBaseUrl, setPrimaryAddressPath, addressId);

		// Same shape as deleteAddress: there are no parameters, and the id at the end of
		// setPrimaryAddressPath selects the address.
		Request request =
				ApiClient.getHttp(1, setPrimaryAddressUrl, listener, postParams);
		addRequest(request, setPrimaryAddressPath, false);
	}

}
