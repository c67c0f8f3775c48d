/*
 * Builds requests for a member's bonus endpoints, each URL being apiBaseUrl plus a path constant
 * derived from bonusPath. Three methods build a request with ApiClient.getHttp and return the
 * ApiObservable from executeRequests, keyed by the path. getBonusSourceInfo instead asks ApiClient
 * for an observable directly and sends the member headers.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;

public class BonusApi extends BaseApi {
	public static final String bonusPath = "/api/member/myBonus";
	/**
	 * Ends in a slash so an order id can be appended, e.g. order 7 gives
	 * /api/member/myBonus/canUseBonuses/7.
	 */
	public static final String canUseBonusesPath = bonusPath + "/canUseBonuses/";
	public static final String bonusSourceInfoPath = String.format(Locale.getDefault(), "%s%s", bonusPath, "/bonusSourceInfo/byOrderId/");
	public static final String listAvailablePath = bonusPath + "/listAvailable";
	public static final String listHistoryPath = bonusPath + "/listHistory";

	public static ApiObservable getUsableBonuses(Integer orderId) {
		// Locale.US keeps the %d digits ASCII whatever the device locale is; a null orderId is
		// printed as the text null.
		String canUseBonusesUrl = String.format(Locale.US, "%s%s%d", apiBaseUrl, canUseBonusesPath, orderId);
		Request request = ApiClient.getHttp(0, canUseBonusesUrl, defaultKeyValues);

		return executeRequests(canUseBonusesPath, request);
	}

	public static ApiObservable<ResponseProtocol> getBonusSourceInfo(Integer orderId) {

		String bonusSourceInfoUrl = String.format(Locale.US, "%s%s%d", apiBaseUrl, bonusSourceInfoPath, orderId);
		return ApiClient.getObserbableHttp(0, bonusSourceInfoUrl, getMemberHeaders());
	}

	public static ApiObservable listAvailableBonuses(BaseApiQuery apiQuery) {
		String listAvailableBonusesUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, listAvailablePath);
		Request request = ApiClient.getHttp(0, listAvailableBonusesUrl, toKeyValueMap(apiQuery));

		return executeRequests(listAvailablePath, request);
	}

	public static ApiObservable listHistoryBonuses(BaseApiQuery apiQuery) {
		String listHistoryBonusesUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, listHistoryPath);
		Request request = ApiClient.getHttp(0, listHistoryBonusesUrl, toKeyValueMap(apiQuery));

		return executeRequests(listHistoryPath, request);
	}

}
