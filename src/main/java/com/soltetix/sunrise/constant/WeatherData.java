/*
 * Immutable holder of the single city name a weather query is made for.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：天气查询的城市
 */

public class WeatherData {

	private String city;

	public WeatherData(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
