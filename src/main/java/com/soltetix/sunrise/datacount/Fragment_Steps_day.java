/*
 * Shows the hourly step counts of the seven most recent days on seven chart views, each given a
 * 24-slot float array, with date labels above six of them. initView first fills the labels from
 * getDateString, then loads the step data. JSON cached under a preferences key is used when it is
 * non-empty; otherwise the data is requested from the server once, and the raw reply is cached
 * under that key before parsing. The parsed list holds one string array per day, and
 * adapterStepsHours converts entry N through parseDataFloatArray and hands it to chart N.
 */
package com.soltetix.sunrise.datacount;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_Steps_day extends Fragment {
	/**
	 * Root of the inflated layout. initView looks up every label and chart in it, so it must be
	 * assigned before initView runs.
	 */
	View view;
	/**
	 * Holds one hourly string array per day, and index 0 goes to the first chart. It needs at
	 * least seven entries before the adapter calls run.
	 */
	private List<String[]> stepsDayMap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_steps_day, null);
		
		initView();
		return view;
	}
	private void initView() {
		TextView textView1 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date01);
		TextView textView2 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date02);
		TextView textView3 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date03);
		TextView textView4 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date04);
		TextView textView5 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date05);
		TextView textView6 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date06);
		TextView textView7 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_date07);
		// The labels go to textView2 through textView7, so entry 0 (yesterday) lands on the second
		// label and textView1 keeps whatever the layout gives it.
		String[] dateString = getDateString();
		Log.e("计步日期", dateString[0] + ":1");
		textView2.setText(dateString[0]);
		textView3.setText(dateString[1]);
		textView4.setText(dateString[2]);
		textView5.setText(dateString[3]);
		textView6.setText(dateString[4]);
		textView7.setText(dateString[5]);

		StepsCensusDayView mStepsCensusDayView1 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView01);
		StepsCensusDayView mStepsCensusDayView2 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView02);
		StepsCensusDayView mStepsCensusDayView3 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView03);
		StepsCensusDayView mStepsCensusDayView4 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView04);
		StepsCensusDayView mStepsCensusDayView5 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView05);
		StepsCensusDayView mStepsCensusDayView6 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView06);
		StepsCensusDayView mStepsCensusDayView7 = (StepsCensusDayView) view
				.findViewById(R.id.stepsdayCensusView07);
		
		//判断sp是否为空
		String stepsDayDataFromSp = PrefUtils.getString(getActivity(),"Statics_steps_day_data","");
		// A non-empty cached string is parsed as it is. Nothing in this class refreshes it once
		// stored, so later views keep showing the first data fetched.
		if(!"".equals(stepsDayDataFromSp)){
			stepsDayMap = JsonUtil.praseJsonCountStepsDay(stepsDayDataFromSp, "dateTime", "stepsDay");
			Log.e("解析后的stepsDayMap",stepsDayMap+"");
		}else{
			String stepsDayDataFromNet = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getHoursSteps.do");
			if (stepsDayDataFromNet!=null){
				Log.e("解析后的stepsDayDataFromNet",stepsDayDataFromNet+"");
				// The raw reply is stored before parsing, so the next view creation takes the
				// cached branch and skips the request.
				PrefUtils.setString(getActivity(), "Statics_steps_day_data",stepsDayDataFromNet);
				stepsDayMap = JsonUtil.praseJsonCountStepsDay(stepsDayDataFromNet, "dateTime", "stepsDay");
			}else{
				// With no reply, one all-null array of 24 is shared by all eight entries.
				// parseDataFloatArray turns every null into 0, so each chart draws 24 zeros.
				String[] tempnull = new String[24]; 
				stepsDayMap = new ArrayList<String[]>();
				for(int i=0; i<8; i++){
					stepsDayMap.add(tempnull);
				}
			}
		}
		//7个view循环
		adapterStepsHours(0,mStepsCensusDayView1);
		adapterStepsHours(1,mStepsCensusDayView2);
		adapterStepsHours(2,mStepsCensusDayView3);
		adapterStepsHours(3,mStepsCensusDayView4);
		adapterStepsHours(4,mStepsCensusDayView5);
		adapterStepsHours(5,mStepsCensusDayView6);
		adapterStepsHours(6,mStepsCensusDayView7);
		
		
	}
	private void adapterStepsHours(int position,StepsCensusDayView scdView){
		// position must be below the list size; the fixed calls use 0 to 6.
		String[] dataString = this.stepsDayMap.get(position);
		float[] dataFloatArrays = parseDataFloatArray(dataString);
		scdView.setStepData(dataFloatArrays);
	}
	
	/*
	 * 解析dataString为float型
	 */
	private float[] parseDataFloatArray(String[] dataStringArray){
		// The result always has 24 slots, and a shorter input leaves the remaining hours at 0; for
		// example, a 20-entry array gives hours 20 to 23 as 0.
		float[] dataFloatArray = new float[24];
		
		for(int i=0; i<dataStringArray.length; i++){
			if(dataStringArray[i] == null){
				dataFloatArray[i] = 0.0f;
			}else{
			// A non-numeric entry makes Float.valueOf throw NumberFormatException, which nothing
			// here catches, so it propagates out of initView.
			dataFloatArray[i] = Float.valueOf(dataStringArray[i]);
			}
		}
		return dataFloatArray;
	}
	/**
	 * 获得年月日的数组
	 * 
	 * @return
	 */
	public String[] getDateString() {
		// Builds six labels, from index 0 for yesterday to index 5 for six days ago. Each label is
		// the yyyy-MM-dd date, a space and a weekday word.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String[] textDate = new String[6];

		String nowDateStr = sdf.format(new Date());
		try {
			String dayStr = "";
			// Formatting today and parsing it back gives local midnight, so the day offsets start
			// from midnight rather than from the current time.
			long todaySs = sdf.parse(nowDateStr).getTime();
			//循环  1-6天
			for (int i = 1; i < 7; i++) {
				// i * 24 * 60 * 60 * 1000 stays within int range; at i = 6 it is 518,400,000 ms.
				long yestoday = todaySs - i * 24 * 60 * 60 * 1000;
				Date tempDate = new Date(yestoday);
				String tempStr = sdf.format(tempDate);
				// Values 1 to 7 map below to a weekday character, with 7 last. Any other value
				// keeps the previous pass's dayStr, which is empty on the first pass.
				int dayForWeek = JsonUtil.dayForWeek(tempStr);
				switch (dayForWeek) {
				case 1:
					dayStr = "一";
					break;
				case 2:
					dayStr = "二";
					break;
				case 3:
					dayStr = "三";
					break;
				case 4:
					dayStr = "四";
					break;
				case 5:
					dayStr = "五";
					break;
				case 6:
					dayStr = "六";
					break;
				case 7:
					dayStr = "日";
					break;
				default:
					;
				}
				textDate[i - 1] = tempStr+" "+"星期"+dayStr;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return textDate;
	}
}
