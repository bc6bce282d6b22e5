/*
 * Stand-in for the location SDK's result (the SDK is not served by any registry): only the city,
 * the one member the app reads.
 */
package com.baidu.location;

public class BDLocation {

	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
