package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.net.HttpUrlRequest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends StubServerTest {

	@Test
	public void loginGivesTheUserOrRefusesAWrongPassword() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Map<String, Object> ok = HttpUrlRequest.getInstance().queryLoginInfoAction(activity, "alice", "alice123", "login.do");
		assertEquals(StatusCodeBean.LOGIN_SUCCESS, ok.get("statusCode"));
		User user = (User) ok.get("data");
		assertEquals(Long.valueOf(1), user.getId());
		assertEquals("Alice", user.getNickName());
		assertEquals("", user.getIcon());

		Map<String, Object> wrong = HttpUrlRequest.getInstance().queryLoginInfoAction(activity, "alice", "nope", "login.do");
		assertEquals(StatusCodeBean.USERID_PWD_WRONG, wrong.get("statusCode"));
		assertNull(wrong.get("data"));
	}
}
