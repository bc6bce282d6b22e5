/*
 * Shows seven charts of daily calorie figures, one per week, with six of them labelled by a date
 * range. onCreateView inflates the layout and then calls initView. initView reads the cached JSON
 * text, or fetches it from getWeeksCalories.do and caches it, then parses it by date and
 * caloriesDay into a list of string arrays. Entry i goes to chart i as 24 floats, and
 * getDateString builds the range labels by stepping back whole weeks from today.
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
 * 卡里路周
 *
 */
public class Fragment_KLL_week extends Fragment {

	/**
	 * Assigned before initView, which looks up every label and chart through it.
	 */
	View view;
	/**
	 * Seven string arrays, one per chart; null entries are read as zero.
	 */
	List<String[]> kllWeekMap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kll_dataweek,null);
		initView();

		return view;
	}
	
	private void initView() {
		TextView tv0 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week01);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week02);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week03);
		TextView tv3 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week04);
		TextView tv4 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week05);
		TextView tv5 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week06);
		TextView tv6 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_week07);
		// s[0] is the most recent range and goes to the second label.
		String[] s = getDateString();
		Log.e("计步周期",s[0]+":1");
		tv1.setText(s[0]);
		tv2.setText(s[1]);
		tv3.setText(s[2]);
		tv4.setText(s[3]);
		tv5.setText(s[4]);
		tv6.setText(s[5]);
		
		KLLCensusWeekView mKLLCensusWeekView1 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview01);
		KLLCensusWeekView mKLLCensusWeekView2 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview02);
		KLLCensusWeekView mKLLCensusWeekView3 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview03);
		KLLCensusWeekView mKLLCensusWeekView4 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview04);
		KLLCensusWeekView mKLLCensusWeekView5 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview05);
		KLLCensusWeekView mKLLCensusWeekView6 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview06);
		KLLCensusWeekView mKLLCensusWeekView7 = (KLLCensusWeekView) view.findViewById(R.id.stepscensus_weekview_demoview07);
		
		// Any non-empty cached text is used as it is; the network is called only while the key is
		// empty.
		String kllWeekDataFromSp = PrefUtils.getString(getActivity(), "Statics_Kluli_week_data","");
		if(!"".equals(kllWeekDataFromSp)){
			kllWeekMap = JsonUtil.praseJsonCountStepsWeek(kllWeekDataFromSp, "date", "caloriesDay");
			Log.e("kllweekMapSp1", kllWeekDataFromSp+"");
		}else{
			String kllWeekData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getWeeksCalories.do");
			Log.e("kllweekDataNet1", kllWeekData+"");
			if (kllWeekData != null) {
				// The unparsed reply is stored so the cached branch can parse it the same way next
				// time.
				PrefUtils.setString(getActivity(), "Statics_Kluli_week_data", kllWeekData);
				kllWeekMap = JsonUtil.praseJsonCountStepsWeek(kllWeekData, "date", "caloriesDay");
			} else {
				// Nothing is cached and all seven charts draw zeros.
				kllWeekMap = JsonUtil.emptyCharts(7);
			}
		}
		
		// kllWeekMap must hold seven arrays; index i drives chart i+1.
		adapterStepsWeeks(0, mKLLCensusWeekView1);
		adapterStepsWeeks(1, mKLLCensusWeekView2);
		adapterStepsWeeks(2, mKLLCensusWeekView3);
		adapterStepsWeeks(3, mKLLCensusWeekView4);
		adapterStepsWeeks(4, mKLLCensusWeekView5);
		adapterStepsWeeks(5, mKLLCensusWeekView6);
		adapterStepsWeeks(6, mKLLCensusWeekView7);
	}
	
	private void adapterStepsWeeks(int i, KLLCensusWeekView scdView) {
		String[] dataString = kllWeekMap.get(i);
		float[] dataFloatArrays = parseDataFloatArray(dataString);
		scdView.setStepData(dataFloatArrays);
	}

	/**
	 * Uses 24 slots: null texts and slots past the end of dataString stay 0, so a seven-entry
	 * array gives seven values and 17 zeros; unreadable text makes Float.valueOf throw
	 * NumberFormatException.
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
	 * 计步周期内日期
	 * @return
	 */
	private String[] getDateString(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting today and parsing it back gives today's midnight, so every step below lands
		// on the midnight of an earlier day.
		String nowDateStr = sdf.format(new Date());
		String[] textDate = new String[6] ;
		try {
			int dayForWeek = JsonUtil.dayForWeek(nowDateStr);
			Long nowSS = sdf.parse(nowDateStr).getTime();
			// Steps back dayForWeek whole days; a result of 3 puts the end of the newest range
			// three days before today.
			Long lastSunday = nowSS - dayForWeek *24*60*60*1000;
			
			// Six days before the end, so each range spans seven calendar days inclusive.
			Long lastFirstday = lastSunday -6L*24*60*60*1000;
			
			for (int i = 0; i < 6; i++) {
				// The 7L keeps the week offset in long arithmetic; pass i moves both ends back i
				// weeks, so i = 1 gives the end minus 7 days and the end minus 13 days.
				Long tempSunday = lastSunday - i *7L*24*60*60*1000;
				Date tempDate1 = new Date(tempSunday);
				String tempStr1 = sdf.format(tempDate1);
				
				Long tempFirstday = lastFirstday - i *7L*24*60*60*1000;
				Date tempDate2 = new Date(tempFirstday);
				String tempStr2= sdf.format(tempDate2);
				// Each label reads "start至end", and slot 0 holds the newest range.
				textDate[i]=tempStr2+"至"+tempStr1;
			}
			
		} catch (Exception e) {
			// A failure leaves the unfilled slots null.
			e.printStackTrace();
		}
		
		return textDate;
		
	}

}
