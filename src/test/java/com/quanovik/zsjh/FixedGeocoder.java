package com.quanovik.zsjh;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test side: every Geocoder answers with the same address. Robolectric's own keeps the answer per
 * instance, and the location stand-in makes a new Geocoder on each start.
 */
@Implements(Geocoder.class)
public class FixedGeocoder {

	/**
	 * The locate popup shows this after its prefix, and ShopTabTest compares the popup against it.
	 */
	static final String STREET = "成都市锦江区春熙路1号";

	/**
	 * Ignores the coordinates and maxResults and always returns one address; its locality becomes
	 * the located city.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, STREET);
		address.setLocality("成都");
		return Collections.singletonList(address);
	}
}
