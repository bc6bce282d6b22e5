/*
 * Shows short messages to the user: setToast goes through CustomToast, and setLongToast uses the
 * platform Toast.
 */
package com.soltetix.sunrise.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** 
 * 封装了界面绘制中经常使用到的功能，如toast等等
*/
public class UIToastUtil {

	/**
	 * 在上下文Context中，绘制内容为content的Toast
	 * @param context
	 * @param content
	 */
	public static void setToast(Context context, String content){
		// Centered, with zero x and y offsets.
		CustomToast.showToast(context, content, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 在上下文Context中，绘制内容为content的长时间Toast
	 * @param context
	 * @param content
	 */
	public static void setLongToast(Context context, String content){
		// Shown for the long duration.
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		
	}

}
