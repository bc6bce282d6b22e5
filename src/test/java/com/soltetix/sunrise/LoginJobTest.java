/*
 * Drives the login screen and the main screen it opens, against the stub server. logIn, which the
 * other job tests use, fills and submits the form key by key, skips started intents until it finds
 * the main screen's, builds that activity and runs the main looper until idle. pressBack sends a
 * down and an up back key, which is how both screens' two-press exit is exercised. The tests check
 * the stored id and token, the friend-request notification and badge, tab colours, a wrong
 * password, an expired token and the links off the login screen.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.fragment.Fragment_tabcontent_friends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Extends StubServerTest, so each test has its own server and records file.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends StubServerTest {

	static void pressBack(Activity activity) {
		// A down and an up are both sent, as a real key press gives, so handling on either event
		// sees it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Logs in from the launcher as a user does and opens the main screen it starts. */
	static Activity_Maincontent logIn(String name, String password) {
		// setup() takes the activity through create, start and resume, so the form's views exist
		// before typing.
		Activity_Logincontent login = Robolectric.buildActivity(Activity_Logincontent.class).setup().get();
		type(login, R.id.edt_login_name, name);
		type(login, R.id.edt_login_password, password);
		// click idles the main looper, but the login reply may come later, hence the polling
		// below.
		click(login, R.id.btn_login_login);
		Intent main;
		// nextStarted waits at most ten seconds for each intent, so if the main screen is never
		// started the test fails instead of looping forever.
		do {
			// screens started before this login may still be queued
			main = nextStarted(login);
		} while (!main.getComponent().getClassName().equals(Activity_Maincontent.class.getName()));
		// The login screen only records the intent; the main screen is built from it here, with
		// whatever extras login put in it.
		Activity_Maincontent activity = Robolectric.buildActivity(Activity_Maincontent.class, main).setup().get();
		// Runs the work the main screen posted while starting, so callers see it settled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	private static int color(Activity activity, int textView) {
		// The colour a bottom-bar label is currently drawn with, used to tell the selected tab.
		return ((TextView) activity.findViewById(textView)).getCurrentTextColor();
	}

	@Test
	public void logInOpensTheMainScreenWhoseTabsSwitch() {
		// A friend request between users 2 and 1 is stored before login; the notification and
		// badge below come from it.
		server.store.addRequest(2, 1);
		// a user with a picture is remembered as well
		server.store.byId(1).icon = "alice.png";
		Activity_Maincontent main = logIn("alice", "alice123");
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0);
		assertEquals(1, user.getLong("id", 0));
		// The stored token must be the one the server issued at this login.
		assertEquals(server.store.byId(1).token, user.getString("token", null));
		assertNull("a valid token stays on the main screen", shadowOf(main).getNextStartedActivity());
		// bob's request waiting at login became a notification
		android.app.NotificationManager notifications = (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals("Bob", shadowOf(notifications).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));

		// The badge is found by position, as the second child of the friend icon's parent, so a
		// change to that group's children breaks this lookup.
		View badge = ((ViewGroup) main.findViewById(R.id.img_bottombar_friend).getParent()).getChildAt(1);
		assertEquals("1", ((TextView) badge).getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		int orange = main.getResources().getColor(R.color.background_orange);
		// Selecting the ranking tab colours its label orange and turns the main tab's label back
		// to black.
		click(main, R.id.layout_btn_Ranking);
		assertEquals(orange, color(main, R.id.tv_bottombar_rank));
		assertEquals(main.getResources().getColor(R.color.backgroundcolor_textblack), color(main, R.id.tv_bottombar_main));
		// Opening the friends tab hides the badge and puts the friends fragment in the content
		// frame.
		click(main, R.id.layout_btn_friend);
		assertEquals(orange, color(main, R.id.tv_bottombar_friend));
		assertEquals(View.GONE, badge.getVisibility());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.id_content) instanceof Fragment_tabcontent_friends);

		// The first back only arms the exit; the second finishes the main screen and starts the
		// login screen.
		pressBack(main);
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
		assertEquals(Activity_Logincontent.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreen() {
		// Built directly rather than through logIn, which would wait for a main screen that never
		// starts.
		Activity_Logincontent login = Robolectric.buildActivity(Activity_Logincontent.class).setup().get();
		type(login, R.id.edt_login_name, "alice");
		type(login, R.id.edt_login_password, "wrong");
		click(login, R.id.btn_login_login);
		assertEquals(login.getString(R.string.login_loginerror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anExpiredTokenSendsTheMainScreenBackToLogin() {
		// This login's token is the one the app stores.
		logIn("alice", "alice123");
		// logging in elsewhere gives a new token and ends this one
		server.store.login("alice", "alice123");
		Intent again = new Intent(RuntimeEnvironment.getApplication(), Activity_Maincontent.class);
		// A new main screen is built; since the stored token has been replaced on the server, it
		// starts the login screen at once.
		Activity_Maincontent main = Robolectric.buildActivity(Activity_Maincontent.class, again).setup().get();
		assertEquals(Activity_Logincontent.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLoginScreenLinksAndQuitsOnTwoBacks() {
		Activity_Logincontent login = Robolectric.buildActivity(Activity_Logincontent.class).setup().get();
		// getNextStartedActivity pops intents in order, so each check sees only the intent from
		// the click just before it.
		click(login, R.id.tv_login_register);
		assertEquals(Activity_Register_phoneregist.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		click(login, R.id.tv_login_losepassword);
		assertEquals(Activity_LosePasswordone.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// As on the main screen, one back does not finish; the second does.
		pressBack(login);
		assertFalse(login.isFinishing());
		pressBack(login);
		assertTrue(login.isFinishing());
	}
}
