/*
 * Holds one shop detail record, with values stored as given. The ints star, save and iscard read 0
 * until set. price and comcount start as empty strings, so their getters return "" rather than
 * null. Every other string starts as null.
 */
package com.quanovik.zsjh.bean;

/**
 * 店铺详情。
 */
public class ShopinfoBean {

	private String title;
	private String image1;
	/**
	 * image1 and image are separate fields; only image can be read back.
	 */
	private String image;
	private int star;
	private String price = "";
	private String comcount = "";
	private String share;
	private int save;
	/**
	 * iscard is an int here, while ShopBean keeps iscard as a string, so a value moved between
	 * them needs converting.
	 */
	private int iscard;
	private String cardtitle;
	private String cardinfo;
	/**
	 * iscoupon and the card and coupon text fields have setters only.
	 */
	private String iscoupon;
	private String coupontitle;
	private String couponinfo;
	private String phone;
	private String address;
	/**
	 * The coordinates are strings with getters; nothing here parses them.
	 */
	private String longitude;
	private String latitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getComcount() {
		return comcount;
	}

	public void setComcount(String comcount) {
		this.comcount = comcount;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setSave(int save) {
		this.save = save;
	}

	public void setIscard(int iscard) {
		this.iscard = iscard;
	}

	public void setCardtitle(String cardtitle) {
		this.cardtitle = cardtitle;
	}

	public void setCardinfo(String cardinfo) {
		this.cardinfo = cardinfo;
	}

	public void setIscoupon(String iscoupon) {
		this.iscoupon = iscoupon;
	}

	public void setCoupontitle(String coupontitle) {
		this.coupontitle = coupontitle;
	}

	public void setCouponinfo(String couponinfo) {
		this.couponinfo = couponinfo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
}
