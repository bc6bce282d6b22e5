/*
 * Friends tab with one ListView that shows either the friend list or the pending friend requests,
 * switched by showRequests. refresh is the central step: it marks the button of the current mode,
 * fetches the matching list through HttpUrlRequest and sets a new adapter. A local broadcast
 * receiver, registered in onCreateView and removed in onDestroyView, calls refresh whenever a
 * WebSocket push arrives. Answering a request or deleting a friend calls refresh again only when
 * the server reports success.
 */
package com.soltetix.sunrise.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.Activity_AddNewFriends;
import com.soltetix.sunrise.constant.FriendsListData;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.net.WebSocketBroadcastReceiver;
import com.soltetix.sunrise.net.WebSocketConnectA;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*朋友界面：好友列表、好友申请（同意或拒绝）、删除好友、添加好友*/
public class Fragment_tabcontent_friends extends Fragment implements View.OnClickListener {

	/** WebSocket收到新的好友申请时置为true，打开本页时先显示申请列表 */
	public static boolean isWebSocketFriends = false;

	private View view;
	private ListView lv_friends;
	private Button btn_friendlist;
	private Button btn_friendRequest;
	/**
	 * Decides which list refresh loads and which adapter the ListView receives; long-press
	 * deletion works only while this is false.
	 */
	private boolean showRequests = false;
	/**
	 * Replaced wholesale by refresh; the adapters read this field at call time, so each new
	 * adapter sees the latest list.
	 */
	private List<FriendsListData> friends = new ArrayList<FriendsListData>();
	private List<User> requests = new ArrayList<User>();
	/**
	 * Kept so onDestroyView unregisters the same instance that onCreateView registered.
	 */
	private WebSocketBroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabcontent_friends, container, false);
		lv_friends = (ListView) view.findViewById(R.id.lv_friendslist_content);
		btn_friendlist = (Button) view.findViewById(R.id.btn_friendlist);
		btn_friendRequest = (Button) view.findViewById(R.id.btn_friendRequest);
		btn_friendlist.setOnClickListener(this);
		btn_friendRequest.setOnClickListener(this);
		view.findViewById(R.id.img_friendsadd).setOnClickListener(this);
		// Returning true consumes the long press in both modes; in request mode nothing happens,
		// since position would then index requests rather than friends.
		lv_friends.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				if (!showRequests) {
					showDeleteDialog(friends.get(position));
				}
				return true;
			}
		});
		// 服务器推送好友申请或同意后刷新当前列表
		receiver = new WebSocketBroadcastReceiver();
		receiver.setBroadcastReceToActivityListener(new WebSocketBroadcastReceiver.BroadcastReceToActivity() {
			@Override
			public void setString(String a) {
				// The pushed string is ignored; any broadcast simply refetches whichever list is
				// shown now.
				refresh();
			}
		});
		// Only local broadcasts carrying WebSocketConnectA.BROADCASTACTION reach the receiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
				new IntentFilter(WebSocketConnectA.BROADCASTACTION));
		// The static flag is read once and cleared at once, so only the first view created after a
		// push opens on the request list; later openings start on the friend list.
		showRequests = isWebSocketFriends;
		isWebSocketFriends = false;
		// Runs after the buttons are looked up, because refresh changes their backgrounds.
		refresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this the receiver would keep calling refresh against a destroyed view.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_friendlist:
			showRequests = false;
			refresh();
			break;
		case R.id.btn_friendRequest:
			showRequests = true;
			refresh();
			break;
		case R.id.img_friendsadd:
			startActivity(new Intent(getActivity(), Activity_AddNewFriends.class));
			break;
		}
	}

	/*重新从服务器取当前显示的列表*/
	private void refresh() {
		// The selected background goes to the button of the current mode and the unselected one to
		// the other button.
		btn_friendlist.setBackgroundResource(showRequests ? R.drawable.bgdbtn_friendnoslected : R.drawable.bgdbtn_friendslected);
		btn_friendRequest.setBackgroundResource(showRequests ? R.drawable.bgdbtn_friendslected : R.drawable.bgdbtn_friendnoslected);
		if (showRequests) {
			String json = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getApply.do");
			// A null response yields an empty list instead of being parsed.
			requests = json == null ? new ArrayList<User>() : JsonUtil.praseJsonFrist(json);
			// 与登录时缓存的一致，主界面的角标也用它
			getActivity().getSharedPreferences("WebSocketFirst", Context.MODE_PRIVATE).edit()
					.putString("jsonFirst", json).commit();
			// A new adapter is built on every refresh; it reads requests directly, so the list
			// assigned above is what appears.
			lv_friends.setAdapter(new RequestAdapter());
		} else {
			// The logged-in user id comes from the UserData preferences; 0 is used when none is
			// stored.
			long userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getLong("id", 0);
			Map<String, Object> map = HttpUrlRequest.getInstance().queryFriendsListAction(getActivity(), userid, "getFriends.do");
			// Starts empty and is replaced only when the response map has a non-null data entry,
			// so a failed query shows an empty list rather than the previous friends.
			friends = new ArrayList<FriendsListData>();
			if (map != null && map.get("data") != null) {
				friends = (List<FriendsListData>) map.get("data");
			}
			lv_friends.setAdapter(new FriendAdapter());
		}
	}

	/*同意或拒绝好友申请，status为AGREE或DISAGREE*/
	private void answerRequest(User user, String status) {
		// Sends the requester's userName together with AGREE or DISAGREE to dealApply.do.
		String result = HttpUrlRequest.getInstance().httpPostAgreeOrRefuseFriends(getActivity(), user.getUserName(), status, "dealApply.do");
		// Only a parsed status equal to the text form of StatusCodeBean.SUCCESS triggers refresh;
		// any other result leaves the list unchanged and shows nothing to the user.
		if (String.valueOf(StatusCodeBean.SUCCESS).equals(JsonUtil.praseJsonAgreeOrRefuse(result))) {
			refresh();
		}
	}

	/*删除好友前确认*/
	private void showDeleteDialog(final FriendsListData friend) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("确定删除好友" + friend.getNickName() + "？");
		builder.setPositiveButton(R.string.about_me_dialog_sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the delete request is sent; the list refreshes only
				// when the same success status comes back.
				dialog.dismiss();
				String result = HttpUrlRequest.getInstance().httpPostDeleteFriends(getActivity(), friend.getUserName(), "deleteFriend.do");
				if (String.valueOf(StatusCodeBean.SUCCESS).equals(JsonUtil.praseJsonAgreeOrRefuse(result))) {
					refresh();
				}
			}
		});
		builder.setNegativeButton(R.string.about_me_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/*好友列表的行*/
	private class FriendAdapter extends BaseAdapter {
		public int getCount() {
			return friends.size();
		}

		public Object getItem(int position) {
			return friends.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when convertView is given; every field is set again below,
			// so no text or icon from an earlier friend remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_friendslist_content, null);
			}
			FriendsListData friend = friends.get(position);
			((TextView) convertView.findViewById(R.id.item_friendlist_name)).setText(friend.getNickName());
			((TextView) convertView.findViewById(R.id.item_friendlist_remark)).setText(friend.getRemark());
			// 性别：0 男，其它为女，与个人资料页一致
			((ImageView) convertView.findViewById(R.id.iv_friendlist_sex)).setImageResource(
					friend.getSex() != null && friend.getSex() == 0 ? R.drawable.icon_item_boy : R.drawable.icon_item_girl);
			return convertView;
		}
	}

	/*好友申请的行，带同意与拒绝按钮*/
	private class RequestAdapter extends BaseAdapter {
		public int getCount() {
			return requests.size();
		}

		public Object getItem(int position) {
			return requests.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated each time instead of reusing convertView, so each row's
			// buttons get listeners bound to that position's user.
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_request_friends, null);
			final User user = requests.get(position);
			((TextView) row.findViewById(R.id.tv_item_friendrequest_name)).setText(user.getNickName());
			row.findViewById(R.id.iv_item_agree).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The answer is sent for this row's user and, on success, the request list is
					// fetched again.
					answerRequest(user, "AGREE");
				}
			});
			row.findViewById(R.id.iv_item_refuse).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					answerRequest(user, "DISAGREE");
				}
			});
			return row;
		}
	}
}
