/*
 * Holds a district's id, title and city_id strings. DistrictAdapter shows only the title, and
 * city_id can only be set.
 */
package com.quanovik.zsjh.bean;

/**
 * 首页商区。
 */
public class DistrictBean {

	private String id;
	private String title;
	private String city_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
}
