/*
 * Fills a sleep summary screen with seven charts, each labeled with a twelve-day date range
 * counting back from today. The sleep values are a list of string arrays parsed from JSON. They
 * are read from a preferences cache when present, and otherwise requested from the server and
 * cached. initView must load sleepMonthMap before the seven adapterStepsHours calls, which turn
 * arrays 0 to 6 into twelve floats each and hand them to their charts.
 */
package com.soltetix.sunrise.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.datacount.SleepCensusMonthView;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Fragment_tabdatacount_sleep extends Fragment {
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabdatacount_sleep,null);
		initView();
		return view;
	}

	private void initView() {
		TextView textView1 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date1);
		TextView textView2 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date2);
		TextView textView3 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date3);
		TextView textView4 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date4);
		TextView textView5 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date5);
		TextView textView6 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date6);
		TextView textView7 = (TextView) view.findViewById(R.id.tv_tabdatacount_sleep_date7);

		// getDateString returns seven slots, one per label; a slot stays null only if date parsing
		// failed.
		String[] dateString = getDateString();
		Log.e("计步周期", dateString[0]+":"+"1");
		textView1.setText(dateString[0]);
		textView2.setText(dateString[1]);
		textView3.setText(dateString[2]);
		textView4.setText(dateString[3]);
		textView5.setText(dateString[4]);
		textView6.setText(dateString[5]);
		textView7.setText(dateString[6]);

		SleepCensusMonthView mSleepCensusMonthView1 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView1);
		SleepCensusMonthView mSleepCensusMonthView2 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView2);
		SleepCensusMonthView mSleepCensusMonthView3 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView3);
		SleepCensusMonthView mSleepCensusMonthView4 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView4);
		SleepCensusMonthView mSleepCensusMonthView5 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView5);
		SleepCensusMonthView mSleepCensusMonthView6 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView6);
		SleepCensusMonthView mSleepCensusMonthView7 = (SleepCensusMonthView) view.findViewById(R.id.SleepCensusMonthView7);

		//本地数据不为空时
		String sleepDataFromSp = PrefUtils.getString(getActivity(),
				"Statics_sleep_data","");
		if(!"".equals(sleepDataFromSp)){
			sleepMonthMap = JsonUtil.praseJsonCountSleepMonth(sleepDataFromSp);

		}

		//本地数据为空时候从网络拉数据
		else{
			String sleepDataFromNet = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getTwelveDaysSleep.do");
			Log.e("sleepMonth11111", sleepDataFromNet+"");
			if (sleepDataFromNet != null) {
				// Saving before parsing means the next creation reads the cache and makes no
				// request.
				PrefUtils.setString(getActivity(), "Statics_sleep_data", sleepDataFromNet);
				sleepMonthMap = JsonUtil.praseJsonCountSleepMonth(sleepDataFromNet);
			} else {
				// Nothing is cached and all seven charts draw nothing.
				sleepMonthMap = JsonUtil.emptyCharts(12);
			}
		}

		// Charts 1 to 7 take arrays 0 to 6, so the parsed list needs at least seven arrays.
		adapterStepsHours(0, mSleepCensusMonthView1);
		adapterStepsHours(1, mSleepCensusMonthView2);
		adapterStepsHours(2, mSleepCensusMonthView3);
		adapterStepsHours(3, mSleepCensusMonthView4);
		adapterStepsHours(4, mSleepCensusMonthView5);
		adapterStepsHours(5, mSleepCensusMonthView6);
		adapterStepsHours(6, mSleepCensusMonthView7);

	}

	private String[] getDateString(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
		String nowDateStr = sdf.format(new Date());
		Log.e("睡眠当前时间", nowDateStr);
		//返回的日期加存放的型数组
		String[] textDate = new String[7];
		try {
			// Twelve days in milliseconds: 12 × 86,400,000 = 1,036,800,000.
			long temp1 = 1036800000;//12天
			// Formatting today and parsing it back drops the time of day, leaving local midnight,
			// so each range is counted from a whole date.
			Long nowSS =  sdf.parse(nowDateStr).getTime();
			for(int i = 0;i < 7;i++){
				// The product is long because temp1 is long. Range i runs from i × 12 days back to
				// (i + 1) × 12 days back, so i = 0 reads today——12 days ago and i = 1 reads 12
				// days ago——24 days ago; neighboring ranges share a boundary date.
				Long tempS = nowSS-(i+1)*temp1;//latday
				Long temp = nowSS-i*temp1;//curday
				Date tempDate2 = new Date(tempS);
				Log.e("睡眠nowSS", nowSS+"");
				Log.e("睡眠", tempS+"");
				Date tempDate1 = new Date(temp);
				String tempStr1 = sdf3.format(tempDate1);
				String tempStr2 = sdf2.format(tempDate2);
				Log.e("睡眠", ""+tempDate1+":"+tempDate2);
				textDate[i] = tempStr1+"——"+tempStr2;
			}
			return textDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return textDate;
	}

	List<String[]> sleepMonthMap;
	/**
	 * Takes the string array for one chart, converts it to floats, and passes them to setStepData.
	 */
	private void adapterStepsHours(int position,SleepCensusMonthView scdView){
		String[] dataString = sleepMonthMap.get(position);
		float[] dataFloatArrays = parseDataFloatArray(dataString);

		scdView.setStepData(dataFloatArrays);

	}

	private float[] parseDataFloatArray(String[] dataStringArray){
		// The result always has twelve slots. Shorter input leaves the tail at 0, and a null entry
		// reads as 0. Input longer than twelve would index past the array, and a non-numeric
		// string makes Float.parseFloat throw NumberFormatException.
		float[] dataFloatArray = new float[12];
		for(int i = 0;i<dataStringArray.length;i++){
			if(dataStringArray[i] == null){
				dataFloatArray[i] = 0;
			}else{
				dataFloatArray[i] = Float.parseFloat(dataStringArray[i]);
			}
		}
		return dataFloatArray;
	}
}
