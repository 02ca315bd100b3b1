/*
 * Preview grid of a user's join numbers. setNumbers copies the given list in, and getCount caps
 * the visible cells at maxCount. getView fills each cell through a tagged holder, showing either a
 * number or, in the last capped slot, a red view-all label.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinNumPreviewAdapter extends BaseAdapter {

	private Context context;
	private List<String> numbers;

	/**
	 * Upper bound on cells shown. getView also uses maxCount - 1 as the index of the view-all
	 * cell.
	 */
	private int maxCount = 6;

	public JoinNumPreviewAdapter(Context context) {
		this.context = context;
		numbers = new ArrayList<String>();
	}

	/**
	 * Appends seven generated entries without calling notifyDataSetChanged.
	 */
	public void fillTestData() {
		for (int i = 0; i < 7; i++) {
			numbers.add("10000" + i);
		}
	}

	public void setNumbers(List<String> datas) {
		numbers.clear();
		numbers.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (numbers != null)
			return numbers.size() < maxCount ? numbers.size() : maxCount;
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JoinNumViewHolder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_userjoinnum, null);
			h = new JoinNumViewHolder();
			h.findViews(convertView);
			convertView.setTag(h);
		} else {
			h = (JoinNumViewHolder) convertView.getTag();
		}
		// 最后一格显示“查看全部”
		if (position < maxCount - 1)
			h.setNumberText(numbers.get(position));
		else
			h.setMoreText();
		return convertView;
	}

	class JoinNumViewHolder implements View.OnClickListener {

		TextView numText;

		public void findViews(View rootView) {
			numText = (TextView) rootView.findViewById(R.id.textview_num);
		}

		public void setNumberText(String number) {
			numText.setText(number);
			numText.setTextColor(Color.parseColor("#666666"));
		}

		public void setMoreText() {
			numText.setText("查看全部");
			numText.setTextColor(Color.RED);
		}

		public void setClickListener() {
			numText.setOnClickListener(this);
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.textview_num:
				// Shows a fixed toast text. This fires only after setClickListener has attached
				// this holder to the cell.
				LogUtils.showToast(context, "ddd", 0);
				break;

			default:
				break;
			}
		}

	}
}
