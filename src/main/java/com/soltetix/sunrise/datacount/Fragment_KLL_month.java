/*
 * Shows seven charts of calorie figures with up to 31 values each, labelled with seven strings
 * from Fragment_Steps_month.getDateString. onCreateView inflates the layout and then calls
 * initView. initView reads the cached JSON text or fetches it once from getMonthCalories.do, then
 * parses it by the date and caloriesDay keys into a list of string arrays. Entry i goes to chart i
 * after it is converted to 31 floats.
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

import java.util.List;

/**
 * 卡里路月--7个月
 * 
 *
 */
public class Fragment_KLL_month extends Fragment {
	/**
	 * Set in onCreateView before initView, which finds every label and chart through it.
	 */
	View view;
	/**
	 * Seven string arrays, one per chart; null entries stand for missing values.
	 */
	List<String[]> kllMonthMap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kll_datamonth,null);
		initView();
		return view;
	}
	
	private void initView() {
		TextView tv0 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month01);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month02);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month03);
		TextView tv3 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month04);
		TextView tv4 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month05);
		TextView tv5 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month06);
		TextView tv6 = (TextView) view.findViewById(R.id.tv_tabdatacount_kaluli_month07);
		// All seven labels are set here, so the shared helper must return at least seven strings.
		String[] s = Fragment_Steps_month.getDateString();
		tv0.setText(s[0]);
		tv1.setText(s[1]);
		tv2.setText(s[2]);
		tv3.setText(s[3]);
		tv4.setText(s[4]);
		tv5.setText(s[5]);
		tv6.setText(s[6]);
		
		KLLCensusMonthView mKLLCensusMonthView1 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView01);
		KLLCensusMonthView mKLLCensusMonthView2 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView02);
		KLLCensusMonthView mKLLCensusMonthView3 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView03);
		KLLCensusMonthView mKLLCensusMonthView4 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView04);
		KLLCensusMonthView mKLLCensusMonthView5 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView05);
		KLLCensusMonthView mKLLCensusMonthView6 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView06);
		KLLCensusMonthView mKLLCensusMonthView7 = (KLLCensusMonthView) view.findViewById(R.id.KllMonthCensusView07);
		
		// A non-empty cache hit skips the network entirely; the request runs only while the cache
		// key is empty.
		String kllMonthDataFromSp = PrefUtils.getString(getActivity(), "Statics_Kluli_month_data","");
		if(!"".equals(kllMonthDataFromSp)){
			kllMonthMap = JsonUtil.praseJsonCountStepsMonth(kllMonthDataFromSp, "date", "caloriesDay");
			Log.e("kllMonthDataFromSp", kllMonthDataFromSp+"");
		}else{
			// Synchronous request; a null reply falls through to the zero fallback.
			String kllMonthData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getMonthCalories.do");
			Log.e("kllMonthDataNet1", kllMonthData+"");
			if (kllMonthData != null) {
				// The raw reply is cached, so the cached branch later parses it again with the
				// same keys.
				PrefUtils.setString(getActivity(), "Statics_Kluli_month_data",kllMonthData );
				kllMonthMap = JsonUtil.praseJsonCountStepsMonth(kllMonthData, "date", "caloriesDay");
			} else {
				// Nothing is cached and all seven charts draw zeros.
				kllMonthMap = JsonUtil.emptyCharts(31);
			}
		}
		
		// Each call reads kllMonthMap.get(i), so the list must hold at least seven arrays.
		adapterStepsMonth(0, mKLLCensusMonthView1);
		adapterStepsMonth(1, mKLLCensusMonthView2);
		adapterStepsMonth(2, mKLLCensusMonthView3);
		adapterStepsMonth(3, mKLLCensusMonthView4);
		adapterStepsMonth(4, mKLLCensusMonthView5);
		adapterStepsMonth(5, mKLLCensusMonthView6);
		adapterStepsMonth(6, mKLLCensusMonthView7);
	}
	
	private void adapterStepsMonth(int i, KLLCensusMonthView scdView) {
		String[] dataString = kllMonthMap.get(i);
		float[] dataFloatArrays = parseDataFloatArray(dataString);
		scdView.setStepData(dataFloatArrays);
	}

	/**
	 * Uses a fixed 31 slots: null texts become 0 and slots beyond dataString's length stay 0, so a
	 * 28-entry array leaves the last three at 0; unreadable text makes Float.valueOf throw
	 * NumberFormatException.
	 */
	private float[] parseDataFloatArray(String[] dataString){
		float[] dateFloatArray = new float[31];
		for (int i = 0; i < dataString.length; i++) {
			if(dataString[i]==null){
				dateFloatArray[i] = 0.0f;
			}else{
				dateFloatArray[i] = Float.valueOf(dataString[i]);
			}
		}
		return dateFloatArray;
	}
}
