/*
 * Lazily builds one DefaultHttpClient and hands the same instance to every caller; the method is
 * synchronized, so concurrent first calls build only one.
 */
package com.soltetix.sunrise.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHelper {

	private static HttpClient httpClient;

	// 此方法实现ＨｔＴＰclient的多线程单实例化调用
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			try {
				httpClient = new DefaultHttpClient();

			} catch (Exception e) {
				e.printStackTrace();
				// On failure an unshared client is returned and the field stays null, so the next
				// call tries again.
				return new DefaultHttpClient();
			}
		}
		return httpClient;

	}

}
