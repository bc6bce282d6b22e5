/*
 * Builds a themed dialog from dialog_layout with a message and up to two buttons. Builder collects
 * the text and listeners, and create() inflates the layout, hides the title, fills in the message
 * and wires each button through setButton. Labels given as resource ids are resolved when they are
 * set, so the Builder's context must be usable at that point.
 */
package com.soltetix.sunrise.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.seedmornsunrise.R;

/**
 * 带提示文字与确定、取消两个按钮的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 按钮的监听收到的是这个对话框本身，由调用者自己关闭它
	 */
	public static class Builder {
		/**
		 * These fields stay null until their setter runs, and a null button text hides that button
		 * in create().
		 */
		private Context context;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// Resolves the string resource at once, replacing any text set earlier by either
			// overload.
			this.message = context.getString(message);
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call returns a new dialog built from the Builder's current values; it is not shown.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = inflater.inflate(R.layout.dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The title view is always hidden, since the Builder has no way to set a title.
			layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			setButton((Button) layout.findViewById(R.id.dialog_positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.dialog_negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/** 没有设置文字的按钮不显示 */
		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final Dialog dialog, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// The click hands the listener this dialog and the BUTTON_POSITIVE or BUTTON_NEGATIVE
			// code, as an AlertDialog listener would get them; with a null listener the click does
			// nothing.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
