/*
 * Creates a waiting dialog through its nested Builder: callers optionally set a message, then call
 * create. create inflates dialog_wait_layout into a dialog styled with MyDialog and sizes the
 * window from the screen metrics. It then fills in the message text view, or hides it when no
 * message was set. Touches outside the dialog do not cancel it, and create returns the dialog
 * without showing it, so the caller must call show.
 */
package com.soltetix.sunrise.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.seedmornsunrise.R;

public class CustomWaitDialog extends Dialog{

	/**
	 * The Builder uses this constructor to apply the MyDialog style.
	 */
	public CustomWaitDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CustomWaitDialog(Context context) {
		super(context);
	}

	
	public static class Builder {
		private Context context;
		/**
		 * Stays null unless setMessage is called, which makes create hide the message view.
		 */
		private String message;

		/**
		 * 构造函数
		 * @param context
		 */
		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * 设置文本信息
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public CustomWaitDialog create() {
			//转换界面元素，并强制转换成LayoutInflater
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			//设置为自定义布局的样式
			final CustomWaitDialog dialog = new CustomWaitDialog(context, R.style.MyDialog);
			
			//点击窗口外不做响应
			dialog.setCanceledOnTouchOutside(false);
			
			//指定布局dialog_wait_layout
			View view = inflater.inflate(R.layout.dialog_wait_layout, null);
			dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			//获取屏幕尺寸
			DisplayMetrics dm = new DisplayMetrics(); 
			// Screen size comes from the default display of the context's window manager, so the
			// dialog size follows that display rather than the view's own bounds.
			WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			m.getDefaultDisplay().getMetrics(dm);  
			 
			//获取窗体的参数
			Window dialogWindow = dialog.getWindow();  
			WindowManager.LayoutParams dialogWindowAttr = dialogWindow.getAttributes();  
			 
			//调整窗体参数
			dialogWindow.setGravity(Gravity.CENTER);  
			// The window takes 80 percent of the screen width and 40 percent of its height,
			// truncated by the cast; on a 1080 by 1920 screen that gives 864 by 768 pixels.
			dialogWindowAttr.width = (int) (dm.widthPixels*0.8f);  // 宽度  
			dialogWindowAttr.height = (int) (dm.heightPixels * 0.4f); // 高度  
			dialogWindowAttr.alpha = 1.0f;  
			// A dim amount of 0.1 only slightly darkens the content behind the dialog.
			dialogWindowAttr.dimAmount = 0.1f;  
			
			//设置窗口组件的属性
			dialogWindow.setAttributes(dialogWindowAttr);  
			
			// Only a null message hides the view; an empty string still leaves the text view
			// visible. GONE also removes the view from layout so it takes no space.
			if (message != null) {
				((TextView)view.findViewById(R.id.dialog_tv_message)).setText(message);
			}else {
				((TextView)view.findViewById(R.id.dialog_tv_message)).setVisibility(View.GONE);
			}
			dialog.setContentView(view);

			return dialog;
		}
		
	}

}
