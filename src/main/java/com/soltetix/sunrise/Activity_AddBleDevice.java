/*
 * Adds and connects one Bluetooth LE device. On start it asks ScanBleDeviceService to open
 * Bluetooth and keeps the adapter it returns. Tapping the round image shrinks it and starts an LE
 * scan that stops by itself after SCAN_PERIOD. The scan callback reacts only to TOP_MAC and posts
 * message 1 to handler, which stops the scan, binds through LinkBleDeviceService and records the
 * result in status. The notify button turns on notifications only when status is 1, so a bind must
 * succeed, or the caller must pass status 1, before it does anything.
 */
package com.soltetix.sunrise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.service.LinkBleDeviceService;
import com.soltetix.sunrise.service.ScanBleDeviceService;

public class Activity_AddBleDevice extends Activity implements View.OnClickListener {

	private BluetoothAdapter mBluetoothAdapter;
	private static final int REQUEST_ENABLE_BT = 1;
	// Stops scanning after 10 seconds.
	private static final long SCAN_PERIOD = 10000;
	private Handler mHandler;
	private ImageView iv_adddevice_click;
	private ImageView iv_adddevice_back;
	private TextView tv_adddevice_click;
	private ScaleAnimation scale;
	private boolean isCanning = true;
	/**
	 * Cleared when the REQUEST_ENABLE_BT result comes back cancelled; while false, tapping the
	 * image starts no scan.
	 */
	private boolean isenabled = true;
	/**
	 * 1 means connected, 0 means not. It starts from the "status" intent extra and is then set by
	 * handler after each bind attempt. btn_noty reads it to decide whether to set notifications.
	 */
	private int status = 0;
	private Button btn_stop, btn_noty;
	/**
	 * The only address the scan callback acts on, and the address handed to onBindMyBleService.
	 */
	private String TOP_MAC = "12:34:56:78:90:12";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Read before initView, because initView uses status to show the connected text and make
		// the scan image unclickable.
		status = getIntent().getIntExtra("status", 0);
		setContentView(R.layout.activity_adddevice);
		initView();

		initBleStatus();
	}

	/**
	 * isEnabled is only logged. The adapter from openBle is kept for every later start and stop of
	 * the scan; onDestroy skips stopping when it is null.
	 */
	private void initBleStatus() {
		ScanBleDeviceService service = ScanBleDeviceService.getInstance();
		boolean isEnabled = service.isEnabled(this);
		mBluetoothAdapter = service.openBle(this);
		Log.e("isEnabled", isEnabled + "");
	}

	private void initView() {
		iv_adddevice_click = (ImageView) findViewById(R.id.iv_adddevice_click);
		tv_adddevice_click = (TextView) findViewById(R.id.tv_adddevice_click);
		iv_adddevice_back = (ImageView) findViewById(R.id.iv_adddevice_back);
		btn_noty = (Button) findViewById(R.id.btn_noty);
		btn_noty.setOnClickListener(this);
		iv_adddevice_back.setOnClickListener(this);
		iv_adddevice_click.setOnClickListener(this);
		if (status == 1) {
			tv_adddevice_click.setText(getString(R.string.mydevice_cnnsuccess));
			iv_adddevice_click.setClickable(false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan and drops any queued message 1, so a match found just before teardown
		// does not start a bind on a destroyed activity.
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		handler.removeMessages(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_adddevice_back:
			this.finish();
			break;
		case R.id.iv_adddevice_click:
			// The animation scales the image from full size to zero around its centre over 1000
			// ms. fillAfter is false, so the image returns to full size when the animation ends.
			if (isCanning && isenabled) {
				AnimationSet animationset = new AnimationSet(true);
				ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(1000);
				scale.setFillAfter(false);
				animationset.addAnimation(scale);
				iv_adddevice_click.startAnimation(animationset);
				scanLeDevice(true);
			}
			break;
		case R.id.btn_noty:
			// All four calls go through the same LinkBleDeviceService instance. Three use the
			// first service UUID and one uses the second, each with notifications set to true.
			if (status == 1) {
				LinkBleDeviceService
						.getInstance(Activity_AddBleDevice.this)
						.setNotifCharacteristic(
								"0aabcdef-1111-2222-0000-facebeadaaaa",
								"facebead-ffff-eeee-0001-facebeadaaaa", true);
				LinkBleDeviceService
						.getInstance(Activity_AddBleDevice.this)
						.setNotifCharacteristic(
								"0aabcdef-1111-2222-0000-facebeadaaaa",
								"facebead-ffff-eeee-0002-facebeadaaaa", true);
				LinkBleDeviceService
						.getInstance(Activity_AddBleDevice.this)
						.setNotifCharacteristic(
								"0aabcdef-1111-2222-0000-facebeadaaaa",
								"facebead-ffff-eeee-0003-facebeadaaaa", true);
				LinkBleDeviceService
						.getInstance(Activity_AddBleDevice.this)
						.setNotifCharacteristic(
								"2aabcdef-1111-2222-0000-facebeadaaaa",
								"facebead-ffff-eeee-0100-facebeadaaaa", true);
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(),
						getString(R.string.metab_timesynchro_discnn), 0).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户选择是否开启蓝牙
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			// Finishing here ends the add flow when Bluetooth stays off. Any other request or
			// result goes to the superclass.
			isenabled = false;
			finish();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the thread that builds the activity, so the UI work for message 1 runs there even
	 * though the scan callback posts it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The scan is stopped before the bind is attempted. onBindMyBleService returns a
				// boolean that sets both the label text and status.
				scanLeDevice(false);
				tv_adddevice_click.setText(getString(R.string.mydevice_cnning));
				Toast.makeText(getApplicationContext(), TOP_MAC, 0).show();
				boolean b = LinkBleDeviceService.getInstance(Activity_AddBleDevice.this).onBindMyBleService(getApplicationContext(), TOP_MAC);
				if (b) {
					tv_adddevice_click.setText(getString(R.string.mydevice_cnnsuccess));
					status = 1;
				} else {
					tv_adddevice_click.setText(getString(R.string.mydevice_cnnerror));
					status = 0;
				}
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void scanLeDevice(final boolean enable) {
		// A new Handler is made on every call. A later scanLeDevice(false) therefore does not
		// cancel the delayed stop posted by an earlier enable, and that stop still runs 10000 ms
		// after it was posted.
		mHandler = new Handler();
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			Log.e("stopscan", "stop");
		}
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Only an exact TOP_MAC match triggers the bind, and only once while one is queued. UI
			// work is posted to handler, which was created with this activity.
			if(TOP_MAC.equals(device.getAddress()) && !handler.hasMessages(1)){
				handler.sendEmptyMessage(1);
			}
			// Every advertising device seen is logged, not only the matching one.
			Log.e("MAC", device.getAddress());

		}
	};

}
