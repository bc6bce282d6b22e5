/*
 * Home tab: a title with today's date and weekday, and a ViewPager of four pages for steps,
 * calories, heart rate and sleep. Each page parses a JSON string cached in preferences under a
 * Main_Four_ key through JsonUtil and hands the array to its chart view. Each page also shows
 * index 6 of its array as the latest value, so every parsed array must hold at least seven
 * entries. initPager adds one dot per page and keeps the selected dot in step with the visible
 * page.
 */
package com.soltetix.sunrise.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.JsonUtil;
import com.soltetix.sunrise.utils.PrefUtils;
import com.soltetix.sunrise.view.HrMainCensusView;
import com.soltetix.sunrise.view.KllMainCensusView;
import com.soltetix.sunrise.view.SleepMainCensusView;
import com.soltetix.sunrise.view.StepsMainCensusView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*主界面：步数、卡路里、心率、睡眠四页，数据来自登录时缓存的网络数据*/
public class Fragment_tabcontent_main extends Fragment {

	private View view;
	/**
	 * Filled in onCreateView in the order steps, calories, heart rate, sleep; the pager adapter
	 * and the dot count both follow this list.
	 */
	private List<View> pages = new ArrayList<View>();
	/**
	 * One dot per page, in the same order as pages.
	 */
	private List<ImageView> points = new ArrayList<ImageView>();

	/** 标题中星期几的文字，下标为Calendar.DAY_OF_WEEK - 1 */
	private static final int[] WEEKDAYS = { R.string.main_tvtext_titleSunday, R.string.main_tvtext_titleMonday,
			R.string.main_tvtext_titleTuesday, R.string.main_tvtext_titleWednesday,
			R.string.main_tvtext_titleThursday, R.string.main_tvtext_titleFriday,
			R.string.main_tvtext_titleSaturday };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabcontent_main, container, false);
		// Calendar months are zero-based, hence the + 1; DAY_OF_WEEK runs from 1 for Sunday to 7,
		// so subtracting 1 indexes WEEKDAYS, e.g. Wednesday 4 gives index 3.
		Calendar c = Calendar.getInstance();
		((TextView) view.findViewById(R.id.tv_main_titledate)).setText(getString(R.string.main_tvtext_titledate,
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) + " " + getString(WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1]));
		// Cleared first because the same fragment instance may create its view again while this
		// field still holds the old pages.
		pages.clear();
		pages.add(initStepsPage(inflater));
		pages.add(initKllPage(inflater));
		pages.add(initHrPage(inflater));
		pages.add(initSleepPage(inflater));
		initPager();
		return view;
	}

	/*步数：最近七天，今天在最右*/
	private View initStepsPage(LayoutInflater inflater) {
		View page = inflater.inflate(R.layout.fragment_main_dataone, null);
		// Index 6, the rightmost and newest day, becomes the count; the cast to long drops any
		// fraction, e.g. 1234.7 shows as 1234.
		float[] steps = JsonUtil.praseJsonSteps(PrefUtils.getString(getActivity(), "Main_Four_StepsDay", null), "stepsDay");
		((StepsMainCensusView) page.findViewById(R.id.view_stepsmainview)).setStepData(steps);
		((TextView) page.findViewById(R.id.tv_mianstepsdata_stepscount)).setText(String.valueOf((long) steps[6]));
		return page;
	}

	/*卡路里：最近六个小时，每小时一个*/
	private View initKllPage(LayoutInflater inflater) {
		View page = inflater.inflate(R.layout.fragment_main_datatwo, null);
		// Calories go through the same parser as steps; only the JSON key differs.
		float[] kll = JsonUtil.praseJsonSteps(PrefUtils.getString(getActivity(), "Main_Four_CaloriesDay", null), "caloriesDay");
		((KllMainCensusView) page.findViewById(R.id.kllmaincensus_view)).setKllData(kll);
		// 下标6是当前这个小时
		((TextView) page.findViewById(R.id.tv_mianklldata_kllcount)).setText(String.valueOf((long) kll[6]));
		return page;
	}

	/*心率：最近七分钟，每分钟的平均心率*/
	private View initHrPage(LayoutInflater inflater) {
		View page = inflater.inflate(R.layout.fragment_main_datathree, null);
		// Heart rate also uses the step parser, keyed by avgHr; the shown value is the newest
		// minute's average cut to a whole number.
		float[] hr = JsonUtil.praseJsonSteps(PrefUtils.getString(getActivity(), "Main_Four_HrDay", null), "avgHr");
		((HrMainCensusView) page.findViewById(R.id.hrmaincensus_view)).setHrData(hr);
		((TextView) page.findViewById(R.id.tv_mianhrdata_velocity)).setText(String.valueOf((long) hr[6]));
		return page;
	}

	/*睡眠：最近七天，单位分钟*/
	private View initSleepPage(LayoutInflater inflater) {
		View page = inflater.inflate(R.layout.fragment_main_datafour, null);
		float[] sleep = JsonUtil.praseJsonSleep(PrefUtils.getString(getActivity(), "Main_Four_SleepDay", null), "sleepTime");
		((SleepMainCensusView) page.findViewById(R.id.sleepmainccensus_view)).setSleepData(sleep);
		// Minutes are shown as h:mm, e.g. 425 gives 7:05; %02d keeps the minutes two digits wide.
		int minutes = (int) sleep[6];
		((TextView) page.findViewById(R.id.tv_miansleepdata_sleepcount)).setText(minutes / 60 + ":" + String.format("%02d", minutes % 60));
		return page;
	}

	/*四页的滑动与下方的圆点*/
	private void initPager() {
		LinearLayout pointBar = (LinearLayout) view.findViewById(R.id.layout_main_pointbar);
		// Cleared so the dot list matches only the dots added to the freshly inflated bar below.
		points.clear();
		for (int i = 0; i < pages.size(); i++) {
			ImageView point = new ImageView(getActivity());
			// Page 0 is shown first, so its dot starts as selected.
			point.setImageResource(i == 0 ? R.drawable.point_select : R.drawable.point_normal);
			// setPadding takes raw pixels, so this spacing is not scaled by screen density.
			point.setPadding(6, 0, 6, 0);
			pointBar.addView(point);
			points.add(point);
		}
		ViewPager pager = (ViewPager) view.findViewById(R.id.vPager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				// Each page view is its own key, so a view matches its object only by identity.
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the prebuilt page; pages are never inflated again here, and destroyItem
				// only detaches them from the container.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Marks only the dot at the new position as selected and resets all the others.
				for (int i = 0; i < points.size(); i++) {
					points.get(i).setImageResource(i == position ? R.drawable.point_select : R.drawable.point_normal);
				}
			}
		});
	}
}
