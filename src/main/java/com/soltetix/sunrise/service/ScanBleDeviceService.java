/*
 * Singleton helper that looks up the phone's Bluetooth adapter through BluetoothManager, reports
 * whether it is on, and asks the user to switch it on when it is off.
 */
package com.soltetix.sunrise.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙适配器的获取与打开
 */
public class ScanBleDeviceService {

	/** 请求打开蓝牙，Activity_AddBleDevice.onActivityResult处理这个请求码 */
	private static final int REQUEST_ENABLE_BT = 1;

	private static ScanBleDeviceService instance = null;

	/**
	 * No fields are read through the instance; every method works from the context or activity it
	 * is given.
	 */
	public static ScanBleDeviceService getInstance() {
		if (instance == null) {
			instance = new ScanBleDeviceService();
		}
		return instance;
	}

	private static BluetoothAdapter getAdapter(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// Null when the system offers no Bluetooth service.
		return manager == null ? null : manager.getAdapter();
	}

	/** 手机有蓝牙并且已经打开 */
	public boolean isEnabled(Context context) {
		BluetoothAdapter adapter = getAdapter(context);
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * 返回蓝牙适配器，蓝牙关闭时请用户打开
	 */
	public BluetoothAdapter openBle(Activity activity) {
		BluetoothAdapter adapter = getAdapter(activity);
		// Only a present but disabled adapter triggers the prompt; the adapter, possibly still off
		// or null, is returned at once without waiting for the user's answer.
		if (adapter != null && !adapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		return adapter;
	}
}
