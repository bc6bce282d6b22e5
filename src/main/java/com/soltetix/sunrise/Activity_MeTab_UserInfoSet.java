/*
 * Lets the user edit their profile: nickname, birthday, remark, height, weight and sex are loaded
 * from the "UserData" preferences into the views, changed through text fields, a date dialog and
 * two picker popups, then submitted. Picker callbacks store the chosen number in hightValue or
 * weightValue and post a message to handler, which rewrites the matching label. GetData reads the
 * labels and text fields back, sends them as JSON through HttpUrlRequest and, on success, writes
 * the same values to the preferences and closes with result 1. Cancel closes with result 2. initUI
 * must run before initData, because initData fills the views that initUI looks up.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.UserSelfData;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.CustomDialogToast;
import com.soltetix.sunrise.utils.CustomWaitDialog;
import com.soltetix.sunrise.utils.JsonUtilDeserialize;
import com.soltetix.sunrise.utils.UIToastUtil;
import com.soltetix.sunrise.view.PickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Activity_MeTab_UserInfoSet extends Activity implements OnClickListener {

	private TextView tv_userinfoset_cancel, tv_userinfoset_done,
			tv_userinfoset_birthday, tv_userinfoset_weigth,

	tv_userinfoset_heigth;
	private ImageView iv_userinfoset_icon, iv_userinfo_man, iv_userinfo_woman;
	private EditText ed_userinfoset_nickname, ed_userinfoset_signature,
			ed_userinfoset_favorite;
	/**
	 * Hold the last number picked, as text without unit; handler appends " cm" or " kg" when
	 * showing them.
	 */
	private volatile String hightValue = "172";
	private volatile String weightValue = "55";
	/**
	 * Starting indexes into the picker lists: the height list begins at 50 and the weight list at
	 * 30, so each index is the stored value minus that start.
	 */
	private volatile int Currenthight;
	private volatile int Currentweight;
	private PopupWindow popupWindow;
	/**
	 * Kept in step with sex: the first label goes with 0 and the boy icon, the second with 1 and
	 * the girl icon. onClick compares against it so that tapping the icon already selected does
	 * nothing.
	 */
	private String sexSelect = "男";
	private volatile int sex;
	private String dateStr;
	private SharedPreferences sp_UserInfoset;
	private Editor ed_UserInfoset;

	/**
	 * Read once from the preferences and sent unchanged as the user id in the update request; 0
	 * when no id is stored.
	 */
	private Long id;

	/**
	 * Both dialogs are created on demand, so they are null until showCustomDialogToast or
	 * showRoundDialog has run.
	 */
	volatile CustomDialogToast dialog;
	volatile CustomWaitDialog dialog_wait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_metab_userinfoset);
		initUI();
		initData();

	}

	private void initUI() {
		tv_userinfoset_cancel = (TextView) findViewById(R.id.tv_userinfoset_cancle);
		tv_userinfoset_done = (TextView) findViewById(R.id.tv_userinfoset_done);
		tv_userinfoset_birthday = (TextView) findViewById(R.id.tv_userinfoset_birthday);

		tv_userinfoset_cancel.setOnClickListener(this);
		tv_userinfoset_done.setOnClickListener(this);
		tv_userinfoset_birthday.setOnClickListener(this);
		ed_userinfoset_nickname = (EditText) findViewById(R.id.ed_userinfotset_username);

		ed_userinfoset_signature = (EditText) findViewById(R.id.ed_userinfotset_favoritespeak);
		tv_userinfoset_weigth = (TextView) findViewById(R.id.tv_userinfoset_userweight);
		tv_userinfoset_weigth.setOnClickListener(this);
		tv_userinfoset_heigth = (TextView) findViewById(R.id.tv_userinfoset_userheight);
		tv_userinfoset_heigth.setOnClickListener(this);
		ed_userinfoset_favorite = (EditText) findViewById(R.id.ed_userinfotset_userfavorite);
		iv_userinfo_man = (ImageView) findViewById(R.id.iv_userinfo_boy);
		iv_userinfo_woman = (ImageView) findViewById(R.id.iv_userinfo_girl);
		iv_userinfo_man.setOnClickListener(this);
		iv_userinfo_woman.setOnClickListener(this);

	}

	/**
	 * Fills every view from the stored profile and derives the picker start positions. String keys
	 * default to null; height and weight default to 0, so a fresh profile shows "0 kg" and "0 cm".
	 */
	private void initData() {
		sp_UserInfoset = getSharedPreferences("UserData", MODE_PRIVATE);
		ed_UserInfoset = sp_UserInfoset.edit();
		id = sp_UserInfoset.getLong("id", 0);
		ed_userinfoset_nickname.setText(sp_UserInfoset
				.getString("nickName", null));
		tv_userinfoset_birthday.setText(sp_UserInfoset.getString("birthday",
				null));
		ed_userinfoset_signature.setText(sp_UserInfoset
				.getString("remark", null));
		tv_userinfoset_weigth.setText(sp_UserInfoset.getLong("weight", 0) + " kg");
		tv_userinfoset_heigth.setText(sp_UserInfoset.getLong("height", 0) + " cm");
		Log.d("aaaa", "weight" + sp_UserInfoset.getLong("weight", 0) + " id" +id);
		// 返回的数据库中为cm ，计算时应减去50，

		hightValue = String.valueOf(sp_UserInfoset.getLong("height", 0));
		weightValue = String.valueOf(sp_UserInfoset.getLong("weight", 0));
		Log.d("asasasashightValue", String.valueOf(sp_UserInfoset.getLong("height", 0)));
		Log.d("asasasasweightValue", String.valueOf(sp_UserInfoset.getLong("weight", 0)));
		// Example: a stored height of 172 gives index 122, and item 122 of the list 50..229 is
		// "172". A stored weight of 55 gives index 25 in the list 30..149, which is "55".
		Currenthight = (int) (sp_UserInfoset.getLong("height", 0) - 50);
		Currentweight=(int)(sp_UserInfoset.getLong("weight",0) -30);

		Log.d("bbb", "hightValue=" + hightValue + "weightValue=" + weightValue);
		// 3 stands for "not set". In that case the icons keep their layout images, and sexSelect
		// and sex keep their initial values, which pair the first label with 0.
		if (sp_UserInfoset.getLong("sex", 3) != 3) {
			if (sp_UserInfoset.getLong("sex", 3) == 0) {
				this.iv_userinfo_man.setImageResource(R.drawable.icon_boyselect);
				this.iv_userinfo_woman
						.setImageResource(R.drawable.icon_girlnoselect);
				this.sexSelect = "男";
				this.sex = 0;
			} else {
				this.iv_userinfo_man
						.setImageResource(R.drawable.icon_boynoselect);
				this.iv_userinfo_woman
						.setImageResource(R.drawable.icon_girlselect);
				this.sexSelect = "女";
				this.sex = 1;
			}
		}
		// The hobbies field always starts from a fixed string resource; the "hobbies" preference
		// is written on a successful submit but never read here.
		ed_userinfoset_favorite
				.setText(getString(R.string.userinfo_nodata));

	}

	/**
	 * Produces the same yyyy-MM-dd shape that onClick parses back out of the stored birthday.
	 */
	DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Starts at the current moment; the date listener overwrites only year, month and day, so the
	 * time fields are irrelevant to the formatted date.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	// setup a dialog window for Date selection
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is 0-based, as Calendar.MONTH expects, so it is stored without adjustment.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();

		}
	};

	/**
	 * Only the label changes here; the new birthday reaches the preferences only through a
	 * successful GetData, which reads the label.
	 */
	protected void upDateDate() {
		dateStr = fmtDate.format(dateAndTime.getTime());
		tv_userinfoset_birthday.setText(dateStr);
	}

	/**
	 * Each call builds a new full-screen, focusable popup and replaces popupWindow. The
	 * semi-transparent background drawable also lets the popup be dismissed by touching outside
	 * it.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.hight_popupwindow, null, false);
		// 创建PopupWindow实例,宽度和高度均为LayoutParams.MATCH_PARENT
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		Button btn_hightselect = (Button) popupWindow_view
				.findViewById(R.id.btn_selecthight_success);
		btn_hightselect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// The label is refreshed through the handler from hightValue, which holds the last
				// value picked in onSelect, as onSelect itself does.
				handler.sendEmptyMessage(1001);
			}
		});
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
		PickerView pickerView = (PickerView) popupWindow_view
				.findViewById(R.id.minute_pv);
		List<String> data = new ArrayList<String>();
		// 180 entries, "50" to "229"; the list position of a value is value minus 50, which is the
		// rule Currenthight relies on.
		for (int i = 50; i < 230; i++) {
			data.add("" + i);
		}
		pickerView.setData(data,Currenthight);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				hightValue = text;
				handler.sendEmptyMessage(1001);
			}
		});
	}

	/**
	 * Same structure as initPopuptWindow, but for weight: a list of "30" to "149" (120 entries),
	 * starting at Currentweight, writing weightValue and message 2001.
	 */
	protected void initWeightPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.weight_pupwindow, null, false);
		// 创建PopupWindow实例,宽度和高度均为LayoutParams.MATCH_PARENT
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));

		Button btn_weight_selectsuccess = (Button) popupWindow_view
				.findViewById(R.id.btn_selectweight_success);
		btn_weight_selectsuccess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				handler.sendEmptyMessage(2001);

			}
		});

		PickerView pickerView = (PickerView) popupWindow_view
				.findViewById(R.id.weight_pv);

		List<String> data = new ArrayList<String>();
		for (int i = 30; i < 150; i++) {

			data.add("" + i);
		}
		pickerView.setData(data,Currentweight);// 设置初始量
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				weightValue = text;
				handler.sendEmptyMessage(2001);
			}
		});
	}

	// 创建消息管理

	private Handler handler = new Handler() {

		// Message codes: 1001 and 2001 redraw the height and weight labels, 3001 closes the toast
		// dialog, 4001 ends a successful submit.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 身高的显示
			case 1001:
				tv_userinfoset_heigth.setText(hightValue + " cm");
				break;
			// 体重的显示
			case 2001:
				tv_userinfoset_weigth.setText(weightValue + " kg");
				break;
			case 3001:
				dialog.dismiss();
				break;
			case 4001:
				// 设置 返回码为1 跳转到不同界面
				setResult(1);

				// The wait dialog stays up for 1000 ms after success, then the dialog is closed, a
				// toast is shown and the activity finishes with the result set above.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog_wait.dismiss();
						UIToastUtil.setToast(getApplicationContext(),
								getResources().getString(
										R.string.userinfo_toast_finish));
						finish();

					}
				}, 1000);
				break;
			}

		}
	};

	// 创建弹出窗
	private void getPopupWindow() {
		// A window still showing is dismissed and kept; a closed one is rebuilt. The caller then
		// shows whatever window popupWindow holds.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * Weight counterpart of getPopupWindow; both share the single popupWindow field, so only one
	 * picker popup exists at a time.
	 */
	private void getweightPopupWindow() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			initWeightPopuptWindow();
		}
	}

	// 提交数据
	public void GetData() {
		// 先获取 ed里面的数据
		String MyIcon = "";// 头像默认为空
		// The birthday, height and weight come from the labels, so whatever the pickers last
		// displayed is what gets sent.
		String MyBirthday = tv_userinfoset_birthday.getText().toString();
		Log.d("hahahahha", "MyBirthday" + MyBirthday);

		String MyWeigth = tv_userinfoset_weigth.getText().toString();
		Log.d("hahahahha", "MyWeigth" + MyWeigth);
		String MyHeigth = tv_userinfoset_heigth.getText().toString();
		Log.d("hahahahha", "MyHeigth" + MyHeigth);

		String MyNickName = ed_userinfoset_nickname.getText().toString();
		Log.d("hahahahha", "MyNickName" + MyNickName);

		String MySignature = ed_userinfoset_signature.getText().toString();
		Log.d("hahahahha", "MySignature" + MySignature);
		String MyFavorite = ed_userinfoset_favorite.getText().toString();
		Log.d("hahahahha", "MyFavorite" + MyFavorite);
		String MySex = String.valueOf(sex);
		Log.d("hahahahha", "MySex" + MySex);
		// 先将身高 体重的单位去除掉,才能转化为数字
		String[] str2 = MyHeigth.split(" ");
		// The labels are built as number + " " + unit, so element 0 is the bare number: "172 cm"
		// splits into "172" and "cm". Integer.valueOf then turns "172" into 172 for UserSelfData.
		Log.d("hahahMyHeigth", str2[0]);
		String[] str1 = MyWeigth.split(" ");
		Log.d("MyWeigth", str1[0]);

		// 将得到的数据进行化为 json 格式数据	
		UserSelfData datas=new UserSelfData(id, Short.valueOf(MySex), MyBirthday, 
				Integer.valueOf(str2[0]), Integer.valueOf(str1[0]), MyIcon, MyNickName, MySignature);
		// The same JSON string is both logged and passed to the request below.
		String data = JsonUtilDeserialize.serialize(datas);

		Log.d("++++++++++++++++++++++", data);
		

		// 开始联网
		Log.d("++++++++++++++++++++++", "联网");
		
		// 显示dialog：直接显示，下面失败的分支要关闭它
		showRoundDialog();

		// 生成单例模式 网络的连接
		int i = HttpUrlRequest.getInstance().queryUserSelfDatafoAction(this,
				data, "updateinfo.do");

		// The request returns a status code directly and is called from the click handler, so this
		// code waits for the reply on the UI thread. Only success touches the preferences; other
		// codes just close the wait dialog and show a toast.
		if (i == StatusCodeBean.UPDATE_INFO_SUCCESS) {
			
			// 更新本地数据
			ed_UserInfoset.putString("icon", MyIcon);// 图片
			ed_UserInfoset.putString("birthday", MyBirthday);
			ed_UserInfoset.putLong("sex", sex);// 性别
			// The bare numbers from the labels are stored, so the next initData shows "172 cm"
			// again and sets the picker index to 122.
			ed_UserInfoset.putLong("height", Long.valueOf(str2[0]));
			ed_UserInfoset.putLong("weight", Long.valueOf(str1[0]));
			ed_UserInfoset.putString("remark", MySignature);
			ed_UserInfoset.putString("nickName", MyNickName);
			ed_UserInfoset.putString(
					"hobbies", MyFavorite);
			ed_UserInfoset.commit();
			handler.sendEmptyMessage(4001);
			

		}else if(i==StatusCodeBean.NOT_UPDATE_INFO){
			// The server reported that nothing was updated; the screen stays open so the user can
			// edit again.
			dialog_wait.dismiss();
			UIToastUtil.setToast(getApplicationContext(),
					getResources().getString(
							R.string.userinfo_toast_none));
			
		}else if(i==-1){
			dialog_wait.dismiss();
			UIToastUtil.setToast(getApplicationContext(),
					getResources().getString(
							R.string.userinfo_toast_erro));
		}

	}

	/**
	 * Shows a message dialog; 1000 ms later it posts 3001 so that handler closes the dialog.
	 */
	public void showCustomDialogToast(String message) {
		CustomDialogToast.Builder builder = new CustomDialogToast.Builder(this);
		builder.setMessage(message);
		dialog = builder.create();

		dialog.show();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				handler.sendEmptyMessage(3001);

			}
		}, 1000);
	}

	/**
	 * Stores the dialog in dialog_wait, which the result branches of GetData and message 4001
	 * later close.
	 */
	public void showRoundDialog() {
		CustomWaitDialog.Builder builder = new CustomWaitDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.daytarget_dialog_msg));

		dialog_wait = builder.create();
		dialog_wait.show();

	}

	/**
	 * Cancel leaves with result 2, and a successful submit with result 1 (via message 4001), so
	 * the caller can tell the two outcomes apart.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_userinfoset_cancle:
			// 设置 返回码为2
			setResult(2);
			finish();
			break;
			// 确定修改好了 所有的数据 点击
		case R.id.tv_userinfoset_done:
			GetData();
			break;
		case R.id.iv_userinfo_boy:
			if (this.sexSelect.equals("女")) {
				this.iv_userinfo_man.setImageResource(R.drawable.icon_boyselect);
				this.iv_userinfo_woman
						.setImageResource(R.drawable.icon_girlnoselect);
				this.sexSelect = "男";
				this.sex = 0;
			}
			break;
		case R.id.iv_userinfo_girl:
			if (this.sexSelect.equals("男")) {
				this.iv_userinfo_man
						.setImageResource(R.drawable.icon_boynoselect);
				this.iv_userinfo_woman
						.setImageResource(R.drawable.icon_girlselect);
				this.sexSelect = "女";
				this.sex = 1;
			}
			break;
		case R.id.tv_userinfoset_birthday:
			// 先获取sp里面的日期 并拆分为year month day
			String birthday = sp_UserInfoset.getString("birthday", "1991-01-01");
			Log.e("生日修改：", birthday);
			// 格式为 yyyy-MM-dd
			String year = birthday.substring(0, 4);
			// Fixed positions in "yyyy-MM-dd": "1991-01-01" gives year "1991" (0 to 4), month "01"
			// (5 to 7) and day "01" (8 to the end). After the -1 below, the dialog opens at 1991,
			// month index 0, day 1. The default applies only when no birthday is stored.
			String month = birthday.substring(5, 7);
			String day = birthday.substring(8);
			Log.d("===+===+=+=", "year " + year + "month" + month + "day " + day);
			
			int years = Integer.parseInt(year);
			
			// DatePickerDialog 的月份从0开始
			int months =Integer.parseInt(month) - 1;
			
			int days = Integer.parseInt(day);
			Calendar ca = Calendar.getInstance();
			int yeares=ca.get(Calendar.YEAR);				 
			int monthes=ca.get(Calendar.MONTH);    
			int dayes=ca.get(Calendar.DATE);
			System.out.println("用Calendar获得日期是："+yeares+"年:"+monthes+"月:"+dayes+"日."); 			
		 Long bth=(long) (yeares*1000+monthes*100+dayes);
			System.out.println("bth对象:  "+bth);		
		 
			DatePickerDialog dateDlg = new DatePickerDialog(this, dateSetListener,
					years,months,days);
		
		 // The current moment is the upper bound, so a birthday in the future cannot be chosen.
		 dateDlg.getDatePicker().setMaxDate(ca.getTimeInMillis());
             dateDlg.show();

			break;
		case R.id.tv_userinfoset_userweight:
			getweightPopupWindow();
			// After getweightPopupWindow, popupWindow is either the newly built weight popup or
			// the window that was just dismissed, and showAtLocation centres it over the screen.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

			break;
		case R.id.tv_userinfoset_userheight:
			getPopupWindow();
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;

		}
	}
}
