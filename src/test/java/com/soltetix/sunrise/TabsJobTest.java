/*
 * Drives the app's main screen under Robolectric against the stub server from StubServerTest,
 * after LoginJobTest.logIn, through the figure pages, the friends tab, the add-friend screen and
 * the rank tab. Each test first seeds server.store with records, friendships or requests. It then
 * checks what the views show and what the store holds afterwards. For friend actions it also
 * checks the text pushed to another user's WebSocket. That socket has to be opened with listenAs
 * before the action, and its messages arrive on the socket's own thread, so the checks poll with
 * waitFor.
 */
package com.soltetix.sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomDialog;

import java.net.URI;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sunrise.stub.StubServer;
import sunrise.stub.StubStore.Record;

@RunWith(RobolectricTestRunner.class)
public class TabsJobTest extends StubServerTest {

	/** Another user's WebSocket, as that user's phone would hold it. */
	private List<String> listenAs(String name, String password) throws Exception {
		// A CopyOnWriteArrayList, because onMessage adds from the socket's thread while the test
		// thread reads the list inside waitFor.
		List<String> messages = new CopyOnWriteArrayList<>();
		String token = server.store.login(name, password).token;
		WebSocketClient socket = new WebSocketClient(new URI("ws://127.0.0.1:" + server.getPort()
				+ StubServer.PROJECT + "/message?token=" + token), new Draft_17()) {
			public void onOpen(ServerHandshake handshake) {
			}

			public void onMessage(String message) {
				messages.add(message);
			}

			public void onClose(int code, String reason, boolean remote) {
			}

			public void onError(Exception ex) {
			}
		};
		// Blocks until the handshake ends, so a push the test triggers after this call finds the
		// socket open; the tests then look for texts such as 1:AGREE, the sender's id and the
		// action.
		socket.connectBlocking();
		return messages;
	}

	@Test
	public void theMainTabShowsTheFiguresOfTheUsersRecords() throws Exception {
		// keep this minute and hour the ones the records fall in
		while (LocalDateTime.now().getSecond() > 50) {
			// Sleeping half a second at a time, the loop ends by second 50 at the latest, which
			// leaves about ten seconds before the minute and the hour move past the records.
			Thread.sleep(500);
		}
		LocalDateTime now = LocalDateTime.now();
		// Record takes the user id, the kind, the time, the value and a second count; id 2 is the
		// bob who logs in below.
		server.store.addRecord(new Record(2, "calories", now, 45, 0));
		server.store.addRecord(new Record(2, "hr", now, 80, 60));
		server.store.addRecord(new Record(2, "sleep", now.toLocalDate().atTime(7, 0), 450, 0));
		// Dated yesterday, so today's count stays at the records.tsv figure and only yesterday's
		// bar gets this value.
		server.store.addRecord(new Record(2, "steps", now.minusDays(1), 12000, 0));
		Activity_Maincontent main = LoginJobTest.logIn("bob", "bob123");
		ViewPager pages = (ViewPager) main.findViewById(R.id.vPager);
		// records.tsv: bob's 3000 steps today
		assertEquals("3000", text(main, R.id.tv_mianstepsdata_stepscount));
		// yesterday's steps, past the chart's 10000, keep their bar and count inside the view
		String steps = drawing(main.findViewById(R.id.view_stepsmainview));
		// Takes the last number of each text entry in the drawing; every one must be at least 25,
		// and a negative value, which the pattern allows, fails.
		java.util.regex.Matcher count = java.util.regex.Pattern.compile("text \\d+ [0-9.]+ ([-0-9.]+)").matcher(steps);
		while (count.find()) {
			assertTrue(steps, Float.parseFloat(count.group(1)) >= 25);
		}
		pages.setCurrentItem(1);
		assertEquals("45", text(main, R.id.tv_mianklldata_kllcount));
		pages.setCurrentItem(2);
		assertEquals("80", text(main, R.id.tv_mianhrdata_velocity));
		pages.setCurrentItem(3);
		// Sleep is kept in minutes: 450 / 60 gives 7 hours and 450 % 60 gives 30 minutes.
		assertEquals("7:30", text(main, R.id.tv_miansleepdata_sleepcount));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.view.View sleep = main.findViewById(R.id.sleepmainccensus_view);
		// Two draws in a row must give the same output, so one draw may not change what the next
		// one shows.
		assertEquals(drawing(sleep), drawing(sleep));
	}

