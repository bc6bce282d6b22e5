/*
 * Shows a statistics screen with four tab labels (steps, hr, kaluli, sleep) that swap fragments in
 * one frame layout. setDefaultFragment creates all four fragments up front and shows steps first.
 * Each click restyles the labels and replaces the container content with the chosen fragment in
 * one transaction. The selected label gets the bottom-line drawable, black text and 16sp; the
 * others get the "_r" drawable, gray text and 14sp.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.fragment.Fragment_tabdatacount_hr;
import com.soltetix.sunrise.fragment.Fragment_tabdatacount_kaluli;
import com.soltetix.sunrise.fragment.Fragment_tabdatacount_sleep;
import com.soltetix.sunrise.fragment.Fragment_tabdatacount_steps;
import com.soltetix.sunrise.utils.CustomProgressDialog;

//数据统计界面
public class Activity_MeTab_DataCount extends Activity implements View.OnClickListener{
	/**
	 * These four fields are filled in setDefaultFragment and reused on every tab switch, so
	 * replace re-attaches the same instances.
	 */
	Fragment_tabdatacount_sleep mSleep;
	Fragment_tabdatacount_steps mSteps;
	Fragment_tabdatacount_kaluli mKaluli;
	Fragment_tabdatacount_hr mHr;
	private ImageView iv_datacount_back;
	private TextView tv_hr,tv_kaluli,tv_sleep,tv_steps;
	private CustomProgressDialog progressDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_metab_datacount);
		initUi();
	}
	
	private void initUi() {
		iv_datacount_back=(ImageView)findViewById(R.id.iv_datacount_back);
		iv_datacount_back.setOnClickListener(this);
		tv_hr=(TextView)findViewById(R.id.tv_datacount_tabhr);
		tv_kaluli=(TextView)findViewById(R.id.tv_datacount_tabkaluli);
		tv_sleep=(TextView)findViewById(R.id.tv_datacount_tabsleep);
		tv_steps=(TextView)findViewById(R.id.tv_datacount_tabsteps);
		tv_hr.setOnClickListener(this);
		tv_kaluli.setOnClickListener(this);
		tv_sleep.setOnClickListener(this);
		tv_steps.setOnClickListener(this);
		// Must run after the four labels are looked up, since setDefaultFragment restyles them.
		setDefaultFragment();
	}

	
	private void setDefaultFragment()
	{
		// Creating every fragment here means the null checks in onClick only matter if a field is
		// later cleared.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mHr = new Fragment_tabdatacount_hr();
		mKaluli = new Fragment_tabdatacount_kaluli();
		mSleep = new Fragment_tabdatacount_sleep();
		mSteps= new Fragment_tabdatacount_steps();
		// Adds mSteps under the tag "steps" with no container; the replace below then places it in
		// the frame layout within the same transaction.
		transaction.add(mSteps, "steps");
		// Only the steps label gets its color and size set here; the other three keep their layout
		// values until a tab is clicked.
		tv_steps.setBackgroundResource(R.drawable.icon_datacount_buttomline);
		tv_steps.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
		tv_steps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_hr.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
		tv_kaluli.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
		tv_sleep.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
		// Replace removes whatever the container already holds before adding mSteps.
		transaction.replace(R.id.framelayout_datacountcontent, mSteps);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, including back, and committed after the switch;
		// for back it holds no operations.
		FragmentManager fm=getFragmentManager();
		FragmentTransaction transaction=fm.beginTransaction();
		switch (v.getId()) {
		case R.id.iv_datacount_back:
			finish();
			break;
		case R.id.tv_datacount_tabhr:
			// Kept as a fallback so a cleared field is rebuilt rather than passed to replace as
			// null.
			if (mHr == null) {
				mHr = new Fragment_tabdatacount_hr();
			}
			// Each tab case applies the same pattern: selected style on its own label, unselected
			// style on the other three.
			tv_hr.setBackgroundResource(R.drawable.icon_datacount_buttomline);
			tv_hr.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_hr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv_steps.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_steps.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_steps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_kaluli.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_kaluli.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_kaluli.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_sleep.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_sleep.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_sleep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Replacing, not hiding, detaches the previous tab's fragment from the container each
			// time.
			transaction.replace(R.id.framelayout_datacountcontent, mHr);
			break;
		case R.id.tv_datacount_tabkaluli:
			if (mKaluli == null) {
				mKaluli = new Fragment_tabdatacount_kaluli();
			}
			tv_kaluli.setBackgroundResource(R.drawable.icon_datacount_buttomline);
			tv_kaluli.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_kaluli.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv_steps.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_steps.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_steps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_hr.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_hr.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_hr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_sleep.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_sleep.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_sleep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			transaction.replace(R.id.framelayout_datacountcontent, mKaluli);
			break;
		case R.id.tv_datacount_tabsleep:
			if (mSleep == null) {
				mSleep = new Fragment_tabdatacount_sleep();
			}
			tv_sleep.setBackgroundResource(R.drawable.icon_datacount_buttomline);
			tv_sleep.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_sleep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv_steps.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_steps.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_steps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_hr.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_hr.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_hr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_kaluli.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_kaluli.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_kaluli.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			transaction.replace(R.id.framelayout_datacountcontent, mSleep);
			break;
		case R.id.tv_datacount_tabsteps:
			if (mSteps == null) {
				mSteps = new Fragment_tabdatacount_steps();
			}
			tv_steps.setBackgroundResource(R.drawable.icon_datacount_buttomline);
			tv_steps.setTextColor(getResources().getColor(R.color.backgroundcolor_textblack));
			tv_steps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv_hr.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_hr.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_hr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_kaluli.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_kaluli.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_kaluli.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_sleep.setBackgroundResource(R.drawable.icon_datacount_buttomline_r);
			tv_sleep.setTextColor(getResources().getColor(R.color.backgroundcolor_text_gray02));
			tv_sleep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			transaction.replace(R.id.framelayout_datacountcontent, mSteps);
			break;
			
		}
		// commit schedules the transaction rather than applying it at once; all tab changes from
		// this click take effect together.
		transaction.commit();
	}

}
