/*
 * Lists the latest participation records under a header row. Position 0 is the header, with
 * larger, left-padded text and fixed column titles. Every later position shows the record one
 * index lower: its date, hour and a bracketed number colored red, plus the user's nickname.
 * Records only ever grow through addRecords, which appends and refreshes the list.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsForLastFiftyRecord;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新50条动态记录
 */
public class RecordAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Starts as an empty list and only grows; nothing here removes entries.
	 */
	public List<GoodsForLastFiftyRecord> records;

	public RecordAdapter(Context context) {
		super();
		this.context = context;
		records = new ArrayList<GoodsForLastFiftyRecord>();
	}

	public void addRecords(List<GoodsForLastFiftyRecord> record) {
		// Appends to, rather than replaces, the current records; passing null makes addAll throw.
		records.addAll(record);
		notifyDataSetChanged();
	}

	// 多出的一行为表头
	@Override
	public int getCount() {
		return records != null && records.size() > 0 ? records.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item objects or ids; the list only uses getView.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_calditail_fiftyrecord, null);
			holder = new RecordHolder();
			holder.initViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.timeView
				.getLayoutParams();
		// Both branches set padding and text size because header and data rows share recycled
		// views.
		if (position == 0) {
			holder.timeView.setPadding(
					context.getResources().getDimensionPixelSize(
							R.dimen.ddiy30), 0, 0, 0);
			holder.timeView.setTextSize(15f);

		} else {
			holder.timeView.setPadding(0, 0, 0, 0);
			holder.timeView.setTextSize(10f);
		}

		if (position > 0) {
			// The header shifts data by one, e.g. position 1 shows records.get(0).
			holder.bindRecord(records.get(position - 1), position);
		} else {
			holder.timeView.setText("参与时间");
			holder.nameView.setText("昵称");
		}

		return convertView;
	}

	class RecordHolder {

		public TextView timeView;
		public TextView nameView;

		public GoodsForLastFiftyRecord record;

		public void initViews(View rootView) {
			// Forces each row to the full screen width, whatever the parent would have given it.
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					(int) GeneralUtils.getScreenWidth(context),
					ViewGroup.LayoutParams.WRAP_CONTENT));

			timeView = (TextView) rootView.findViewById(R.id.textview_left);
			nameView = (TextView) rootView.findViewById(R.id.textview_right);
		}

		public void bindRecord(GoodsForLastFiftyRecord record, int position) {
			this.record = record;

			// getView only calls this for positions above 0, so the header text is never
			// overwritten here.
			if (position > 0) {
				String create_date = record.create_date;
				String create_hour = record.create_hour;
				String create_int = "(" + record.create_int + ")";

				timeView.setText(create_date + " " + create_hour + " "
						+ create_int);

				// The colored span covers the trailing bracketed number, e.g. text "a b (42)" of
				// length 8 with "(42)" of length 4 colors characters 4 to 8.
				String textStr = timeView.getText().toString().trim();
				SpannableString spannableString = GeneralUtils
						.createColoredSpan(textStr,
								Color.parseColor("#ff4452"),
								textStr.length() - create_int.length(),
								textStr.length());

				timeView.setText(spannableString);
				nameView.setText(record.uname);
			}
		}
	}
}
