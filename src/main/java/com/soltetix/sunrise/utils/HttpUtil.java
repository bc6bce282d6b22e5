package com.soltetix.sunrise.utils;

/**
 * HTTP工具类
 */
public class HttpUtil {
	/**
	 * 服务器IP
	 */
	public static String HTTPURL_IP = "203.0.113.10";

	/**
	 * 服务器端口
	 */
	public static String HTTPURL_PORT = "9292";

	/**
	 * HTTPURL头
	 */
	public static String HTTPURL_HEAD = "http";

	/**
	 * 工程名
	 */
	public static String HTTPURL_PROJECTNAME = "app_w20_test_4.15";

	/**
	 * 天气服务的地址
	 */
	public static String WEATHER_URL = "http://wthrcdn.etouch.cn/weather_mini";

}
