/*
 * Adapter for a ListView of alarm tips, where each row is an EditText seeded from the list; edits
 * go to preferences and not back into datas.
 */
package com.soltetix.sunrise.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.example.seedmornsunrise.R;

import java.util.ArrayList;

/**
 * 闹钟标签列表：每行一个可编辑的标签，编辑的文字保存到"DataOfRemind"的"clockTips"+clockId
 */
public class MyTipsListAdapter extends BaseAdapter {

	private ArrayList<String> datas;
	private LayoutInflater inflater;
	private SharedPreferences sp_Tips;
	private int clockId;

	public MyTipsListAdapter(ArrayList<String> datas, Context context, int clockId) {
		this.datas = datas;
		this.clockId = clockId;
		inflater = LayoutInflater.from(context);
		sp_Tips = context.getSharedPreferences("DataOfRemind", Context.MODE_PRIVATE);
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
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// exactly one fresh TextWatcher.
		View view = inflater.inflate(R.layout.item_remind_tips_content, null);
		EditText edTips = (EditText) view.findViewById(R.id.dialog_remind_edtips);
		edTips.setText(datas.get(position));
		// The watcher is added after setText, so filling the row with its initial text does not
		// save anything.
		edTips.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every row writes the same key, so the saved value is the full text of whichever
				// row changed last; commit() runs on each edit.
				sp_Tips.edit().putString("clockTips" + clockId, s.toString()).commit();
			}
		});
		return view;
	}
}
