/*
 * Lists result outcomes with integer codes 0 to 3, SUCCESS being 0, each with a message.
 */
package com.dorlenor.gateway.enums;

public enum ResultStatus {
    SUCCESS(0, "成功"),
    FAILURE(1, "失败"),
    PAID(2, "已支付过"),
    NO_ORDER(3, "没有订单");

    /**
     * 返回代码
     */
    private Integer code;

    /**
     * 返回消息
     */
    private String message;

    ResultStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * The setters change the single shared constant, so a new code or message is seen by every
     * user.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
