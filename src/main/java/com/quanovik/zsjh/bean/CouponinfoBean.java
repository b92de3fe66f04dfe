/*
 * Holds the fields of one coupon detail, stored exactly as passed and never checked. All strings
 * start as null except details, which starts empty, so getDetails returns "" until it is set.
 */
package com.quanovik.zsjh.bean;

/**
 * 优惠券详情。
 */
public class CouponinfoBean {

	private String title;
	private String info;
	/**
	 * sms, share and remainder are plain strings; remainder can only be set.
	 */
	private String sms;
	private String remainder;
	/**
	 * save is the only numeric field and reads 0 until set.
	 */
	private int save;
	private String share;
	private String time;
	private String details = "";
	private String shop;
	private String shop_id;
	private String address;
	/**
	 * The coordinates are kept as strings and are not parsed here.
	 */
	private String longitude;
	private String latitude;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}

	public void setSave(int save) {
		this.save = save;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
