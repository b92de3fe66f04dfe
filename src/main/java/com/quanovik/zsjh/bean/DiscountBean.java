/*
 * Holds one discount list entry as strings, except isdiscount, an int that reads 0 until set.
 * Every field has a getter and a setter, and nothing is validated.
 */
package com.quanovik.zsjh.bean;

/**
 * 折扣列表项。
 */
public class DiscountBean {

	private String ld;
	private int isdiscount;
	private String title;
	private String id;
	/**
	 * The start and end times are separate strings and are not parsed or compared here.
	 */
	private String starttime;
	private String endtime;
	private String info;
	/**
	 * star is a string here, while DiscountinfoBean keeps it as an int.
	 */
	private String star;

	public String getLd() {
		return ld;
	}

	public void setLd(String ld) {
		this.ld = ld;
	}

	public int getIsdiscount() {
		return isdiscount;
	}

	public void setIsdiscount(int isdiscount) {
		this.isdiscount = isdiscount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
}
