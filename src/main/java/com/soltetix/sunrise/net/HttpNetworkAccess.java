/*
 * Wraps network access in a connectivity check and two POST helpers that run an HttpAsynctask and
 * block on its result. Each helper returns the response body on success. On any failure it shows
 * the map's message, or a fixed one, as a toast and returns null. The two helpers differ only in
 * taking an Activity or a plain Context for the toast.
 */
package com.soltetix.sunrise.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltetix.sunrise.utils.HttpAccessPair;
import com.soltetix.sunrise.utils.UIToastUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;

/**
 * 网络访问的封装类
 */
public class HttpNetworkAccess {

	/*返回的键常量*/
	/*状态码*/
	public static final String RESPONSE_STATUS_CODE = "statusCode";
	/*文本内容*/
	public static final String RESPONSE_CONTENT = "content";
	/*返回的数据体*/
	public static final String RESPONSE_DATA = "data";

	/*检查网络链接,返回结果*/
	public static boolean isNetworkAvailable(Context mContext) {
		boolean netstate = false ;
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conn!=null){
			// Available as soon as any one network reports CONNECTED. With no ConnectivityManager
			// or no networks listed, the result stays false. A network that is still CONNECTING
			// does not count.
			NetworkInfo[] infos = conn.getAllNetworkInfo();
			if (infos != null && infos.length>0) {
				for (int i = 0; i < infos.length; i++) {
					System.out.println(i+"===状态==="+infos[i].getState());
					System.out.println(i+"===类型==="+infos[i].getTypeName());
					if(infos[i].getState() == NetworkInfo.State.CONNECTED){
						netstate = true;
						break;
					}
				}
			}
		}
		return netstate;
	}

	/**
	 * POST方式访问网络
	 */
	public static String getPostRequest(Activity activity,String url,List<NameValuePair> pairs){
		/*准备访问携带的数据对*/
		HttpAccessPair httpAccessPair=new HttpAccessPair();
		/*设置url与数据内容*/
		httpAccessPair.setUrl(url);
		httpAccessPair.setPairList(pairs);
		/*声明并调用访问异步实例，接收后台线程返回的数据的HashMap*/
		HttpAsynctask httpAsynctask =new HttpAsynctask();
		Map<String,String> dataMap;

		try {
			// A new task is made per call, since an AsyncTask runs only once. execute must be
			// called on the main thread, and get() makes the calling thread wait until the request
			// ends.
			dataMap=	httpAsynctask.execute(httpAccessPair).get();
			// HttpAsynctask sets "status" on each of its return paths, so this lookup is not null.
			if (dataMap.get("status").equals("success")) {
				/*获取数据成功，封装返回*/
				return dataMap.get("data");
			}else{
				/*获取数据失败，弹出提示*/
				UIToastUtil.setToast(activity,dataMap.get("data"));
				// null marks failure; the user has already been shown the reason.
				return null;
			}

		}catch (InterruptedException e) {
			/*访问被中断*/
			UIToastUtil.setToast(activity,"访问被中断");
			return null;

		} catch (ExecutionException e) {
			/*找不到服务器*/
			UIToastUtil.setToast(activity,"找不到服务器");
			return null;
		}
	}
	/*蓝牙传输使用*/
	public static String getBluePostRequest( Context context,String url,List<NameValuePair> pairs){
		/*准备访问携带的数据对*/
		HttpAccessPair httpAccessPair=new HttpAccessPair();
		/*设置url与数据内容*/
		httpAccessPair.setUrl(url);
		// Same flow as getPostRequest, with the toast shown through a Context instead of an
		// Activity.
		httpAccessPair.setPairList(pairs);
		/*声明并调用访问异步实例，接收后台线程返回的数据的HashMap*/
		HttpAsynctask httpAsynctask =new HttpAsynctask();
		Map<String,String> dataMap;

		try {
			dataMap=	httpAsynctask.execute(httpAccessPair).get();
			if (dataMap.get("status").equals("success")) {
				/*获取数据成功，封装返回*/
				return dataMap.get("data");
			}else{
				/*获取数据失败，弹出提示*/
				UIToastUtil.setToast(context,dataMap.get("data"));
				return null;
			}

		}catch (InterruptedException e) {
			/*访问被中断*/
			UIToastUtil.setToast(context,"访问被中断");
			return null;

		} catch (ExecutionException e) {
			/*找不到服务器*/
			UIToastUtil.setToast(context,"找不到服务器");
			return null;
		}
	}

}
