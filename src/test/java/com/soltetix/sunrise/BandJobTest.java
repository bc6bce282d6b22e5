/*
 * Drives the app against the stub server and a stub Band as a user would: log in, add the band
 * from the me tab, turn on its notifications, sync its time, and check that band readings are kept
 * in the local database and then reach the server. addTheBand is the shared setup, also used by
 * RemindJobTest; it returns with the main screen on the me tab and the band connected. In every
 * test the Band is created before any add screen opens. wifi and info fake the phone's networks
 * through Robolectric's ConnectivityManager shadow, and rows polls the app's local table for one
 * kind of record.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.DatabaseUtil;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import sunrise.stub.Band;
import sunrise.stub.BandFrames;
import sunrise.stub.StubStore.Record;

/**
 * Extends StubServerTest, so each test gets a fresh stub server on a copied records file, and the
 * band link statics are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public class BandJobTest extends StubServerTest {

	/** Logs in, opens the me tab and adds the band from its device row. */
	static Activity_AddBleDevice addTheBand(Activity_Maincontent main, Band band) {
		click(main, R.id.layout_btn_me);
		click(main, R.id.layout_metab_devicectrl);
		// The device row starts the add screen by intent; building the activity from that intent
		// stands in for the system starting it.
		Activity_AddBleDevice add = open(Activity_AddBleDevice.class, shadowOf(main).getNextStartedActivity());
		click(add, R.id.iv_adddevice_click);
		band.answerScans();
		// The link comes up asynchronously: waitFor runs the main looper in 100 ms steps for up to
		// ten seconds until the me tab shows the connected text.
		waitFor(() -> main.getString(R.string.metab_mydevicestatus_cnn).equals(text(main, R.id.tv_metab_mydevicestatus)));
		// The add screen is returned still open, so callers can press its notify button.
		return add;
	}

	@Test
	public void addTheBandAndTurnOnItsNotifications() {
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		Activity_AddBleDevice add = addTheBand(main, band);
		assertEquals(add.getString(R.string.mydevice_cnnsuccess), text(add, R.id.tv_adddevice_click));
		assertTrue(band.isConnected());
		// the me tab said who the app is
		assertArrayEquals(new byte[] { (byte) 0xAA }, band.writes.get(0).value);

		// notify returns false here because no notifications have been turned on yet.
		assertFalse(band.notify(Band.HEART_RATE, BandFrames.heartRate(LocalDateTime.now(), 70)));
		// After this one button, heart-rate and sleep notifies both return true.
		click(add, R.id.btn_noty);
		assertTrue(band.notify(Band.HEART_RATE, BandFrames.heartRate(LocalDateTime.now(), 70)));
		assertTrue(band.notify(Band.SLEEP, BandFrames.sleep(LocalDateTime.now(), 400)));
	}

	@Test
	public void withoutTheBandTheNotifyButtonAndTimeSyncRefuse() {
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(main, R.id.layout_btn_me);
		// With no band linked, time sync only shows the disconnected toast.
		click(main, R.id.layout_metab_timesynchro);
		assertEquals(main.getString(R.string.metab_timesynchro_discnn), ShadowToast.getTextOfLatestToast());
		// A band exists but is never connected, so the add screen opened next has no link either.
		new Band();
		Activity_AddBleDevice add = open(Activity_AddBleDevice.class, new Intent(main, Activity_AddBleDevice.class));
		// The notify button refuses with the same message as time sync.
		click(add, R.id.btn_noty);
		assertEquals(add.getString(R.string.metab_timesynchro_discnn), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withBluetoothOffTheScreenAsksAndARefusalClosesIt() {
		Band band = new Band();
		// With the phone's Bluetooth off, the add screen asks the system to turn it on as it
		// starts.
		band.setPhoneBluetooth(false);
		Activity_AddBleDevice add = open(Activity_AddBleDevice.class, null);
		// Robolectric records the startActivityForResult request instead of showing it.
		Intent ask = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		// Sending back RESULT_CANCELED stands for the user refusing; the screen then finishes.
		shadowOf(add).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertTrue(add.isFinishing());
	}

	@Test
	public void syncTheBandsTime() {
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		addTheBand(main, band);
		// addTheBand left the main screen on the me tab, so the time sync row can be clicked.
		click(main, R.id.layout_metab_timesynchro);
		assertEquals(main.getString(R.string.metab_timesynchro_successtest1), ShadowToast.getTextOfLatestToast());
		assertTrue(text(main, R.id.tv_metab_mtimesynchro).startsWith(main.getString(R.string.metab_timesynchro_successtest2)));
		// The time frame is the latest write to the band.
		Band.Write time = band.writes.get(band.writes.size() - 1);
		assertEquals(Band.TIME_AND_ALARMS, time.characteristic);
		// Byte 3 is 0x12 for this frame; RemindJobTest picks alarm frames by the same byte being
		// 0x14.
		assertEquals(0x12, time.value[3]);
		// Bytes 5 to 8 are read as a little-endian unsigned 32-bit seconds count. Masking each
		// with 0xFFL keeps a byte such as (byte) 0x9A from sign-extending into a negative long
		// before the shift. Example: bytes 0x10, 0x20, 0x30, 0x40 give 0x40302010.
		long sent = (time.value[5] & 0xFFL) | (time.value[6] & 0xFFL) << 8 | (time.value[7] & 0xFFL) << 16 | (time.value[8] & 0xFFL) << 24;
		// the band gets the time eight hours on, as the app has always sent it
		assertEquals(System.currentTimeMillis() / 1000 + 28800, sent, 5);
	}

	/** The phone's networks: Wi-Fi connected or not, mobile connected. */
	private static void wifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi entry changes between calls; mobile is reported connected every time.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
	}

	private static NetworkInfo info(int type, String typeName, boolean connected) {
		// The detailed state and the connected flag are set from the same boolean, so they always
		// agree.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// newInstance takes no type name, so the private mTypeName field is set by reflection;
		// getTypeName() then returns WIFI or MOBILE.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	private static String rows(String name) {
		// Opens the app's own database, queries with "1" and the given name, and closes it again,
		// so each poll from waitFor reads fresh.
		DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
		db.open();
		String rows = db.QueryData("1", name);
		db.close();
		return rows;
	}

	@Test
	public void theBandsDataIsKeptAndUploadedByTheNextMainScreen() throws Exception {
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		Activity_AddBleDevice add = addTheBand(main, band);
		click(add, R.id.btn_noty);
		// Truncated to seconds so the equals checks on the server's record times below can match,
		// and set an hour back so it is a past reading.
		LocalDateTime measured = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).minusHours(1);
		band.notify(Band.HEART_RATE, BandFrames.heartRate(measured, 88));
		band.notify(Band.SLEEP, BandFrames.sleep(measured, 400));
		// The notifies above have already left rows under "4C" in the local database, before any
		// upload.
		assertFalse(rows("4C").isEmpty());
		// The RemoteData flag is set now; the last line checks that the next main screen clears
		// it.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).getBoolean("RemoteData", false));

		// off Wi-Fi the main screen asks first
		wifi(false);
		// A second main screen, as on a later start; with Wi-Fi off it shows a CustomDialog before
		// uploading.
		Activity_Maincontent next = open(Activity_Maincontent.class, new Intent(main, Activity_Maincontent.class));
		CustomDialog ask = (CustomDialog) ShadowDialog.getLatestDialog();
		// Confirming starts the upload; the wait ends once both local kinds, "4E" and "4C", are
		// empty.
		click(ask.findViewById(R.id.dialog_positiveButton));
		waitFor(() -> rows("4E").isEmpty() && rows("4C").isEmpty());
		// findFirst().get() throws if no record has the measured time, which fails the test.
		Record uploaded = server.store.records(1, "hr").stream().filter(r -> r.time.equals(measured)).findFirst().get();
		assertEquals(88, uploaded.value);
		Record night = server.store.records(1, "sleep").stream().filter(r -> r.time.equals(measured)).findFirst().get();
		assertEquals(400, night.value);
		// The default is true, so this passes only if false was actually stored.
		assertFalse(next.getSharedPreferences("UserData", 0).getBoolean("RemoteData", true));
	}

	@Test
	public void onWiFiTheUploadStartsAtOnce() throws Exception {
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(addTheBand(main, band), R.id.btn_noty);
		band.notify(Band.HEART_RATE, BandFrames.heartRate(LocalDateTime.now().minusMinutes(30), 91));
		// With Wi-Fi connected there is no dialog to confirm: opening the main screen alone
		// empties the local rows.
		wifi(true);
		open(Activity_Maincontent.class, new Intent(main, Activity_Maincontent.class));
		waitFor(() -> rows("4C").isEmpty());
		// Matched by value because this reading's time was not truncated.
		assertTrue(server.store.records(1, "hr").stream().anyMatch(r -> r.value == 91));
	}

	@Test
	public void leavingTheMainScreenOrLosingTheBandStopsTheLink() {
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		addTheBand(main, band);
		// Two backs are needed, since the first back only arms the exit on the main screen;
		// leaving it drops the band link.
		LoginJobTest.pressBack(main);
		LoginJobTest.pressBack(main);
		assertFalse(band.isConnected());

		// A fresh band and a new login, so the second half does not depend on the first link.
		Band again = new Band();
		Activity_Maincontent other = LoginJobTest.logIn("alice", "alice123");
		addTheBand(other, again);
		// The band going out of range is noticed asynchronously, so the wait is on the me tab's
		// disconnected text.
		again.goAway();
		waitFor(() -> other.getString(R.string.metab_mydevicestatus_dis).equals(text(other, R.id.tv_metab_mydevicestatus)));
		assertFalse(again.isConnected());
	}
}
