package com.soltetix.sunrise.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 广播类，用于接收WebSocket传递后的数据，更新UI
 * 
 */
public class WebSocketBroadcastReceiver extends BroadcastReceiver  {
	

	/**
	 * Must be set through setBroadcastReceToActivityListener before a message arrives, because
	 * onReceive calls it without a null check.
	 */
	private BroadcastReceToActivity  mBroadcastReceToActivity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		 // WebSocketConnectA puts a new request under "msgNewFriend" (FriendFlag 1) and an
		 // accepted one under "msgAgreeFriend" (FriendFlag 2); intents without it are only logged.
		 String  serverMsg = intent.getStringExtra(intent.getIntExtra("FriendFlag", 1) == 1 ? "msgNewFriend" : "msgAgreeFriend");
		 if (serverMsg != null) {
			Log.e("serverMsg", serverMsg);
			mBroadcastReceToActivity.setString(serverMsg);
		} else {
			Log.e("serverMsg", "服务器推送数据为空！");
		}
	}
	
	 
	public void setBroadcastReceToActivityListener (BroadcastReceToActivity mBroadcastReceToActivity) {
		this.mBroadcastReceToActivity = mBroadcastReceToActivity;
	}
	
	// interface接口定义,设置一个接口，通过广播接收数据使用
	public interface  BroadcastReceToActivity {
		public void setString(String a);
	}

}
