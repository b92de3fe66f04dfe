/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is served by no
 * package registry).
 */
package com.baidu.location;

/**
 * One location fix: how it was found, its address line and its city (either may be null when the
 * device's Geocoder knows none).
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final String addrStr;
	private final String city;

	BDLocation(int locType, String addrStr, String city) {
		this.locType = locType;
		this.addrStr = addrStr;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
