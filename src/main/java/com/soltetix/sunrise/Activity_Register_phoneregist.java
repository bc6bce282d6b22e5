/*
 * Runs the first step of phone-number registration: the user enters a number, asks for a code,
 * then submits the code, and on success the next registration screen opens with that number. The
 * click handler checks input locally, calls HttpUrlRequest and gets an int status back, maps it to
 * a message code and posts it to the handler. The handler shows a toast and changes the screen:
 * after a code is sent, the verify button and a 60-second TimeCount start, and the number field is
 * locked. onDestroy cancels any running countdown.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.net.HttpUrlRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 使用手机号注册
 *
 */
public class Activity_Register_phoneregist extends Activity implements View.OnClickListener {
	private Button btn_getCode; // 获取验证码按钮
	private Button btn_seedCode; // 验证验证码按钮
	private EditText edt_phonenum; // 输入手机号码edittext
	private EditText edt_phonecode; // 输入验证码的edittext
	public static long JAVAID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_phoneregist);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		// time stays null until a code has been sent; cancelling stops onTick and onFinish from
		// touching the views of a destroyed screen.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		edt_phonenum = (EditText) findViewById(R.id.edt_phoneregist_num);
		edt_phonecode = (EditText) findViewById(R.id.edt_phoneregist_code);
		btn_getCode = (Button) findViewById(R.id.btn_registcode);
		btn_seedCode = (Button) findViewById(R.id.btn_phonetregist_seedcode);
		btn_getCode.setOnClickListener(this);
		btn_seedCode.setOnClickListener(this);
		// The verify button stays off until handler case 1001 turns it on after a code has been
		// sent.
		btn_seedCode.setEnabled(false); // 设置为不可用状态
		findViewById(R.id.iv_registerphone_back).setOnClickListener(this);

	}

	/**
	 * 判断电话号码是否合规
	 *
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		Log.e("log", "======" + mobiles);
		// Accepts exactly 11 digits starting 13x, 15x or 18x; in 15x the class [^4,\D] allows any
		// digit but 4. "13812345678" passes, "15412345678" and "1381234567" fail. The matcher is
		// built before the emptiness check, so the argument must be non-null.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		Log.e("log", "======" + m.matches());
		return TextUtils.isEmpty(mobiles) ? false : m.matches();
	}

	/**
	 * 判断输入的验证码格式是否正确
	 *
	 * @param code
	 * @return
	 */
	public boolean isMoblileCode(String code) {
		// Exactly four digits: "0427" passes, "427" and "12345" fail.
		String codeRegex = "^\\d{4}$";
		Log.e("log", "======" + code.matches(codeRegex));
		return TextUtils.isEmpty(code) ? false : code.matches(codeRegex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_registerphone_back:
			finish();
			break;
		case R.id.btn_registcode:
			Log.e("log", "======" + edt_phonenum.getText().toString());
			// An empty field posts 1005 and a badly formed number posts 1004, both without a
			// network call.
			if (!TextUtils.isEmpty(edt_phonenum.getText().toString())) {
				if (isMobileNO(edt_phonenum.getText().toString())) {
					int value = HttpUrlRequest.getInstance().queryPhoneNumAction(this,
							edt_phonenum.getText().toString(), "sendcode.do");
					// value is an int and the constants are Integer, so == unboxes and compares
					// numbers. A status other than these three posts no message and shows nothing.
					if (value == StatusCodeBean.ACTIONEXCEPTION) { // 查询手机号码未知异常
						handler.sendEmptyMessage(1003);
					} else if (value == StatusCodeBean.PHONE_EXIST) { // 手机号已经注册过，不能再注册
						handler.sendEmptyMessage(1002);
					} else if (value == StatusCodeBean.CODE_SEND_SUCCESS) { // 验证码发送成功
						handler.sendEmptyMessage(1001);
					}
				} else {
					handler.sendEmptyMessage(1004);
				}
			} else {
				handler.sendEmptyMessage(1005);
			}
			break;
		case R.id.btn_phonetregist_seedcode:

			if (!TextUtils.isEmpty(edt_phonecode.getText().toString())) {
				if (isMoblileCode(edt_phonecode.getText().toString())) {
					// The number is read again from edt_phonenum, which case 1001 disabled, so it
					// is the same number the code was sent to.
					int value = HttpUrlRequest.getInstance().queryPhoneCodeAction(this,
							edt_phonenum.getText().toString(), edt_phonecode.getText().toString(), "checkcode.do");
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

			break;
		default:
			break;
		}
	}

	/**
	 * Created without a Looper argument, the handler is bound to the thread that builds the
	 * activity. Codes 1001–1005 report the get-code step and 2001–2004 report the verify step.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2001: // 验证码验证正确
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationsuccess), Toast.LENGTH_SHORT).show();
				// The checked number goes to the next screen as the "phoneNum" extra, and finish()
				// keeps Back from returning here.
				Intent i = new Intent(getApplicationContext(), Activity_Register_Userinforegist.class);
				i.putExtra("phoneNum", edt_phonenum.getText().toString());
				startActivity(i);
				finish();
				break;
			case 2002: // 验证码验证输入错误
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationerror), Toast.LENGTH_SHORT).show();
				break;
			case 2003: // 验证码验证格式输入错误
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationformaterror), Toast.LENGTH_SHORT).show();
				break;
			case 2004: // 验证码未输入
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_verificationcodenotiput), Toast.LENGTH_SHORT).show();
				break;
			case 1002: // 手机号注册过了
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_codeseed_registered), Toast.LENGTH_SHORT).show();
				break;
			case 1003: // 未知异常
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_exception), Toast.LENGTH_SHORT).show();
				break;
			case 1001: // 点击发送验证码成功
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_codeseed_success), Toast.LENGTH_SHORT).show();
				btn_getCode.setBackgroundResource(R.drawable.registerbtn_seedcode);
				btn_seedCode.setBackgroundResource(R.drawable.icon_btnback);
				// A 60000 ms total with 1000 ms ticks gives about 60 onTick calls before onFinish.
				time = new TimeCount(60000, 1000);
				time.start();
				btn_seedCode.setEnabled(true);
				btn_getCode.setEnabled(false);
				// onFinish does not turn the number field back on, so a resent code goes to the
				// same number.
				edt_phonenum.setEnabled(false);
				break;
			case 1004: // 电话号码输入格式不正确
				Toast.makeText(getApplicationContext(),
						getString(R.string.lose_code_phoneformaterror), Toast.LENGTH_SHORT).show();
				break;
			case 1005: // 电话号为空
				Toast.makeText(getApplicationContext(),  getString(R.string.lose_code_phonenull),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	private TimeCount time; // 设置倒计时时间

	/* 发送验证码倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the count ends, the get-code button is relabelled for a resend and made usable
			// again.
			btn_getCode.setText(getString(R.string.lose_btntext_ReVerification));
			btn_getCode.setEnabled(true);
			btn_getCode.setClickable(true);
			btn_getCode.setBackgroundResource(R.drawable.register_getcodebtn);
			btn_seedCode.setBackgroundResource(R.drawable.registerbtn_seedcode);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getCode.setClickable(false);
			// Integer division drops the remainder, so 59400 ms left shows as 59.
			btn_getCode.setText(getString(R.string.lose_btntext_codetextone) + millisUntilFinished / 1000
					+ getString(R.string.lose_btntext_codetexttwo));
		}
	}

}