	@Test
	public void theFriendsTabAgreesRefusesAndDeletes() throws Exception {
		// Alice (1) and carol (3) start as friends, and bob (2) has asked alice; the asker is the
		// first argument.
		server.store.addFriends(1, 3);
		server.store.addRequest(2, 1);
		List<String> bob = listenAs("bob", "bob123");
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(main, R.id.layout_btn_friend);
		ListView list = (ListView) main.findViewById(R.id.lv_friendslist_content);
		assertEquals(Arrays.asList("Carol yoga"), rows(list));

		click(main, R.id.btn_friendRequest);
		assertEquals(Arrays.asList("Bob"), rows(list));
		// Builds the first row through the adapter and clicks its agree icon, the same icon a tap
		// on the row would reach.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_agree));
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(server.store.areFriends(1, 2));
		waitFor(() -> bob.contains("1:AGREE"));

		click(main, R.id.btn_friendlist);
		assertEquals(Arrays.asList("Carol yoga", "Bob cycling"), rows(list));
		// A long press on row 0, carol, opens the confirm dialog, and its positive button deletes
		// her.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		CustomDialog sure = (CustomDialog) ShadowDialog.getLatestDialog();
		click(sure.findViewById(R.id.dialog_positiveButton));
		assertEquals(Arrays.asList("Bob cycling"), rows(list));

		click(main, R.id.img_friendsadd);
		assertEquals(Activity_AddNewFriends.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedRequestLeavesNoFriendship() throws Exception {
		server.store.addRequest(2, 1);
		List<String> bob = listenAs("bob", "bob123");
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(main, R.id.layout_btn_friend);
		click(main, R.id.btn_friendRequest);
		ListView list = (ListView) main.findViewById(R.id.lv_friendslist_content);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_refuse));
		assertEquals(0, list.getAdapter().getCount());
		waitFor(() -> bob.contains("1:DISAGREE"));
		assertTrue(server.store.friendsOf(1).isEmpty());
	}

	@Test
	public void addAFriendBySearchingAndAskingOnce() throws Exception {
		List<String> carol = listenAs("carol", "carol123");
		LoginJobTest.logIn("alice", "alice123");
		Activity_AddNewFriends add = open(Activity_AddNewFriends.class, null);
		click(add, R.id.iv_addnewfriends_review);
		// With the search field empty, the click only shows the prompt toast.
		assertEquals("请输入查找的用户名:", ShadowToast.getTextOfLatestToast());

		type(add, R.id.edt_addnewfriends, "car");
		click(add, R.id.iv_addnewfriends_review);
		ListView list = (ListView) add.findViewById(R.id.lv_addnewfriends_contents);
		assertEquals(Arrays.asList("Carol yoga"), rows(list));
		shadowOf(list).performItemClick(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("好友申请发送成功！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> carol.contains("1:APPLY"));
		// The same row again is a repeated request, and the second toast differs from the first.
		shadowOf(list).performItemClick(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("好友申请发送重复！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRequestPushedToTheUserNotifiesAndRefreshesTheFriendsTab() {
		Activity_Maincontent main = LoginJobTest.logIn("carol", "carol123");
		click(main, R.id.layout_btn_friend);
		click(main, R.id.btn_friendRequest);
		ListView list = (ListView) main.findViewById(R.id.lv_friendslist_content);
		assertEquals(0, list.getAdapter().getCount());

		// alice asks carol from her own phone: the server keeps the request and tells carol
		server.store.addRequest(1, 3);
		// The store gets the request before the push, so a reload the app makes on the push finds
		// it.
		server.push(3, "1:APPLY");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("Alice"), rows(list));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void theRankTabSwitchesBetweenFriendsAndWorld() throws Exception {
		server.store.addFriends(1, 2);
		server.store.addRecord(new Record(2, "steps", LocalDateTime.now(), 20000, 0));
		server.store.addRecord(new Record(3, "steps", LocalDateTime.now(), 50000, 0));
		Activity_Maincontent main = LoginJobTest.logIn("alice", "alice123");
		click(main, R.id.layout_btn_Ranking);
		ListView list = (ListView) main.findViewById(R.id.lv_rank_contentlist);
		List<String> friends = rows(list);
		// The friends ranking holds bob and alice herself, with bob's 20000 steps first.
		assertEquals(2, friends.size());
		assertTrue(friends.toString(), friends.get(0).startsWith("1 Bob") && friends.get(1).startsWith("2 Alice"));

		click(main, R.id.btn_rankWorldchat);
		List<String> world = rows(list);
		assertEquals(3, world.size());
		// Rows read rank, name and steps; carol's 50500 is more than the 50000 added here, so her
		// other records count toward it too.
		assertEquals("1 Carol 50500", world.get(0));
	}
}
