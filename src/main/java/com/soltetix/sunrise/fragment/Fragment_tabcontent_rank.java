/*
 * Ranking tab that shows either the friends ranking or the world ranking of weekly steps in one
 * ListView. Both buttons and onCreateView funnel into showRanking, which marks the chosen button,
 * fetches the list through HttpUrlRequest and sets a new RankAdapter over the result.
 */
package com.soltetix.sunrise.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.RanListData;
import com.soltetix.sunrise.net.HttpUrlRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*排行界面：好友排行与世界排行，按本周步数*/
public class Fragment_tabcontent_rank extends Fragment implements View.OnClickListener {

	private View view;
	private ListView lv_rank;
	private Button btn_friends;
	private Button btn_world;
	/**
	 * Replaced on every showRanking call; the adapter reads this field directly.
	 */
	private List<RanListData> ranks = new ArrayList<RanListData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabcontent_rank, container, false);
		lv_rank = (ListView) view.findViewById(R.id.lv_rank_contentlist);
		btn_friends = (Button) view.findViewById(R.id.btn_rankLocallist);
		btn_world = (Button) view.findViewById(R.id.btn_rankWorldchat);
		btn_friends.setOnClickListener(this);
		btn_world.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_rank_datetitle)).setText(R.string.rank_Weeklyranking);
		// The friends ranking is the default shown when the view is created.
		showRanking(false);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rankLocallist:
			showRanking(false);
			break;
		case R.id.btn_rankWorldchat:
			showRanking(true);
			break;
		}
	}

	/*取好友或世界排行并显示*/
	private void showRanking(boolean world) {
		// The selected background goes to the button of the chosen ranking and the plain one to
		// the other.
		btn_friends.setBackgroundResource(world ? R.drawable.range : R.drawable.range_slected);
		btn_world.setBackgroundResource(world ? R.drawable.range_slected : R.drawable.range);
		Map<String, Object> map;
		if (world) {
			map = HttpUrlRequest.getInstance().queryRankListAction(getActivity(), "getWorldRanking.do");
		} else {
			// The friends ranking needs the logged-in user id from UserData, 0 when none is
			// stored; the world ranking is requested without one.
			long userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getLong("id", 0);
			map = HttpUrlRequest.getInstance().queryRankListAction(getActivity(), userid, "getFriendsRanking.do");
		}
		// Starts empty and is replaced only when the response map carries a non-null data entry,
		// so a failed query shows an empty list rather than the previous ranking.
		ranks = new ArrayList<RanListData>();
		if (map != null && map.get("data") != null) {
			ranks = (List<RanListData>) map.get("data");
		}
		lv_rank.setAdapter(new RankAdapter());
	}

	/*排行的行：名次、昵称、性别、步数*/
	private class RankAdapter extends BaseAdapter {
		public int getCount() {
			return ranks.size();
		}

		public Object getItem(int position) {
			return ranks.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; every field is set again below, so nothing from an earlier
			// entry remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ranklistcontent, null);
			}
			RanListData rank = ranks.get(position);
			((TextView) convertView.findViewById(R.id.tv_rankID)).setText(String.valueOf(position + 1));
			((TextView) convertView.findViewById(R.id.item_rankmanlist_name)).setText(rank.getNickName());
			((TextView) convertView.findViewById(R.id.item_rankmanlist_steps)).setText(String.valueOf(rank.getSteps()));
			// 性别：0 男，其它为女，与个人资料页一致
			((ImageView) convertView.findViewById(R.id.iv_rankmanlist_sex)).setImageResource(
					rank.getSex() != null && rank.getSex() == 0 ? R.drawable.icon_item_boy : R.drawable.icon_item_girl);
			return convertView;
		}
	}
}
