/*
 * Process-wide singleton that holds one GATT connection to the band. onBindMyBleService opens it;
 * the callback discovers services on connect and broadcasts the connected action once discovery
 * succeeds, after which setNotifCharacteristic and the write methods can look up characteristics
 * through findCharacteristic. Incoming notifications are sorted by the packet type byte: a
 * firmware end reply becomes a success or fault broadcast, and heart rate and sleep frames are
 * stored as hex text rows in the local database.
 */
package com.soltetix.sunrise.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soltetix.sunrise.utils.DatabaseUtil;

import java.util.UUID;

/**
 * 与手环的GATT连接：连接、打开通知、写数据，并把手环的状态与数据转成广播和本地记录
 */
public class LinkBleDeviceService {

	private static final String TAG = "LinkBleDeviceService";

	/**
	 * These actions are sent with Context.sendBroadcast, not through LocalBroadcastManager, so
	 * receivers must register globally for these exact strings.
	 */
	private static final String ACTION_PREFIX = "com.soltetix.sunrise.service.BluetoothLeService.";
	private static final String ACTION_GATT_CONNECTED = ACTION_PREFIX + "ACTION_GATT_CONNECTED";
	private static final String ACTION_GATT_DISCONNECTED = ACTION_PREFIX + "ACTION_GATT_DISCONNECTED";
	private static final String ACTION_FIR_SUCCESS = ACTION_PREFIX + "Activity_MeTab_Aboutme_FIR_SUCCESS";
	private static final String ACTION_FIR_FAULT = ACTION_PREFIX + "Activity_MeTab_Aboutme_FIR_FAULT";

	/** 打开通知时写入的描述符 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** 手环帧的包类型：固件结尾包的应答、心率、睡眠 */
	private static final int TYPE_FIRMWARE_END = 0x16;
	private static final int TYPE_HEART_RATE = 0x4C;
	private static final int TYPE_SLEEP = 0x4E;

	/**
	 * Created lazily by getInstance; it keeps only the application context, so no caller's
	 * activity is retained.
	 */
	private static LinkBleDeviceService instance = null;

	private final Context context;
	private BluetoothGatt mBluetoothGatt;

	private LinkBleDeviceService(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads cannot create two instances; the context passed on later calls
	 * is ignored.
	 */
	public static synchronized LinkBleDeviceService getInstance(Context context) {
		if (instance == null) {
			instance = new LinkBleDeviceService(context);
		}
		return instance;
	}

	/**
	 * 连接地址为mac的手环，连上并找到服务后发送ACTION_GATT_CONNECTED
	 * @return 连接是否已经发起
	 */
	public boolean onBindMyBleService(Context context, String mac) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		// Returns false without touching any existing connection when there is no adapter or the
		// address text is invalid; checkBluetoothAddress accepts only uppercase hex such as
		// AA:BB:CC:DD:EE:FF.
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			return false;
		}
		BluetoothDevice device = adapter.getRemoteDevice(mac);
		// Any previous connection is closed before a new one is opened, so only one GATT client is
		// held at a time.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		// autoConnect false asks for a direct connection; a non-null result only means the attempt
		// started, and the outcome arrives through mGattCallback.
		mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	/** 断开并关闭连接 */
	public void stopMyBleService(Context context) {
		if (mBluetoothGatt != null) {
			// The field is cleared before disconnecting, so writes started meanwhile find no
			// connection and return false.
			BluetoothGatt gatt = mBluetoothGatt;
			mBluetoothGatt = null;
			gatt.disconnect();
			gatt.close();
		}
	}

	/** 不再使用这次连接 */
	public void unBindMyBleService() {
		// Drops the reference without disconnecting or closing, unlike stopMyBleService.
		mBluetoothGatt = null;
	}

	/**
	 * Returns null when there is no connection or the service or characteristic is absent;
	 * UUID.fromString throws on malformed UUID text.
	 */
	private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicUuid) {
		if (mBluetoothGatt == null) {
			return null;
		}
		BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(serviceUuid));
		return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
	}

	/** 打开或关闭特征值的通知 */
	public boolean setNotifCharacteristic(String serviceUuid, String characteristicUuid, boolean enable) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
		// If switching notifications locally fails, nothing is written to the band.
		if (characteristic == null || !mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
			return false;
		}
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// The descriptor write is queued without checking its result; true is returned once the
		// local switch succeeds, even when the descriptor is absent.
		if (descriptor != null) {
			descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
		return true;
	}

	/** 写数据，需要手环应答 */
	public boolean setDataWriteRXCharacteristic(String serviceUuid, String characteristicUuid, byte[] data) {
		return write(serviceUuid, characteristicUuid, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
	}

	/** 写数据，不需要手环应答 */
	public boolean setDataWriteRXCharacteristicNoResponse(String serviceUuid, String characteristicUuid, byte[] data) {
		return write(serviceUuid, characteristicUuid, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
	}

	/**
	 * Synchronized so setValue, setWriteType and writeCharacteristic on a shared characteristic
	 * are not interleaved by two callers.
	 */
	private synchronized boolean write(String serviceUuid, String characteristicUuid, byte[] data, int writeType) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic == null) {
			return false;
		}
		characteristic.setValue(data);
		characteristic.setWriteType(writeType);
		return mBluetoothGatt.writeCharacteristic(characteristic);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Services are discovered first; the connected broadcast waits for
			// onServicesDiscovered.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Any change to the disconnected state broadcasts this action, whatever the
				// status.
				context.sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery sends nothing, so listeners never hear about a connection for
			// that attempt.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				context.sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] frame = characteristic.getValue();
			// Frames shorter than six bytes are dropped because byte 5 is read below.
			if (frame == null || frame.length < 6) {
				return;
			}
			// Byte 3 holds the packet type; the mask keeps bytes of 0x80 and above from turning
			// negative before the comparison.
			int type = frame[3] & 0xFF;
			if (type == TYPE_FIRMWARE_END) {
				// 手环对固件结尾包的应答：0 表示接受了固件
				context.sendBroadcast(new Intent(frame[5] == 0 ? ACTION_FIR_SUCCESS : ACTION_FIR_FAULT));
			} else if (type == TYPE_HEART_RATE || type == TYPE_SLEEP) {
				// Any other type is ignored; the whole frame, header included, is kept.
				keepBandData(type == TYPE_HEART_RATE ? "4C" : "4E", frame);
			}
		}
	};

	/** 手环的心率、睡眠帧存入本地数据库，下次打开主界面时上传 */
	private void keepBandData(String name, byte[] frame) {
		// The owner is the logged-in id from UserData, 0 when none is stored.
		long userid = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getLong("id", 0);
		StringBuilder hex = new StringBuilder();
		// Each byte becomes two lowercase hex digits, e.g. bytes 0x4C and 0x05 give 4c05.
		for (byte b : frame) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		// A new database helper is opened and closed for each frame.
		DatabaseUtil db = new DatabaseUtil(context);
		db.open();
		db.insertDatabase(String.valueOf(userid), name, hex.toString());
		db.close();
		// Sets RemoteData true after every insert; nothing in this class clears it.
		context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putBoolean("RemoteData", true).commit();
		Log.d(TAG, "kept " + name + " " + hex);
	}
}
