/*
 * Builds a request URL from the HttpUtil scheme, host, port and project constants plus a
 * caller-supplied method name, posts form fields through HttpNetworkAccess, and turns the response
 * text into a result through the private JsonUtil wrappers at the end of the class. Every request
 * method first checks HttpNetworkAccess.isNetworkAvailable; when that fails it shows the same
 * toast, sends nothing and returns its default value. Results come back in three shapes: a Map
 * from JsonUtil parsing (default null), an int status code (default 1 or -1 depending on the
 * method), or the raw response String (default null). The only shared state is the singleton
 * instance, so calls need no particular order beyond obtaining it through getInstance.
 */
package com.soltetix.sunrise.net;

import static com.soltetix.sunrise.utils.HttpUtil.HTTPURL_HEAD;
import static com.soltetix.sunrise.utils.HttpUtil.HTTPURL_IP;
import static com.soltetix.sunrise.utils.HttpUtil.HTTPURL_PORT;
import static com.soltetix.sunrise.utils.HttpUtil.HTTPURL_PROJECTNAME;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.soltetix.sunrise.constant.FriendsListData;
import com.soltetix.sunrise.constant.RanListData;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.constant.UserDayGoalVO;
import com.soltetix.sunrise.constant.UserRangeData;
import com.soltetix.sunrise.constant.VerisonInfo;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.UIToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps no per-request fields, so one shared object can serve every screen that sends requests.
 */
public class HttpUrlRequest {
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static HttpUrlRequest instance = null;

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static HttpUrlRequest getInstance() {
		if (instance == null) {
			instance = new HttpUrlRequest();
		}
		return instance;
	}

