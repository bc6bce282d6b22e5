/*
 * Acts as a WebSocket client that records open, close and error in a static flag shared by every
 * instance. It turns each text message of the form "id:TYPE" into a status bar notification plus a
 * local broadcast. For APPLY and AGREE, parseString raises the notification and sends an Intent
 * with BROADCASTACTION, carrying the id under "msgNewFriend" or "msgAgreeFriend" and FriendFlag 1
 * or 2. DISAGREE and other types do nothing. parseString reads context, which only the constructor
 * taking a Context sets, so a client that receives messages must be built with that constructor.
 */
package com.soltetix.sunrise.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.Activity_Maincontent;
import com.soltetix.sunrise.fragment.Fragment_tabcontent_friends;

import java.net.URI;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 定制WebSocket操作的类
 * 用于启动WebSocket的连接
 * 关闭WebSocket的连接
 * 需要时表明是否为连接状态
 * 
 */
public class WebSocketConnectA extends WebSocketClient {
	 private URI uri;
	
	 /** 连接状态*/
	 private static boolean  isConnection = false;
	 private SharedPreferences sharedPreferences;
	 private Context context;
	/*广播的Action，用于传递数据*/
	 public static final String BROADCASTACTION = "com.example.broadcasttest.LOCAL";
	 
	public WebSocketConnectA(URI  serverUri) {
		super(serverUri);
	}
	
	public WebSocketConnectA(URI serverUri, Draft draft,Context context) {
		super(serverUri, draft);
		this.context = context;
	}


	public WebSocketConnectA(URI serverUri, Draft draft, Map<String, String> httpHeaders, int connecttimeout) {
		super(serverUri, draft, httpHeaders, connecttimeout);
		
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.e("webSocket..onClose", "WebSocekt连接已经关闭！");
		// Static, so closing any instance marks the connection as down for all of them.
		isConnection = false;
		
	}

	@Override
	public void onError(Exception ex) {
		Log.e("webSocket..onError", "WebSocekt连接发生异常！");
		isConnection = false;
	}
	

	@Override
	public void onMessage(String serverMsg) {
		if (serverMsg != null) {
			Log.e("webonMessage", "WebSocekt接受消息！" + serverMsg);
			parseString(serverMsg);
		}
		else {
			Log.e("服务器onmessage方法", "服务器发送数据为空！");
		}
		
	}
	
	public  String getStringArg(String arg) {
		return arg;
	}


	
	@Override
	public void onOpen(ServerHandshake serverHand) {
		Log.e("webSocket..onOpen", "WebSocekt连接打开！");
		isConnection = true;
		/*测试handshake参数*/	
		String httpStatusMessage = serverHand.getHttpStatusMessage();
		System.out.println("http状态信息：" + httpStatusMessage);
	}

	
	
	@Override
	public void onWebsocketHandshakeReceivedAsClient(WebSocket conn,	ClientHandshake request, ServerHandshake response)
			throws InvalidDataException {
		 request.getContent();
		Log.e("webSocket..HandshakeReceivedAsClient", "进入onWebsocketHandshakeReceivedAsClient");
	}

	
	
	/**
	 *
	 * 用来解析服务器返回socket服务器类型
	 * 
	 * 服务类型0：表示接收到服务器添加联系人请求，格式为接收者ID : APPLY
	 * 
	 */
	
	public void  parseString(String serverMsg) {
		// "42:APPLY" splits to ["42", "APPLY"]. A message with no colon, or with nothing after it
		// such as "42:", gives one element, and argArray[1] throws.
		String[] argArray = serverMsg.split(":");
		// All four strings are read before the type is known, also for types that use none of
		// them.
		String notify1 = context.getString(R.string.websocket_notification_01);
		String notify2 = context.getString(R.string.websocket_notification_02);
		String notify3 = context.getString(R.string.websocket_notification_03);
		String notify4 = context.getString(R.string.websocket_notification_04);
		// Matching is exact and case-sensitive, so "apply" goes unhandled.
		if ("APPLY".equals(argArray[1])) {
			// The title is the sender id, the ticker is notify1 followed by the digit 1 and
			// notify2, and the body is notify3.
			setNotification(context, argArray[0], notify1+"1"+notify2,notify3);
			Log.e("onMessageAPPLY", "数据为:"+ argArray[0]);
			// The friends fragment's static flag is raised before the broadcast goes out.
			Fragment_tabcontent_friends.isWebSocketFriends = true;
			
			/*广播通知刷新界面数据*/
			Intent intent = new Intent(BROADCASTACTION);
			intent.putExtra("msgNewFriend", argArray[0]);
			intent.putExtra("FriendFlag", 1);
			Log.d("服务器onmessage方法", "服务器已发送数据！" + argArray[0]);
			LocalBroadcastManager lbms =LocalBroadcastManager.getInstance(context);
			// A LocalBroadcastManager broadcast reaches only receivers registered with it inside
			// this app's process, and is delivered asynchronously on the main thread.
			lbms.sendBroadcast(intent);

			
		}
		//服务类型1：表示接收到对方添加联系人同意语句
		else if ("AGREE".equals(argArray[1])) {
			// An agreement has no body text, only a single space.
			setNotification(context, argArray[0], notify4,  " ");
			Log.e("onMessageAGREE", "数据为:"+ argArray[0]);
			
			 /*广播通知刷新界面数据*/
			Intent intent = new Intent(BROADCASTACTION);
			intent.putExtra("msgAgreeFriend", argArray[0]);
			intent.putExtra("FriendFlag", 2);
			Log.d("服务器onmessage方法", "服务器已发送数据！" + argArray[0]);
			LocalBroadcastManager lbms =LocalBroadcastManager.getInstance(context);
			lbms.sendBroadcast(intent);
			
		}
		else if ("DISAGREE".equals(argArray[1])) {}
	}
	/**
	 * 发送好友添加信息
	 * 设置状态栏Notification
	 * @param context
	 * @param str1 标题
	 * @param str2 状态栏提示文字
	 * @param str3 内容
	 */
    public static void setNotification(Context context,String str1,String str2,String str3){  
        NotificationManager manager = (NotificationManager)
        		context.getSystemService(Context.NOTIFICATION_SERVICE);  
        Notification notice = new Notification(R.drawable.applogo_haiwan,
        		str2, System.currentTimeMillis());  
        Intent intent = new Intent(context,Activity_Maincontent.class);
        // Needed because context may not be an Activity, and starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and no flags, an existing matching PendingIntent is reused
        // unchanged.
        PendingIntent pi = PendingIntent.getActivity(context,0,intent,0);
        notice.setLatestEventInfo(context,str1,str3,pi);
        // The fixed id 1 means each notification replaces the previous one, so after APPLY and
        // then AGREE only the AGREE one remains.
        manager.notify(1, notice);  
    }
	
	

}
