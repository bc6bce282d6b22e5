/*
 * Stand-in for the location SDK's client (the SDK is not served by any registry; a device's
 * position can't be had here): start() reports, on the main thread, a location whose city is the
 * setting CITY, which the system property location.city gives (default 北京市).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static String CITY = System.getProperty("location.city", "北京市");

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(CITY);
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
