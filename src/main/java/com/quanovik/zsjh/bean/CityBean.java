/*
 * Holds three strings for one city; title can be read back, while cityid and incity can only be
 * set.
 */
package com.quanovik.zsjh.bean;

/**
 * 城市。
 */
public class CityBean {

	private String cityid;
	private String title;
	private String incity;

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIncity(String incity) {
		this.incity = incity;
	}
}
