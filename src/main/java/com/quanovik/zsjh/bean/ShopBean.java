/*
 * Holds one shop list entry. star is an int that reads 0 until set. iscard starts empty, so
 * getIscard returns "" rather than null. The remaining strings start as null.
 */
package com.quanovik.zsjh.bean;

/**
 * 店铺列表项。
 */
public class ShopBean {

	private String id;
	private String title;
	private String iscard = "";
	/**
	 * ispromotion can only be set; it has no getter.
	 */
	private String ispromotion;
	private String image;
	/**
	 * star is an int here, unlike the string star in DiscountBean and CommentaryBean.
	 */
	private int star;
	private String address;
	private String shopclass;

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

	public String getIscard() {
		return iscard;
	}

	public void setIscard(String iscard) {
		this.iscard = iscard;
	}

	public void setIspromotion(String ispromotion) {
		this.ispromotion = ispromotion;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShopclass() {
		return shopclass;
	}

	public void setShopclass(String shopclass) {
		this.shopclass = shopclass;
	}
}
