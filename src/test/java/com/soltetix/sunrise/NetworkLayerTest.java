/*
 * Calls the app's HTTP layer and JSON parsers directly, without driving any screen. The login call
 * takes a plain Robolectric Activity and returns a map with statusCode and data; with the server
 * stopped it returns null and shows a toast. The parser test feeds handmade JSON to the
 * week-steps, sleep and friend-request parsers.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.JsonUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends StubServerTest {

	@Test
	public void loginGivesTheUserOrRefusesAWrongPassword() {
		// A bare Activity is enough to serve as the request's context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Map<String, Object> ok = HttpUrlRequest.getInstance().queryLoginInfoAction(activity, "alice", "alice123", "login.do");
		assertEquals(StatusCodeBean.LOGIN_SUCCESS, ok.get("statusCode"));
		User user = (User) ok.get("data");
		assertEquals(Long.valueOf(1), user.getId());
		assertEquals("Alice", user.getNickName());
		assertEquals("", user.getIcon());

		Map<String, Object> wrong = HttpUrlRequest.getInstance().queryLoginInfoAction(activity, "alice", "nope", "login.do");
		assertEquals(StatusCodeBean.USERID_PWD_WRONG, wrong.get("statusCode"));
		// A refused login carries no data.
		assertNull(wrong.get("data"));
	}

	@Test
	public void withTheServerDownACallToastsAndGivesNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Stopping the server before the call makes the connection fail.
		server.stop();
		assertNull(HttpUrlRequest.getInstance().queryLoginInfoAction(activity, "alice", "alice123", "login.do"));
		// The call returns null and shows this exact toast text.
		assertEquals("没有找到服务器", toast());
	}

	@Test
	public void theParsersPlaceEachDayAndStopAtABrokenEntry() {
		// key "0" is today, drawn rightmost; an empty day is 0; a missing key ends the parse
		String week = "{\"data\":{\"0\":{\"stepsDay\":10},\"1\":{},\"2\":{\"stepsDay\":30}}}";
		// Index is 6 minus the key: key "0" (10) lands at 6, key "1" is an empty object so index 5
		// is 0, key "2" (30) lands at 4; key "3" is missing, so indices 0 to 3 stay 0.
		assertArrayEquals(new float[] { 0, 0, 0, 0, 30, 0, 10 }, JsonUtil.praseJsonSteps(week, "stepsDay"), 0f);
		// A null input gives seven zeros rather than an exception.
		assertArrayEquals(new float[7], JsonUtil.praseJsonSteps(null, "stepsDay"), 0f);
		// "7:30" becomes minutes, 7 × 60 + 30 = 450, at index 6 for today.
		assertArrayEquals(new float[] { 0, 0, 0, 0, 0, 0, 450 },
				JsonUtil.praseJsonSleep("{\"data\":{\"0\":{\"sleepTime\":\"7:30\"}}}", "sleepTime"), 0f);
		String requests = "{\"data\":[{\"id\":2,\"nickName\":\"Bob\",\"userName\":\"bob\"},{\"id\":3}]}";
		// The second entry has only an id, so parsing stops there and just the first, complete
		// entry is kept.
		assertEquals(1, JsonUtil.praseJsonFrist(requests).size());
	}
}
