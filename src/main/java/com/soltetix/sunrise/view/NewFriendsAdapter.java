/*
 * Adapter that shows each FriendsListData as a row with a nickname, a remark and a sex icon,
 * reusing recycled rows.
 */
package com.soltetix.sunrise.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.FriendsListData;

import java.util.List;

/**
 * 查找好友的结果列表，点击由Activity_AddNewFriends处理
 */
public class NewFriendsAdapter extends BaseAdapter {

	/**
	 * Positions map straight onto this list, and getItemId returns the position itself.
	 */
	private List<FriendsListData> datas;
	private LayoutInflater inflater;

	public NewFriendsAdapter(List<FriendsListData> datas, Context context) {
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row has its text and icon filled again in full below, so nothing from its
		// previous item remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_addnewfriends, null);
		}
		// The null check runs before the comparison, so an unknown sex shows the girl icon, as any
		// non-zero value does.
		FriendsListData friend = datas.get(position);
		((TextView) convertView.findViewById(R.id.item_newfriend_name)).setText(friend.getNickName());
		((TextView) convertView.findViewById(R.id.item_newfriend_remark)).setText(friend.getRemark());
		// 性别：0 男，其它为女，与个人资料页一致
		((ImageView) convertView.findViewById(R.id.iv_newfriend_sex)).setImageResource(
				friend.getSex() != null && friend.getSex() == 0 ? R.drawable.icon_item_boy : R.drawable.icon_item_girl);
		return convertView;
	}
}
