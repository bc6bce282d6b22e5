/*
 * Searches for users by name and sends friend requests. A search calls queryNewFriendsListAction
 * and puts the returned "data" list into a new NewFriendsAdapter, or an empty list when the call
 * returns null. Tapping a row looks up that row's id in datas and sends it to addNewFriendsAction.
 * The statusCode in the JSON reply is turned into a handler message, and the handler shows the
 * matching toast.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.FriendsListData;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.view.NewFriendsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_AddNewFriends extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView img_search, img_back;
	private EditText edt_username;
	private ListView lv_frientcontent;
	private NewFriendsAdapter adapter;
	/**
	 * Holds the list given to the current adapter. onItemClick indexes it by row position, so it
	 * must always be the same list the ListView shows.
	 */
	List<FriendsListData> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_addfriends);

		initUI();
	}

	private void initUI() {
		img_back = (ImageView) findViewById(R.id.iv_addfriends_back);
		img_search = (ImageView) findViewById(R.id.iv_addnewfriends_review);
		img_back.setOnClickListener(this);
		img_search.setOnClickListener(this);
		edt_username = (EditText) findViewById(R.id.edt_addnewfriends);
		lv_frientcontent = (ListView) findViewById(R.id.lv_addnewfriends_contents);
		lv_frientcontent.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addfriends_back:
			Activity_AddNewFriends.this.finish();
			break;

		case R.id.iv_addnewfriends_review:
			String username = edt_username.getText().toString();// 要搜索的用户的用户名
			Log.e("aaa", username);
			// Only the empty string is rejected, so a name made only of spaces is still sent.
			if (!username.equals("")) {

				Map<String, Object> map = HttpUrlRequest.getInstance()
						.queryNewFriendsListAction(Activity_AddNewFriends.this,
								username, "queryFriends.do");
				if (map != null) {
					// The "data" entry of the map is used directly as the list of rows.
					datas = (List<FriendsListData>) map.get("data");// 用于填充的数据

					adapter = new NewFriendsAdapter(datas,
							Activity_AddNewFriends.this);
					lv_frientcontent.setAdapter(adapter);
				} else {
					// A null map clears the earlier result in place, or creates an empty list, so
					// the view shows no rows rather than stale ones.
					if (datas != null) {
						datas.clear();
					} else {
						datas = new ArrayList<FriendsListData>();
					}
					adapter = new NewFriendsAdapter(datas,
							Activity_AddNewFriends.this);
					lv_frientcontent.setAdapter(adapter);
				}

			} else {
				Toast.makeText(Activity_AddNewFriends.this, "请输入查找的用户名:",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;

		}
	}

	/**
	 * The message codes are set in onItemClick. Each code only shows a short toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(Activity_AddNewFriends.this, "你们已经是好友关系了呢！",
						Toast.LENGTH_SHORT).show();
				break;

			case 2:
				Toast.makeText(Activity_AddNewFriends.this, "好友申请发送成功！",
						Toast.LENGTH_SHORT).show();
				break;

			case 3:
				Toast.makeText(Activity_AddNewFriends.this, "添加好友成功！",
						Toast.LENGTH_SHORT).show();
				break;

			case 4:
				Toast.makeText(Activity_AddNewFriends.this, "添加好友被拒绝！",
						Toast.LENGTH_SHORT).show();
				break;

			case 5:
				Toast.makeText(Activity_AddNewFriends.this, "好友申请发送重复！",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(Activity_AddNewFriends.this, "对方已同意你的好友请求",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes datas, which works because datas is the list behind the adapter
		// just set.
		String friendid = datas.get(position).getId();
		Log.e("盆友id", friendid);// （所加好友的id）
		String resultserverid = HttpUrlRequest.getInstance()
				.addNewFriendsAction(Activity_AddNewFriends.this, friendid,
						"sendApply.do");
		Log.e("服务器返回码", resultserverid + "");
		try {
			if (resultserverid != null) {
				JSONObject json = new JSONObject(resultserverid);
				String result = json.getString("statusCode");
				Log.e("截取的状态码", result);
				// Reply codes map as follows: 200001 to 1 (already friends), 200002 to 2 (request
				// sent), 200003 to 3 (friend added), 200004 to 4 (request refused) and 200011 to 5
				// (duplicate request). Any other code shows nothing.
				if (result.equals("200001")) {
					handler.sendEmptyMessage(1);
				} else if (result.equals("200002")) {
					handler.sendEmptyMessage(2);
				} else if (result.equals("200003")) {
					handler.sendEmptyMessage(3);
				} else if (result.equals("200004")) {
					handler.sendEmptyMessage(4);
				} else if (result.equals("200011")){
					handler.sendEmptyMessage(5);
				}
			} else {
				Log.e("服务器返回码", "服务器返回码为空！！！！");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
