/*
 * Builds and shows short toasts that display a custom toast_layout view in place of the stock
 * toast text. The message is either a literal string or a string resource id. Both public
 * overloads do nothing when the context is null. Each one delegates to getToast, which inflates
 * the layout, puts the text into text_view and applies gravity, offsets and short duration, then
 * shows the returned toast.
 */
package com.soltetix.sunrise.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;

public class CustomToast {
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            显示的Toast内容
	 * @param gravity
	 *            Toast显示的位置
	 * @param offsetX
	 *            Toast显示的左右位置
	 * @param offsetY
	 *            Toast显示的上下位置
	 */
	public static void showToast(Context context, String msg, int gravity,
			int offsetX, int offsetY) {
		if (context != null) {
			Toast toast = getToast(context, msg, gravity, offsetX, offsetY);
			if (toast != null)
				toast.show();
		}

	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            显示的Toast内容的ID
	 * @param gravity
	 *            Toast显示的位置
	 * @param offsetX
	 *            Toast显示的左右位置
	 * @param offsetY
	 *            Toast显示的上下位置
	 */
	public static void showToast(Context context, int id, int gravity,
			int offsetX, int offsetY) {
		if (context != null) {
			// The resource id is resolved through the context's resources first, so an id with no
			// string resource throws here before any toast is built.
			Toast toast = getToast(context, context.getResources()
					.getString(id), gravity, offsetX, offsetY);
			if (toast != null)
				toast.show();
		}

	}

	private static Toast getToast(Context context, String msg, int gravity,
			int offsetX, int offsetY) {
		// The toast is built with the constructor rather than makeText, so it has no view of its
		// own and setView below must run before show.
		Toast toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.toast_layout, null);

		TextView textView = (TextView) view.findViewById(R.id.text_view);
		textView.setText(msg);

		toast.setView(view);
		// The offsets are in pixels and are measured from the edge chosen by gravity.
		toast.setGravity(gravity, offsetX, offsetY);
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}

}
