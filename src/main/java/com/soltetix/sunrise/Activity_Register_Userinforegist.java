/*
 * First registration step: shows the phone number passed as "phoneNum", takes a user name and a
 * password typed twice, and on next sends name and password with the "register.do" action.
 * checkEdtNull gates the request and reports the first problem through the handler. The server's
 * status code also becomes a handler message, and on success the returned id goes to
 * Activity_Register_Doinforegist. Codes 1001 to 1004 are input errors, and 2001 to 2003 are server
 * outcomes.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.net.HttpUrlRequest;

import java.util.Map;

public class Activity_Register_Userinforegist extends Activity implements OnClickListener
{
	private EditText edt_UserName;
	private EditText edt_UserPsd;
	private EditText edt_UserRePsd;
	private TextView tv_phoneNum;
	private String PHONENUM;
	/**
	 * Set from the register reply on each attempt.
	 */
	private long id;
	public static long DATA_ID;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_basicuserinfo);
		
		PHONENUM = getIntent().getStringExtra("phoneNum");
		uiInit();
	}

	private void uiInit()
	{
		edt_UserName = (EditText) findViewById(R.id.edt_infophoneregist_userName);
		edt_UserPsd = (EditText) findViewById(R.id.edt_infophoneregist_password);
		edt_UserRePsd = (EditText) findViewById(R.id.edt_infophoneregist_repassword);
		findViewById(R.id.iv_registerbasicinfo_back).setOnClickListener(this);
		findViewById(R.id.btn_register_nextwork).setOnClickListener(this);
		
		tv_phoneNum = (TextView) findViewById(R.id.tv_inforegister_name);
		
		tv_phoneNum.setText(PHONENUM);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_registerbasicinfo_back:
			finish();
			break;
		case R.id.btn_register_nextwork:
			if (checkEdtNull()){
				int statusCode;
				// Both map values are unboxed into primitives, so a missing "statusCode" or "id",
				// or one of another type, throws here.
				Map<String, Object> map =HttpUrlRequest.getInstance().queryRegisterBasicInfoAction(this,edt_UserName.getText().toString(),edt_UserPsd.getText().toString(),"register.do");
				statusCode=(Integer) map.get("statusCode");
				// The id is read before the status is checked, but only the success message
				// forwards it.
				id = (Long)map.get("id");
				if(statusCode==StatusCodeBean.USERID_EXIST){
					handler.sendEmptyMessage(2001);
				}else if(statusCode==StatusCodeBean.REGISTER_SUCCESS){
					handler.sendEmptyMessage(2002);
				}else if(statusCode==StatusCodeBean.ACTIONEXCEPTION){
					handler.sendEmptyMessage(2003);
				}
			}
			break;
		}
	}

	/**
	 * Toasts and navigation run from messages handled on the main thread; unlisted codes are
	 * ignored.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1001:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_usernameisnull), Toast.LENGTH_SHORT).show();
				break;
			case 1002:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_passwordisnull), Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_repasswordisnull), Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_passwordInconsistent), Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_usernameisregistered), Toast.LENGTH_SHORT).show();
				break;
			case 2002:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_change_registersuccess), Toast.LENGTH_SHORT).show();
				// The server's id is handed to the details screen, which passes it on unchanged to
				// the sports screen.
				Intent intent = new Intent(getApplicationContext(), Activity_Register_Doinforegist.class);
				intent.putExtra("id", id);
				startActivity(intent);
				finish();
				break;
			case 2003:
				Toast.makeText(getApplicationContext(), getString(R.string.lose_code_exception), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Checks in a fixed order and posts only the first failure: empty name, empty password, empty
	 * repeat, then mismatch.
	 */
	private boolean checkEdtNull()
	{
		boolean valid=false;
		if (edt_UserName.getText().toString().equals(""))
		{
			handler.sendEmptyMessage(1001);
		}
		else if (edt_UserPsd.getText().toString().equals(""))
		{
			handler.sendEmptyMessage(1002);
		}
		else if (edt_UserRePsd.getText().toString().equals(""))
		{
			handler.sendEmptyMessage(1003);
		}
		else if (!edt_UserPsd.getText().toString().equals(edt_UserRePsd.getText().toString()))
		{
			handler.sendEmptyMessage(1004);
		}
		else if(!edt_UserName.getText().toString().contains(" ")){
			valid=true;
		}
		return valid;
	}
}
