/*
 * Robolectric tests for sign-up and password recovery against the test server's account store.
 * Registration walks through four screens (phone code, name and password, body data, sports), then
 * checks the stored account and logs in with it. Other tests check refused codes and phones, the
 * resend wait, and that a reset password replaces the old one.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.example.seedmornsunrise.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sunrise.stub.StubStore.Account;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends StubServerTest {

	/**
	 * The store does not know this number, as recoveryRefusesAPhoneNotRegistered shows, so it can
	 * be registered.
	 */
	private static final String NEW_PHONE = "13912345678";

	/**
	 * A sport counts as chosen when its view's background has the same constant state as
	 * icon_btnback.
	 */
	private static boolean chosen(android.app.Activity liking, int sport) {
		android.graphics.drawable.Drawable background = liking.findViewById(sport).getBackground();
		return background.getConstantState().equals(liking.getDrawable(R.drawable.icon_btnback).getConstantState());
	}

	@Test
	public void registerAnAccountAndLogInWithIt() {
		Activity_Register_phoneregist phone = Robolectric.buildActivity(Activity_Register_phoneregist.class).setup().get();
		type(phone, R.id.edt_phoneregist_num, NEW_PHONE);
		click(phone, R.id.btn_registcode);
		assertEquals(phone.getString(R.string.lose_codeseed_success), ShadowToast.getTextOfLatestToast());
		// The code is read back from the store's record for this phone.
		type(phone, R.id.edt_phoneregist_code, server.store.lastCode(NEW_PHONE));
		click(phone, R.id.btn_phonetregist_seedcode);

		// Each screen is opened from the intent the previous one started, so the phone entered
		// first shows up as the name on this screen.
		Activity_Register_Userinforegist names = open(Activity_Register_Userinforegist.class, nextStarted(phone));
		assertEquals(NEW_PHONE, text(names, R.id.tv_inforegister_name));
		type(names, R.id.edt_infophoneregist_userName, "dave");
		type(names, R.id.edt_infophoneregist_password, "dave123");
		type(names, R.id.edt_infophoneregist_repassword, "dave123");
		click(names, R.id.btn_register_nextwork);

		Activity_Register_Doinforegist info = open(Activity_Register_Doinforegist.class, nextStarted(names));
		// Picks female, which is stored as sex 1 below.
		click(info, R.id.iv_doinfo_girl);
		// a picker closed by a tap beside it keeps the value it shows, and the other field opens its own
		click(info, R.id.tv_doinfo_weight);
		PopupWindow weights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		drag(weights.getContentView().findViewById(R.id.weight_pv), 2);
		weights.dismiss();
		// Idling the main looper lets the dismiss handling run before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("57 kg", text(info, R.id.tv_doinfo_weight));
		click(info, R.id.tv_doinfo_hight);
		PopupWindow heights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The height picker is confirmed with its button instead of being dismissed.
		drag(heights.getContentView().findViewById(R.id.minute_pv), 3);
		click(heights.getContentView().findViewById(R.id.btn_selecthight_success));
		assertEquals("175 cm", text(info, R.id.tv_doinfo_hight));
		click(info, R.id.tv_doinfo_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 2 is March and the field reads 1990-03-07.
		date.updateDate(1990, 2, 7);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1990-03-07", text(info, R.id.tv_doinfo_date));
		click(info, R.id.btn_doinfo_success);

		Activity_Register_UserLiking liking = open(Activity_Register_UserLiking.class, nextStarted(info));
		// a second tap takes a sport back and frees its place among the three
		click(liking, R.id.tvbtn_selectlike_run);
		assertTrue(chosen(liking, R.id.tvbtn_selectlike_run));
		click(liking, R.id.tvbtn_selectlike_run);
		assertFalse(chosen(liking, R.id.tvbtn_selectlike_run));
		// Run ends unpicked above, so this loop picks exactly three sports, including run.
		for (int sport : new int[] {R.id.tvbtn_selectlike_football, R.id.tvbtn_selectlike_tennis, R.id.tvbtn_selectlike_run}) {
			click(liking, sport);
			assertTrue(chosen(liking, sport));
		}
		click(liking, R.id.btn_like_success);
		assertEquals(liking.getString(R.string.lose_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity_Logincontent.class.getName(), nextStarted(liking).getComponent().getClassName());

		// The stored account must hold every value entered: the phone, 175 cm, 57 kg, sex 1 and
		// the birthday.
		Account dave = server.store.byName("dave");
		assertEquals(NEW_PHONE, dave.phone);
		assertEquals(175, dave.height);
		assertEquals(57, dave.weight);
		assertEquals(1, dave.sex);
		assertEquals("1990-03-07", dave.birthday);
		LoginJobTest.logIn("dave", "dave123");
	}

	@Test
	public void registrationRefusesAWrongCodeAndAPhoneAlreadyKnown() {
		Activity_Register_phoneregist phone = Robolectric.buildActivity(Activity_Register_phoneregist.class).setup().get();
		type(phone, R.id.edt_phoneregist_num, "13800000001");
		click(phone, R.id.btn_registcode);
		// 13800000001 is already in the store, so the request ends in the registered toast.
		assertEquals(phone.getString(R.string.lose_codeseed_registered), ShadowToast.getTextOfLatestToast());

		phone = Robolectric.buildActivity(Activity_Register_phoneregist.class).setup().get();
		type(phone, R.id.edt_phoneregist_num, NEW_PHONE);
		click(phone, R.id.btn_registcode);
		// Picks whichever of 0000 and 1111 differs from the real code, so the entry is always
		// wrong.
		String wrong = server.store.lastCode(NEW_PHONE).equals("0000") ? "1111" : "0000";
		type(phone, R.id.edt_phoneregist_code, wrong);
		click(phone, R.id.btn_phonetregist_seedcode);
		assertEquals(phone.getString(R.string.lose_code_verificationerror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(phone).getNextStartedActivity());

		// once the minute has run out the button takes a tap again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		tap(phone.findViewById(R.id.btn_registcode));
		// A new request on the same screen must now succeed.
		assertEquals(phone.getString(R.string.lose_codeseed_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoverAPasswordThenOnlyTheNewOneLogsIn() {
		Activity_LosePasswordone one = Robolectric.buildActivity(Activity_LosePasswordone.class).setup().get();
		type(one, R.id.edt_losepassword_num, "13800000002");
		click(one, R.id.btn_losepassword_code);
		// once the minute has run out the button takes a tap again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// Clears the first request's toast so the assertion below reads only the toast from the
		// second tap.
		ShadowToast.reset();
		tap(one.findViewById(R.id.btn_losepassword_code));
		assertEquals(one.getString(R.string.lose_codeseed_success), ShadowToast.getTextOfLatestToast());
		// The store's newest code for this phone is the one from the second request.
		type(one, R.id.edt_losepassword_code, server.store.lastCode("13800000002"));
		click(one, R.id.btn_losepassword_seedcode);

		Activity_LosePasswordtwo two = open(Activity_LosePasswordtwo.class, nextStarted(one));
		type(two, R.id.edt_losepasswordtwo_password, "newpass1");
		type(two, R.id.edt_losepasswordtwo_repassword, "newpass1");
		click(two, R.id.btn_losepasswordtwo_nextwork);
		Intent login = nextStarted(two);
		assertEquals(Activity_Logincontent.class.getName(), login.getComponent().getClassName());

		Activity_Logincontent screen = open(Activity_Logincontent.class, login);
		// bob's old password must now fail and newpass1 must log in, so the reset reached the
		// account for 13800000002.
		type(screen, R.id.edt_login_name, "bob");
		type(screen, R.id.edt_login_password, "bob123");
		click(screen, R.id.btn_login_login);
		assertEquals(screen.getString(R.string.login_loginerror), ShadowToast.getTextOfLatestToast());
		LoginJobTest.logIn("bob", "newpass1");
	}

	@Test
	public void recoveryRefusesAPhoneNotRegistered() {
		Activity_LosePasswordone one = Robolectric.buildActivity(Activity_LosePasswordone.class).setup().get();
		type(one, R.id.edt_losepassword_num, NEW_PHONE);
		click(one, R.id.btn_losepassword_code);
		assertEquals(one.getString(R.string.lose_code_phonenotreg), ShadowToast.getTextOfLatestToast());
		// No code may be stored for a number that is not registered.
		assertNull(server.store.lastCode(NEW_PHONE));
	}
}
