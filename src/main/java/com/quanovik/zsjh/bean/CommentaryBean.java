/*
 * Holds the strings of one review. image starts as an empty string, so getImage returns "" rather
 * than null until set. star is kept as a string, and time can only be set.
 */
package com.quanovik.zsjh.bean;

/**
 * 店铺点评。
 */
public class CommentaryBean {

	private String user;
	private String info;
	private String time;
	private String star;
	private String image = "";

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
