/*
 * Stand-in for the location SDK's options (the SDK is not served by any registry): it takes the
 * options the app sets; the stand-in client has no GPS, cache or service to apply them to.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
