/*
 * Runs one form-encoded POST on a background thread and packs the outcome into a map with two
 * keys: "status", either "success" or "exception", and "data", the response body or a message for
 * the user. It sends through the single client from HttpClientHelper, and HttpNetworkAccess waits
 * on the result and reads these keys.
 */
package com.soltetix.sunrise.net;

import android.os.AsyncTask;
import android.util.Log;

import com.soltetix.sunrise.utils.HttpAccessPair;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问的异步任务
 */
public class HttpAsynctask extends AsyncTask<HttpAccessPair, Integer, Map<String, String>> {

    @Override
    protected Map<String, String> doInBackground(HttpAccessPair... params) {

		/*提取网址与访问参数*/
		String url=params[0].getUrl();
		// Only the first HttpAccessPair is used; any further arguments are ignored.
		List<NameValuePair> pairList=params[0].getPairList();
		HttpPost httpPost=new HttpPost(url);

		HttpResponse httpResponse=null;
		Map<String, String> dataMap=new HashMap<String, String>();
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(pairList,HTTP.UTF_8));
			/*开始访问*/
			httpResponse=HttpClientHelper.getHttpClient().execute(httpPost);
			/*判断是否链接成功*/
			Log.d("taggggg", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			// Only 200 counts as success; a 201 or a 404, say, falls through to the generic
			// failure at the end.
			if (httpResponse.getStatusLine().getStatusCode()==200) {
				/*访问成功，提取返回数据并且封装*/
				String result = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("HttpAsynctask network result:" + result);
				dataMap.put("status", "success");
				dataMap.put("data", result);
				return dataMap;

			}
			// The body of any other answer is read off too, which frees the shared client's connection.
			EntityUtils.consume(httpResponse.getEntity());
		}catch (ClientProtocolException e) {
			/*服务器没有响应*/
			dataMap.put("status", "exception");
			dataMap.put("data", "服务器未响应");
			return dataMap;
		} catch (IOException e) {
			/*服务器没有找到*/
			dataMap.put("status", "exception");
			dataMap.put("data", "没有找到服务器");
			return dataMap;
		}

		// Reached only when the status code was not 200.
		System.out.println("HttpAsynctask end...");
		/*状态码不是200*/
		dataMap.put("status", "exception");
		dataMap.put("data", "访问超时");
		return dataMap;
	}
}
