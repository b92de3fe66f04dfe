/*
 * Holds one coupon list entry. islimit is an int and reads 0 until set. info starts as an empty
 * string, so getInfo returns "" rather than null unless it is set to null. The other strings start
 * as null.
 */
package com.quanovik.zsjh.bean;

/**
 * 优惠券列表项。
 */
public class CouponBean {

	private int islimit;
	private String title;
	private String id;
	private String time;
	private String info = "";

	public int getIslimit() {
		return islimit;
	}

	public void setIslimit(int islimit) {
		this.islimit = islimit;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
