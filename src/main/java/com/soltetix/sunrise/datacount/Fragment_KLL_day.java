/*
 * Builds a screen of seven charts of hourly calorie figures, one per day, and labels six of them
 * with the dates of the previous six days. onCreateView inflates the layout and then calls
 * initView, so every field that initView reads is already set. initView takes the JSON text from
 * the preference cache, or fetches it once and caches it, and parses it into a list of string
 * arrays. adapterStepsHours turns entry i into 24 floats for chart i, and getDateString supplies
 * the label strings.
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

/**
 * 卡里路日--7天
 * 
 *
 */
public class Fragment_KLL_day extends Fragment {
	/**
	 * Root of the inflated layout; initView finds every label and chart through it, so it must be
	 * assigned before initView runs.
	 */
	View view;
	/**
	 * One string array per chart, indexed 0 to 6, holding the per-hour values as text; null
	 * entries mean no value.
	 */
	List<String[]> kllDayMap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kll_dataday,null);
		initView();
		return view;
	}

	private void initView() {
		TextView tv0 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date01);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date02);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date03);
		TextView tv3 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date04);
		TextView tv4 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date05);
		TextView tv5 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date06);
		TextView tv6 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_date07);
		// Six labels come back newest first: s[0] is yesterday and goes to the second label.
		String[] s = getDateString();
		Log.e("计步日期",s[0]+":1");
		tv1.setText(s[0]);
		tv2.setText(s[1]);
		tv3.setText(s[2]);
		tv4.setText(s[3]);
		tv5.setText(s[4]);
		tv6.setText(s[5]);
		
		KLLCensusDayView mKLLCensusDayView1 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView01);
		KLLCensusDayView mKLLCensusDayView2 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView02);
		KLLCensusDayView mKLLCensusDayView3 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView03);
		KLLCensusDayView mKLLCensusDayView4 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView04);
		KLLCensusDayView mKLLCensusDayView5 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView05);
		KLLCensusDayView mKLLCensusDayView6 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView06);
		KLLCensusDayView mKLLCensusDayView7 = (KLLCensusDayView) view.findViewById(R.id.KllDayCensusView07);
		// A non-empty cached string wins and the network is asked only when the cache is empty;
		// nothing in this class clears the key, so later views reuse the first saved reply.
		String kllDayDataFromSp = PrefUtils.getString(getActivity(), "Statics_Kluli_day_data","");
		if(!"".equals(kllDayDataFromSp)){
			kllDayMap = JsonUtil.praseJsonCountStepsDay(kllDayDataFromSp, "dateTime", "caloriesDay");
			Log.e("kllDayMap1", kllDayDataFromSp+"");
		}else{
			// Blocking call on the current thread; a null reply leads to the zero fallback below.
			String kllDayData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getHoursCalories.do");
			Log.e("kllDayData1", kllDayData+"");
			try {
				// Pauses the current thread for two seconds before the reply is checked; an
				// interrupt only prints the stack trace, and the code carries on.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (kllDayData != null) {
				// The raw reply text is stored rather than the parsed list, so the cached branch
				// parses it again with the same keys.
				PrefUtils.setString(getActivity(), "Statics_Kluli_day_data", kllDayData);
				kllDayMap = JsonUtil.praseJsonCountStepsDay(kllDayData, "dateTime", "caloriesDay");
			} else {
				// Nothing is cached and all seven charts draw zeros.
				kllDayMap = JsonUtil.emptyCharts(24);
			}
		}
		
		// Requires kllDayMap to hold at least seven arrays; index i feeds chart i+1.
		adapterStepsHours(0, mKLLCensusDayView1);
		adapterStepsHours(1, mKLLCensusDayView2);
		adapterStepsHours(2, mKLLCensusDayView3);
		adapterStepsHours(3, mKLLCensusDayView4);
		adapterStepsHours(4, mKLLCensusDayView5);
		adapterStepsHours(5, mKLLCensusDayView6);
		adapterStepsHours(6, mKLLCensusDayView7);
		
	}
	private void adapterStepsHours(int i, KLLCensusDayView scdView) {
		String[] dataString = kllDayMap.get(i);
		float[] dataFloatArrays = parseDataFloatArray(dataString);
		scdView.setStepData(dataFloatArrays);
	}

	/**
	 * Fills a fixed 24-slot array: null texts become 0 and slots past the end of dataString stay
	 * 0, so {"3.5", null} yields 3.5 followed by 23 zeros; a text that Float.valueOf cannot read
	 * throws NumberFormatException.
	 */
	private float[] parseDataFloatArray(String[] dataString){
		float[] dateFloatArray = new float[24];
		for (int i = 0; i < dataString.length; i++) {
			if(dataString[i]==null){
				dateFloatArray[i] = 0.0f;
			}else{
				dateFloatArray[i] = Float.valueOf(dataString[i]);
			}
		}
		return dateFloatArray;
	}
	/**
	 * 前6天的日期和星期
	 * @return
	 */
	public String[] getDateString() {
		// Formatting today and parsing it back makes nowSS today's midnight in the default time
		// zone, the base for whole-day steps.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String[] textDate = new String[6];
		String nowDateStr = sdf.format(new Date());
		long nowSS;
		try {
			nowSS = sdf.parse(nowDateStr).getTime();
			String dayStr = "";
			for (int i = 1; i < 7; i++) {
				// i runs from 1 to 6, so this steps back one to six days; the int product peaks at
				// 518,400,000 for i = 6, which is within int range.
				long yesterday = nowSS - i *24*60*60*1000;
				Date tempDate = new Date(yesterday);
				String tempStr = sdf.format(tempDate);
				// Values 1 to 7 pick the weekday character; any other value leaves dayStr as it
				// was in the previous pass, which is empty on the first pass.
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

				}
				
				// Each result reads "yyyy-MM-dd 星期X", and slot i-1 keeps the newest date first.
				textDate[i-1] = tempStr+" "+"星期"+dayStr;
			}

		} catch (Exception e) {
			// A parse failure stops the loop and leaves the later slots null.
			e.printStackTrace();
		}
		return textDate;
	}
}
