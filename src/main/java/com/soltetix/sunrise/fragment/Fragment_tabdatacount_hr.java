/*
 * Fills a heart-rate summary screen of seven rows, each with a line chart, an average, a test time
 * and a date. The data is a list of record groups parsed from JSON. It is read from a preferences
 * cache when one is present, and otherwise requested once from the server and cached. initUI then
 * runs the same steps for groups 0 to 6: getAvgList turns a group into chart values, avgTest
 * averages them, and getMin and getDate take the first non-null record's test time and date. The
 * fields avgList, getMinLong, testTime and dateTime are scratch values that each row overwrites.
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
import com.soltetix.sunrise.constant.HrDataCountBean;
import com.soltetix.sunrise.datacount.LineGraphicView;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_tabdatacount_hr extends Fragment implements View.OnClickListener {

	private LineGraphicView graphicView_today;
	private String dateTime;
	private TextView textViewDate;
	private TextView textView;
	private TextView textViewTestTime;
	private String testTime;
	private ArrayList<Double> xList;
	private long getMinLong;
	View view;
	/**
	 * initUI reads this list by index 0 to 6. The capacity of 7 passed to the constructor does not
	 * add entries, so the list is empty until parsing replaces it or the no-answer branch adds
	 * seven empty groups.
	 */
	private List<ArrayList> arrayListDouble = new ArrayList<ArrayList>(7);
	private List<ArrayList> lists = new ArrayList<ArrayList>(7);
	private ArrayList<HrDataCountBean> hrArrayList = new ArrayList<HrDataCountBean>(7);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabdatacount_hr,null);
		// initUI must run after inflation, because every lookup it makes goes through view.
		initUI();
		return view;
	}

	private void initUI() {
		//本地数据不为空时
		String hrJsonDataFromSp = PrefUtils.getString(getActivity(),
				"Statics_hr_data","");
		// Only a non-empty cached string skips the request; an empty string is handled like a
		// missing cache.
		if(!"".equals(hrJsonDataFromSp)){
			arrayListDouble = JsonUtil.praseJsonCountHr(hrJsonDataFromSp, "dateTime", "avgHr", "testTime");
		}
		//本地数据为空时候从网络拉数据
		else{
			String hrJsonData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getSevenTimesHr.do");
			Log.e("心率主页", "" + hrJsonData);
			// The response is saved before it is parsed, so the next creation reads it back
			// instead of requesting again. With no answer nothing is saved and the seven groups
			// stay empty.
			if (hrJsonData != null) {
				PrefUtils.setString(getActivity(), "Statics_hr_data", hrJsonData);

				arrayListDouble = JsonUtil.praseJsonCountHr(hrJsonData, "dateTime", "avgHr", "testTime");
			} else {
				// Seven empty groups let the row code below run without data. Each row then shows
				// 0 as its average and 0分0秒 as its time, and its date text is set from null.
				for (int i = 0; i < 7; i++) {
					arrayListDouble.add(new ArrayList<HrDataCountBean>());
				}
			}
		}


		// Row 1 of 7. Each row reads one group by index, so the list must hold at least seven
		// groups, or get throws IndexOutOfBoundsException.
		avgList = getAvgList(arrayListDouble.get(0));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic01);
		graphicView_today.setData(avgList, 150, 50);

		//测试数据
		avgData = avgTest(avgList);
		// For an empty group, sum / size is 0.0 / 0, which is NaN, and casting NaN to int gives 0,
		// so the row shows 0. Otherwise the cast truncates, so an average of 72.8 shows as 72.
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData01);
		textView.setText(avgInt+"");

		getMinLong = getMin(arrayListDouble.get(0));
		// Integer division and remainder split the seconds into minutes and leftover seconds, so
		// 125 becomes 2分5秒.
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit01);
		textViewTestTime.setText(testTime);

		dateTime = getDate(arrayListDouble.get(0));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day01);
		textViewDate.setText(dateTime);


		// Rows 2 to 7 repeat the same steps with the next group and the matching numbered view
		// ids, so a change to one row has to be made in all seven blocks.
		avgList = getAvgList(arrayListDouble.get(1));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic02);
		graphicView_today.setData(avgList,150,50);

		//测试数据
		avgData = avgTest(avgList);
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData02);
		textView.setText(avgInt +"");


		getMinLong = getMin(arrayListDouble.get(1));
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit02);
		textViewTestTime.setText(testTime);

		dateTime = getDate(arrayListDouble.get(1));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day02);
		textViewDate.setText(dateTime);

		avgList = getAvgList(arrayListDouble.get(2));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic03);
		graphicView_today.setData(avgList,150,50);

		//测试数据
		avgData = avgTest(avgList);
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData03);
		textView.setText(avgInt +"");


		getMinLong = getMin(arrayListDouble.get(2));
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit03);
		textViewTestTime.setText(testTime);

		dateTime = getDate(arrayListDouble.get(2));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day03);
		textViewDate.setText(dateTime);

		avgList = getAvgList(arrayListDouble.get(3));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic04);
		graphicView_today.setData(avgList,150,50);

		//测试数据
		avgData = avgTest(avgList);
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData04);
		textView.setText(avgInt +"");


		getMinLong = getMin(arrayListDouble.get(3));
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit04);
		textViewTestTime.setText(testTime);

		dateTime = getDate(arrayListDouble.get(3));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day04);
		textViewDate.setText(dateTime);

		avgList = getAvgList(arrayListDouble.get(4));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic05);
		graphicView_today.setData(avgList,150,50);

		//测试数据
		avgData = avgTest(avgList);
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData05);
		textView.setText(avgInt +"");


		getMinLong = getMin(arrayListDouble.get(4));
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit05);
		textViewTestTime.setText(testTime);

		dateTime = getDate(arrayListDouble.get(4));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day05);
		textViewDate.setText(dateTime);

		avgList = getAvgList(arrayListDouble.get(5));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic06);
		graphicView_today.setData(avgList,150,50);

		//测试数据
		avgData = avgTest(avgList);
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData06);
		textView.setText(avgInt +"");


		getMinLong = getMin(arrayListDouble.get(5));
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit06);
		textViewTestTime.setText(testTime);

		dateTime = getDate(arrayListDouble.get(5));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day06);
		textViewDate.setText(dateTime);

		avgList = getAvgList(arrayListDouble.get(6));
		graphicView_today = (LineGraphicView) view
				.findViewById(R.id.line_graphic07);
		graphicView_today.setData(avgList,150,50);

		//测试数据
		avgData = avgTest(avgList);
		avgInt = (int) avgData;
		textView = (TextView) view.findViewById(R.id.tv_tabdatacount_BGMData07);
		textView.setText(avgInt +"");


		getMinLong = getMin(arrayListDouble.get(6));
		testTime = getMinLong/60+"分"+getMinLong%60+"秒";
		textViewTestTime = (TextView) view.findViewById(R.id.tv_tabdatacount_timeunit07);
		textViewTestTime.setText(testTime);

		// getDate gives null when the group has no non-null record, and that null goes straight to
		// setText.
		dateTime = getDate(arrayListDouble.get(6));
		textViewDate = (TextView) view.findViewById(R.id.tv_tabdatacount_day07);
		textViewDate.setText(dateTime);

	}

	private double avgData = 0;
	private int avgInt = 0;
	/**
	 * Sums the values and divides by the count. Because the division is floating point, an empty
	 * list gives NaN instead of throwing.
	 */
	private double avgTest(ArrayList<Double> arrayList){
		double sum = 0;
		for (int i = 0; i < arrayList.size();i++){
			sum += arrayList.get(i);
		}

		return sum / arrayList.size();
	}

	private ArrayList<Double> avgList;
	/**
	 * Builds a new list holding each record's avgHr as a double, in record order, and also stores
	 * it in xList, so every row's chart gets its own list.
	 */
	private ArrayList<Double> getAvgList(ArrayList<HrDataCountBean> hrList){
		xList = new ArrayList<Double>();
		for(int i = 0;i < hrList.size();i++){
			xList.add(i, Double.valueOf(hrList.get(i).getAvgHr()));
		}
		return xList;
	}

	/**
	 * Returns the test time of the first non-null record, skipping nulls; an empty or all-null
	 * group gives 0. Only that one record's time is used, not a value compared across the group.
	 */
	private long getMin(ArrayList<HrDataCountBean> hrList){
		long temp = 0;
		for(int i = 0; i < hrList.size(); i++){
			if(hrList.get(i) != null){
				temp = hrList.get(i).getTestTime();
				break;
			}
		}
		return temp;
	}

	/**
	 * Returns the dateTime of the first non-null record, or null when the group has none.
	 */
	private String getDate(ArrayList<HrDataCountBean> hrList){
		String dateTimes = null;
		for(int i = 0; i < hrList.size(); i++){
			if(hrList.get(i) != null){
				dateTimes = hrList.get(i).getDateTime();
				break;
			}
		}
		return dateTimes;
	}
	@Override
	public void onClick(View v) {
	}
	
}
