/*
 * Holds one user's profile values, all as strings, each null until set. shop_count,
 * invitation_count and money are strings too, so nothing here parses or checks them as numbers.
 */
package com.quanovik.zsjh.bean;

/**
 * 用户信息。
 */
public class UserinfoBean {

	/**
	 * recode can only be set; it has no getter.
	 */
	private String recode;
	/**
	 * A caller doing arithmetic on these values must parse them first.
	 */
	private String shop_count;
	private String invitation_count;
	private String contribution;
	private String money;
	private String invitation_info;
	private String image;
	private String coupon;

	public void setRecode(String recode) {
		this.recode = recode;
	}

	public String getShop_count() {
		return shop_count;
	}

	public void setShop_count(String shop_count) {
		this.shop_count = shop_count;
	}

	public String getInvitation_count() {
		return invitation_count;
	}

	public void setInvitation_count(String invitation_count) {
		this.invitation_count = invitation_count;
	}

	public String getContribution() {
		return contribution;
	}

	public void setContribution(String contribution) {
		this.contribution = contribution;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getInvitation_info() {
		return invitation_info;
	}

	public void setInvitation_info(String invitation_info) {
		this.invitation_info = invitation_info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
}
