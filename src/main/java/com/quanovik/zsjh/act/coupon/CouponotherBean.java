/*
 * Holds three strings for one listed coupon; each is returned as stored and stays null until its
 * setter runs.
 */
package com.quanovik.zsjh.act.coupon;

/**
 * 优惠券详情中的其他优惠券。
 */
public class CouponotherBean {

	private String title;
	private String time;
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
