/*
 * Shows the user's in-progress participation records in a list. addRecords either replaces or
 * extends the backing list, and getView recycles rows through a DoingViewHolder kept in each row's
 * tag. The holder binds one record's image, title, issue, purchase count, progress and remaining
 * count. It is also the click listener that opens the goods detail for the record it holds.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyJoinRecordDoingAdapter extends BaseAdapter {

	/**
	 * Created empty in the constructor and never reassigned; addRecords only changes its contents.
	 */
	private List<MyLuckRecordBean> records;
	private Context context;

	public MyJoinRecordDoingAdapter(Context activity) {
		this.context = activity;
		records = new ArrayList<MyLuckRecordBean>();
	}

	/**
	 * A pull-down refresh empties the list first, so the new data replaces the old; otherwise the
	 * new page is appended at the end. The passed list must not be null, since addAll rejects
	 * null.
	 */
	public void addRecords(List<MyLuckRecordBean> list, boolean isPullDownList) {
		if (isPullDownList) {
			records.clear();
		}
		records.addAll(records.size(), list);
		notifyDataSetChanged();
	}

	class DoingViewHolder implements View.OnClickListener {
		private ImageView headImage;
		private TextView titleText;
		private TextView totalText;
		private TextView numText;
		private TextView joinNumText;
		private TextView retainNumText;
		private TextView takePartText;
		/**
		 * Set on every bind, so a click acts on the record the row currently shows, even after the
		 * row view has been reused.
		 */
		private MyLuckRecordBean record;
		private ProgressBar progressBar;
		private RelativeLayout lotteryingLayout;
		private RelativeLayout noLotteryLayout;
		private TextView spareText;
		private TextView oncemoreText;

		public void bindViews(View view) {
			headImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			titleText = (TextView) view.findViewById(R.id.textview_duobaojilu_title);
			totalText = (TextView) view.findViewById(R.id.textview_duobaojilu_total);
			numText = (TextView) view.findViewById(R.id.textview_duobaojilu_num);
			joinNumText = (TextView) view.findViewById(R.id.textview_myjoinrecord_totaljoinnum);
			retainNumText = (TextView) view.findViewById(R.id.textview_myjoinrecord_retainnum);
			takePartText = (TextView) view.findViewById(R.id.textview_duobaojilu_takepartinfordoing);
			progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
			
			lotteryingLayout = (RelativeLayout) view.findViewById(R.id.rl_myjoinrecord_lotterying);
			noLotteryLayout = (RelativeLayout) view.findViewById(R.id.rl_myjoinrecord_nolottery);
			oncemoreText = (TextView) view.findViewById(R.id.rl_myjoinrecord_lotterying_oncemore);
		}

		public void bindRecord(MyLuckRecordBean record) {
			this.record = record;
			ImageLoader.loadImage(context, record.path, headImage, 0);
			titleText.setText(record.name);
			GeneralUtils.setFormattedText(totalText, context, R.string.str_myjoinrecord_issue, new String[] { record.no });
			// The highlight span starts at offset 6 of the formatted text and covers the count, so
			// the resource string must place the count there. For count "12" the span covers
			// characters 6 and 7.
			GeneralUtils.setFormattedHighlightText(numText, context, R.string.str_myjoinrecord_numofbuy, Color.parseColor("#ff3243"), new String[] { record.count }, 6, 6 + record.count.length());
			// Rows in this adapter always show the not-yet-drawn layout.
			showLotteryState(false);
			GeneralUtils.setProgressValues(progressBar, record.price, record.price, record.number);
			GeneralUtils.setFormattedText(joinNumText, context, R.string.str_userrecorder_joinnum_takepartin,new String[]{record.number});
			// Here the span starts at offset 0, so the remaining count must open the formatted
			// text; surplus "30" highlights characters 0 and 1.
			GeneralUtils.setFormattedHighlightText(retainNumText, context, R.string.str_userrecorder_remainnum, Color.parseColor("#ff3243"), new String[] { record.surplus }, 0, record.surplus.length());

		}

		public void showLotteryState(boolean isLotterying) {
			if (isLotterying) {
				lotteryingLayout.setVisibility(View.VISIBLE);
				noLotteryLayout.setVisibility(View.GONE);
			} else {
				lotteryingLayout.setVisibility(View.GONE);
				noLotteryLayout.setVisibility(View.VISIBLE);
			}
		}

		public void bindClickListeners() {
			// Called on every getView; setting the same listener again just replaces it.
			takePartText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textview_duobaojilu_takepartinfordoing:
				// Opens the goods detail from the held record's pid and state.
				GeneralUtils.startGoodsDetail(context, record.pid, record.state);
				break;
			}
		}

	}

	@Override
	public int getCount() {
		return records != null && records.size() > 0 ? records.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return getRecord(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	public MyLuckRecordBean getRecord(int position) {
		// The list is never null after construction, so an out-of-range position makes get throw
		// rather than return null.
		return records != null ? records.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoingViewHolder holder;
		// New rows are inflated and given a holder once, and recycled rows take the holder from
		// their tag. Both paths then rebind the record and the listener.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_myjoinrecord_doing, null);
			holder = new DoingViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DoingViewHolder) convertView.getTag();
		}
		holder.bindRecord(records.get(position));
		holder.bindClickListeners();

		return convertView;
	}
}
