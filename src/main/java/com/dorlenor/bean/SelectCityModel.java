package com.dorlenor.bean;

/**
 * 选择城市列表项
 */
public class SelectCityModel {
}
