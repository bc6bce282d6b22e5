/*
 * Creates a centered waiting dialog from the customprogressdialog layout and lets the caller
 * change its text; createDialog sets the content view that setMessage later looks up.
 */
package com.soltetix.sunrise.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.seedmornsunrise.R;

/**
 * 加载中的等待框：转圈的图片与一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建等待框，点击窗口外不消失
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Only touches outside the window are ignored; the back key can still cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 设置提示文字
	 */
	public CustomProgressDialog setMessage(String message) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// This is null when the dialog was built without createDialog's content view, and then the
		// text is left unset.
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
		return this;
	}
}
