/*
 * Shows one line of text in a dialog styled MyDialog and sized to its content. The Builder holds
 * the message, and create() inflates dialog_toast_layout and fills it in.
 */
package com.soltetix.sunrise.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.seedmornsunrise.R;

/**
 * 像Toast一样只显示一句话的对话框，由调用者关闭
 */
public class CustomDialogToast extends Dialog {

	public CustomDialogToast(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Stays null until setMessage is called, in which case create() puts null into the text
		 * view and the line shows empty.
		 */
		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 每次调用都返回一个新的对话框，由调用者显示
		 */
		public CustomDialogToast create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			CustomDialogToast dialog = new CustomDialogToast(context, R.style.MyDialog);
			View view = inflater.inflate(R.layout.dialog_toast_layout, null);
			((TextView) view.findViewById(R.id.dialog_toast_message)).setText(message);
			// WRAP_CONTENT in both directions keeps the window as small as the message.
			dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}
}
