/*
 * Holds one saved search string, null until set.
 */
package com.quanovik.zsjh.bean;

/**
 * 搜索记录。
 */
public class SearchBean {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
