/*
 * Shows step statistics under three text tabs (day, week and month), with one child fragment per
 * tab in a shared content frame. onCreateView inflates the layout and calls initUI, which binds
 * the tabs to this fragment's onClick and then commits the day fragment as the default.
 * setDefaultFragment creates all three child fragments once and keeps them in fields. Each click
 * recolours the tabs and swaps the matching fragment into the frame. The transactions go through
 * getFragmentManager, the activity-level manager, not a child manager.
 */
package com.soltetix.sunrise.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.datacount.Fragment_Steps_day;
import com.soltetix.sunrise.datacount.Fragment_Steps_month;
import com.soltetix.sunrise.datacount.Fragment_Steps_week;

public class Fragment_tabdatacount_steps  extends Fragment  implements View.OnClickListener{
	
	private View view;
	TextView tv_day,tv_week,tv_month;

	private Fragment_Steps_day mDay;
	private Fragment_Steps_week mWeek;
	private Fragment_Steps_month mMonth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with no parent; the framework attaches the returned view to the container.
		view=inflater.inflate(R.layout.fragment_tabdatacount_steps, null);
		initUI();
		return view;
	}
	
	private void initUI(){
		tv_day = (TextView) view.findViewById(R.id.tv_steps_day);
		tv_week = (TextView) view.findViewById(R.id.tv_steps_week);
		tv_month = (TextView) view.findViewById(R.id.tv_steps_month);
		
		tv_day.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		
		setDefaultFragment();
	}

	private void setDefaultFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// All three are built here, so the null checks in onClick only act as a fallback.
		mDay = new Fragment_Steps_day();
		mMonth = new Fragment_Steps_month();
		mWeek = new Fragment_Steps_week();


		transaction.add(mDay,"day");
		// Replacing in the same transaction puts mDay into the frame and removes anything already
		// there.
		transaction.replace(R.id.framelayout_datacount_stepscontent, mDay);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		
		FragmentManager fm=getFragmentManager();
		FragmentTransaction transaction=fm.beginTransaction();
		
		switch (v.getId()) {
		case R.id.tv_steps_day:
			if (mDay == null) {
				mDay = new Fragment_Steps_day();
			}
			// 切换选中与非选中TAB
			tv_day.setBackgroundResource(R.color.background_orange);

			tv_week.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			tv_month.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			transaction.replace(R.id.framelayout_datacount_stepscontent, mDay);
			break;
		case R.id.tv_steps_week:
			if (mWeek == null) {
				mWeek = new Fragment_Steps_week();
			}
			// 切换选中与非选中TAB
			tv_day.setBackgroundResource(R.color.backgroundcolor_text_gray02);

			tv_week.setBackgroundResource(R.color.background_orange);
			tv_month.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			
			transaction.replace(R.id.framelayout_datacount_stepscontent, mWeek);
			break;
		case R.id.tv_steps_month:
			if (mMonth == null) {
				mMonth = new Fragment_Steps_month();
			}
			// 切换选中与非选中TAB
			tv_day.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			tv_week.setBackgroundResource(R.color.backgroundcolor_text_gray02);

			tv_month.setBackgroundResource(R.color.background_orange);
			transaction.replace(R.id.framelayout_datacount_stepscontent, mMonth);
			break;
		default:
			break;
		}
		// Commits on every click, even the empty transaction from the default branch. Nothing is
		// added to the back stack, so Back does not step through the tabs.
		transaction.commit();

	}
}
