/*
 * Fetches a city's weather through WeatherAsynctask and reduces the JSON reply to two strings, the
 * current temperature and today's weather type.
 */
package com.soltetix.sunrise.service;

import android.app.Activity;

import com.soltetix.sunrise.constant.WeatherData;
import com.soltetix.sunrise.net.WeatherAsynctask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询城市的天气
 */
public class WeatherDataService {

	/**
	 * @return "wendu" 当前温度、"type" 今天的天气；查询或解析失败时为null
	 */
	public Map<String, String> getWeatherData(String city, Activity activity)
			throws InterruptedException, ExecutionException {
		// get() blocks the calling thread until the task finishes, so the result is ready to parse
		// on the next line.
		String result = new WeatherAsynctask().execute(new WeatherData(city)).get();
		if (result == null) {
			return null;
		}
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			Map<String, String> map = new HashMap<String, String>();
			map.put("wendu", data.getString("wendu"));
			// forecast[0] is taken as today; a missing key or an empty array throws JSONException
			// and the method returns null.
			map.put("type", data.getJSONArray("forecast").getJSONObject(0).getString("type"));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
