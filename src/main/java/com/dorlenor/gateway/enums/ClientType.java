/*
 * Pairs each client kind with its code string (app, weixin or sd) and a label.
 */
package com.dorlenor.gateway.enums;

/**
 * 客户端类型
 */
public enum ClientType {
    APP("app", "移动客户端"),
    WECHAT("weixin", "网页客户端"),
    SD("sd", "后台管理系统");
    private String code;
    private String label;

    ClientType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each enum constant is a single shared instance, so changing code here affects every caller.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
