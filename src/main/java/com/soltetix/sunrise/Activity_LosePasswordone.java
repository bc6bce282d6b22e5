/*
 * First step of password recovery. The user enters a phone number, and btn_getcode checks its
 * format and asks the server to send a code. On success the handler starts a 60-second TimeCount
 * and locks the phone field and the get-code button. The user then enters a 4-digit code, which
 * btn_seedcode checks with the server. A correct code opens Activity_LosePasswordtwo with the
 * phone number and closes this screen. The click listeners only post message codes, and the
 * handler turns each code into a toast or a screen change.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.net.HttpUrlRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_LosePasswordone extends Activity {

	private Button btn_seedcode, btn_getcode;
	private EditText edt_code, edt_phonenum;
	private ImageView iv_back;
	/**
	 * Created on each successful send. Cancelled in onDestroy so that onTick and onFinish do not
	 * update the views of a destroyed activity.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_losepassword);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
	}

	private void initView() {
		btn_seedcode = (Button) findViewById(R.id.btn_losepassword_seedcode);
		btn_getcode = (Button) findViewById(R.id.btn_losepassword_code);
		edt_code = (EditText) findViewById(R.id.edt_losepassword_code);
		edt_phonenum = (EditText) findViewById(R.id.edt_losepassword_num);
		iv_back = (ImageView) findViewById(R.id.iv_losepassword_back);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity_LosePasswordone.this.finish();
			}
		});
		btn_seedcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input posts 2004. Input that is not exactly four digits posts 2003. Only a
				// well-formed code reaches the server.
				if (!TextUtils.isEmpty(edt_code.getText().toString())) {
					if (isMoblileCode(edt_code.getText().toString())) {
						// After a successful send the phone field is disabled, so the number read
						// here is the one the code was sent to.
						int value = HttpUrlRequest.getInstance()
								.queryPhoneCodeAction(
										Activity_LosePasswordone.this,
										edt_phonenum.getText().toString(),
										edt_code.getText().toString(),
										"checkcode.do");
						// Return values other than CODE_RIGHT and CODE_WRONG post no message, so
						// nothing is shown.
						if (value == StatusCodeBean.CODE_RIGHT) {
							handler.sendEmptyMessage(2001);
						} else if (value == StatusCodeBean.CODE_WRONG) {
							handler.sendEmptyMessage(2002);
						}
					} else {
						handler.sendEmptyMessage(2003);
					}
				} else {
					handler.sendEmptyMessage(2004);
				}
			}
		});

		btn_getcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty number posts 1005, a number with a bad format posts 1004, and only a
				// valid number is sent to findpwdbycode.do.
				if (!TextUtils.isEmpty(edt_phonenum.getText().toString())) {
					if (isMobileNO(edt_phonenum.getText().toString())) {
						int value = HttpUrlRequest.getInstance()
								.queryPhoneNumAction(
										Activity_LosePasswordone.this,
										edt_phonenum.getText().toString(),
										"findpwdbycode.do");
						// Only these three statuses are handled; any other value shows nothing.
						if (value == StatusCodeBean.ACTIONEXCEPTION) {
							handler.sendEmptyMessage(1003);
						} else if (value == StatusCodeBean.CODE_SEND_SUCCESS) {
							handler.sendEmptyMessage(1001);
						} else if (value == StatusCodeBean.PHONE_NOT_REGISTER) {
							handler.sendEmptyMessage(1006);
						}
					} else {
						handler.sendEmptyMessage(1004);
					}
				} else {
					handler.sendEmptyMessage(1005);
				}
			}
		});

	}

	/**
	 * Codes 1001 to 1006 belong to the send-code step and codes 2001 to 2004 to the verify step.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_codeseed_success), 0).show();
				btn_getcode.setBackgroundResource(R.drawable.registerbtn_seedcode);
				btn_seedcode.setBackgroundResource(R.drawable.icon_btnback);
				// 60000 ms total with a 1000 ms tick, so the button shows about one update per
				// second for a minute.
				time = new TimeCount(1000 * 60, 1000);
				time.start();

				btn_seedcode.setEnabled(true);
				// The get-code button stays off until TimeCount.onFinish turns it back on. The
				// phone field is not enabled again anywhere in this class.
				btn_getcode.setEnabled(false);
				edt_phonenum.setEnabled(false);
				break;
			case 1003:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_exception), 0).show();
				break;
			case 1004:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_phoneformaterror), 0)
						.show();
				break;
			case 1005:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_phonenull), 0).show();
				break;
			case 1006:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_phonenotreg), 0).show();
				break;
			case 2001:
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.lose_code_verificationsuccess), 0)
						.show();

				Intent intent = new Intent(getApplicationContext(),
						Activity_LosePasswordtwo.class);
				// The next step gets the verified number. Finishing this activity means pressing
				// back there does not return to this step.
				intent.putExtra("phonenum", edt_phonenum.getText().toString());
				startActivity(intent);
				Activity_LosePasswordone.this.finish();
				break;
			case 2002:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationerror), 0)
						.show();
				break;
			case 2003:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationformaterror),
						0).show();
				break;
			case 2004:
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationcodenotiput),
						0).show();
				break;
			default:
				break;
			}
		};
	};

	// 验证码计数器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Makes the get-code button usable again with the re-send text. The phone field stays
			// locked, so a re-send uses the same number.
			btn_getcode.setText(getString(R.string.lose_btntext_ReVerification));
			btn_getcode.setEnabled(true);
			btn_getcode.setClickable(true);
			btn_getcode.setBackgroundResource(R.drawable.register_getcodebtn);
			btn_seedcode
					.setBackgroundResource(R.drawable.registerbtn_seedcode);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays unclickable during the countdown. onFinish makes it enabled and
			// clickable again.
			btn_getcode.setClickable(false);
			// The remaining milliseconds are divided by 1000 with integer division. For example,
			// 59400 shows 59 and 999 shows 0.
			btn_getcode.setText(getString(R.string.lose_btntext_codetextone)
					+ millisUntilFinished / 1000
					+ getString(R.string.lose_btntext_codetexttwo));
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits that start with 13x, 15x or 18x. In the 15x case the third
		// digit can be any digit except 4, so 15812345678 passes and 15412345678 fails.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		// An empty string returns false without running the match.
		return TextUtils.isEmpty(mobiles) ? false : m.matches();
	}

	/**
	 * 验证手机验证码
	 */
	public boolean isMoblileCode(String mobiles) {
		// Exactly four digits: "0123" passes, while "123" and "12a4" fail.
		String regex = "^\\d{4}$";
		return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(regex);
	}
}
