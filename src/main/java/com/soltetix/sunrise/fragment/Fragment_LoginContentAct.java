/*
 * Runs the login screen: the click handler posts the entered name and password to the server,
 * stores any returned user profile in the "UserData" preferences and acts on the status code.
 * Failures post message 1002 or 1003 to the handler, which shows a toast. Success shows a progress
 * dialog, clears cached preferences through PrefUtils and fetches the four main-screen datasets on
 * a worker thread before posting 1001. The handler then opens a WebSocket with the saved token,
 * caches and parses the pending applications list, raises notifications and opens the main screen.
 * The progress dialog is shared between the click path and onStop.
 */
package com.soltetix.sunrise.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.Activity_LosePasswordone;
import com.soltetix.sunrise.Activity_Maincontent;
import com.soltetix.sunrise.Activity_Register_phoneregist;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.net.WebSocketConnectA;
import com.soltetix.sunrise.utils.CustomProgressDialog;
import com.soltetix.sunrise.utils.HttpUtil;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.PrefUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.drafts.Draft_17;

public class Fragment_LoginContentAct extends Fragment implements View.OnClickListener{

	private View view;
	private EditText edt_login_name;
	private EditText edt_login_password;
	private Button btn_login_login;
	private TextView tv_register;
	private TextView tv_losepassword;
	
	private SharedPreferences sp_LoginContent;
	private SharedPreferences.Editor ed_LoginContent;
	
	private CustomProgressDialog progressDialog = null;
	
