/*
 * Second step of password recovery: it takes the phone number passed by the previous screen and
 * shows it read-only, checks that the new password was typed twice identically, and sends it to
 * the server under the "findpwd.do" action. Every user-facing outcome, whether a validation
 * failure, a server exception or success, is posted as a message code to one Handler, which shows
 * the matching toast. On success the handler opens the login screen and closes this one.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.net.HttpUrlRequest;

public class Activity_LosePasswordtwo extends Activity{

	private ImageView iv_back;
	private Button btn_ok;
	private String phonenum;
	private TextView tv_phonenum;
	
	private EditText edt_password;
	private EditText edt_repassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//no title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_losepasswordtwo);
		
		Intent intent = getIntent();
		// Extra set by the screen that launched this one; null if it was not supplied.
		phonenum = intent.getStringExtra("phonenum");
		// Must follow setContentView, because the view lookups in initView search the layout
		// inflated there.
		initView();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_losepasswordtwo_back);
		btn_ok = (Button)findViewById(R.id.btn_losepasswordtwo_nextwork);
		edt_password = (EditText)findViewById(R.id.edt_losepasswordtwo_password);
		tv_phonenum = (TextView)findViewById(R.id.tv_losepasswordtwo_name);
		edt_repassword = (EditText)findViewById(R.id.edt_losepasswordtwo_repassword);
		
		
		tv_phonenum.setText(phonenum);
		// Disabled so the phone number is shown for display only.
		tv_phonenum.setEnabled(false);
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkEdtNull()) {
					 HttpUrlRequest	mHttpUrlRequest = HttpUrlRequest.getInstance();
					// The request returns its status code synchronously, and it is branched on at
					// once; codes other than the two checked below give the user no feedback.
					int resultcode = mHttpUrlRequest.queryLosePasswordInfoAction(Activity_LosePasswordtwo.this,edt_password.getText().toString(),"findpwd.do");
			
					if (resultcode==StatusCodeBean.ACTIONEXCEPTION) {
						handler.sendEmptyMessage(2003);
					}else if (resultcode==StatusCodeBean.FIND_PWD_SUCCESS) {
						handler.sendEmptyMessage(2004);
					}
				}
			}
		});
	}
	
	/**
	 * Returns true only when both fields are non-empty and equal, and reports only the first
	 * failure found: password "abc" with an empty repeat posts 1003 and never reaches the equality
	 * check (1004).
	 */
	private boolean checkEdtNull(){
		boolean isSure = true;
		if (edt_password.getText().toString().equals("")) {
			handler.sendEmptyMessage(1002);
			isSure = false;
		}else if (edt_repassword.getText().toString().equals("")) {
			handler.sendEmptyMessage(1003);
			isSure = false;
		}else if (!edt_password.getText().toString().equals(edt_repassword.getText().toString())) {
			handler.sendEmptyMessage(1004);
			isSure = false;
		}
		return isSure;
	}
	
	
	/**
	 * Created on the UI thread, so its messages run there and it can show toasts and start
	 * activities; 100x codes are validation results, 200x are server results.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1002:{
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_passwordisnull), Toast.LENGTH_SHORT).show();
				break;
			}
			case 1003:{
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_repasswordisnull), Toast.LENGTH_SHORT).show();
				break;
			}
			case 1004:{
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_passwordInconsistent), Toast.LENGTH_SHORT).show();
				break;
			}
			case 2003:{
				Toast.makeText(getApplicationContext(), getString(R.string.lose_code_exception), Toast.LENGTH_SHORT).show();
				break;
			}
			case 2004:{
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(), Activity_Logincontent.class);
				startActivity(intent);
				// Finishing means Back from the login screen does not return to this form.
				finish();
				break;
			}
			}
		}
	};
	
}
