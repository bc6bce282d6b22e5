/*
 * Tests the daily-target screens and the statistics screen under Robolectric against the stub
 * server, logged in as alice. The target test starts the edit screen from the target screen and
 * posts new targets twice. The first post goes with the HTTP port set to 1, to reach the failure
 * path, and the second goes through. The test then hands the result back and restarts the first
 * screen to read the new figures. The statistics tests read the charts through what their canvases
 * recorded: bars measures a day chart's hour lines, and charts walks the view tree for the charts
 * on show.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.seedmornsunrise.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import sunrise.stub.StubStore.Record;

@RunWith(RobolectricTestRunner.class)
public class TargetsAndStatisticsJobTest extends StubServerTest {

	/**
	 * Clears the field first, so the typed text replaces the old value instead of following it.
	 */
	private static void retype(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText("");
		type(activity, id, text);
	}

	/** A target's bar as progress and secondary progress, on the bar's own scale. */
	private static String bar(Activity activity, int id) {
		ProgressBar bar = (ProgressBar) activity.findViewById(id);
		// Today's share first shows as secondary progress; a met target shows as full progress, as
		// the sleep bar goes from 0/937 to 1000/0 below.
		return bar.getProgress() + "/" + bar.getSecondaryProgress();
	}

	@Test
	public void changeTheDailyTargetsAndSeeThemKept() {
		LoginJobTest.logIn("alice", "alice123");
		ActivityController<Activity_MeTab_DayTarget> targets = Robolectric.buildActivity(Activity_MeTab_DayTarget.class).setup();
		Activity_MeTab_DayTarget screen = targets.get();
		assertEquals("每日步数 8000 步", text(screen, R.id.tv_daytarget_textViewStep));
		assertEquals("每日消耗 300 千卡", text(screen, R.id.tv_daytarget_textViewKaLuLi));
		assertEquals("每日睡眠 08 小时 00 分钟", text(screen, R.id.tv_daytarget_textViewSleep));
		// today's records: 2000 of 8000 steps, 450 of 480 minutes of sleep, in thousandths
		assertEquals("0/250", bar(screen, R.id.pb_daytarget_progressBarStep));
		// 450 of 480 minutes is 937.5 thousandths, shown as 937.
		assertEquals("0/937", bar(screen, R.id.pb_daytarget_progressBarSleep));

		click(screen, R.id.tv_daytarget_modify);
		// Robolectric does not really start the edit screen, so the intent it would get is taken
		// here and passed to open below.
		Intent setIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Paused and stopped as a screen covered by the edit screen would be, so that the restart
		// below runs the return path.
		targets.pause().stop();
		Activity_MeTab_DayTargetSet set = open(Activity_MeTab_DayTargetSet.class, setIntent);
		// with no answer from the server the wait ends in the failure notice
		String port = com.soltetix.sunrise.utils.HttpUtil.HTTPURL_PORT;
		com.soltetix.sunrise.utils.HttpUtil.HTTPURL_PORT = "1";
		retype(set, R.id.ed_daytargetset_editText_Step, "9000");
		click(set, R.id.tv_daytargetset_postdate);
		// The wait dialog shown for the post is closed again once the post fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(set.getString(R.string.daytarget_toast_03), toast());
		com.soltetix.sunrise.utils.HttpUtil.HTTPURL_PORT = port;
		retype(set, R.id.ed_daytargetset_editText_Step, "10000");
		retype(set, R.id.ed_daytargetset_editText_Kaluli, "350");
		retype(set, R.id.ed_daytargetset_editText_Sleep_h, "7");
		retype(set, R.id.ed_daytargetset_editText_Sleep_s, "30");
		click(set, R.id.tv_daytargetset_postdate);
		// The post ends off the test thread, so the test polls until the screen finishes.
		waitFor(set::isFinishing);
		assertEquals(1, shadowOf(set).getResultCode());
		assertEquals(10000, server.store.byId(1).stepsGoal);

		shadowOf(screen).receiveResult(setIntent, 1, null);
		targets.restart().start().resume();
		assertEquals("每日步数 10000 步", text(screen, R.id.tv_daytarget_textViewStep));
		assertEquals("每日消耗 350 千卡", text(screen, R.id.tv_daytarget_textViewKaLuLi));
		assertEquals("每日睡眠 07 小时 30 分钟", text(screen, R.id.tv_daytarget_textViewSleep));
		// 2000 of 10000 steps is 200 thousandths; 450 of the new 450 minutes meets the target,
		// which gives full progress and no secondary progress.
		assertEquals("0/200", bar(screen, R.id.pb_daytarget_progressBarStep));
		assertEquals("1000/0", bar(screen, R.id.pb_daytarget_progressBarSleep));
	}

	/** The lengths of the bars a day chart draws for the 24 hours, after its six grid lines. */
	private static List<Float> bars(View chart) {
		ShadowLegacyCanvas drawn = drawn(chart);
		List<Float> bars = new ArrayList<>();
		for (int i = 6; i < 30; i++) {
			ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(i);
			bars.add(line.stopY - line.startY);
		}
		return bars;
	}

	@Test
	public void theStatisticsShowTheUsersRecords() throws Exception {
		server.store.addRecord(new Record(1, "hr", LocalDate.now().atTime(6, 0), 60, 95));
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(main, R.id.layout_btn_me);
		click(main, R.id.layout_metab_datacount);
		Intent counts = nextStarted(main);
		assertEquals(Activity_MeTab_DataCount.class.getName(), counts.getComponent().getClassName());
		Activity_MeTab_DataCount screen = open(Activity_MeTab_DataCount.class, counts);

		// today's steps from records.tsv: 1200 at 08:00, 800 at 09:00
		View day = screen.findViewById(R.id.stepsdayCensusView01);
		List<Float> today = bars(day);
		// Hour 0 has no steps, so its length is the base that the other bars are measured from;
		// 1200 / 800 gives the 1.5 below.
		float none = today.get(0), hour8 = today.get(8), hour9 = today.get(9);
		assertEquals(1.5f, (hour8 - none) / (hour9 - none), 0.01f);
		// on the scale of the grid: five rows from the baseline up to 12500
		assertEquals(5 * (day.getHeight() - 1) / 6f * 1200 / 12500, hour8 - none, 0.5f);
		// Index 9 goes first; removing 8 first would shift hour 9 down to index 8.
		today.remove(9);
		today.remove(8);
		for (float other : today) {
			assertEquals(none, other, 0.01f);
		}

		click(screen, R.id.tv_datacount_tabhr);
		// today's two measurements, 72 at 08:00 and 60 at 06:00: their mean, and the first's time
		assertEquals("66", text(screen, R.id.tv_tabdatacount_BGMData01));
		assertEquals("1分35秒", text(screen, R.id.tv_tabdatacount_timeunit01));
		assertTrue(text(screen, R.id.tv_tabdatacount_day01).endsWith("06:00:00"));
	}

	/** The charts of the statistics screen that show now. */
	private static List<View> charts(View view) {
		List<View> charts = new ArrayList<>();
		// A matching chart that is shown ends the walk there; any other view group, a hidden chart
		// included, is searched through its children.
		if (view.getClass().getSimpleName().matches(".*Census(Day|Week|Month)View") && view.isShown()) {
			charts.add(view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				charts.addAll(charts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return charts;
	}

	@Test
	public void eachChartDrawsTheSameAgainAndAFullDayFillsItsBar() throws Exception {
		// today's kilocalories come to 75, the top of the calorie charts
		server.store.addRecord(new Record(1, "calories", LocalDate.now().atTime(10, 0), 15, 0));
		LoginJobTest.logIn("alice", "alice123");
		Activity_MeTab_DataCount screen = open(Activity_MeTab_DataCount.class, null);
		int[][] tabs = {{R.id.tv_datacount_tabsteps, R.id.tv_steps_day, R.id.tv_steps_week, R.id.tv_steps_month},
				{R.id.tv_datacount_tabkaluli, R.id.tv_kaluli_day, R.id.tv_kaluli_week, R.id.tv_kaluli_month},
				{R.id.tv_datacount_tabsleep}};
		int seen = 0;
		for (int[] tab : tabs) {
			click(screen, tab[0]);
			// The sleep row has only its tab, so its loop starts at 0 and clicks the tab once
			// more; the other rows check their day, week and month charts.
			for (int i = tab.length == 1 ? 0 : 1; i < tab.length; i++) {
				click(screen, tab[i]);
				for (View chart : charts(screen.getWindow().getDecorView())) {
					String first = drawing(chart);
					assertEquals(chart.getClass().getSimpleName(), first, drawing(chart));
					seen++;
				}
			}
		}
		// A floor on the number of charts checked, so a walk that finds none does not pass.
		assertTrue(seen >= 42);

		click(screen, R.id.tv_datacount_tabkaluli);
		click(screen, R.id.tv_kaluli_month);
		List<View> months = charts(screen.getWindow().getDecorView());
		for (View month : months) {
			// a bar for each of the 31 days
			assertEquals(31, drawing(month).split("bar ", -1).length - 1);
		}
		// this month's chart: today's bar reaches the top
		assertTrue(drawing(months.get(0)).matches("(?s).*\\nbar [0-9.]+ 0\\.0 .*"));
	}

	@Test
	public void withoutTheServerTheChartsShowNothing() {
		LoginJobTest.logIn("alice", "alice123");
		// Port 1 makes every statistics call fail, as in the target test.
		com.soltetix.sunrise.utils.HttpUtil.HTTPURL_PORT = "1";
		Activity_MeTab_DataCount screen = open(Activity_MeTab_DataCount.class, null);
		click(screen, R.id.tv_steps_week);
		click(screen, R.id.tv_steps_month);
		click(screen, R.id.tv_datacount_tabkaluli);
		click(screen, R.id.tv_kaluli_week);
		click(screen, R.id.tv_kaluli_month);
		assertEquals(7, charts(screen.getWindow().getDecorView()).size());
		click(screen, R.id.tv_datacount_tabsleep);
		assertEquals(7, charts(screen.getWindow().getDecorView()).size());
		click(screen, R.id.tv_datacount_tabhr);
		assertEquals("0", text(screen, R.id.tv_tabdatacount_BGMData01));
	}
}
