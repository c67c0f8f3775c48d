/*
 * ResponseCallback builds one when a subclass names this type. Success is true only when the reply
 * code equals CODE_COMMON_SUCCESS.
 */
package com.dorlenor.gateway.bean;

/**
 * 只有成功标志和消息的返回
 */
public class BaseDTO {
	private boolean success;
	private String msg;

	public BaseDTO(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
