/*
 * Main tabbed screen shown after login, with a four-tab bottom bar whose content fragment is
 * swapped into id_content on each tap. onCreate first checks the stored token with the server and
 * opens the login screen if it is reported invalid. It then builds the tabs and sets an unread
 * badge from stored JSON. If the "RemoteData" preference flag is set, it uploads locally stored
 * offline records, starting at once on Wi-Fi and otherwise after the user confirms in a dialog.
 * The upload is a chain run through mhandler: message 1 uploads type "4C" records on a background
 * thread, which then posts message 2 to upload type "4E" records and clear the flag. Pressing Back
 * twice within two seconds stops the BLE service and returns to the login screen.
 */
package com.soltetix.sunrise;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.jauker.widget.BadgeView;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.constant.UserCountData;
import com.soltetix.sunrise.fragment.Fragment_tabcontent_friends;
import com.soltetix.sunrise.fragment.Fragment_tabcontent_main;
import com.soltetix.sunrise.fragment.Fragment_tabcontent_me;
import com.soltetix.sunrise.fragment.Fragment_tabcontent_rank;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.service.LinkBleDeviceService;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.DatabaseUtil;
import com.soltetix.sunrise.utils.GlobalData;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.JsonUtilDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Activity_Maincontent extends FragmentActivity implements OnClickListener{
	private LinearLayout mTabmain;
	private LinearLayout mTabfriend;
	private LinearLayout mTabrank;
	private LinearLayout mTabme;

	private ImageView img_main;
	private ImageView img_friend;
	private ImageView img_rank;
	private ImageView img_me;

	private TextView tv_main;
	private TextView tv_friend;
	private TextView tv_rank;
	private TextView tv_me;
	
	private Fragment_tabcontent_friends mFriend;
	private Fragment_tabcontent_main mMain;
	private Fragment_tabcontent_rank mRank;
	private Fragment_tabcontent_me mMe;
	private SharedPreferences sp_user;
	private Editor ed_user;
	/**
	 * Read by the upload threads, hence volatile; loaded from the "id" preference in onCreate and
	 * 0 when none is stored.
	 */
	private volatile Long userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// no title
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//check token
		SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
		String token = sp.getString("token", "");
		HttpUrlRequest mHttpUrlRequest = HttpUrlRequest.getInstance();
		// A null map skips the check entirely; TOKEN_IS_NULL does nothing, and on TOKEN_IS_INVALID
		// the login screen is started without finishing this activity, so the rest of onCreate
		// still runs.
		Map<String, Object> map = mHttpUrlRequest.httpPostCheckToken(
				Activity_Maincontent.this, token, "userLoginByToken.do");
		if (map != null) {
			int resultcode = (Integer) map.get("statusCode");
			User user = (User) map.get("data");
			if (resultcode == StatusCodeBean.TOKEN_IS_NULL) {
			} else if (resultcode == StatusCodeBean.TOKEN_IS_INVALID) {
				Toast.makeText(Activity_Maincontent.this, "登陆信息已过期！",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Activity_Maincontent.this,
						Activity_Logincontent.class);
				startActivity(intent);
			}

		}
		// set content view
		this.setContentView(R.layout.activity_mainbasic);
		// find component
		mTabmain = (LinearLayout) findViewById(R.id.layout_btn_main);
		mTabfriend = (LinearLayout) findViewById(R.id.layout_btn_friend);
		mTabrank = (LinearLayout) findViewById(R.id.layout_btn_Ranking);
		mTabme = (LinearLayout) findViewById(R.id.layout_btn_me);

		img_main = (ImageView) findViewById(R.id.img_bottombar_main);
		img_friend = (ImageView) findViewById(R.id.img_bottombar_friend);
		img_rank = (ImageView) findViewById(R.id.img_bottombar_rank);
		img_me = (ImageView) findViewById(R.id.img_bottombar_me);

		tv_main = (TextView) findViewById(R.id.tv_bottombar_main);
		tv_me = (TextView) findViewById(R.id.tv_bottombar_me);
		tv_rank = (TextView) findViewById(R.id.tv_bottombar_rank);
		tv_friend = (TextView) findViewById(R.id.tv_bottombar_friend);

		// set click listener
		mTabme.setOnClickListener(this);
		mTabmain.setOnClickListener(this);
		mTabfriend.setOnClickListener(this);
		mTabrank.setOnClickListener(this);

		// set default fragment
		setDefaultFragment();
		sp_user = getSharedPreferences("UserData", MODE_PRIVATE);
		ed_user = sp_user.edit();
		userid = sp_user.getLong("id", 0);//全局变量userid赋值
		// True means offline records are waiting to be uploaded; only the handler's message 2
		// resets it to false.
		boolean falg = sp_user.getBoolean("RemoteData", false);
		if(falg){			
			if(isWiFiActive(Activity_Maincontent.this)){
				//上传数据
				mhandler.sendEmptyMessage(1);
			}else{
				showDialogCheck();
			}
		}
		Log.d("BluetoothLeService", "BluetoothLeService;;在这里获取用户id=="+userid);
		//未读朋友数量
		SharedPreferences f_pre = getSharedPreferences("WebSocketFirst", MODE_PRIVATE);
		String jsonFirst = f_pre.getString("jsonFirst", "");
		// The badge count is the number of users parsed from the JSON stored under "jsonFirst".
		List<User> u_list = JsonUtil.praseJsonFrist(jsonFirst);
		int usersize = u_list.size();
		//未读朋友数量
		friendsImage = (ImageView) findViewById(R.id.img_bottombar_friend);
		badgeView = new BadgeView(Activity_Maincontent.this);
		badgeView.setTargetView(friendsImage);
		badgeView.setBadgeCount(usersize);
		badgeView.setTextSize(7);
		
		
		
	}

	private void setDefaultFragment() {
		mFriend = new Fragment_tabcontent_friends();
		mMain = new Fragment_tabcontent_main();
		mRank = new Fragment_tabcontent_rank();
		mMe = new Fragment_tabcontent_me();
		
		// Always true here because mMain was created just above.
		if (!mMain.isAdded()) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(mMain, "main");
			transaction.replace(R.id.id_content, mMain);
			transaction.commit();
		} 
	}
	
	//设置按两次返回键退出
	private long exitTime = 0;
	/**
	 * Consumes every BACK event, including key-up and repeats, so the default Back handling never
	 * finishes this activity; only the first key-down of a press reaches exitApp.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
			// we need make sure only respond key down once
			
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	private void exitApp() {
		// Two presses within 2000 ms exit. First press at t=10000 shows the toast and stores
		// 10000; a second press at 11500 (diff 1500) exits, while one at 12500 (diff 2500) only
		// shows the toast again. Because exitTime starts at 0, the first press always shows the
		// toast.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(Activity_Maincontent.this, "再按一次退出登录",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			GlobalData.setActivityStatus(0);
			// The BLE service is stopped only when the link status is non-zero, and the status is
			// then reset to 0.
			if(GlobalData.getBleLinkStatus()!=0){
				LinkBleDeviceService lbds = LinkBleDeviceService.getInstance(Activity_Maincontent.this);
				lbds.stopMyBleService(Activity_Maincontent.this);
				GlobalData.setBleLinkStatus(0);
			}
			finish();
			
			Intent it = new Intent(Activity_Maincontent.this,Activity_Logincontent.class);
			// CLEAR_TOP removes any activities above an existing login activity in the task
			// instead of stacking a new one on top.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		}
	}
	
	/**
	 * Each tab turns its own icon and label to the selected look and the other three to the
	 * unselected look, then swaps its fragment into id_content. One transaction is begun per tap
	 * and committed at the end; a tap on any other id commits it empty.
	 */
	public void onClick(View v) {

		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();


		switch (v.getId()) {

		
		//选择训练页面图标
		case R.id.layout_btn_main:
			if (mMain == null) {
				mMain = new Fragment_tabcontent_main();
			}

			
			img_main.setImageResource(R.drawable.icon_maintabtitle_home_select);
			tv_main.setTextColor(getResources().getColor(R.color.background_orange));
			tv_friend.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_me.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_rank.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			img_friend.setImageResource(R.drawable.icon_maintabtitle_friend_noselect);
			img_rank.setImageResource(R.drawable.icon_maintabtitle_rank_noselect);
			img_me.setImageResource(R.drawable.icon_maintabtitle_me_noselect);

			
			transaction.replace(R.id.id_content, mMain);
			
		
			break;
		//朋友页面
		case R.id.layout_btn_friend:
			
			if(mFriend == null){
				mFriend = new Fragment_tabcontent_friends();
				
			}
			
			
			img_main.setImageResource(R.drawable.icon_maintabtitle_home_noselect);
			img_friend.setImageResource(R.drawable.icon_maintabtitle_friend_select);
			img_rank.setImageResource(R.drawable.icon_maintabtitle_rank_noselect);
			img_me.setImageResource(R.drawable.icon_maintabtitle_me_noselect);
			
			tv_main.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_friend.setTextColor(getResources().getColor(R.color.background_orange));
			tv_me.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_rank.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			
			
			transaction.replace(R.id.id_content, mFriend);
			
			
			// Opening the friends tab hides the unread badge, and nothing shown here makes it
			// visible again.
			badgeView.setVisibility(View.GONE);
			
			
			break;
		//排行页面
		case R.id.layout_btn_Ranking:
			if (mRank == null) {
				mRank = new Fragment_tabcontent_rank();
				transaction.commit();
			}
			
			img_main.setImageResource(R.drawable.icon_maintabtitle_home_noselect);
			img_friend.setImageResource(R.drawable.icon_maintabtitle_friend_noselect);
			img_rank.setImageResource(R.drawable.icon_maintabtitle_rank_select);
			img_me.setImageResource(R.drawable.icon_maintabtitle_me_noselect);
			
			tv_main.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_friend.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_me.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_rank.setTextColor(getResources().getColor(R.color.background_orange));
			
			transaction.replace(R.id.id_content, mRank);
			
			break;
		//个人中心页面
		case R.id.layout_btn_me:
			
			if (mMe == null) {
				mMe = new Fragment_tabcontent_me();
			}
			img_main.setImageResource(R.drawable.icon_maintabtitle_home_noselect);
			img_friend.setImageResource(R.drawable.icon_maintabtitle_friend_noselect);
			img_rank.setImageResource(R.drawable.icon_maintabtitle_rank_noselect);
			img_me.setImageResource(R.drawable.icon_maintabtitle_me_select);

			tv_main.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_friend.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_me.setTextColor(getResources().getColor(R.color.background_orange));
			tv_rank.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			
			transaction.replace(R.id.id_content, mMe);	
			break;

		default:
			break;
		}
		transaction.commit();

	}
	private BadgeView badgeView;//朋友功能上挂的数量白点
	private ImageView friendsImage;//朋友功能的ImageView
	/**
	 * Drives the upload chain. Message 1 starts the "4C" upload thread, and that thread always
	 * posts message 2, whether or not it had data. Message 2 starts the "4E" upload and clears the
	 * flag immediately, without waiting for that upload's result.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				CheckHrRemoteData();
				break;
			}
			case 2: {
				CheckSleepRemoteData();

				
				ed_user.putBoolean("RemoteData", false);
				ed_user.commit();//重新设置为false
				break;
			}
			}

		}
	};
	
	
	//查询是否有离线的时候存贮的数据(心率)
		private void CheckHrRemoteData(){
			Log.d("555", "CheckRemoteData");
			//先获取有无数据
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					List<NameValuePair> pairList = new ArrayList<NameValuePair>();
					

					ArrayList<UserCountData> listdata = new ArrayList<UserCountData>();
					
					DatabaseUtil db = new DatabaseUtil(Activity_Maincontent.this);
					db.open();
					
					String values = db.QueryData(String.valueOf(userid),"4C");
					Log.d("", "valuesofremote hr"+values);
					System.out.println("valuesofremote hr");
					if(!values.equals("")){
					String[] str= values.split("/"); 
					
					db.close();
					Log.d("555", "valuesofremote hr 有数据");
					for(int i=0;i<str.length;i++){
						UserCountData datas =  new UserCountData(userid,"4C","FF",str[i],0L);
						
						listdata.add(datas);
						
					}
					String data = JsonUtilDeserialize.serialize(listdata);
					pairList.add(new BasicNameValuePair("data", data));
					int resultcode = HttpUrlRequest.getInstance().queryUpBlueDatafoAction(Activity_Maincontent.this,pairList, "bleOffData.do");
					Log.d("555", "valuesofremote hr 发送完");
					// Posted before the result is checked, so the "4E" upload starts regardless of
					// how this one ended.
					mhandler.sendEmptyMessage(2);
					if(resultcode!=-1){
						if (resultcode == StatusCodeBean.SUCCESS) {
							//判断有没有 然后删除
							db.open();
							db.deleteDatabase(String.valueOf(userid),"4C");
							db.close();
						}
					}
					

				}else{
					db.close();
					Log.d("555", "valuesofremote hr 没数据");
					mhandler.sendEmptyMessage(2);
				}
				}
			}).start();
			
		}
		//(睡眠)

		private void CheckSleepRemoteData(){
			Log.d("555", "CheckRemoteData");
			//先获取有无数据
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					List<NameValuePair> pairList = new ArrayList<NameValuePair>();
					
		
					ArrayList<UserCountData> listdata = new ArrayList<UserCountData>();
					
					DatabaseUtil db = new DatabaseUtil(Activity_Maincontent.this);
					db.open();
					
					String values = db.QueryData(String.valueOf(userid),"4E");
					Log.d("", "valuesofremote sleep"+values);
					System.out.println("valuesofremote sleep");
					if(!values.equals("")){
					String[] str= values.split("/"); 
					
					db.close();
					Log.d("555", "valuesofremote sleep 有数据");
					for(int i=0;i<str.length;i++){
						UserCountData datas =  new UserCountData(userid,"4E","FF",str[i],0L);
						
						listdata.add(datas);
						
					}
					String data = JsonUtilDeserialize.serialize(listdata);
					pairList.add(new BasicNameValuePair("data", data));
					int resultcode = HttpUrlRequest.getInstance().queryUpBlueDatafoAction(Activity_Maincontent.this,pairList, "bleOffData.do");
					Log.d("555", "valuesofremote sleep 发送完");
					if(resultcode!=-1){
						if (resultcode == StatusCodeBean.SUCCESS) {
							//判断有没有 然后删除
							db.open();
							db.deleteDatabase(String.valueOf(userid),"4E");
							db.close();
						}
					}
					

				}else{
					db.close();
					Log.d("555", "valuesofremote sleep 没数据");
				}
				}
			}).start();
			
		}
		
		/**
		 * Confirming starts the same message-1 upload chain; cancelling only dismisses the dialog,
		 * and because the flag stays true the prompt appears again in the next onCreate without
		 * Wi-Fi.
		 */
		private void showDialogCheck() {
			CustomDialog.Builder builder1 = new CustomDialog.Builder(Activity_Maincontent.this);
			builder1.setMessage("非WiFi环境下，是否继续上传用于统计的数据？");
			builder1.setPositiveButton(R.string.about_me_dialog_sure,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Log.e("dialog", "sure");
							mhandler.sendEmptyMessage(1);
						}
					});

			builder1.setNegativeButton(R.string.about_me_dialog_cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Log.e("dialog", "cancel");
						}
					});
			builder1.create().show();
		}
		
		/**
		 * Returns true as soon as any network whose type name is "WIFI" is connected; returns
		 * false if the connectivity service or the network list is null, or if nothing matches.
		 */
		public static boolean isWiFiActive(Context inContext) { 
			Context context = inContext.getApplicationContext(); 
			ConnectivityManager connectivity = (ConnectivityManager) context 
			.getSystemService(Context.CONNECTIVITY_SERVICE); 

			if (connectivity != null) { 
				NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
				if (info != null) { 
					for (int i = 0; i < info.length; i++) { 
						if (info[i].getTypeName().equals("WIFI") && 
						info[i].isConnected()) { 
							return true; 
						} 
					} 
				} 
			} 

		return false; 
		}
}
