package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.CustomDialogSetRemind;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sunrise.stub.Band;

@RunWith(RobolectricTestRunner.class)
public class RemindJobTest extends StubServerTest {

	/** The alarm frames the band got: slot and on/weekly byte of each. */
	private static List<String> alarmFrames(Band band) {
		return band.writes.stream().filter(w -> w.characteristic.equals(Band.TIME_AND_ALARMS) && w.value[3] == 0x14)
				.map(w -> w.value[5] + "/" + Integer.toHexString(w.value[6] & 0xFF)).collect(Collectors.toList());
	}

	private static View row(ListView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i);
	}

	@Test
	public void setRemindersAndSendThemToTheBand() throws InterruptedException {
		// the alarm frames carry this year's dates: the sandbox's clock starts at 1970
		android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		Band band = new Band();
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		BandJobTest.addTheBand(main, band);
		click(main, R.id.layout_metab_remind);
		Activity_MeTab_Remind remind = open(Activity_MeTab_Remind.class, shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) remind.findViewById(R.id.list_main);
		assertEquals(Arrays.asList("07 30 起床", "08 00 运动", "08 30 睡觉"), rows(list));

		// alarm 1 rings Monday to Friday every week: one frame a day, weekly and on
		click(row(list, 1).findViewById(R.id.remind_switch1));
		assertEquals(Arrays.asList("1/81", "1/81", "1/81", "1/81", "1/81"), alarmFrames(band));
		assertTrue(remind.getSharedPreferences("DataOfRemind", 0).getBoolean("clockStatus1", false));
		// the row bound again, as on a scroll, still shows the alarm on: the next tap turns it off
		list.getAdapter().getView(1, row(list, 1), list);
		band.writes.clear();
		click(row(list, 1).findViewById(R.id.remind_switch1));
		assertEquals(Arrays.asList("1/1", "1/1", "1/1", "1/1", "1/1"), alarmFrames(band));

		// a new alarm an hour after now, with its own tip
		int hour = Math.min(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1, 23);
		click(remind, R.id.tv_remind_add);
		CustomDialogSetRemind add = (CustomDialogSetRemind) ShadowDialog.getLatestDialog();
		drag(add.findViewById(R.id.hours_pv), 1);
		click(add.findViewById(R.id.dialog_remind_tips));
		ListView tips = (ListView) add.findViewById(R.id.listview_tips);
		EditText tip = (EditText) tips.getAdapter().getView(0, null, tips).findViewById(R.id.dialog_remind_edtips);
		tip.setText("");
		type(tip, "喝水");
		click(add.findViewById(R.id.dialog_remind_positiveButton));
		List<String> after = rows(list);
		assertEquals(4, after.size());
		assertTrue(after.toString(), after.get(3).startsWith(String.format("%02d ", hour)) && after.get(3).endsWith("喝水"));

		// an edit that is cancelled leaves the alarm as it was; a lone tap on another row a while before does not count
		list.performItemClick(row(list, 1), 1, 0);
		Thread.sleep(1100);
		list.performItemClick(row(list, 0), 0, 0);
		list.performItemClick(row(list, 0), 0, 0);
		CustomDialogSetRemind edit = (CustomDialogSetRemind) ShadowDialog.getLatestDialog();
		assertTrue(edit.isShowing());
		drag(edit.findViewById(R.id.minute_pv), 5);
		click(edit.findViewById(R.id.dialog_remind_negativeButton));
		assertEquals("07 30 起床", rows(list).get(0));

		// deleting asks first
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 2);
		click(((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_positiveButton));
		assertEquals(Arrays.asList("07 30 起床", "08 00 运动", after.get(3)), rows(list));

		// a tip changed in an edit stays, even when all eight places are taken and another is opened
		Thread.sleep(1100);
		list.performItemClick(row(list, 0), 0, 0);
		list.performItemClick(row(list, 0), 0, 0);
		CustomDialogSetRemind rename = (CustomDialogSetRemind) ShadowDialog.getLatestDialog();
		click(rename.findViewById(R.id.dialog_remind_tips));
		ListView renameTips = (ListView) rename.findViewById(R.id.listview_tips);
		EditText renameTip = (EditText) renameTips.getAdapter().getView(0, null, renameTips).findViewById(R.id.dialog_remind_edtips);
		renameTip.setText("");
		type(renameTip, "晨跑");
		click(rename.findViewById(R.id.dialog_remind_positiveButton));
		assertEquals("07 30 晨跑", rows(list).get(0));
		for (int i = 0; i < 6; i++) {
			click(remind, R.id.tv_remind_add);
			click(ShadowDialog.getLatestDialog().findViewById(i < 5 ? R.id.dialog_remind_positiveButton : R.id.dialog_remind_negativeButton));
		}
		assertEquals(8, rows(list).size());
		assertEquals("07 30 晨跑", rows(list).get(0));
	}
}
