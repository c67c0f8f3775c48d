package com.dorlenor.gateway.enums;

/**
 * Constant names are the wire values, so renaming a constant changes which strings match.
 */
public enum LinkType {
    http,// http地址
    tel,// 拨号
    module,// 模块
    msg// 短信
}
