/*
 * Shows a calorie panel with day, week and month tabs that swap one of three screens into a single
 * frame. initUI finds the three tab labels, registers this fragment as their click listener, and
 * shows the day screen. onClick then colors the tapped label orange, grays the other two, and
 * replaces the frame's content. The three screens are created once in setDefaultFragment and
 * reused on later taps.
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
import com.soltetix.sunrise.datacount.Fragment_KLL_day;
import com.soltetix.sunrise.datacount.Fragment_KLL_month;
import com.soltetix.sunrise.datacount.Fragment_KLL_week;

public class Fragment_tabdatacount_kaluli extends Fragment implements
		View.OnClickListener {

	TextView tv_day,tv_week,tv_month;
	View view;
	private Fragment_KLL_day mDay;
	private Fragment_KLL_week mWeek;
	private Fragment_KLL_month mMonth;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabdatacount_kaluli,null);
		initUI();
		return view;
	}
	private void initUI() {
		tv_day = (TextView) view.findViewById(R.id.tv_kaluli_day);
		tv_week = (TextView) view.findViewById(R.id.tv_kaluli_week);
		tv_month = (TextView) view.findViewById(R.id.tv_kaluli_month);
		tv_day.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		setDefaultFragment();
	}
	private void setDefaultFragment()
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		
		// All three screens are created here, so the null checks in onClick only create a screen
		// if one of these fields has been cleared.
		mDay = new Fragment_KLL_day();
		mMonth = new Fragment_KLL_month();
		mWeek = new Fragment_KLL_week();
		
		transaction.add(mDay, "day");
		// replace puts the day screen into the frame, making it the first screen shown. No tab
		// color is set here; label colors change only in onClick.
		transaction.replace(R.id.framelayout_datacount_kalulicontent, mDay);
		transaction.commit();
		
	}
	
	@Override
	public void onClick(View v) {
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		
		// Each case colors exactly one label orange and the other two gray, then queues a replace
		// with the kept instance, so a screen keeps the same fragment object across taps.
		switch (v.getId()) {
		case R.id.tv_kaluli_day:
			if(mDay== null)
			{
				mDay = new Fragment_KLL_day();
			}
			
				tv_day.setBackgroundResource(R.color.background_orange);
				tv_week.setBackgroundResource(R.color.backgroundcolor_text_gray02);
				tv_month.setBackgroundResource(R.color.backgroundcolor_text_gray02);
				transaction.replace(R.id.framelayout_datacount_kalulicontent, mDay);
			break;
		case R.id.tv_kaluli_week:
			if(mWeek == null)
			{
				mWeek = new Fragment_KLL_week();
			}
			tv_day.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			tv_week.setBackgroundResource(R.color.background_orange);
			tv_month.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			
			transaction.replace(R.id.framelayout_datacount_kalulicontent, mWeek);
		
			break;
		case R.id.tv_kaluli_month:
			if(mMonth == null)
			{
				mMonth = new Fragment_KLL_month();
				
			}
			tv_day.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			tv_week.setBackgroundResource(R.color.backgroundcolor_text_gray02);
			tv_month.setBackgroundResource(R.color.background_orange);
			transaction.replace(R.id.framelayout_datacount_kalulicontent, mMonth);
			break;
		default:
			break;
		}
		// Commits on every click; for an id not handled in the switch, the transaction is empty.
		transaction.commit();
	}

}
