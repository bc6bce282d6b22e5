/*
 * Fetches weather text for one city on a background thread with an HTTP GET. It returns the body,
 * or null when the status is not 200 or the request throws. Each run makes and shuts down its own
 * client rather than using the shared one. getResponseAsString reads the body, unpacking gzip by
 * hand when the response says it is compressed.
 */
package com.soltetix.sunrise.net;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.soltetix.sunrise.constant.WeatherData;
import com.soltetix.sunrise.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WeatherAsynctask extends AsyncTask<WeatherData, Integer, String>{
	
	@Override
	protected String doInBackground(WeatherData... params) {
		/*返回结果*/
		String reslut = null;
		String	city = params[0].getCity();
		/*创建http客户端*/
		HttpClient httpCient = new DefaultHttpClient();
		/*创建get请求*/
		// The name is percent-encoded, so a space, an ampersand or a Chinese name reaches the service intact.
		HttpGet  httpGet = new HttpGet(HttpUtil.WEATHER_URL + "?city="+ Uri.encode(city));
		try {
			/*执行网络请求*/
			HttpResponse  httpResponse = httpCient.execute(httpGet);
			/*判断响应*/
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read here, before the finally block shuts the connection manager
				// down.
				reslut = getResponseAsString(httpResponse);
				return reslut;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each fetch has its own client, so its connections are closed with it.
			httpCient.getConnectionManager().shutdown();
		}
		return null;
		
	}

	public static String getResponseAsString(HttpResponse httpResponse)
			throws UnsupportedOperationException, IOException {
		// The gzip branch is taken when a Content-Encoding header exists and its first value
		// contains "gzip".
		if (httpResponse.containsHeader("Content-Encoding")
				&& httpResponse.getFirstHeader("Content-Encoding").getValue().contains("gzip")) {
			/*创建输入流*/
			InputStream  is = httpResponse.getEntity().getContent();
			GZIPInputStream gzin = new GZIPInputStream(is);
			InputStreamReader isr = new InputStreamReader(gzin, "UTF8"); // 设置读取流的编码格式
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String tempbf;
			// readLine drops line endings and each line gets "\r\n" back, so "a\nb" comes out as
			// "a\r\nb\r\n", with a trailing break even if the body had none.
			while ((tempbf = br.readLine()) != null) {
				sb.append(tempbf);
				sb.append("\r\n");
			}
			isr.close();
			gzin.close();
			/*测试接收的数据*/
			Log.e("reslut1",sb.toString());

			return sb.toString();
		} else {
			// UTF-8 applies only when the entity declares no charset of its own.
			return EntityUtils.toString(httpResponse.getEntity(), "UTF8");
		}
	}

}
