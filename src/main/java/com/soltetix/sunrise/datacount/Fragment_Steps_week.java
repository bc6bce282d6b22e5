/*
 * Shows step data for recent weeks on seven week chart views, with date-range labels above six of
 * them. getDateString builds the labels from today's date and the weekday number that
 * JsonUtil.dayForWeek returns. initView then loads the week data: it prefers JSON cached under a
 * preferences key, and otherwise requests the data from the server, caches the raw reply and
 * parses it. Each list entry is converted by parseDataFloatArray into a 24-slot float array and
 * passed to the chart at the same index.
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
import java.util.Date;
import java.util.List;

public class Fragment_Steps_week extends Fragment {

	View view;
	/**
	 * One string array per week, read at indices 0 to 6, so the list needs at least seven entries.
	 */
	private List<String[]> stepsWeekMap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_steps_week, null);
		initView();
		return view;
	}
	
	private void initView() {
		TextView textView1 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week01);
		TextView textView2 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week02);
		TextView textView3 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week03);
		TextView textView4 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week04);
		TextView textView5 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week05);
		TextView textView6 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week06);
		TextView textView7 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_week07);
		String[] dateString = getDateString();
		Log.e("计步周期", dateString[0] + ":1");
		// The ranges go to textView2 through textView7, so textView1 keeps its layout text.
		textView2.setText(dateString[0]);
		textView3.setText(dateString[1]);
		textView4.setText(dateString[2]);
		textView5.setText(dateString[3]);
		textView6.setText(dateString[4]);
		textView7.setText(dateString[5]);

		StepsCensusWeekView mStepsCensusWeekView1 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview01);
		StepsCensusWeekView mStepsCensusWeekView2 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview02);
		StepsCensusWeekView mStepsCensusWeekView3 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview03);
		StepsCensusWeekView mStepsCensusWeekView4 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview04);
		StepsCensusWeekView mStepsCensusWeekView5 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview05);
		StepsCensusWeekView mStepsCensusWeekView6 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview06);
		StepsCensusWeekView mStepsCensusWeekView7 = (StepsCensusWeekView) view
				.findViewById(R.id.datacount_stepscensus_weekview07);
		//判断sp是否有数据
		String stepsWeekDataFromSp = PrefUtils.getString(getActivity(), "Statics_steps_week_data","");
		// A non-empty cache is always used, and nothing in this class refreshes it.
		if(!"".equals(stepsWeekDataFromSp)){
			stepsWeekMap = JsonUtil.praseJsonCountStepsWeek(stepsWeekDataFromSp, "date", "stepsDay");
			Log.e("解析后的stepsWeekSp",stepsWeekMap+"");
		}else{
			String stepsWeekDataFromNet = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getWeeksSteps.do");
			Log.e("解析后的stepsWeekDataFromNet", stepsWeekDataFromNet +"");
			if (stepsWeekDataFromNet != null) {
				// Storing the raw reply first makes the next view creation take the cached branch.
				PrefUtils.setString(getActivity(), "Statics_steps_week_data", stepsWeekDataFromNet);
				stepsWeekMap = JsonUtil.praseJsonCountStepsWeek(stepsWeekDataFromNet, "date", "stepsDay");
			} else {
				// Nothing is cached and all seven charts draw zeros.
				stepsWeekMap = JsonUtil.emptyCharts(7);
			}
		}
		//循环 7个view
		adapterStepsWeeks(0,mStepsCensusWeekView1);
		adapterStepsWeeks(1,mStepsCensusWeekView2);
		adapterStepsWeeks(2,mStepsCensusWeekView3);
		adapterStepsWeeks(3,mStepsCensusWeekView4);
		adapterStepsWeeks(4,mStepsCensusWeekView5);
		adapterStepsWeeks(5,mStepsCensusWeekView6);
		adapterStepsWeeks(6,mStepsCensusWeekView7);
		
		
		
	}
	/**
	 * 获得年月日的数组
	 * 
	 * @return
	 */
	private String[] getDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting today and parsing it back gives local midnight, the base for all the
		// whole-day offsets below.
		String nowDateStr = sdf.format(new Date());
		String[] textDate = new String[6];
		try {
			int dayForWeek = JsonUtil.dayForWeek(nowDateStr);
			Long nowSS = sdf.parse(nowDateStr).getTime();
			// Steps back dayForWeek days from today. With dayForWeek 3 this is three days ago, and
			// lastFirstday is six days before that, so week 0 covers those seven dates inclusive.
			// 7 * 86,400,000 = 604,800,000 still fits in an int.
			Long lastSunday = nowSS - dayForWeek * 24 * 60 * 60 * 1000;//上周日
			Long lastFirstday = lastSunday-6 * 24 * 60 * 60 * 1000;//上周一
			for (int i = 0; i < 6; i++) {//上上上上上周
				// i * 7L forces long arithmetic. Each pass moves both ends back seven days, so
				// index i holds the range i weeks before week 0, written as the start date, a
				// separator character and the end date.
				Long tempSunday = lastSunday - i*7L * 24 * 60 * 60 * 1000;
				Date tempDate1 = new Date(tempSunday);
				String tempStr1 = sdf.format(tempDate1);
				Long tempFirstday = lastFirstday - i*7L * 24 * 60 * 60 * 1000;
				Date tempDate2 = new Date(tempFirstday);
				String tempStr2 = sdf.format(tempDate2);
				textDate[i] = tempStr2+"至"+tempStr1;
			}

		} catch (Exception e) {
			// After a failure, any label not yet built stays null and shows as empty text.
			e.printStackTrace();
		}
		return textDate;
	}
	
	private void adapterStepsWeeks(int position,StepsCensusWeekView scdView){
		// position must be below the list size; the fixed calls use 0 to 6.
		String[] dataString = this.stepsWeekMap.get(position);
		float[] dataFloatArrays = parseDataFloatArray(dataString);
		scdView.setStepData(dataFloatArrays);
	}
	
	/*
	 * 解析dataString为float型
	 */
	private float[] parseDataFloatArray(String[] dataStringArray){
		// The result always has 24 slots, and a shorter input leaves trailing zeros; for example,
		// a 7-entry week leaves slots 7 to 23 as 0.
		float[] dataFloatArray = new float[24];
		for(int i=0; i<dataStringArray.length; i++){
			if(dataStringArray[i] == null){
				dataFloatArray[i] = 0.0f;
			}else{
			// A non-numeric entry makes Float.valueOf throw NumberFormatException, which
			// propagates out of initView.
			dataFloatArray[i] = Float.valueOf(dataStringArray[i]);
			}
		}
		return dataFloatArray;
	}
}
