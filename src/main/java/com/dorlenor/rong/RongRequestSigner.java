/*
 * Adds RongCloud authentication headers to each request: App-Key, a random nonce, the current Unix
 * time in seconds, and a SHA-1 signature built from them.
 */
package com.dorlenor.rong;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

/**
 * 为融云API请求添加签名头。
 */
class RongRequestSigner implements com.sea_monster.d.f {
	private static final SecureRandom RANDOM = new SecureRandom();

	final RongCloudService service;

	RongRequestSigner(RongCloudService service) {
		this.service = service;
	}

	@Override
	public void a(HttpRequest request, List<NameValuePair> bodyParams)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
		// The nonce is a random fraction scaled to below one million, as text; a draw of 0.25
		// gives "250000.0".
		String nonce = String.valueOf(RANDOM.nextDouble() * 1e6);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		
		// The signature is the hex SHA-1 of secret, nonce and timestamp joined with no separator,
		// in that order.
		String signature = DigestUtil.sha1Hex(RongCloudManager.APP_SECRET + nonce + timestamp);

		// Add the headers
		request.addHeader("App-Key", RongCloudManager.APP_KEY);
		request.addHeader("Nonce", nonce);
		request.addHeader("Timestamp", timestamp);
		request.addHeader("Signature", signature);
	}

}
