/*
 * Immutable scan result: sign selects the page to open, and the Bundle carries its arguments.
 */
package com.dorlenor.bean;

import android.os.Bundle;

/**
 * 扫码结果: 要打开的页面及其参数
 */
public class ScanResult {
	private int sign;
	private Bundle bundle;

	public ScanResult(int sign, Bundle bundle) {
		this.sign = sign;
		this.bundle = bundle;
	}

	public int getSign() {
		return sign;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