	/**
	 * Raw responses of the four main-screen requests, written by the worker thread in
	 * getAllMainDataFromNet.
	 */
	private String stepsStrFromNet;
	private String kllStrFromNet;
	private String hrStrFromNet;
	private String sleepStrFromNet;

	

	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {    
		       @Override    
		       public void handleMessage(Message msg) {    
		           switch (msg.what) {    
		           case 1001:   
					// The user may have left the screen while the data was fetched.
					if (getActivity() == null) {
						break;
					}
					Toast.makeText(getActivity(), getString(R.string.login_loginsuccess), Toast.LENGTH_SHORT).show();
					//当用户登陆成功时连接服务器
					connectService();
					//通过HTTP方式得到用户的申请列表,并把此列表传送给手机桌面的通知
					String dataFirst = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(),"getApply.do");
					SharedPreferences sp_websoket = getActivity().getSharedPreferences("WebSocketFirst", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp_websoket.edit();
					edit.putString("jsonFirst", dataFirst);
					edit.commit();
					// Parses the same JSON that was just cached under jsonFirst.
					List<User> userArray = JsonUtil.praseJsonFrist(dataFirst);
					
					String notifyStr1 = getActivity().getString(R.string.websocket_notification_01);
					String notifyStr2 = getActivity().getString(R.string.websocket_notification_02);
					String notifyStr3 = getActivity().getString(R.string.websocket_notification_03);
					if(!userArray.isEmpty()){
						// Raises one notification per entry, and each one carries the total count:
						// three entries give three notifications whose text embeds 3.
						for (int i = 0; i < userArray.size(); i++) {
							WebSocketConnectA.setNotification(getActivity(), userArray.get(i).getNickName(), notifyStr1+userArray.size()+ notifyStr2, notifyStr3);
						}
					}
					//跳转到主界面
					Intent intent = new Intent(getActivity(), Activity_Maincontent.class);
					// The password field is emptied before leaving, so returning to this screen
					// shows no password.
					edt_login_password.setText("");
					startActivity(intent);
					break;
		           case 1002:
		        	   Toast.makeText(getActivity(), getString(R.string.login_loginerror), Toast.LENGTH_SHORT).show();
		        	   break;
		           case 1003:
		        	   Toast.makeText(getActivity(), getString(R.string.lose_code_exception), Toast.LENGTH_SHORT).show();
		        	   break;  
		           }    
  
		       }  
  
		   };  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view=inflater.inflate(R.layout.fragment_login_content, container, false);
		uiInit();
		return view;
	}
	
	@Override
	public void onStop() {
		// The success path leaves the dialog open. It is closed here once the fragment stops, and
		// set to null so the next login builds a new one.
		super.onStop();
		//对话框设置不可见
		stopProgressDialog();
	}
	
	private void uiInit(){
		edt_login_name=(EditText) view.findViewById(R.id.edt_login_name);
		edt_login_password=(EditText) view.findViewById(R.id.edt_login_password);
		//设置文本加密
		edt_login_password.setTypeface(Typeface.DEFAULT);
		edt_login_password.setTransformationMethod(new PasswordTransformationMethod());
		edt_login_password.addTextChangedListener(new TextWatcher() {  
			// Text length just before each change, recorded in beforeTextChanged and compared in
			// afterTextChanged.
			int l = 0;
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            	l = s.length();  
            }  
  
            @Override  
            public void afterTextChanged(Editable s) {  
                 // 从空白状态一次输入多个字符时清空密码框
                 if(l==0&&s.length()>1){
                	 // setText re-enters the watcher with l above 1, so it does not clear a second
                	 // time; a single character typed into an empty field (l=0, length 1) is kept.
                	 edt_login_password.setText("");  
                 }
            }  
        });  
		btn_login_login=(Button) view.findViewById(R.id.btn_login_login);
		tv_register=(TextView) view.findViewById(R.id.tv_login_register);
		tv_losepassword=(TextView) view.findViewById(R.id.tv_login_losepassword);
		tv_losepassword.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login_login.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_register:
			//跳转注册界面
			Intent intent=new Intent(getActivity(),Activity_Register_phoneregist.class);
			startActivity(intent);
			break;
			//点击登陆键登陆
		case R.id.btn_login_login:
			//登陆时向服务器发送请求
			String loginName=edt_login_name.getText().toString();
			String loginPassword=edt_login_password.getText().toString();
			// A null map skips all handling, so neither a toast nor the dialog appears.
			Map<String, Object> map=HttpUrlRequest.getInstance().queryLoginInfoAction(getActivity(), loginName, loginPassword, "login.do");
			if(map!=null){
				// Unboxing needs an Integer under statusCode; if that key is missing, a
				// NullPointerException is thrown.
				int value = (Integer) map.get("statusCode");
				User user=(User) map.get("data");
				//保存用户的数据
				if(user!=null){
					// The profile is saved whenever the reply carries a user, before the status
					// code is checked.
					sp_LoginContent =getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
					ed_LoginContent=sp_LoginContent.edit();
					ed_LoginContent.putLong("id",user.getId());
					ed_LoginContent.putString("icon", user.getIcon());
					ed_LoginContent.putString("birthday", user.getBirthday());
					ed_LoginContent.putLong("sex", user.getSex());
					ed_LoginContent.putLong("height", user.getHeight());
					ed_LoginContent.putLong("weight", user.getWeight());
					ed_LoginContent.putString("remark", user.getRemark());
					ed_LoginContent.putString("nickName", user.getNickName());
					ed_LoginContent.putString("token", user.getToken());
					ed_LoginContent.commit();
					Log.e("================================", "not null userdata");
				}
				else
				{
					Log.e("================================", "is null");
				}
				//返回的状态码
				
					if(value==StatusCodeBean.ACTIONEXCEPTION){
						handler.sendEmptyMessage(1003);
					}else if(value==StatusCodeBean.USERID_PWD_WRONG){
						//代表账号密码错误
						handler.sendEmptyMessage(1002);
						
					}else if(value==StatusCodeBean.LOGIN_SUCCESS){
						//代表登陆成功
						startProgressDialog();
						//清除所有的缓存信息
						PrefUtils.removeAllSp(getActivity());
						//从网络获取数据并缓存
						new Thread(new Runnable() {
							@Override
							public void run() {
								getAllMainDataFromNet();
								// Sent only after all four requests return, so the main screen
								// opens with those preferences already written.
								handler.sendEmptyMessage(1001);
							}
						}).start();
					}
			}
		
			break;
			//跳转找回密码界面
		case R.id.tv_login_losepassword:
			Intent intent2 = new Intent(getActivity(),Activity_LosePasswordone.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}
	
	private void connectService(){
		URI uri = null;
		Long userId = null;
		SharedPreferences sp_LoginContent0 =getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
		String token = sp_LoginContent0.getString("token", null);
		try {
			uri = new URI("ws://" + HttpUtil.HTTPURL_IP + ":" + HttpUtil.HTTPURL_PORT + "/" + HttpUtil.HTTPURL_PROJECTNAME
				+ "/message?token="+token);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		Map<String, String> userid = new HashMap<String, String>();
		userid.put("id",""+userId);
		
		WebSocketConnectA mWebSocketConnectA = new WebSocketConnectA(uri, new Draft_17(),getActivity());
		// connect() opens the socket on the client's own thread, so the screen does not wait.
		mWebSocketConnectA.connect();
	}
	
	private void startProgressDialog(){
		// Built once and reused across logins until stopProgressDialog sets it to null.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("正在登陆...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog(){
		if (progressDialog != null){
		    progressDialog.dismiss();
		    progressDialog = null;
		}
	}

	private void getAllMainDataFromNet() {
        // Taken once: the fragment may be detached from the screen before these calls end.
        Activity activity = getActivity();
        // The four requests run one after another on the worker thread; each response is kept in a
        // field and also stored in preferences under its Main_Four_ key.
        stepsStrFromNet=HttpUrlRequest.getInstance().httpPostRequestFirst(activity, "getWeekSteps.do");
        kllStrFromNet=HttpUrlRequest.getInstance().httpPostRequestFirst(activity, "getHourCalories.do");
        hrStrFromNet=HttpUrlRequest.getInstance().httpPostRequestFirst(activity, "getSevenMinutesHr.do");
        sleepStrFromNet=HttpUrlRequest.getInstance().httpPostRequestFirst(activity, "getWeekSleep.do");
        PrefUtils.setString(activity, "Main_Four_StepsDay", stepsStrFromNet);
        PrefUtils.setString(activity, "Main_Four_CaloriesDay",kllStrFromNet);
        PrefUtils.setString(activity, "Main_Four_HrDay", hrStrFromNet);
        PrefUtils.setString(activity, "Main_Four_SleepDay", sleepStrFromNet);
	}
}
