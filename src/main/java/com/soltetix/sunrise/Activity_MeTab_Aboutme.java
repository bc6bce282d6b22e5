/*
 * Runs the "about me" screen: a back button, a link to the feedback screen, and buttons that check
 * for a newer app version or a newer band firmware. Both checks run inside the click handler. They
 * read a map back from HttpUrlRequest and branch on its "statusCode" entry. An outdated result
 * hands the download path and version to UpdateAppManager or UpdataFirmwareUpdata. A receiver
 * registered in initUI and unregistered in onDestroy turns the two firmware-result broadcasts into
 * short toasts.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.VerisonInfo;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.CustomToast;
import com.soltetix.sunrise.utils.UIToastUtil;
import com.soltetix.sunrise.utils.UpdataFirmwareUpdata;
import com.soltetix.sunrise.utils.UpdateAppManager;

import java.util.Map;

public class Activity_MeTab_Aboutme extends Activity implements View.OnClickListener{
	
	/**
	 * Passed as the third argument of queryVersionUpdataAction alongside the installed version
	 * code.
	 */
	private static final int APPCODE = 123456789;
	/**
	 * Passed as the third argument of queryBandFirmwareUpdataAction.
	 */
	private static final int FirmwareCODE = 123456789;
	private ImageView iv_aboutme_back;
	private Button bt_aboutme_btnCheckup;
	private Button bt_aboutme_btnPushAdvice;
	private Button bt_aboutme_btnCheck_firmware;
	
	/**
	 * Replaced with a new instance each time an app check reports an outdated version.
	 */
	private UpdateAppManager updateManager;
	/**
	 * Replaced with a new instance each time a firmware check reports an outdated version.
	 */
	private UpdataFirmwareUpdata upfirmwareManager;


	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_metab_aboutme);

		initUI();
	}

	private void initUI() {
		iv_aboutme_back=(ImageView)findViewById(R.id.iv_aboutme_back);
		bt_aboutme_btnCheckup=(Button)findViewById(R.id.btn_aboutme_checkup);
		bt_aboutme_btnPushAdvice=(Button)findViewById(R.id.btn_aboutme_pushadvice);
		bt_aboutme_btnCheck_firmware=(Button)findViewById(R.id.btn_aboutme_checkup_firmware);
		
		bt_aboutme_btnCheckup.setOnClickListener(this);
		bt_aboutme_btnPushAdvice.setOnClickListener(this);
		bt_aboutme_btnCheck_firmware.setOnClickListener(this);
		iv_aboutme_back.setOnClickListener(this);

		// Paired with the unregisterReceiver call in onDestroy, so the receiver lives exactly as
		// long as this activity.
		registerReceiver(UpdateFirmwareReceiver, makeGattUpdateIntentFilter());

	}
	
	
	protected void onDestroy() {
		super.onDestroy();
		// Android reports a leaked receiver if an activity is destroyed while still registered.
		unregisterReceiver(UpdateFirmwareReceiver);

	};

	
	//软件最新版本提示
	public void showToast() {
		CustomToast.showToast(getApplicationContext(),
				R.string.about_me_newversion_toast, Gravity.CENTER, 0, 0);
	}

	//版本更新提示
	@SuppressWarnings("deprecation")
	private void showDialog() {
		// Both buttons only dismiss the dialog and log which one was pressed.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(R.string.about_me_updata_message);
		builder.setPositiveButton(R.string.about_me_dialog_sure,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Log.e("dialog", "sure");
					}
				});
		builder.setNegativeButton(R.string.about_me_dialog_cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Log.e("dialog", "cancel");
					}
				});
		builder.create().show();
	}
	private  void checkVersionUpdata() {
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			// Flags 0 fetch the basic package info, which includes versionCode.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCode = info.versionCode;
		String url = "versionUpdate.do";
		// A null result leaves the screen unchanged; otherwise "statusCode" holds an Integer and
		// "data" a VerisonInfo.
		Map<String, Object> result = HttpUrlRequest.getInstance()
				.queryVersionUpdataAction(this, versionCode, APPCODE, url);
		if (result != null) {
			// Any status other than the two constants below gives no feedback to the user.
			int statusCode = (Integer) result.get("statusCode");
			VerisonInfo verisonInfo = (VerisonInfo) result.get("data");
			// 软件有新版本
			if (statusCode == StatusCodeBean.VERSION_NOT_LASTEST) {
				String versionUrl = verisonInfo.getFilepath();
				String versionName = verisonInfo.getVersionName();
				updateManager = new UpdateAppManager(this);
				// The server's file path and version name are all the update manager receives.
				updateManager.checkUpdateInfo(versionUrl, versionName);
				// 软件已经是最新版本
			} else if (statusCode == StatusCodeBean.VERISON_IS_LASTEST) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.yd_btntext_updata_new),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private  void checkfirmwareUpdata() {
		// The firmware version code sent with the query is the fixed value 1234.
		int versionCode = 1234;
		
		String url = "getNewFirmware.do";
		Map<String, Object> result = HttpUrlRequest.getInstance()
				.queryBandFirmwareUpdataAction(this, versionCode, FirmwareCODE, url);
		if (result != null) {
			int statusCode = (Integer) result.get("statusCode");
			VerisonInfo verisonInfo = (VerisonInfo) result.get("data");
			// 手环固件有新版本
			if (statusCode == StatusCodeBean.VERSION_NOT_LASTEST) {
				String versionUrl = verisonInfo.getFilepath();
				String versionname = verisonInfo.getVersionName();
				// Unlike the app path, the firmware manager also gets the server's version code.
				int versioncore = verisonInfo.getVersionCode();
				Log.d("8888", "versionUrl0"+versionUrl+"    "+versionname);
				upfirmwareManager = new UpdataFirmwareUpdata(this);
				upfirmwareManager.checkUpdateInfo(versionUrl, versionname,versioncore);
				// 手环固件已经是最新版本
			} else if (statusCode == StatusCodeBean.VERISON_IS_LASTEST) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.yd_btntext_updata_new),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes this screen and returns to the previous one.
		case R.id.iv_aboutme_back://返回建
			finish();
			break;
		case R.id.btn_aboutme_pushadvice:
			Intent it = new Intent();
			it.setClass(this, Activity_MeTab_FeedBack.class);
			startActivity(it);
			break;
		case R.id.btn_aboutme_checkup_firmware:
			// Firmware and app checks use different endpoints and managers but the same status
			// constants and toast.
			checkfirmwareUpdata();
			break;
		case R.id.btn_aboutme_checkup:
			checkVersionUpdata();
			break;
		default:
			break;
		}

	}
	/**
	 * Both action strings must match the literals compared in UpdateFirmwareReceiver exactly, or
	 * broadcasts will never reach it.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.soltetix.sunrise.service.BluetoothLeService.Activity_MeTab_Aboutme_FIR_SUCCESS");
		intentFilter
		.addAction("com.soltetix.sunrise.service.BluetoothLeService.Activity_MeTab_Aboutme_FIR_FAULT");
		return intentFilter;
	}
	
	private BroadcastReceiver UpdateFirmwareReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The literal goes first, so a broadcast with a null action fails both comparisons and
			// is ignored.
			if ("com.soltetix.sunrise.service.BluetoothLeService.Activity_MeTab_Aboutme_FIR_SUCCESS"
					.equals(action)) {
				Log.e("blestatus==", "固件更新成功");
				UIToastUtil.setToast(Activity_MeTab_Aboutme.this.getApplication(),"ok");
			} else if ("com.soltetix.sunrise.service.BluetoothLeService.Activity_MeTab_Aboutme_FIR_FAULT".equals(action)) {
				Log.e("blestatus==", "固件更新失败");
				UIToastUtil.setToast(Activity_MeTab_Aboutme.this.getApplication(),"NO");
			} 
		}
	};

}
