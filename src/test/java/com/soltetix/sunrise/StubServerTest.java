package com.soltetix.sunrise;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soltetix.sunrise.utils.HttpUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import sunrise.stub.StubServer;

/**
 * Starts the stub server on a free port of this machine, on a copy of its records file, and points
 * the app at it; helps a test act as a user.
 */
public abstract class StubServerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		Path records = temp.getRoot().toPath().resolve("records.tsv");
		Files.copy(Paths.get("stubs/data/records.tsv"), records, StandardCopyOption.REPLACE_EXISTING);
		server = new StubServer(0, records).start();
		HttpUtil.HTTPURL_IP = "127.0.0.1";
		HttpUtil.HTTPURL_PORT = String.valueOf(server.getPort());
		HttpUtil.WEATHER_URL = "http://127.0.0.1:" + server.getPort() + "/weather_mini";
	}

	/** The app keeps its link state in statics, which outlive a test in Robolectric's sandbox. */
	@Before
	public void forgetTheBand() throws Exception {
		com.soltetix.sunrise.utils.GlobalData.setBleLinkStatus(0);
		java.lang.reflect.Field status = com.soltetix.sunrise.fragment.Fragment_tabcontent_me.class.getDeclaredField("BleLinkStatus");
		status.setAccessible(true);
		status.setInt(null, 0);
		java.lang.reflect.Field link = com.soltetix.sunrise.service.LinkBleDeviceService.class.getDeclaredField("instance");
		link.setAccessible(true);
		link.set(null, null);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Runs the main looper, its clock going on, until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited ten seconds");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Types the text a key at a time after what the field holds, as a user does. */
	protected static void type(Activity activity, int id, String text) {
		type((TextView) activity.findViewById(id), text);
	}

	protected static void type(TextView field, String text) {
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
		}
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view with a finger, which, unlike performClick, a view that is not clickable ignores. */
	protected static void tap(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags a picker by the given number of rows (up: later entries) and lets go. */
	protected static void drag(View picker, int rows) {
		float row = 32 * picker.getResources().getDisplayMetrics().density;
		long t = android.os.SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
		picker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 300 - rows * row, 0));
		picker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 300 - rows * row, 0));
	}

	/** The text of the latest toast, a plain one or the app's CustomToast. */
	protected static String toast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast.getView() != null) {
			return ((TextView) toast.getView().findViewById(com.example.seedmornsunrise.R.id.text_view)).getText().toString();
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** A chart drawn on a fresh canvas, as the canvas recorded it. */
	protected static org.robolectric.shadows.ShadowLegacyCanvas drawn(View chart) {
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		return org.robolectric.shadow.api.Shadow.extract(canvas);
	}

	/** What a chart draws: its lines, bars, circles and texts, each with its place. */
	protected static String drawing(View chart) {
		org.robolectric.shadows.ShadowLegacyCanvas drawn = drawn(chart);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
			org.robolectric.shadows.ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(i);
			all.append(String.format("line %.1f %.1f %.1f %.1f%n", line.startX, line.startY, line.stopX, line.stopY));
		}
		for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
			org.robolectric.shadows.ShadowCanvas.RectPaintHistoryEvent bar = drawn.getDrawnRect(i);
			all.append(String.format("bar %.1f %.1f %.1f %.1f%n", bar.left, bar.top, bar.right, bar.bottom));
		}
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
			org.robolectric.shadows.ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
			all.append(String.format("circle %.1f %.1f%n", circle.centerX, circle.centerY));
		}
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			org.robolectric.shadows.ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
			all.append(String.format("text %s %.1f %.1f%n", text.text, text.x, text.y));
		}
		return all.toString();
	}

	/** The texts of a list's rows, each row's texts joined by a space. */
	protected static java.util.List<String> rows(android.widget.ListView list) {
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
		}
		return rows;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** The activity an intent starts, created and shown. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the given one started, waiting for it. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
