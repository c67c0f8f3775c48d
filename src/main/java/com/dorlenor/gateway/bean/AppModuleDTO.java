/*
 * Three read-only strings, name, icon and action, each null until set from outside.
 */
package com.dorlenor.gateway.bean;

/**
 * 首页功能模块
 */
public class AppModuleDTO {
	private String name;
	private String icon;
	private String action;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getAction() {
		return action;
	}
}
