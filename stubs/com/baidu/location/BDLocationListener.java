/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the SDK is served by
 * no package registry).
 */
package com.baidu.location;

/**
 * Receives the fixes a LocationClient reports; it may be called on any thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
