/*
 * Robolectric tests for the about and feedback screens, run against the test server. They check
 * three things: feedback must refuse an unedited comment, the app update must download the served
 * package and hand it to the installer, and the band must take only firmware newer than its own.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.example.seedmornsunrise.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sunrise.stub.Band;
import sunrise.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest extends StubServerTest {

	@Test
	public void feedbackRefusesTheEmptyOrPresetTextAndSendsAWrittenOne() {
		Activity_MeTab_FeedBack feedback = open(Activity_MeTab_FeedBack.class, null);
		// The first click sends the comment box as the screen opens it; it must be refused with a
		// warning toast and leave the screen open.
		click(feedback, R.id.btn_feedback_postcomment);
		assertEquals(feedback.getString(R.string.feed_back_warn), toast());
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.ed_feedback_comment)).setText("");
		type(feedback, R.id.ed_feedback_comment, "The sleep page is great");
		click(feedback, R.id.btn_feedback_postcomment);
		assertEquals(feedback.getString(R.string.feed_back_postSuccess), toast());
		assertTrue(feedback.isFinishing());
	}

	/**
	 * Answers the most recent AlertDialog, such as the update prompt, by clicking its positive or
	 * negative button.
	 */
	private static void answer(boolean yes) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void aNewerAppIsDownloadedAndOfferedForInstall() throws Exception {
		LoginJobTest.logIn("alice", "alice123");
		Activity_MeTab_Aboutme about = open(Activity_MeTab_Aboutme.class, null);
		click(about, R.id.btn_aboutme_checkup);
		answer(true);
		// The next started intent must be the installer launch, and the bytes at its file path
		// must equal the served package.
		Intent install = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(StubServer.download("sunrise-1.1.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// With the server's version code set to 1, the same check must end in the
		// yd_btntext_updata_new toast.
		server.appVersionCode = 1;
		click(about, R.id.btn_aboutme_checkup);
		assertEquals(about.getString(R.string.yd_btntext_updata_new), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBandTakesANewerFirmwareAndRefusesAnOlderOne() {
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		// the band answers on the notifications the user turned on
		click(BandJobTest.addTheBand(main, band), R.id.btn_noty);
		Activity_MeTab_Aboutme about = open(Activity_MeTab_Aboutme.class, null);
		// a download whose length the server does not state is taken whole
		server.sendLength = false;
		click(about, R.id.btn_aboutme_checkup_firmware);
		answer(true);
		waitFor(() -> "ok".equals(toast()));
		assertEquals(1300, band.firmwareVersion);
		// Sums the bytes written to CONTROL, leaving out one-byte writes and 15-byte writes that
		// begin 0x12 0x34; the rest must add up exactly to the served firmware file.
		long image = band.writes.stream().filter(w -> w.characteristic.equals(Band.CONTROL) && w.value.length != 1
				&& !(w.value.length == 15 && w.value[0] == 0x12 && w.value[1] == 0x34)).mapToLong(w -> w.value.length).sum();
		assertEquals(StubServer.download("firmware-1300.bin").length, image);

		// Raising the band to 2000 makes the offered image older, so the update must end in the NO
		// toast with the version unchanged.
		band.firmwareVersion = 2000;
		click(about, R.id.btn_aboutme_checkup_firmware);
		answer(true);
		waitFor(() -> "NO".equals(toast()));
		assertEquals(2000, band.firmwareVersion);
	}
}