	/*
	 * 发送版本更新的查询请求
	 * */
	public Map<String, Object> queryVersionUpdataAction(Activity activity,int version,int appCode,String methodName){
		// Remains null when offline or when the post yields no response, so callers must
		// null-check before reading the map.
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			
			// Integers are sent as decimal strings, so an appCode of 3 goes out as the form value
			// "3".
			BasicNameValuePair nameValuePair=new BasicNameValuePair("appCode",Integer.toString(appCode));
			BasicNameValuePair nameValuePair2=new BasicNameValuePair("versionCode",Integer.toString(version));
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(nameValuePair);
			list.add(nameValuePair2);
			// A null result is treated as no usable response and leaves map null rather than being
			// parsed.
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null) {
				// The response is parsed against VerisonInfo; the keys of the returned map are
				// decided by JsonUtil.parseHttpClazz.
				map = getSingleObjectResolution(activity, result, VerisonInfo.class);
			}
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送固件更新的查询请求
	 * */
	public Map<String, Object> queryBandFirmwareUpdataAction(Activity activity,int version,int appCode,String methodName){
		// Follows the same path as the version query and also parses the result as VerisonInfo;
		// only the URL's method name tells the two requests apart.
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			
			BasicNameValuePair nameValuePair=new BasicNameValuePair("versionCode",Integer.toString(version));
			BasicNameValuePair nameValuePair2=new BasicNameValuePair("appCode",Integer.toString(appCode));
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			// appCode is added before versionCode even though it is declared second, so the form
			// field order on the wire matches the version query.
			list.add(nameValuePair2);
			list.add(nameValuePair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null) {
				map = getSingleObjectResolution(activity, result, VerisonInfo.class);
			}
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送手机验证码的查询请求
	 * 1为失败
	 * */
	public int queryPhoneCodeAction(Activity activity,String phone,String checkCode,String methodName){
		StringBuilder builder;
		String result=null;
		int statusCode=1;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			
			// Phone and code are sent unchanged under the keys "phone" and "checkCode".
			BasicNameValuePair phonePair=new BasicNameValuePair("phone",phone);
			BasicNameValuePair codePair=new BasicNameValuePair("checkCode",checkCode);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(phonePair);
			list.add(codePair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			// A callback-free, synchronous flow: the caller gets the status only after
			// getPostRequest returns.
			if(result!=null) statusCode=getStatusCodeResolution(activity,result);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return statusCode;
	}
	/*
	 * 发送用户手机号验证请求
	 * 1为失败
	 * */
	public int queryPhoneNumAction(Activity activity,String phone,String methodName){
		StringBuilder builder;
		String result=null;
		int statusCode=1;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			
			BasicNameValuePair phonePair=new BasicNameValuePair("phone",phone);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(phonePair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null) statusCode=getStatusCodeResolution(activity,result);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return statusCode;
	}
	/*
	 * 发送用户注册基本信息的查询请求
	 * */
	public Map<String, Object> queryRegisterBasicInfoAction(Activity activity,String username,String password,String methodName){
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			// Keys are "userName" and "password"; both values are passed exactly as the caller
			// gives them.
			BasicNameValuePair userNamePair=new BasicNameValuePair("userName",username);
			BasicNameValuePair passwordPair=new BasicNameValuePair("password",password);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(userNamePair);
			list.add(passwordPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null) map=getSingleDataResolution(activity,result);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送用户注册完善的信息的查询请求
	 * 1为失败
	 * */
	public int queryRegisterUserInfoAction(Activity activity,String data,String methodName){
		StringBuilder builder;
		String result=null;
		int statusCode=1;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			
			BasicNameValuePair pair=new BasicNameValuePair("data",data);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(pair);
			
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			// The default of 1 marks failure, matching the phone methods rather than the -1 used
			// by the upload methods further down.
			if(result!=null) statusCode=getStatusCodeResolution(activity,result);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return statusCode;
	}

	/**
	 * 发送找回密码的请求
	 * 1为失败
	 * */
	public int queryLosePasswordInfoAction(Activity activity,String password,String methodName){
	    StringBuilder builder;
	    String result=null;
	    int statusCode=1;
	    if (HttpNetworkAccess.isNetworkAvailable(activity)) {
	        builder = new StringBuilder();
	        builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
	                .append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
	                .append(methodName);

	        BasicNameValuePair pair=new BasicNameValuePair("password", password);

	        List<NameValuePair> list=new ArrayList<NameValuePair>();
	        list.add(pair);

	        result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
	        // The status comes from the same JsonUtil.parseHttpStatusCode used by every
	        // int-returning method here.
	        if(result!=null) statusCode=getStatusCodeResolution(activity,result);
	    } else UIToastUtil.setToast(activity, "网络未连接!");
	    return statusCode;
	}

	/*
	 * 发送登录信息的查询请求
	 * */
	public Map<String, Object> queryLoginInfoAction(Activity activity,String username,String password,String methodName){
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			// The username goes out under the key "string", not "userName" as in registration;
			// renaming either key changes what the server receives.
			BasicNameValuePair phonePair=new BasicNameValuePair("string",username);
			BasicNameValuePair passwordPair=new BasicNameValuePair("password",password);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(phonePair);
			list.add(passwordPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null) map = getSingleObjectResolution(activity, result, User.class);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送好友列表的查询请求
	 * */
	public Map<String, Object> queryFriendsListAction(Activity activity,long userid,String methodName){
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair useridPair=new BasicNameValuePair("userid",Long.toString(userid));
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(useridPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			// The anonymous TypeReference subclass keeps the full generic type
			// ArrayList<FriendsListData> at runtime, letting Jackson build typed list elements
			// instead of plain maps.
			if(result!=null) map=getTypeReferenceResolutionResult(activity, result, new TypeReference<ArrayList<FriendsListData>>(){});
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送查找新好友的查询请求
	 * */
	public Map<String, Object> queryNewFriendsListAction(Activity activity,String str,String methodName){
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair strPair=new BasicNameValuePair("str",str);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(strPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null)map=getTypeReferenceResolutionResult(activity, result, new TypeReference<ArrayList<FriendsListData>>(){});
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送添加好友的查询请求
	 * */
	public String addNewFriendsAction(Activity activity,String tofriendId,String methodName){
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			// The friend id is forwarded as given under the key "friendid".
			BasicNameValuePair idPair=new BasicNameValuePair("friendid",tofriendId);
			
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(idPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result==null) return null;
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return result;
	}

	/**
	 * Posts an empty form to the given method name and hands back the raw body, or null when
	 * offline or when nothing arrives.
	 */
	public String httpPostRequestFirst(Activity activity,String methodName) {
		StringBuilder builder;
		String result = null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP)
					.append(":").append(HTTPURL_PORT).append("/")
					.append(HTTPURL_PROJECTNAME).append("/").append(methodName);
			// The list is empty but still passed, so the request goes out as a POST with no
			// fields.
			List<NameValuePair> requestList = new ArrayList<NameValuePair>();
			result = HttpNetworkAccess.getPostRequest(activity,
					builder.toString(), requestList);
			if (result == null)
				return null;
		} else
			UIToastUtil.setToast(activity, "网络未连接!");
		return result;
	}

	/**
	 * Sends whoaddme under "userName" and the caller's status string under "status" unchanged; the
	 * string meaning agree or refuse is decided by the caller.
	 */
	public String httpPostAgreeOrRefuseFriends(Activity activity, String whoaddme, String status, String methodName) {
		StringBuilder builder;
		String result = null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair namePair = new BasicNameValuePair("userName",whoaddme);
			BasicNameValuePair statusPair = new BasicNameValuePair("status",status);

			List<NameValuePair> requestList = new ArrayList<NameValuePair>();
			requestList.add(namePair);
			requestList.add(statusPair);
			result = HttpNetworkAccess.getPostRequest(activity,
					builder.toString(), requestList);
			if (result == null)
				return null;
		} else
			UIToastUtil.setToast(activity, "网络未连接!");
		return result;
	}

	/**
	 * Sends one field, "friendName", and returns the raw response text, or null offline or on no
	 * response.
	 */
	public String httpPostDeleteFriends(Activity activity,String willDeleteName,String methodName) {
		StringBuilder builder;
		String result = null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair willDeleteName1 = new BasicNameValuePair(
					"friendName", willDeleteName);
			List<NameValuePair> requestList = new ArrayList<NameValuePair>();
			requestList.add(willDeleteName1);
			result = HttpNetworkAccess.getPostRequest(activity,
					builder.toString(), requestList);
			if (result == null)
				return null;
		} else
			UIToastUtil.setToast(activity, "网络未连接!");
		return result;
	}

	/**
	 * Parses the reply as User, the same type as login, so a valid token and a password login
	 * yield maps of the same shape.
	 */
	public Map<String, Object> httpPostCheckToken(Activity activity,String token, String methodName) {
		Map<String, Object> map = null;
		StringBuilder builder;
		String result = null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);

			List<NameValuePair> requestList = new ArrayList<NameValuePair>();
			requestList.add(tokenPair);
			result = HttpNetworkAccess.getPostRequest(activity,
					builder.toString(), requestList);
			if (result != null) {
				map = getSingleObjectResolution(activity,result, User.class);
			}
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/*
	 * 发送查询排名的查询请求
	 * */
	public Map<String, Object> queryRankListAction(Activity activity,String methodName){
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null)map=getTypeReferenceResolutionResult(activity, result, new TypeReference<ArrayList<RanListData>>(){});
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}

	/*
	 * 发送查询排名的查询请求
	 * */
	public Map<String, Object> queryRankListAction(Activity activity,long userid,String methodName){
		Map<String, Object> map=null;
		StringBuilder builder;
		String result=null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair uIdPair=new BasicNameValuePair("userid",Long.toString(userid));

			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(uIdPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null)map=getTypeReferenceResolutionResult(activity, result, new TypeReference<ArrayList<RanListData>>(){});
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/** 获取每天的目标值 */
	public Map<String, Object> queryGetDayTargetfoActionAction(Activity activity, long userid, String methodName) {
		Map<String, Object> map = null;
		StringBuilder builder;
		String result = null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair uIdPair=new BasicNameValuePair("userid",Long.toString(userid));

			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(uIdPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result!=null)map=getSingleObjectResolution(activity, result, UserDayGoalVO.class);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/** 上传每天的目标值 */
	public int queryUpDayTargetfoAction(Activity activity,String data,String methodName){
		StringBuilder builder;
		String result=null;
		// Defaults to -1, unlike the 1 used by the phone and registration methods, so callers of
		// the upload methods must test against -1.
		int statusCode=-1;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair dataPair=new BasicNameValuePair("data",data);
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(dataPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			// A missing response is only written to the debug log, without a toast, and -1 is
			// returned.
			if(result==null){
				Log.d("55555555", "queryUpDayTargetfoAction  result==null");
			}else statusCode=getStatusCodeResolution(activity,result);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return statusCode;
	}
	/** 获取个人排名指标 */
	public Map<String, Object> queryPersonRangeInfoAction(Activity activity,Long userid,String methodName) {
		Map<String, Object> map = null;
		StringBuilder builder;
		String result = null;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair uIdPair=new BasicNameValuePair("userid",Long.toString(userid));

			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(uIdPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			// Parsed as UserRangeData through the same class-typed path as login and the day goal.
			if(result!=null)map=getSingleObjectResolution(activity, result, UserRangeData.class);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return map;
	}
	/** 上传个人数据 */
	public int queryUserSelfDatafoAction(Activity activity,String data,String methodName){
		StringBuilder builder;
		String result=null;
		int statusCode=-1;
		if (HttpNetworkAccess.isNetworkAvailable(activity)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			BasicNameValuePair dataPair=new BasicNameValuePair("data",data);
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(dataPair);
			result = HttpNetworkAccess.getPostRequest(activity,builder.toString(),list);
			if(result==null){
				Log.d("55555555", "queryUserSelfDatafoAction  result==null");
			}else statusCode=getStatusCodeResolution(activity,result);
		} else UIToastUtil.setToast(activity, "网络未连接!");
		return statusCode;
	}
	/** 上传蓝牙收集的数据 */
	public int queryUpBlueDatafoAction(Context context,List<NameValuePair> postList,String methodName){
		StringBuilder builder;
		String result=null;
		int statusCode=-1;
		if (HttpNetworkAccess.isNetworkAvailable(context)) {
			builder = new StringBuilder();
			builder.append(HTTPURL_HEAD).append("://").append(HTTPURL_IP).append(":")
					.append(HTTPURL_PORT).append("/").append(HTTPURL_PROJECTNAME).append("/")
					.append(methodName);
			// The caller's postList is passed through without added fields, so all keys must
			// already be in it.
			result = HttpNetworkAccess.getBluePostRequest(context,builder.toString(),postList);
			if(result==null){
				Log.d("55555555", "queryUpBlueDatafoAction  result==null");
			}else statusCode=getStatusCodeResolution(context,result);
		} else UIToastUtil.setToast(context, "网络未连接!");
		return statusCode;
	}
	
	/*
	 * 解析String结果中的单个对象信息
	 * */
	private Map<String, Object> getSingleDataResolution(Activity activity,String result){
		return JsonUtil.parseHttpSingleData(activity,result);
	}
	/*
	 * 解析String结果中的多个对象列表的数据类型
	 * */
	private <T> Map<String, Object> getTypeReferenceResolutionResult(Activity activity,String result,TypeReference<T> typeReference){
		return JsonUtil.parseHttpTypeReference(activity,result, typeReference);
	}
	/*
	 * 解析String结果的状态码
	 * */
	private int getStatusCodeResolution(Context context,String result){
		return JsonUtil.parseHttpStatusCode(context,result);
	}
	/*
	 * 解析String结果中的类
	 * */
	private <T> Map<String, Object> getSingleObjectResolution(Activity activity,String result,Class<T> clazz){
		return JsonUtil.parseHttpClazz(activity,result,clazz);
	}
}
