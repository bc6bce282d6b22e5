/*
 * Shows the logged-in main screen and logs the saved Bluetooth link status from preferences. It
 * handles the back key itself: the first press shows a hint and a second press within 2000 ms
 * finishes the activity.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.example.seedmornsunrise.R;

public class Activity_Logincontent extends Activity {

	/**
	 * Time of the last back press that showed the hint. 0 means the first press always shows it.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loginbasic);
		SharedPreferences sp = getSharedPreferences("BleLinkStatus_config", MODE_PRIVATE);
		int linkStatus = sp.getInt("BleLinkStatus", 0);
		Log.e("BleLinkStatus", linkStatus + "");
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is always consumed. Only the first ACTION_DOWN counts, so key-up events and
		// held-key repeats do nothing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0)
				exitApp();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void exitApp() {

		// Example: a hint shown at 5000 ms and a second press at 6500 ms gives a gap of 1500,
		// which is not over 2000, so the activity finishes. A press at 7600 instead gives 2600, so
		// the hint shows again and the timer resets.
		if ((System.currentTimeMillis() - exitTime) > 2000) {

			Toast.makeText(Activity_Logincontent.this, "再按一次退出程序", Toast.LENGTH_SHORT)

			.show();

			exitTime = System.currentTimeMillis();

		} else {

			finish();
		}
	}

}
