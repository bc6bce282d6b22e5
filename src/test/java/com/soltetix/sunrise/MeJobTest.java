/*
 * Checks the me tab and the profile screens against the stub server: the header with id, name,
 * ranks, today's date and weather, the rows that open other screens, and the exit dialog. One test
 * sets the static LocationClient.CITY and restores it in a finally block, since statics outlive a
 * test in Robolectric's sandbox. The profile test changes every field on the edit screen, pickers
 * included, waits for the save to reach the server, then logs in again to see the values come
 * back. started pops one started intent at a time, so each row's click is checked on its own.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeJobTest extends StubServerTest {

	/**
	 * Pops the next started intent; if none was started, getNextStartedActivity gives null and
	 * this throws a NullPointerException.
	 */
	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theMeTabShowsTheUserRanksAndWeatherAndOpensEachRow() {
		// Makes users 1 and 2 friends, so the friend rank has someone to compare with.
		server.store.addFriends(1, 2);
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(main, R.id.layout_btn_me);
		// The weather comes back from the stub server after the tab opens; waiting on the
		// temperature text lets that request finish before the checks.
		waitFor(() -> text(main, R.id.tv_mainme_temperature).length() > 0);
		assertEquals("1", text(main, R.id.tv_mainme_userid));
		assertEquals("Alice", text(main, R.id.tv_mainme_username));
		assertEquals(main.getString(R.string.metab_mydevicestatus_dis), text(main, R.id.tv_metab_mydevicestatus));
		// bob walked more this week, carol less
		assertEquals("2", text(main, R.id.tv_mainme_friendRange));
		assertEquals("2", text(main, R.id.tv_mainme_worldRange));
		java.time.LocalDate today = java.time.LocalDate.now();
		// Month and day are not zero-padded, so month 3 and day 5 end in "-3-5".
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), text(main, R.id.tv_mainme_date));
		// The city shown is the value of LocationClient.CITY, which the weather test sets back to
		// this same text.
		assertEquals("北京市", text(main, R.id.tv_mainme_addressname));
		assertEquals("22℃  晴", text(main, R.id.tv_mainme_temperature));

		// Each row starts its own screen, and started takes one intent per click.
		click(main, R.id.layout_tabme_headicontitle);
		assertEquals(Activity_MeTab_UserInfo.class.getName(), started(main));
		click(main, R.id.layout_metab_daytarget);
		assertEquals(Activity_MeTab_DayTarget.class.getName(), started(main));
		click(main, R.id.layout_metab_remind);
		assertEquals(Activity_MeTab_Remind.class.getName(), started(main));
		click(main, R.id.layout_metab_aboutme);
		assertEquals(Activity_MeTab_Aboutme.class.getName(), started(main));
		click(main, R.id.layout_metab_devicectrl);
		assertEquals(Activity_AddBleDevice.class.getName(), started(main));

		// Exit asks first through a CustomDialog; confirming starts the login screen and finishes
		// the main one.
		click(main, R.id.layout_metab_exit);
		click(((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_positiveButton));
		assertEquals(Activity_Logincontent.class.getName(), started(main));
		assertTrue(main.isFinishing());
	}

	@Test
	public void theWeatherOfACityWhoseNameHasASpace() {
		// CITY is static, so without the finally below this value would carry into later tests.
		com.baidu.location.LocationClient.CITY = "Hong Kong市";
		try {
			Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
			click(main, R.id.layout_btn_me);
			waitFor(() -> text(main, R.id.tv_mainme_temperature).length() > 0);
			// A different temperature than the first test's, so the name with a space reached the
			// weather request.
			assertEquals("20℃  晴", text(main, R.id.tv_mainme_temperature));
		} finally {
			com.baidu.location.LocationClient.CITY = "北京市";
		}
	}

	@Test
	public void editTheProfileAndSeeItAfterANewLogin() {
		LoginJobTest.logIn("alice", "alice123");
		// Opened with no intent, so what the info screen shows has to come from what the login
		// stored.
		Activity_MeTab_UserInfo info = open(Activity_MeTab_UserInfo.class, null);
		assertEquals("Alice", text(info, R.id.tv_userinfo_username));
		assertEquals(info.getString(R.string.userinfo_girl), text(info, R.id.tv_userinfo_usersexy));
		assertEquals("165 cm", text(info, R.id.tv_userinfo_userheight));
		click(info, R.id.tv_userinfo_modify);
		// The modify button starts the edit screen for a result; the edit screen is built from
		// that intent.
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;

		Activity_MeTab_UserInfoSet set = open(Activity_MeTab_UserInfoSet.class, edit);
		((EditText) set.findViewById(R.id.ed_userinfotset_username)).setText("");
		type(set, R.id.ed_userinfotset_username, "Ally");
		((EditText) set.findViewById(R.id.ed_userinfotset_favoritespeak)).setText("");
		type(set, R.id.ed_userinfotset_favoritespeak, "evening walker");
		((EditText) set.findViewById(R.id.ed_userinfotset_userfavorite)).setText("");
		type(set, R.id.ed_userinfotset_userfavorite, "hiking");
		click(set, R.id.iv_userinfo_boy);
		// a picker closed by a tap beside it is not the one the other field opens
		click(set, R.id.tv_userinfoset_userweight);
		// Dismissing the weight picker unused makes the height picker fetched next a separate
		// window, as the latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		click(set, R.id.tv_userinfoset_userheight);
		PopupWindow heights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// drag by -2 moves two entries earlier: 165 cm becomes 163 cm, as checked after the new
		// login.
		drag(heights.getContentView().findViewById(R.id.minute_pv), -2);
		click(heights.getContentView().findViewById(R.id.btn_selecthight_success));
		click(set, R.id.tv_userinfoset_userweight);
		PopupWindow weights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// One row up, the next entry, which the check below expects to be 53 kg.
		drag(weights.getContentView().findViewById(R.id.weight_pv), 1);
		click(weights.getContentView().findViewById(R.id.btn_selectweight_success));
		click(set, R.id.tv_userinfoset_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 5 is the sixth month, shown as 06 below.
		date.updateDate(1993, 5, 1);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		click(set, R.id.tv_userinfoset_done);
		// waitFor keeps the main looper running until the edit screen finishes after its save.
		waitFor(set::isFinishing);
		assertEquals("Ally", server.store.byId(1).nickName);

		// A fresh login fetches the profile again, so the checks below show what the server kept,
		// not what the edit screen held.
		LoginJobTest.logIn("alice", "alice123");
		Activity_MeTab_UserInfo again = open(Activity_MeTab_UserInfo.class, null);
		assertEquals("Ally", text(again, R.id.tv_userinfo_username));
		assertEquals("evening walker", text(again, R.id.tv_userinfo_favoritespeak));
		assertEquals("hiking", text(again, R.id.tv_userinfo_userfavorite));
		assertEquals(again.getString(R.string.userinfo_boy), text(again, R.id.tv_userinfo_usersexy));
		assertEquals("163 cm", text(again, R.id.tv_userinfo_userheight));
		assertEquals("53 kg", text(again, R.id.tv_userinfo_userweight));
		assertEquals("1993-06-01", text(again, R.id.tv_userinfo_birthday));
	}

	@Test
	public void savingAnUnchangedProfileSaysNothingChanged() {
		LoginJobTest.logIn("alice", "alice123");
		// With no edits, pressing done shows the nothing-changed toast and the screen stays open.
		Activity_MeTab_UserInfoSet set = open(Activity_MeTab_UserInfoSet.class, null);
		click(set, R.id.tv_userinfoset_done);
		// toast() reads the app's CustomToast text view when the toast has a custom view.
		assertEquals(set.getString(R.string.userinfo_toast_none), toast());
		assertEquals(false, set.isFinishing());
	}
}
