/*
 * Collects sex, birthday, height and weight for the account whose id arrives in the "id" extra,
 * then passes them all on to Activity_Register_UserLiking and finishes. Every view sends its taps
 * to one onClick switch. Height and weight are picked in a full-screen popup held in the single
 * popupWindow field. Each picker selection writes the value string and posts a message, and the
 * handler then refreshes the label. The birthday comes from a DatePickerDialog and is kept both in
 * dateAndTime and as formatted text in dateStr.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.view.PickerView;
import com.soltetix.sunrise.view.PickerView.onSelectListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Activity_Register_Doinforegist extends Activity implements OnClickListener
{
	private ImageView iv_boy;
	private ImageView iv_girl;
	private Button btn_success;
	private TextView tv_date;
	private TextView tv_hight;
	private TextView tv_weight;

	/**
	 * Defaults shown before any pick. They travel as strings, and the next screen parses them with
	 * Integer.valueOf.
	 */
	private String hightValue = "172";
	private String weightValue = "55";

	/**
	 * Shared by the height and weight popups, so only one is held at a time. The OK buttons set it
	 * back to null after closing it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Start values handed to the pickers. Entry 25 of the weight list, which begins at 30, is
	 * "55", and entry 122 of the height list, which begins at 50, is "172", the same as the
	 * default strings.
	 */
	private int Currentweight = 25;
	private int Currenthight = 122;
	
	private long registerID;
	/**
	 * Null until the date dialog sets a day; it is sent as the birthday extra either way.
	 */
	private String dateStr;
	/**
	 * Holds only "boy" or "girl". The next screen maps "boy" to 0 and anything else to 1.
	 */
	private String sexSelect = "boy";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android refuses window features requested once
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_dobasicinfo);
		
		registerID = getIntent().getLongExtra("id", 0);
		UiInit();
	}

	/**
	 * Example: year 1995, monthOfYear 0 and day 7 format as "1995-01-07", because Calendar months
	 * count from 0, like the dialog's.
	 */
	DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	OnDateSetListener dateSetListener = new OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();
		}
	};

	protected void upDateDate()
	{
		// The same text goes to the label and to dateStr, so what is shown is what is sent.
		final String strDate = fmtDate.format(dateAndTime.getTime());
		tv_date.setText(strDate);
		dateStr = strDate;
	}

	private void UiInit()
	{
		iv_boy = (ImageView) findViewById(R.id.iv_doinfo_boy);
		iv_girl = (ImageView) findViewById(R.id.iv_doinfo_girl);
		btn_success = (Button) findViewById(R.id.btn_doinfo_success);
		tv_date = (TextView) findViewById(R.id.tv_doinfo_date);
		tv_hight = (TextView) findViewById(R.id.tv_doinfo_hight);
		tv_weight = (TextView) findViewById(R.id.tv_doinfo_weight);

		tv_hight.setText(hightValue + " cm");
		tv_weight.setText(weightValue + " kg");
		
		iv_boy.setOnClickListener(this);
		iv_girl.setOnClickListener(this);
		btn_success.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_hight.setOnClickListener(this);
		tv_weight.setOnClickListener(this);
	}

	/**
	 * Builds a fresh weight popup into popupWindow without showing it; onClick shows it right
	 * after getweightPopupWindow returns.
	 */
	protected void initWeightPopuptWindow()
	{
		View popupWindow_view = getLayoutInflater().inflate(R.layout.weight_pupwindow, null, false);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Black at alpha 0x90 dims the screen behind the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));

		Button btn_weight_selectsuccess = (Button) popupWindow_view.findViewById(R.id.btn_selectweight_success);

		btn_weight_selectsuccess.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With the reference cleared, the next tap on a label builds a new popup instead
				// of reusing this one.
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupWindow = null;
				}
				// The label is refreshed through the handler after dismissal, as on each scroll.
				// weightValue already holds the last scrolled value.
				handler.sendEmptyMessage(2001);
			}
		});

		PickerView pickerView = (PickerView) popupWindow_view.findViewById(R.id.weight_pv);
		List<String> data = new ArrayList<String>();
		// 120 entries, "30" through "149".
		for (int i = 30; i < 150; i++)
		{
			data.add("" + i);
		}
		pickerView.setData(data, Currentweight);
		pickerView.setOnSelectListener(new onSelectListener()
		{
			@Override
			public void onSelect(String text)
			{
				// The text is stored each time the picker reports a selection, so the last value
				// stays even if the popup is closed without OK.
				weightValue = text;
				handler.sendEmptyMessage(2001);
			}
		});
	}
	
	/**
	 * Same scheme as the weight popup, with 180 entries "50" through "229", start value
	 * Currenthight and message 1001.
	 */
	protected void initPopuptWindow()
	{
		View popupWindow_view = getLayoutInflater().inflate(R.layout.hight_popupwindow, null, false);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		Button btn_details = (Button) popupWindow_view.findViewById(R.id.btn_selecthight_success);
		btn_details.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupWindow = null;
				}
				handler.sendEmptyMessage(1001);
			}
		});
		
		  popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
		 
		PickerView pickerView = (PickerView) popupWindow_view.findViewById(R.id.minute_pv);
		List<String> data = new ArrayList<String>();
		for (int i = 50; i < 230; i++)
		{
			data.add("" + i);
		}
		pickerView.setData(data,Currenthight);
		pickerView.setOnSelectListener(new onSelectListener()
		{
			@Override
			public void onSelect(String text)
			{
				hightValue = text;
				handler.sendEmptyMessage(1001);
			}
		});
	}

	/**
	 * A popup still showing is dismissed and reused as is; a closed one is rebuilt. The caller
	 * shows it right after.
	 */
	private void getPopupWindow()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		else
		{
			initPopuptWindow();
		}
	}

	private void getweightPopupWindow()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		else
		{
			initWeightPopuptWindow();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_doinfo_boy:
			// Only a change of choice swaps the icons; tapping the selected one again does
			// nothing.
			if (sexSelect.equals("girl"))
			{
				iv_boy.setImageResource(R.drawable.icon_boyselect);
				iv_girl.setImageResource(R.drawable.icon_girlnoselect);
				sexSelect = "boy";
			}
			break;
		case R.id.iv_doinfo_girl:
			if (sexSelect.equals("boy"))
			{
				iv_boy.setImageResource(R.drawable.icon_boynoselect);
				iv_girl.setImageResource(R.drawable.icon_girlselect);
				sexSelect = "girl";
			}
			break;
		case R.id.tv_doinfo_date:
			// The dialog opens on dateAndTime: today at first, then the last day picked.
			DatePickerDialog dateDlg = new DatePickerDialog(this,dateSetListener,dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH));
			dateDlg.show();
			break;
		case R.id.tv_doinfo_hight:
			getPopupWindow();
			// popupWindow is non-null here, because getPopupWindow either builds one or keeps the
			// one that was showing, which it just dismissed.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_doinfo_weight:
			getweightPopupWindow();
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_doinfo_success:
			// Hands every value on to the sports screen and finishes, so going back from there
			// does not return here.
			Intent intent = new Intent(getApplicationContext(),Activity_Register_UserLiking.class);
			intent.putExtra("sex", sexSelect);
			intent.putExtra("hight", hightValue);
			intent.putExtra("weight", weightValue);
			intent.putExtra("birthday", dateStr);
			intent.putExtra("id", registerID);
			startActivity(intent);
			finish();
			break;
		}
	}

	// 1001: height picked, 2001: weight picked
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1001:
				tv_hight.setText(hightValue + " cm");
				break;
			case 2001:
				tv_weight.setText(weightValue + " kg");
				break;
			}
		}
	};

}
