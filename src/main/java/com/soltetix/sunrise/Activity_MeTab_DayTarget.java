/*
 * Shows the user's daily goals for steps, calories and sleep next to today's totals. onCreate
 * fetches the goals from the server and stores them in the "DataOfDayTarget" preferences, with the
 * sleep goal kept in minutes. Each onStart reads today's values from cached JSON, and
 * tareget_dealdata compares them with the stored goals, fetching the goals again first when the
 * stored "mark" flag is true. target_complete and target_incomplete draw each result on a 0–1000
 * progress bar and recolour a strip below it. The modify button opens the goal-setting screen for
 * a result, and result code 1 shows a message dialog that mhandler closes after one second.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.UserDayGoalVO;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.CustomDialogToast;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.PrefUtils;

import java.util.Map;

/**
 * Handles clicks itself, so the back and modify views register this activity as their listener in
 * initUi.
 */
public class Activity_MeTab_DayTarget extends Activity implements
		View.OnClickListener {

	private ImageView iv_dayTarget_back;

	private TextView tv_dayTarget_reset;

	// 当前运动总步数

	private TextView tv_dayTarget_Step;

	// 当前卡路里总数

	private TextView tv_dayTarget_Kaluli;

	// 当前总睡眠时间

	private TextView tv_dayTarget_Sleep;

	// 完成目标

	private ProgressBar pb_dayTarget_1;

	private ProgressBar pb_dayTarget_2;

	private ProgressBar pb_dayTarget_3;

	// 底部完成后的提醒颜色变化

	private TextView tv_Buttom_dayTarget_color1;

	private TextView tv_Buttom_dayTarget_color2;

	private TextView tv_Buttom_dayTarget_color3;

	/**
	 * Today's totals, refreshed on every onStart and passed straight to tareget_dealdata.
	 */
	private volatile int user_step, user_kaluli, user_sleep;

	volatile CustomDialogToast dialog;

	/**
	 * User id read from the "UserData" preferences, 0 when absent; it is sent with each goal
	 * request and passed to the setting screen as "userid".
	 */
	private volatile long id;

	private UserDayGoalVO targetdata;

	private SharedPreferences sp_dayTarget, sp_user;

	/**
	 * ed is shared by initData and tareget_dealdata; each block of puts is followed by commit so
	 * the values are written at once.
	 */
	private SharedPreferences.Editor ed, ed_user;

	// 第一次用户目标数据默认存到本地，并存入本地

	String key1 = "Step";

	String key2 = "KaLuLi";

	String key3 = "Sleep";

	/**
	 * Fallback keys, read only when the matching primary key (key1–key3) has no value; a missing
	 * fallback counts as a goal of 0.
	 */
	String key4 = "Steptemp";

	String key5 = "KaLuLitemp";

	String key6 = "Sleeptemp";

	/**
	 * Selectors for the switch cases 1–3 in target_complete and target_incomplete; the numbers
	 * must match those cases.
	 */
	int step_id = 1;

	int kaluli_id = 2;

	int sleep_id = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_daytarget);
		initUi();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, including after the setting screen closes, so goals
		// and totals are redrawn each time.
		update_targetView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending one-second runnable and any queued 0xaa11 message so nothing touches
		// the dialog after the activity is gone.
		mhandler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void initUi() {
		iv_dayTarget_back = (ImageView) findViewById(R.id.iv_daytarget_back);
		iv_dayTarget_back.setOnClickListener(this);
		tv_dayTarget_reset = (TextView) findViewById(R.id.tv_daytarget_modify);
		tv_dayTarget_reset.setOnClickListener(this);

		tv_dayTarget_Step = (TextView) findViewById(R.id.tv_daytarget_textViewStep);
		tv_dayTarget_Kaluli = (TextView) findViewById(R.id.tv_daytarget_textViewKaLuLi);
		tv_dayTarget_Sleep = (TextView) findViewById(R.id.tv_daytarget_textViewSleep);

		pb_dayTarget_1 = (ProgressBar) findViewById(R.id.pb_daytarget_progressBarStep);
		pb_dayTarget_2 = (ProgressBar) findViewById(R.id.pb_daytarget_progressBarKaLuLi);
		pb_dayTarget_3 = (ProgressBar) findViewById(R.id.pb_daytarget_progressBarSleep);

		tv_Buttom_dayTarget_color1 = (TextView) findViewById(R.id.tv_daytarget_buttomcolor1);
		tv_Buttom_dayTarget_color2 = (TextView) findViewById(R.id.tv_daytarget_buttomcolor2);
		tv_Buttom_dayTarget_color3 = (TextView) findViewById(R.id.tv_daytarget_buttomcolor3);

	}

	/**
	 * 存储目标数据
	 */
	private void initData() {
		// 用户真正记录目标设置的借口文件
		sp_dayTarget = getSharedPreferences("DataOfDayTarget",
				Context.MODE_PRIVATE);
		ed = sp_dayTarget.edit();

		// 用户资料借口文件
		sp_user = getSharedPreferences("UserData", Context.MODE_PRIVATE);
		id = sp_user.getLong("id", 0);
		// "first" is committed as false before the request, so tareget_dealdata always takes its
		// not-first branch and checks "mark".
		ed.putBoolean("first", false);
		ed.putInt("flag", 2);
		ed.commit();
		// The request is made inline here; a null map leaves whatever goals were already stored,
		// and only the log differs.
		Map<String, Object> map = HttpUrlRequest.getInstance()
				.queryGetDayTargetfoActionAction(this, id, "getUserDataGoal.do");
		if (map != null) {
			targetdata = (UserDayGoalVO) map.get("data");
			Log.d("connect=============targetdata=============", "datas   "
					+ targetdata);
			// Server goals overwrite the stored ones; the sleep goal string is cut at fixed
			// positions, so "08:30" gives 8*60+30 = 510 minutes.
			ed.putInt(key1, targetdata.getStepsDayGoal());
			ed.putInt(key2, targetdata.getCaloriesDayGoal());
			// 睡眠目标 "HH:mm" 转为分钟
			ed.putInt(
					key3,
					Integer.parseInt(targetdata.getSleepDayGoal().toString()
							.substring(0, 2))
							* 60
							+ Integer.parseInt(targetdata.getSleepDayGoal()
									.toString().substring(3, 5)));
			ed.commit();
			Log.d("5858588558","是第一次**获取数据***成功********===");
		}else{
			Log.d("5858588558","是第一次**获取数"+"                                                         "+"据**失败*********===");
		}
	}

	/**
	 * 跟新目标界面UI
	 */
	private void update_targetView() {
		// 今天的步数、卡路里、睡眠，取自登录时缓存的主页数据，下标6是今天（卡路里是当前这个小时）
		user_step = (int) JsonUtil.praseJsonSteps(PrefUtils.getString(this, "Main_Four_StepsDay", null), "stepsDay")[6];
		user_kaluli = (int) JsonUtil.praseJsonSteps(PrefUtils.getString(this, "Main_Four_CaloriesDay", null), "caloriesDay")[6];
		user_sleep = (int) JsonUtil.praseJsonSleep(PrefUtils.getString(this, "Main_Four_SleepDay", null), "sleepTime")[6];
		// Index 6 of each parsed array is taken as today, per the comment above.
		tareget_dealdata(user_step, user_kaluli, user_sleep);

	}

	/**
	 * 处理目标数据
	 */
	private void tareget_dealdata(int step, int kaluli, int sleep) {

		// 是否是第一次进入,默认为true
		if (!sp_dayTarget.getBoolean("first", true)) {
			// 检测文件是否是存储新的数据
			boolean mark = sp_dayTarget.getBoolean("mark", false);

			// A true "mark" means the stored goals must be refreshed from the server before they
			// are shown.
			if (mark) {
				Map<String, Object> map = HttpUrlRequest.getInstance()
						.queryGetDayTargetfoActionAction(this, id,
								"getUserDataGoal.do");
				if (map != null) {
					targetdata = (UserDayGoalVO) map.get("data");
					Log.d("connect=========================================",
							"datas"+Integer.parseInt(targetdata
									.getSleepDayGoal().toString()
									.substring(0, 2))
									* 60
									+ Integer.parseInt(targetdata
											.getSleepDayGoal().toString()
											.substring(3, 5))
									);
					ed.putInt(key1, targetdata.getStepsDayGoal());
					ed.putInt(key2, targetdata.getCaloriesDayGoal());
					ed.putInt(
							key3,
							Integer.parseInt(targetdata.getSleepDayGoal()
									.toString().substring(0, 2))
									* 60
									+ Integer
											.parseInt(targetdata
													.getSleepDayGoal()
													.toString().substring(3, 5)));
					// Clearing "mark" in the same commit means later onStart calls use the stored
					// goals until "mark" is set true again.
					ed.putInt("flag", 2);// 使用查找条件
					ed.putBoolean("mark", false);
					ed.commit();
					Log.d("5858588558","…………联网重新获取目标数据成功）））））");
				}else{
					Log.d("5858588558","…………联网重新获取目标数据失败！！！！");
				}
			} else {
				Log.d("5858588558","用户数据不不用***联网重新获取目标数据");
			}
		}
		// 从文件中取出目标数据
		// 目标步数，卡路里 ，睡眠时长

		int temp_step = sp_dayTarget.getInt(key1, -1);

		// Both branches show the same text and make the same comparison; they differ only in where
		// the goal value is read from.
		if (temp_step == -1) {

			temp_step = sp_dayTarget.getInt(key4, 0);

			tv_dayTarget_Step.setText(""
					+ getResources().getText(R.string.daytarget_step01)
					+ temp_step
					+ getResources().getText(R.string.daytarget_step02));

			// Reaching or passing the goal fills the bar; otherwise the share is scaled to 0–1000,
			// e.g. 4500 of 10000 steps gives 0.45*1000 = 450.
			if (step >= temp_step) {

				target_complete(step_id);

			} else {

				target_incomplete(step_id,
						(int) ((step / (temp_step * 1.0)) * 1000));

				Log.d("hh",
						"target_incompletestep=="
								+ (int) ((step / (temp_step * 1.0)) * 1000));

			}
		} else {

			// 设置目标

			tv_dayTarget_Step.setText(""
					+ getResources().getText(R.string.daytarget_step01)
					+ temp_step
					+ getResources().getText(R.string.daytarget_step02));

			if (step >= temp_step) {

				target_complete(step_id);

			} else {

				target_incomplete(step_id,
						(int) ((step / (temp_step * 1.0)) * 1000));

			}
		}

		// 2、当前卡路里数目

		int temp_kaluli = sp_dayTarget.getInt(key2, -1);

		// Same pattern as steps, with key2 and fallback key5.
		if (temp_kaluli == -1) {

			temp_kaluli = sp_dayTarget.getInt(key5, 0);

			// 设置目标

			tv_dayTarget_Kaluli.setText(""
					+ getResources().getText(R.string.daytarget_kaluli01)
					+ temp_kaluli
					+ getResources().getText(R.string.daytarget_kaluli02));

			// For example, 300 of a 400 calorie goal gives (300/400.0)*1000 = 750.
			if (kaluli >= temp_kaluli) {

				target_complete(kaluli_id);

			} else {

				target_incomplete(kaluli_id,
						(int) ((kaluli / (temp_kaluli * 1.0)) * 1000));

			}
		} else {

			// 设置目标

			tv_dayTarget_Kaluli.setText(""
					+ getResources().getText(R.string.daytarget_kaluli01)
					+ temp_kaluli
					+ getResources().getText(R.string.daytarget_kaluli02));

			if (kaluli >= temp_kaluli) {

				target_complete(kaluli_id);

			} else {

				target_incomplete(kaluli_id,
						(int) ((kaluli / (temp_kaluli * 1.0)) * 1000));

			}
		}

		// 3、当前睡眠时间

		int temp_sleep = sp_dayTarget.getInt(key3, -1);

		if (temp_sleep == -1) {// 正常情况下永远不会是-1

			temp_sleep = sp_dayTarget.getInt(key6, 0);

			// Hours and minutes are each zero-padded to two digits across the four branches, e.g.
			// 485 minutes shows as "08" and "05", and 610 as "10" and "10".
			if (temp_sleep / 60 < 10 && temp_sleep % 60 < 10) {

				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ "0"
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ "0" + temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			} else if (temp_sleep / 60 >= 10 && temp_sleep % 60 < 10) {

				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ ""
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ "0" + temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			} else if (temp_sleep / 60 < 10 && temp_sleep % 60 >= 10) {

				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ "0"
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			} else {
				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ ""
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			}

			// Today's sleep is compared in minutes, e.g. 420 against a 480 goal gives 875.
			if (sleep >= temp_sleep) {

				target_complete(sleep_id);

			} else {

				target_incomplete(sleep_id,
						(int) ((sleep / (temp_sleep * 1.0)) * 1000));

			}

		} else {

			// 设置目标

			if (temp_sleep / 60 < 10 && temp_sleep % 60 < 10) {

				// Same four-way padding as the fallback branch above, applied to the goal read
				// from key3.
				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ "0"
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ "0" + temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			} else if (temp_sleep / 60 >= 10 && temp_sleep % 60 < 10) {

				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ ""
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ "0" + temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			} else if (temp_sleep / 60 < 10 && temp_sleep % 60 >= 10) {

				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ "0"
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			} else {
				tv_dayTarget_Sleep.setText(getResources().getText(
						R.string.daytarget_sleep01)
						+ ""
						+ temp_sleep
						/ 60
						+ getResources().getText(R.string.daytarget_sleep02)
						+ temp_sleep % 60 + getResources().getText(
						R.string.daytarget_sleep03));

			}

			if (sleep >= temp_sleep) {

				target_complete(sleep_id);

			} else {

				target_incomplete(sleep_id,
						(int) ((sleep / (temp_sleep * 1.0)) * 1000));

			}

		}

	}

	/**
	 * A met goal shows as a full primary bar with the secondary bar cleared, and the strip takes
	 * the completion colour.
	 */
	private void target_complete(int id) {

		switch (id) {

		case 1:

			tv_Buttom_dayTarget_color1.setBackgroundColor(0xffea5514);

			pb_dayTarget_1.setProgress(1000);

			pb_dayTarget_1.setSecondaryProgress(0);

			break;

		case 2:

			tv_Buttom_dayTarget_color2.setBackgroundColor(0xffea5514);

			pb_dayTarget_2.setProgress(1000);

			pb_dayTarget_2.setSecondaryProgress(0);

			break;

		case 3:

			tv_Buttom_dayTarget_color3.setBackgroundColor(0xffea5514);

			pb_dayTarget_3.setProgress(1000);

			pb_dayTarget_3.setSecondaryProgress(0);

			break;

		default:

			break;

		}

	}

	/**
	 * An unmet goal is drawn through the secondary progress, with the primary bar at 0; since the
	 * value is only below the goal, count stays under 1000.
	 */
	private void target_incomplete(int id, int count) {

		switch (id) {

		case 1:

			tv_Buttom_dayTarget_color1.setBackgroundColor(0xff8c8c8c);

			pb_dayTarget_1.setProgress(0);

			pb_dayTarget_1.setSecondaryProgress(count);

			break;

		case 2:

			tv_Buttom_dayTarget_color2.setBackgroundColor(0xff8c8c8c);

			pb_dayTarget_2.setProgress(0);

			pb_dayTarget_2.setSecondaryProgress(count);

			break;

		case 3:

			tv_Buttom_dayTarget_color3.setBackgroundColor(0xff8c8c8c);

			pb_dayTarget_3.setProgress(0);

			pb_dayTarget_3.setSecondaryProgress(count);

			break;

		default:

			break;

		}

	}

	/**
	 * 显示提示框，一秒后关闭
	 * @param string
	 */
	public void showCustomDialogToast(String string) {

		// Each call builds a new dialog and stores it in the field, replacing any reference to an
		// earlier one.
		CustomDialogToast.Builder builder = new CustomDialogToast.Builder(
				Activity_MeTab_DayTarget.this);

		builder.setMessage(string);

		dialog = builder.create();

		dialog.show();

		// After one second message 0xaa11 closes whichever dialog the field holds at that moment;
		// onDestroy closes it sooner.
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				mhandler.sendEmptyMessage(0xaa11);

			}

		}, 1000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the setting screen is opened with request code 1, and
		// result code 1 triggers the message.
		if (resultCode == 1) {
			showCustomDialogToast(getResources().getString(
					R.string.daytarget_toast_02));
		}
	}

	/**
	 * Created with the default constructor while the activity is built, so messages are handled on
	 * the main thread, where the dialog may be touched.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 0xaa11:

				// Closes the dialog the field holds when the message arrives, not necessarily the
				// one shown by the call that posted it.
				dialog.dismiss();

				break;

			default:

				break;

			}

		};

	};

	@Override
	public void onClick(View v) {
		// Back closes this screen; modify opens the setting screen, whose return brings onStart
		// and onActivityResult.
		switch (v.getId()) {

		case R.id.iv_daytarget_back:

			finish();

			break;

		// 重新设置

		case R.id.tv_daytarget_modify:

			Intent intent = new Intent();

			intent.setClass(Activity_MeTab_DayTarget.this,
					Activity_MeTab_DayTargetSet.class);

			// The setting screen receives the same user id used for the goal requests here.
			intent.putExtra("userid", id);

			startActivityForResult(intent, 1);

			break;

		default:

			break;
		}
	}

}
