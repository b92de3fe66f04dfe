/*
 * Holds five strings for one advert, stored as given. sort starts as an empty string, so getSort
 * returns "" rather than null until it is set; the other fields start as null.
 */
package com.quanovik.zsjh.bean;

/**
 * 首页广告。
 */
public class ADBean {

	private String sort = "";
	private String id;
	private String image;
	private String links_url;
	private String city;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLinks_url(String links_url) {
		this.links_url = links_url;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
