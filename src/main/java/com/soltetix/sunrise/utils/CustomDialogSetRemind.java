/*
 * Builds a full-screen dialog for adding or editing one of up to eight reminder alarms, with all
 * alarm data kept in the "DataOfRemind" shared preferences under keys suffixed by a slot number.
 * The caller configures a Builder through chained setters and then calls create(), which picks or
 * loads the slot, inflates the layout, wires the hour and minute pickers, the tips toggle and the
 * two buttons, and returns the dialog. Picker choices are held in Builder fields until a button is
 * pressed. The positive button then writes the slot's time and status. The negative button
 * restores an edited slot from the snapshot that create() saved.
 */
package com.soltetix.sunrise.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.view.MyTipsListAdapter;
import com.soltetix.sunrise.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomDialogSetRemind extends Dialog implements
		View.OnClickListener {
	public CustomDialogSetRemind(Context context) {
		super(context);
	}

	public CustomDialogSetRemind(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	/**
	 * Holds every setting and every live view for one dialog, so each Builder should back only a
	 * single create() call.
	 */
	public static class Builder {
		/**
		 * Opened in create(); the getTipsData call from the tips toggle depends on it being set.
		 */
		SharedPreferences sp_Builder;
		SharedPreferences.Editor ed_Builder;
		Context context;
		private String title;
		private String sure_text;
		private String cancel_text;
		private String status1 = "-";
		private String status2 = "+";
		private EditText et;// 添加标签的EditText；
		volatile String tips = null;
		private DialogInterface.OnClickListener tv_repeatClickListener;
		private DialogInterface.OnClickListener tv_tipsClickListener;
		DialogInterface.OnClickListener SureClickListener, CancelClickListener;
		private String[] weeken = new String[] { "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六", "星期天" };
		TextView tv_tips;
		private TextView tv_repeat;
		private ListView listWeek;
		ListView listTips;
		PickerView hours_pv;
		PickerView minute_pv;
		/**
		 * Initial picker positions. In edit mode the caller's values are also what cancel writes
		 * back. In add mode create() overwrites them with the current time.
		 */
		int currentValueHours = 8;
		int currentValueMinute = 9;
		/**
		 * Stays -1 until the user scrolls the picker, and -1 means "use currentValueHours". The
		 * minute field below follows the same rule.
		 */
		int Customhours = -1;
		int CustomMinute = -1;
		private int count1 = 0;
		/**
		 * Toggle flag for the tips list: 0 means collapsed, any other value means expanded.
		 */
		int count2 = 0;

		/**
		 * Preference slot number (0 to 7) that every key suffix uses. It is found in create() for
		 * a new alarm and copied from setId when editing.
		 */
		int clockId = -1;
		int id = -1;// id=-1代表新加的，反之id=clcokID代表进行修改的那个闹钟

		public Builder(Context context) {
			this.context = context;

		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Passing -1 keeps add mode. Any other value both marks edit mode and selects that slot.
		 */
		public Builder setId(int num) {
			this.id = num;
			if (num != -1) {
				clockId = num;
			}
			return this;
		}

		public Builder setTips(String tips) {
			this.tips = tips;
			return this;
		}

		public Builder setCurrentValueHours(int currentValueHour) {
			this.currentValueHours = currentValueHour;
			return this;
		}

		public Builder setCurrentValueMinute(int currentValueMinute) {
			this.currentValueMinute = currentValueMinute;
			return this;
		}

		public Builder setSureClickListener(int sure_text, DialogInterface.OnClickListener l) {
			// Resolves a string resource id into the button text through the Context given to the
			// constructor.
			this.sure_text = (String) context.getText(sure_text);
			this.SureClickListener = l;
			return this;
		}

		public Builder setCancelClickListener(int cancel_text, DialogInterface.OnClickListener l) {
			this.cancel_text = (String) context.getText(cancel_text);
			this.CancelClickListener = l;
			return this;
		}

		@SuppressLint("CommitPrefEdits")
		public CustomDialogSetRemind create() {
			sp_Builder = context.getSharedPreferences("DataOfRemind",
					Context.MODE_PRIVATE);
			ed_Builder = sp_Builder.edit();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialogSetRemind dialog = new CustomDialogSetRemind(
					context, R.style.MyDialog);
			View itemView = inflater.inflate(
					R.layout.item_remind_tips_content, null);
			View viewdialog = inflater.inflate(R.layout.dialog_setremind_layout,
					null);
			// Add mode takes the lowest free slot. A slot is free only if it explicitly stores -1.
			// An absent key reads as 7, so a slot that was never written is not counted as free.
			// If slot 2 holds -1 and 0 and 1 do not, clockId becomes 2.
			if (id == -1) {
				int newid = 0;
				for (int i = 0; i < 8; i++) {
					if (sp_Builder.getInt("clockId" + i, 7) == -1) {// 表示该id值为i的闹钟为空，可以被占用
						newid = i;
						clockId = newid;// 将最小的那个空id值设为clockID
						break;
					}
				}
				Log.d("new id", "new-->" + clockId);
				// The new slot gets the default tip and a repeat value of 0 right away, before the
				// user confirms.
				ed_Builder.putString("clockTips" + clockId,
						this.context.getResources()
								.getString(R.string.remind_tips01));
				ed_Builder.putInt("clockIdRepet" + clockId, 0);
				ed_Builder.commit();
			} else {// id不是-1的时候就代表修改id=clockId的闹钟
				// Edit mode snapshots the slot's repeat value and tips into temporary keys so that
				// the cancel button can restore them later.
				ed_Builder.putInt("RepetTemp",
						sp_Builder.getInt("clockIdRepet" + clockId, 0));
				ed_Builder.putString("tipsTemp",
						sp_Builder.getString("clockTips" + id, "null"));
				ed_Builder.commit();
			}

			dialog.addContentView(viewdialog, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 获取屏幕宽高

			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			Window dialogWindow = dialog.getWindow();
			// Stretches the window to the full screen width and height, anchors it at the top and
			// dims what lies behind it.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.TOP);
			lp.width = dm.widthPixels;// 设置宽度就是手机屏幕宽度
			lp.height = dm.heightPixels;
			lp.alpha = 1.0f;
			lp.dimAmount = 0.6f;
			dialogWindow.setAttributes(lp);
			listTips = (ListView) viewdialog.findViewById(R.id.listview_tips);
			et = (EditText) itemView.findViewById(R.id.dialog_remind_edtips);
			tv_tips = (TextView) viewdialog.findViewById(R.id.dialog_remind_tips);
			tv_tips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("标签设置的监听", "sssssss");
					// Each tap flips between showing a one-item list with the slot's tip
					// (highlighted title) and an empty list (grey title).
					if (count2 == 0) {
						tv_tips.setTextColor(context.getResources().getColor(
								R.color.picture_orange01));
						MyTipsListAdapter sa = new MyTipsListAdapter(
								getTipsData(), context, clockId);
						listTips.setAdapter(sa);
						count2++;
					} else {
						tv_tips.setTextColor(context.getResources().getColor(
								R.color.backgroundcolor_text_gray02));
						MyTipsListAdapter sa = new MyTipsListAdapter(
								new ArrayList<String>(), context, clockId);
						listTips.setAdapter(sa);
						count2 = 0;
					}

				}
			});
			hours_pv = (PickerView) viewdialog.findViewById(R.id.hours_pv);
			minute_pv = (PickerView) viewdialog.findViewById(R.id.minute_pv);
			List<String> hours = new ArrayList<String>();
			List<String> minute = new ArrayList<String>();

			// A new alarm starts at the current clock time. An edited one keeps the values passed
			// through the setters.
			if (id == -1) {
				Calendar c = Calendar.getInstance();
				currentValueHours = c.get(Calendar.HOUR_OF_DAY);
				currentValueMinute = c.get(Calendar.MINUTE);
			}
			for (int i = 0; i < 24; i++) {
				// Zero-pads the labels, so 7 becomes "07". The list index then equals the value,
				// which lets currentValueHours act as the picker's starting index.
				hours.add(i < 10 ? "0" + i : "" + i);
			}
			for (int i = 0; i < 60; i++) {
				minute.add(i < 10 ? "0" + i : "" + i);
			}
			hours_pv.setData(hours, currentValueHours);
			hours_pv.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					// Parses the padded label back to a number, so "07" becomes 7.
					Customhours = Integer.valueOf(text);
					Log.d("Customhours", "选择了 " + Customhours + " 时");
				}
			});
			minute_pv.setData(minute, currentValueMinute);
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					CustomMinute = Integer.valueOf(text);
					Log.d("llllll", "选择了 " + CustomMinute + "分");
				}
			});

			if (title != null) {
				((TextView) viewdialog.findViewById(R.id.dialog_remind_title))
						.setText(title);
			} else {
				((TextView) viewdialog.findViewById(R.id.dialog_remind_title))
						.setVisibility(View.GONE);
			}
			// If no positive text was set, the button keeps its layout text and gets no handler.
			// If text was set but no listener, the button is hidden.
			if (sure_text != null) {
				((Button) viewdialog
						.findViewById(R.id.dialog_remind_positiveButton))
						.setText(sure_text);
				if (SureClickListener != null) {
					((Button) viewdialog
							.findViewById(R.id.dialog_remind_positiveButton))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The caller's listener runs before anything is written for
									// this slot.
									SureClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									if (id != -1) {
										// A picker the user never moved falls back to the initial
										// value. Minutes are stored under the "clockSecond" key.
										if (Customhours != -1) {
											ed_Builder.putString("clockHours"
													+ clockId, String
													.valueOf(Customhours));
											ed_Builder.commit();
										} else {
											ed_Builder.putString("clockHours"
													+ clockId, String
													.valueOf(currentValueHours));
											ed_Builder.commit();
										}
										if (CustomMinute != -1) {
											ed_Builder.putString("clockSecond"
													+ clockId, String
													.valueOf(CustomMinute));
											ed_Builder.commit();
										} else {
											ed_Builder.putString("clockSecond"
													+ clockId,
													String.valueOf(currentValueMinute));
											ed_Builder.commit();
										}

										// Only logs the slot's stored data when its status is
										// true, with true as the default. The status is then set
										// to false in every case.
										if (sp_Builder.getBoolean("clockStatus"
												+ clockId,true)) {
											Log.e("发送的数据clockId",
													"" + sp_Builder.getInt("clockId" + clockId, -9));
											Log.e("发送的数据clockHours",
													sp_Builder.getString("clockHours" + clockId, "orz"));
											Log.e("发送的数据clockSecond",
													sp_Builder.getString("clockSecond" + clockId, "orz"));
											Log.e("发送的数据clockTips",
													sp_Builder.getString("clockTips" + clockId, "orz"));
											Log.e("发送的数据clockIdRepet0/1",
													"" + sp_Builder.getInt("clockIdRepet" + clockId, 0));
											Log.e("发送的数据clockTips", "weeek 数据罗列对比");
										}
										ed_Builder
												.putBoolean(
														"clockStatus" + clockId,
														false);
										ed_Builder.commit();
										Log.d("更新闹钟", "=======================更新闹钟");
									} else {
										Log.d("新加闹钟", "=====================新加闹钟");
										// A new alarm is saved only while fewer than 8 are
										// counted. Slot id, status, hours and minutes are written,
										// "clockSize" is incremented, and all of it is committed
										// in one step.
										if (sp_Builder.getInt("clockSize", 0) < 8) {// 设置不大于8个闹钟
											ed_Builder.putInt("clockId"
													+ clockId, clockId);
											ed_Builder.putBoolean("clockStatus"
													+ clockId, false);
											// 根据传进来的currentValueHours（点击编辑的时候）或是Customhours（滚动转盘选择小时数的时候）
											// 来设置点击了添加键后对应的数据库的闹钟中的字段
											if (Customhours != -1) {
												ed_Builder.putString("clockHours"
														+ clockId, String
														.valueOf(Customhours));
											} else {
												ed_Builder.putString("clockHours"
														+ clockId, String
														.valueOf(currentValueHours));
											}
											// 根据传进来的currentValueMinute（点击编辑的时候）或是CustomMinute（滚动转盘选择分钟数的时候）
											// 来设置点击了添加键后对应的数据库的闹钟中的字段
											if (CustomMinute != -1) {
												ed_Builder.putString("clockSecond"
														+ clockId, String
														.valueOf(CustomMinute));
											} else {
												ed_Builder.putString("clockSecond"
														+ clockId, String
														.valueOf(currentValueMinute));
											}
											Log.e("", "clockSize更新前=="
													+ sp_Builder.getInt(
															"clockSize", 0));
											// Reads the count before this commit, so a stored
											// value of 3 is written as 4.
											ed_Builder.putInt(
													"clockSize",
													sp_Builder.getInt(
															"clockSize", 0) + 1);// 更新闹钟数量+1
											ed_Builder.commit();
											Log.e("", "clockSize更新后=="
													+ sp_Builder.getInt(
															"clockSize", 0));
											Log.d("tips", "tips-->"
													+ sp_Builder.getString(
															"clockTips"
																	+ clockId,
															null));
											Log.d("闹钟个数",
													"闹钟个数-->"
															+ sp_Builder.getInt(
																	"clockSize",
																	0));
											Log.d("clockId", "clockId-->"
													+ clockId);
											Log.d("currentValueHours",
													"currentValueHours-->"
															+ currentValueHours);
											Log.d("currentValueMinute",
													"currentValueMinute-->"
															+ currentValueMinute);
										} else
											UIToastUtil.setToast(context, "不能再多");
									}

								}
							});
				} else {
					((Button) viewdialog
							.findViewById(R.id.dialog_remind_positiveButton))
							.setVisibility(View.GONE);
				}
			}

			if (cancel_text != null) {
				((Button) viewdialog
						.findViewById(R.id.dialog_remind_negativeButton))
						.setText(cancel_text);
				if (CancelClickListener != null) {
					((Button) viewdialog
							.findViewById(R.id.dialog_remind_negativeButton))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CancelClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									// Edit mode writes back the initial time and the snapshotted
									// repeat and tips. In add mode nothing is written here, so the
									// tips and repeat entries that create() stored for the slot
									// remain.
									if (id != -1) {
										// Falls back to an empty string if no snapshot exists.
										tips = sp_Builder.getString("tipsTemp", "");
										ed_Builder.putString("clockHours"
												+ clockId, String
												.valueOf(currentValueHours));
										ed_Builder.commit();
										ed_Builder.putString("clockSecond"
												+ clockId, String
												.valueOf(currentValueMinute));
										ed_Builder.commit();
										ed_Builder.putInt("clockIdRepet"
												+ clockId,
												sp_Builder.getInt("RepetTemp", 0));
										ed_Builder.putString("clockTips"
												+ clockId, tips);
										ed_Builder.commit();
										Log.d("huanyuan闹钟",
												"=======================huanyuan闹钟");
										Log.d("tips", "tips-->"
												+ sp_Builder.getString("clockTips"
														+ clockId, null));
										Log.d("clockId", "clockId-->" + clockId);
									} else {
										Log.d("撤销新加闹钟新加闹钟",
												"=====================撤销新加闹钟");
										Log.d("闹钟个数", "闹钟个数-->"
												+ sp_Builder.getInt("clockSize", 0));
									}
								}
							});
				}
			}
			// Setting the content view again after addContentView makes viewdialog the dialog's
			// only content.
			dialog.setContentView(viewdialog);

			return dialog;

		}

		/**
		 * Always returns exactly one tip. Add mode uses the default resource. Edit mode uses the
		 * stored tip, and if the slot has none, the "null" fallback is swapped for the default.
		 */
		public ArrayList<String> getTipsData() {
			ArrayList<String> listitem = new ArrayList<String>();
			if (id == -1) {
				tips = this.context.getResources().getString(
						R.string.remind_tips01);
				listitem.add(tips);
				Log.d("getTipsDatatips", "getTipsDatatips-->" + tips);
			} else {
				tips = sp_Builder.getString("clockTips" + clockId, "null");
				if (tips.equals("null")) {
					tips = this.context.getResources().getString(
							R.string.remind_tips01);
				}
				Log.d("getTipsDatatips", "getTipsDatatips>-1-->" + tips);
				listitem.add(tips);
			}

			return listitem;
		}

		/**
		 * Sizes the list so that every row counts as 41dp plus the divider, whatever the real row
		 * height. With 3 rows, a density of 2 and a 1px divider, that is 3 × (82 + 1) = 249px.
		 * Nothing changes if the list has no adapter.
		 */
		public void setListViewHeightBasedOnChildren(ListView listView) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}

			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				int f1 = Dp2Px(context, 41);
				totalHeight = totalHeight + f1 + listView.getDividerHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();

			params.height = totalHeight;
			listView.setLayoutParams(params);

		}

		/**
		 * Converts dp to pixels with rounding to the nearest pixel, so 41dp at density 1.5 gives
		 * (int)(61.5 + 0.5) = 62.
		 */
		public int Dp2Px(Context context, float dp) {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dp * scale + 0.5f);
		}
	}

}
