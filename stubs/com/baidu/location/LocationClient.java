/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is served by no
 * package registry). It reads the device's own location instead of Baidu's service.
 */
package com.baidu.location;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

/**
 * start() takes the device's last known location (GPS first, then network) from LocationManager,
 * looks up its address with Geocoder and reports it, on a background thread, to the registered
 * listeners as a GPS or network fix. With no location known it reports nothing. After stop() it
 * reports nothing more, and an unregistered listener gets nothing.
 */
public class LocationClient {

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	/** Accepted; see LocationClientOption. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		mStarted = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = locate();
				if (fix != null && mStarted) {
					for (BDLocationListener l : mListeners) {
						l.onReceiveLocation(fix);
					}
				}
			}
		}).start();
	}

	public void stop() {
		mStarted = false;
	}

	private BDLocation locate() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location loc;
		int type;
		try {
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			type = BDLocation.TypeGpsLocation;
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				type = BDLocation.TypeNetWorkLocation;
			}
		} catch (SecurityException e) {
			// location permission not granted: no location known
			return null;
		}
		if (loc == null) {
			return null;
		}
		String addr = null;
		String city = null;
		try {
			List<Address> found = new Geocoder(mContext).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				addr = found.get(0).getAddressLine(0);
				city = found.get(0).getLocality();
			}
		} catch (IOException e) {
			// no address service: the fix goes out without an address
		}
		return new BDLocation(type, addr, city);
	}
}
