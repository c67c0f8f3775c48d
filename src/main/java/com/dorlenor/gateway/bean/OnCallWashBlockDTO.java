package com.dorlenor.gateway.bean;

/**
 * 上门洗车的服务小区 (客户端未读取其字段)
 */
public class OnCallWashBlockDTO {
}
