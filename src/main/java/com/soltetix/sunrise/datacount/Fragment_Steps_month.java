/*
 * Shows daily step counts for seven months on seven month chart views, each given a 31-slot float
 * array, with seven month labels. initView fills the labels from the first seven of the twelve
 * strings that getDateString returns, then loads the data. JSON cached under a preferences key is
 * used when it is non-empty; otherwise the data is requested from the server, cached raw and
 * parsed. Each list entry is one month's string array, which parseDataFloatArray converts before
 * it goes to the chart at the same position.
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

import java.util.Calendar;
import java.util.List;

public class Fragment_Steps_month extends Fragment{
	View view;
	/**
	 * One daily string array per month. adapterStepsMonth reads indices 0 to 6, so the list needs
	 * at least seven entries.
	 */
	List<String[]> stepsMonthMap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_steps_month, null);
		initView();
		return view;
	}
	private void initView() {
		TextView textView1 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month01);
		TextView textView2 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month02);
		TextView textView3 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month03);
		TextView textView4 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month04);
		TextView textView5 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month05);
		TextView textView6 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month06);
		TextView textView7 = (TextView) view
				.findViewById(R.id.tv_tabdatacount_steps_month07);
		// Unlike the day and week fragments, all seven labels are filled here, from indices 0 to
		// 6, while indices 7 to 11 are never shown.
		String[] dateString = getDateString();
		Log.e("计步月期", dateString[0] + ":1");
		textView1.setText(dateString[0]);
		textView2.setText(dateString[1]);
		textView3.setText(dateString[2]);
		textView4.setText(dateString[3]);
		textView5.setText(dateString[4]);
		textView6.setText(dateString[5]);
		textView7.setText(dateString[6]);

		StepsCensusMonthView mStepsCensusMonthView1 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview01);
		StepsCensusMonthView mStepsCensusMonthView2 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview02);
		StepsCensusMonthView mStepsCensusMonthView3 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview03);
		StepsCensusMonthView mStepsCensusMonthView4 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview04);
		StepsCensusMonthView mStepsCensusMonthView5 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview05);
		StepsCensusMonthView mStepsCensusMonthView6 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview06);
		StepsCensusMonthView mStepsCensusMonthView7 = (StepsCensusMonthView) view
				.findViewById(R.id.stepscensus_monthview_demoview07);
		//判断sp是否为空
		String stepsMonthDataFromSp = PrefUtils.getString(getActivity(), "Statics_steps_Month_data","");
		// Cached JSON is used whenever it is present, and nothing here clears or refreshes it.
		if(!"".equals(stepsMonthDataFromSp)){
			stepsMonthMap = JsonUtil.praseJsonCountStepsMonth(stepsMonthDataFromSp, "date", "stepsDay");
			Log.e("解析后的stepsMonthSp",stepsMonthDataFromSp+"");
		}else{
			String stepsMonthDataFromNet = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getMonthSteps.do");
			Log.e("stepsMonthData网络",stepsMonthDataFromNet+"");
			if (stepsMonthDataFromNet != null) {
				// The reply is stored raw before parsing, so the next creation reads the cache
				// instead of the server.
				PrefUtils.setString(getActivity(), "Statics_steps_Month_data", stepsMonthDataFromNet);
				stepsMonthMap = JsonUtil.praseJsonCountStepsMonth(stepsMonthDataFromNet, "date", "stepsDay");
			} else {
				// Nothing is cached and all seven charts draw zeros.
				stepsMonthMap = JsonUtil.emptyCharts(31);
			}
		}
		
		adapterStepsMonth(0,mStepsCensusMonthView1);
		adapterStepsMonth(1,mStepsCensusMonthView2);
		adapterStepsMonth(2,mStepsCensusMonthView3);
		adapterStepsMonth(3,mStepsCensusMonthView4);
		adapterStepsMonth(4,mStepsCensusMonthView5);
		adapterStepsMonth(5,mStepsCensusMonthView6);
		adapterStepsMonth(6,mStepsCensusMonthView7);
		
	}
	/**
	 * 获得过去12个月的时间
	 * 
	 */
	public static String[] getDateString() {
		// Twelve slots, filled from index 11 down to index 0 as the loop advances the month.
		String[] last7Months = new String[12];
		Calendar cal = Calendar.getInstance();
		// From the first of the month, so that stepping MONTH never rolls a 29th to 31st on.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar is lenient by default, so setting MONTH past December rolls into January and
		// raises YEAR. Both this step and the loop depend on that.
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);// 得到当月的下个月
		for (int i = 0; i < 12; i++) {
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
			// temp is the zero-based Calendar month after the step. The label shows cal's YEAR
			// minus one and temp, with 0 written as 12; for example, when the step lands on MONTH
			// 4, the slot gets the year before cal's year with month number 4.
			int temp  = cal.get(Calendar.MONTH);
			if(temp == 0){
				last7Months[11-i] = (cal.get(Calendar.YEAR)-1)+ "年" + (12)+"月";
			}else{
				last7Months[11-i] = (cal.get(Calendar.YEAR)-1)+ "年" + (temp)+"月";
			}
			Log.e("今年：",cal.get(Calendar.MONTH) + "月");
		}
		return last7Months;
	}
	
	//适配数据 
	private void adapterStepsMonth(int position,StepsCensusMonthView scmView){
		// position must be below the list size; the fixed calls use 0 to 6.
		String[] dataString = this.stepsMonthMap.get(position);
		float[] dataFloatArrays = parseDataFloatArray(dataString);
		scmView.setStepData(dataFloatArrays);
	}
	
	/*
	 * 解析dataString为float型-长度31
	 */
	private float[] parseDataFloatArray(String[] dataStringArray){
		// The result always has 31 slots, and a shorter month leaves the tail at 0; for example, a
		// 30-entry array leaves slot 30 as 0.
		float[] dataFloatArray = new float[31];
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
