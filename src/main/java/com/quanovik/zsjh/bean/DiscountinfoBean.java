/*
 * Holds the detail fields of one discount, with a getter and a setter for each, storing values as
 * given. isdiscount, star and good are ints that read 0 until set; every other field is a string
 * that stays null until set.
 */
package com.quanovik.zsjh.bean;

/**
 * 折扣详情。
 */
public class DiscountinfoBean {

	private String ld;
	private String title;
	private int isdiscount;
	/**
	 * time is a single string, unlike the start and end pair in DiscountBean.
	 */
	private String time;
	private String sort;
	private String info;
	private int star;
	private String address;
	/**
	 * Longitude and latitude stay strings; nothing here parses them into numbers.
	 */
	private String longitude;
	private String latitude;
	/**
	 * good is an int, while soso and bad are strings, so callers read the three through different
	 * types.
	 */
	private int good;
	private String soso;
	private String bad;

	public String getLd() {
		return ld;
	}

	public void setLd(String ld) {
		this.ld = ld;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsdiscount() {
		return isdiscount;
	}

	public void setIsdiscount(int isdiscount) {
		this.isdiscount = isdiscount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public String getSoso() {
		return soso;
	}

	public void setSoso(String soso) {
		this.soso = soso;
	}

	public String getBad() {
		return bad;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}
}
