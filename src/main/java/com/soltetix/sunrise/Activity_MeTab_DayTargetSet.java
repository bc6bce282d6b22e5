/*
 * A screen for editing a daily goal made of a step count, a kaluli value and a sleep duration in
 * hours and minutes. On start it fills the fields from the "DataOfDayTarget" preferences, picking
 * a key set by the stored "flag", and copies those values into temp1 to temp3 as the baseline.
 * Tapping the post-date view runs closeInputmethod, getData and dealdata in that order. Blanks are
 * filled, values are clamped and compared with the baseline, and changed values are sent as a
 * UserDayGoalVO through HttpUrlRequest. mhandler turns the reply into the "mark" preference and
 * either closes the screen or shows a toast.
 */
package com.soltetix.sunrise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.UserDayGoalVO;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.CustomToast;
import com.soltetix.sunrise.utils.CustomWaitDialog;
import com.soltetix.sunrise.utils.CustomWaitDialog.Builder;
import com.soltetix.sunrise.utils.JsonUtilDeserialize;

import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;

@SuppressLint("HandlerLeak")
public class Activity_MeTab_DayTargetSet extends Activity implements
		OnClickListener {

	private ImageView iv_dayTargetset_back;
	private TextView tv_dayTargetset_postdate;
	private EditText ed_daytargetset_step, ed_daytargetset_kaluli,
			ed_daytargetset_sleep_h, ed_daytargetset_sleep_s;
	private int get_daytargetset_step, get_daytargetset_kaluli,
			get_daytargetset_sleep_h, get_daytargetset_sleep_s;
	private UserDayGoalVO datas;
	private long id;
	private volatile CustomWaitDialog dialog_wait;
	private SharedPreferences sp_dayTargetset;
	private Editor ed;
	Context context;
	Time temptime;
	String key1 = "Step";
	String key2 = "KaLuLi";
	String key3 = "Sleep";
	String key4 = "Steptemp";
	String key5 = "KaLuLitemp";
	String key6 = "Sleeptemp";

	/**
	 * Runs on the main thread. dealdata posts the wait-dialog Runnable before it sends either
	 * message, so dialog_wait is already built when a message arrives here.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 43521: // update succeeded
				// The outcome is stored under "mark" in the same preferences file and committed
				// before the screen closes.
				ed.putBoolean("mark", true);
				ed.commit();
				dialog_wait.dismiss();
				closeActivity();

				break;
			case 43522: // update failed
				ed.putBoolean("mark", false);
				ed.commit();
				dialog_wait.dismiss();
				CustomToast.showToast(context, getResources().getString(
						R.string.daytarget_toast_03), Gravity.CENTER, 0, 300);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_daytarget_set);
		// If the Intent carries no "userid" extra, the id defaults to 2.
		id = this.getIntent().getLongExtra("userid", 2);
		context = Activity_MeTab_DayTargetSet.this;
		initUi();
		initDate();
	}

	private void initUi() {
		iv_dayTargetset_back = (ImageView) this
				.findViewById(R.id.iv_daytargetset_back);
		iv_dayTargetset_back.setOnClickListener(this);
		tv_dayTargetset_postdate = (TextView) this
				.findViewById(R.id.tv_daytargetset_postdate);
		tv_dayTargetset_postdate.setOnClickListener(this);

		ed_daytargetset_step = (EditText) this
				.findViewById(R.id.ed_daytargetset_editText_Step);

		ed_daytargetset_kaluli = (EditText) this
				.findViewById(R.id.ed_daytargetset_editText_Kaluli);
		ed_daytargetset_sleep_h = (EditText) this
				.findViewById(R.id.ed_daytargetset_editText_Sleep_h);
		ed_daytargetset_sleep_s = (EditText) this
				.findViewById(R.id.ed_daytargetset_editText_Sleep_s);
		Log.d("hh", "===================initUi===============");
	}

	private void initDate() {
		sp_dayTargetset = getSharedPreferences("DataOfDayTarget",
				Context.MODE_PRIVATE);
		ed = sp_dayTargetset.edit();
		// Flag 1 loads the "...temp" keys and flag 2 loads the plain keys. Any other flag leaves
		// the fields empty and temp1 to temp3 unchanged.
		if (sp_dayTargetset.getInt("flag", 0) == 1) {
			// temp1 to temp3 hold the values shown on screen, and dealdata compares the user's
			// input against them.
			ed.putInt("temp1", sp_dayTargetset.getInt(key4, 0));
			ed.putInt("temp2", sp_dayTargetset.getInt(key5, 0));
			ed.putInt("temp3", sp_dayTargetset.getInt(key6, 0));
			ed.commit();

			ed_daytargetset_step.setText(sp_dayTargetset.getInt(key4, 0) + "");
			ed_daytargetset_kaluli.setText(sp_dayTargetset.getInt(key5, 0) + "");
			// Sleep is stored as total minutes. For example, 450 becomes 450/60 = 7, shown as
			// "07", and 450%60 = 30, shown as "30".
			if (sp_dayTargetset.getInt(key6, 0) / 60 < 10) {
				ed_daytargetset_sleep_h.setText("0"
						+ sp_dayTargetset.getInt(key6, 0) / 60);
			} else {
				ed_daytargetset_sleep_h.setText(sp_dayTargetset
						.getInt(key6, 0) / 60 + "");
			}
			if (sp_dayTargetset.getInt(key6, 0) % 60 < 10) {
				ed_daytargetset_sleep_s.setText("0"
						+ sp_dayTargetset.getInt(key6, 0) % 60);
			} else {
				ed_daytargetset_sleep_s.setText(sp_dayTargetset
						.getInt(key6, 0) % 60 + "");
			}
		} else if (sp_dayTargetset.getInt("flag", 0) == 2) {
			ed.putInt("temp1", sp_dayTargetset.getInt(key1, 0));
			ed.putInt("temp2", sp_dayTargetset.getInt(key2, 0));
			ed.putInt("temp3", sp_dayTargetset.getInt(key3, 0));
			ed.commit();
			ed_daytargetset_step.setText(sp_dayTargetset.getInt(key1, 0) + "");
			ed_daytargetset_kaluli.setText(sp_dayTargetset.getInt(key2, 0) + "");
			if (sp_dayTargetset.getInt(key3, 0) / 60 < 10) {
				ed_daytargetset_sleep_h.setText("0"
						+ sp_dayTargetset.getInt(key3, 0) / 60);
			} else {
				ed_daytargetset_sleep_h.setText(sp_dayTargetset
						.getInt(key3, 0) / 60 + "");
			}
			if (sp_dayTargetset.getInt(key3, 0) % 60 < 10) {
				ed_daytargetset_sleep_s.setText("0"
						+ sp_dayTargetset.getInt(key3, 0) % 60);
			} else {
				ed_daytargetset_sleep_s.setText(sp_dayTargetset
						.getInt(key3, 0) % 60 + "");
			}
		}

	}

	/**
	 * Parses all four fields with Integer.valueOf, so each must hold integer text, or a
	 * NumberFormatException is thrown. closeInputmethod runs first so that blank fields read as
	 * zero. Hours are capped at 23 and minutes at 59 in both the field and the stored int, so an
	 * entry of 25 and 75 becomes 23 and 59.
	 */
	private void getData() {
		Log.d("--------", "getData");
		get_daytargetset_step = Integer.valueOf(ed_daytargetset_step.getText()
				.toString());
		get_daytargetset_kaluli = Integer.valueOf(ed_daytargetset_kaluli
				.getText().toString());
		get_daytargetset_sleep_h = Integer
				.valueOf(ed_daytargetset_sleep_h.getText().toString());
		get_daytargetset_sleep_s = Integer
				.valueOf(ed_daytargetset_sleep_s.getText().toString());

		if (get_daytargetset_sleep_h > 23) {
			ed_daytargetset_sleep_h.setText("23");
			get_daytargetset_sleep_h = 23;
		} else if (get_daytargetset_sleep_h == 0) {
			ed_daytargetset_sleep_h.setText("00");
		}
		if (get_daytargetset_sleep_s > 59) {
			ed_daytargetset_sleep_s.setText("59");
			get_daytargetset_sleep_s = 59;
		} else if (get_daytargetset_sleep_s == 0) {
			ed_daytargetset_sleep_s.setText("00");
		}
		if (get_daytargetset_sleep_h < 10) {// 当为一位数时，需要增加前置零，确保时间格式没有问题
			ed_daytargetset_sleep_h.setText("0" + get_daytargetset_sleep_h);
		}
		if (get_daytargetset_sleep_s < 10) {
			ed_daytargetset_sleep_s.setText("0" + get_daytargetset_sleep_s);
		}

	}

	/**
	 * Sleep is compared as hours*60+minutes, so 7 h 30 matches a stored 450. If all three values
	 * equal the baseline, only a toast appears and nothing is sent.
	 */
	private void dealdata() {
		if (sp_dayTargetset.getInt("temp1", 0) == get_daytargetset_step
				&& sp_dayTargetset.getInt("temp2", 0) == get_daytargetset_kaluli
				&& sp_dayTargetset.getInt("temp3", 0) == get_daytargetset_sleep_h
						* 60 + get_daytargetset_sleep_s) {
			CustomToast.showToast(context, getResources().getString(
					R.string.daytarget_toast_01), Gravity.CENTER, 0, 300);
		} else {
			// Time.valueOf needs "hh:mm:ss"-shaped text, so each single-digit part gets a leading
			// zero. For example, 7 and 5 give "07:05:0".
			if (get_daytargetset_sleep_h < 10 && get_daytargetset_sleep_s < 10) {
				temptime = Time.valueOf("0" + get_daytargetset_sleep_h + ":"
						+ "0" + get_daytargetset_sleep_s + ":" + "0");
			} else if (get_daytargetset_sleep_h < 10) {
				temptime = Time.valueOf("0" + get_daytargetset_sleep_h + ":"
						+ get_daytargetset_sleep_s + ":" + 0);
			} else if (get_daytargetset_sleep_s < 10) {
				temptime = Time.valueOf(get_daytargetset_sleep_h + ":" + "0"
						+ get_daytargetset_sleep_s + ":" + 0);
			} else {
				temptime = Time.valueOf(get_daytargetset_sleep_h + ":"
						+ get_daytargetset_sleep_s + ":" + 0);
			}
			// Posted to the handler rather than called directly, so the dialog is queued ahead of
			// the result message sent below.
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					showActivity_MeTab_DayTargetSet_RoundDialog();

				}
			});
			// The goal is dated today in the device's default time zone, in yyyy-MM-dd format.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(System.currentTimeMillis());
			String time = sdf.format(date);
			datas = new UserDayGoalVO(id, time, get_daytargetset_step,
					get_daytargetset_kaluli, temptime);
			String data = JsonUtilDeserialize.serialize(datas);
			// A reply equal to StatusCodeBean.UPDATE_DAYTARGET_SUCCESS counts as success. Any
			// other value, including -1, leads to the failure message.
			int result = HttpUrlRequest.getInstance()
					.queryUpDayTargetfoAction(this, data, "updateUserDataGoal.do");
			// A result of -1 (no answer) counts as a failure too, so the wait dialog closes.
			if (result != -1) {
				if (result == StatusCodeBean.UPDATE_DAYTARGET_SUCCESS) {
					Log.d("222", "mhandler rung mesaage01");
					// The new values become the baseline, so posting them again unchanged only
					// shows the "unchanged" toast.
					ed.putInt("temp1", get_daytargetset_step);
					ed.putInt("temp2", get_daytargetset_kaluli);
					ed.putInt("temp3", get_daytargetset_sleep_h * 60
							+ get_daytargetset_sleep_s);
					ed.commit();
					mhandler.sendEmptyMessage(43521);
				} else {
					mhandler.sendEmptyMessage(43522);
				}
			} else {
				mhandler.sendEmptyMessage(43522);
			}
		}
	}

	/**
	 * Puts "0" in an empty step or kaluli field and "00" in an empty hour or minute field so that
	 * getData can parse all four. It then clears focus and hides the soft keyboard for each
	 * field's window.
	 */
	private void closeInputmethod() {
		if (ed_daytargetset_step.getText().toString() == null
				|| ed_daytargetset_step.getText().toString().length() == 0)
			ed_daytargetset_step.setText("0");
		if (ed_daytargetset_kaluli.getText().toString() == null
				|| ed_daytargetset_kaluli.getText().toString().length() == 0)
			ed_daytargetset_kaluli.setText("0");
		if (ed_daytargetset_sleep_h.getText().toString() == null
				|| ed_daytargetset_sleep_h.getText().toString().length() == 0)
			ed_daytargetset_sleep_h.setText("00");
		if (ed_daytargetset_sleep_s.getText().toString() == null
				|| ed_daytargetset_sleep_s.getText().toString().length() == 0)
			ed_daytargetset_sleep_s.setText("00");
		ed_daytargetset_step.clearFocus();
		ed_daytargetset_kaluli.clearFocus();
		ed_daytargetset_sleep_h.clearFocus();
		ed_daytargetset_sleep_s.clearFocus();

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed_daytargetset_step.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(ed_daytargetset_kaluli.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(ed_daytargetset_sleep_h.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(ed_daytargetset_sleep_s.getWindowToken(), 0);
	}

	/**
	 * Keeps the dialog in dialog_wait so that mhandler can dismiss it when the reply arrives.
	 */
	public void showActivity_MeTab_DayTargetSet_RoundDialog() {
		Builder builder = new Builder(this);
		builder.setMessage(getResources()
				.getString(R.string.daytarget_dialog_msg));

		dialog_wait = builder.create();
		dialog_wait.show();
	}

	public void closeActivity() {
		// Result code 1 reports a saved goal, while the back button reports 2.
		setResult(1);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_daytargetset_back:
			// Leaves without saving, and the caller receives result code 2.
			setResult(2);
			finish();
			break;
		case R.id.tv_daytargetset_postdate:
			// The order matters: blanks must be filled before getData parses the fields, and
			// dealdata relies on the ints that getData sets.
			closeInputmethod();
			getData();
			dealdata();
			break;

		default:
			break;
		}

	}
}
