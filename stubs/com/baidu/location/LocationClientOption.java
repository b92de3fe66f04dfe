/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is served
 * by no package registry).
 */
package com.baidu.location;

/**
 * The callers' location settings. The stand-in LocationClient reports the device's last known fix
 * once, with an address, whatever these say, so it keeps none of them.
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
