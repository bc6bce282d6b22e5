/*
 * Stand-in for the location SDK's listener (the SDK is not served by any registry): written from
 * the app's calls alone.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
