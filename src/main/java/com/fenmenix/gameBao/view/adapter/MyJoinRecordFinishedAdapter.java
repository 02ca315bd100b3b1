/*
 * Lists finished participation records in two row layouts. Records naming another winner use the
 * 'other' layout, and records with an empty otheruser_name use the 'me' layout. getItemViewType
 * picks the layout, and getView inflates or recycles it and binds through a FinishedViewHolder,
 * filling only the fields that match that layout. Clicking a 'me' row's status text opens an
 * information confirmation activity for result with request code 18 and remembers the row.
 * setOrderStatus later writes a new status into that record and redraws.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.view.activity.InformationConfirmActivity;
import com.fenmenix.gameBao.view.activity.InformationConfirmVirtualActivity;

import java.util.ArrayList;
import java.util.List;

public class MyJoinRecordFinishedAdapter extends BaseAdapter {

	private List<MyLuckRecordBean> records;

	private Activity activity;

	/**
	 * Row type used when the record has a non-empty otheruser_name.
	 */
	public static final int TYPE_OTHER = 0;

	/**
	 * Row type used when otheruser_name is empty or null.
	 */
	public static final int TYPE_ME = 1;

	/**
	 * Must equal the number of row types: ListView keeps one recycle pool per type, and type
	 * values must stay below this count.
	 */
	private int viewTypeCount = 2;
	
	/**
	 * Index of the last 'me' row whose status text was clicked; starts at 0 and changes only in
	 * onClick.
	 */
	private int selectedPosition;

	public MyJoinRecordFinishedAdapter(Activity activity) {
		this.activity = activity;
		records = new ArrayList<MyLuckRecordBean>();
	}
	
	/**
	 * Writes the status into the record at selectedPosition and redraws, so that row's status text
	 * rebinds from order_status. Before any click this targets row 0, and on an empty list get
	 * throws.
	 */
	public void setOrderStatus(String status) {
		MyLuckRecordBean record = records.get(selectedPosition);
		record.order_status = status;
		notifyDataSetChanged();
	}

	/**
	 * A pull-down refresh replaces all records; otherwise the new page is appended.
	 */
	public void addRecords(List<MyLuckRecordBean> list, boolean isPullDownList) {
		if (isPullDownList) {
			records.clear();
		}
		records.addAll(records.size(), list);
		notifyDataSetChanged();
	}

	/**
	 * One class serves both layouts. A holder made for an 'other' row has only its other* fields
	 * set, and a 'me' holder only its me* fields, so the bind and listener methods called on it
	 * must match the row type.
	 */
	class FinishedViewHolder implements View.OnClickListener {

		/****** 他人中奖的 ******/
		private ImageView otherHeadImage;
		private TextView otherTitleText;
		private TextView otherTotalText;
		private TextView otherNumText;
		private TextView otherWinnerText;
		private TextView otherJoinNumText;
		private TextView otherTakePartText;
		private MyLuckRecordBean otherRecord;

		/******** “我”中奖的 ******/
		private ImageView meHeadImage;
		private TextView meTitleText;
		private TextView meTotalText;
		private TextView meNumText;
		private TextView meWinnerText;
		private TextView meTakePartText;
		private MyLuckRecordBean meRecord;
		/**
		 * Row index saved at bind time so onClick can record which row was chosen.
		 */
		private int mePosition;

		public void bindOtherViews(View view) {
			otherHeadImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			otherTitleText = (TextView) view.findViewById(R.id.textview_duobaojilu_title);
			otherTotalText = (TextView) view.findViewById(R.id.textview_duobaojilu_total);
			otherNumText = (TextView) view.findViewById(R.id.textview_duobaojilu_num);
			otherWinnerText = (TextView) view.findViewById(R.id.textview_finished_winner);
			otherJoinNumText = (TextView) view.findViewById(R.id.textview_otherjoinnum);
			otherTakePartText = (TextView) view.findViewById(R.id.textview_duobaojilu_takepartin);
		}

		public void bindMeViews(View view) {
			// Both layouts use the same ids for the shared views, so the lookups differ only for
			// the winner and status views.
			meHeadImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			meTitleText = (TextView) view.findViewById(R.id.textview_duobaojilu_title);
			meTotalText = (TextView) view.findViewById(R.id.textview_duobaojilu_total);
			meNumText = (TextView) view.findViewById(R.id.textview_duobaojilu_num);
			meWinnerText = (TextView) view.findViewById(R.id.textview_finished_winnerforme);
			meTakePartText = (TextView) view.findViewById(R.id.textview_duobaojilu_takepartinforme);
		}

		public void bindOtherRecord(MyLuckRecordBean record, int position) {
			this.otherRecord = record;
			ImageLoader.loadImage(activity, record.path, otherHeadImage, 0);
			otherTitleText.setText(record.name);
			GeneralUtils.setFormattedText(otherTotalText, activity, R.string.str_myjoinrecord_issue, new String[] { record.no });
			GeneralUtils.setFormattedHighlightText(otherNumText, activity, R.string.str_myjoinrecord_numofbuy, Color.parseColor("#ff3342"), new String[] { record.count }, 6, 6 + record.count.length());
			GeneralUtils.setFormattedText(otherWinnerText, activity, R.string.str_userrecorder_prizewinner, new String[] { record.otheruser_name });
			// A missing count for the other user is shown as "0", highlighted over its single
			// character.
			if (!TextUtils.isEmpty(record.othercount)) {
				GeneralUtils.setFormattedHighlightText(otherJoinNumText, activity, R.string.str_myjoinrecord_howmanyforother, Color.parseColor("#ff3342"), new String[] { record.othercount }, 0, record.othercount.length());
			} else {
				GeneralUtils.setFormattedHighlightText(otherJoinNumText, activity, R.string.str_myjoinrecord_howmanyforother, Color.parseColor("#ff3342"), new String[] { "0" }, 0, "0".length());
			}
		}

		public void bindMeRecord(MyLuckRecordBean record, int position) {
			this.mePosition = position;
			this.meRecord = record;
			ImageLoader.loadImage(activity, record.path, meHeadImage, 0);
			meTitleText.setText(record.name);
			GeneralUtils.setFormattedText(meTotalText, activity, R.string.str_myjoinrecord_issue, new String[] { record.no });
			GeneralUtils.setFormattedHighlightText(meNumText, activity, R.string.str_myjoinrecord_numofbuy, Color.parseColor("#ff3342"), new String[] { record.count }, 6, 6 + record.count.length());
			// A record without a user or user name still gets the winner label, with an empty
			// name.
			if(record.user!=null&&record.user.name!=null){
				GeneralUtils.setFormattedText(meWinnerText, activity, R.string.str_userrecorder_prizewinner, new String[] { record.user.name });
			}else{
				GeneralUtils.setFormattedText(meWinnerText, activity, R.string.str_userrecorder_prizewinner, new String[] { "" });
			}
			// The status text shows only when the delivery status maps to non-empty text.
			// INVISIBLE keeps its space in the row, so the layout does not shift.
			if (!GeneralUtils.getDeliveryStatusText(record.order_status).equals("")) {
				meTakePartText.setVisibility(View.VISIBLE);
				meTakePartText.setText(GeneralUtils.getDeliveryStatusText(record.order_status));
			} else {
				meTakePartText.setVisibility(View.INVISIBLE);
			}
		}

		public void setOtherListeners() {
			otherTakePartText.setOnClickListener(this);
		}

		public void setMeListeners() {
			meTakePartText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Intent intent ;
			switch (v.getId()) {
			case R.id.textview_duobaojilu_takepartin:
				GeneralUtils.startGoodsDetail(activity, otherRecord.pid, otherRecord.state);
				break;
			case R.id.textview_duobaojilu_takepartinforme:
				// fictitious "1" opens InformationConfirmActivity, and "2" opens
				// InformationConfirmVirtualActivity only when the record has a card. Both pass the
				// record as "LuckRecord" with request code 18.
				if("1".equals(meRecord.fictitious)){
					intent = new  Intent(activity,InformationConfirmActivity.class);
					intent.putExtra("LuckRecord", meRecord);
					activity.startActivityForResult(intent, 18);
				}else if("2".equals(meRecord.fictitious)){
					if(meRecord.card!=null){
						intent = new  Intent(activity,InformationConfirmVirtualActivity.class);
						intent.putExtra("LuckRecord", meRecord);
						activity.startActivityForResult(intent, 18);
					}
				}
				// The row is remembered even when no activity was started, e.g. for any other
				// fictitious value.
				selectedPosition = mePosition;
				break;
			}
		}
	}

	// 我的 或者 他 的
	@Override
	public int getItemViewType(int position) {
		// A null record counts as an 'other' row.
		MyLuckRecordBean r = getRecord(position);
		if (r != null && TextUtils.isEmpty(r.otheruser_name)) {
			return TYPE_ME;
		}
		return TYPE_OTHER;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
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
		return 0;
	}

	public MyLuckRecordBean getRecord(int position) {
		return records != null ? records.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// For a known type exactly one of these is set, and only that one is bound below.
		FinishedViewHolder meHolder = null;
		FinishedViewHolder otherHolder = null;
		// ListView only hands back a convertView made for the same view type, so the tag can be
		// cast to the matching holder.
		if (convertView == null) {
			switch (type) {
			case TYPE_OTHER:
				convertView = View.inflate(activity, R.layout.item_myjoinrecord_finishedforhe, null);
				otherHolder = new FinishedViewHolder();
				otherHolder.bindOtherViews(convertView);
				convertView.setTag(otherHolder);
				break;
			case TYPE_ME:
				convertView = View.inflate(activity, R.layout.item_myjoinrecord_finishedforme, null);
				meHolder = new FinishedViewHolder();
				meHolder.bindMeViews(convertView);
				convertView.setTag(meHolder);
				break;
			default:
				convertView = null;
			}
		} else {
			switch (type) {
			case TYPE_OTHER:
				otherHolder = (FinishedViewHolder) convertView.getTag();
				break;
			case TYPE_ME:
				meHolder = (FinishedViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Read straight from the list; the position comes from the list view and stays below
		// getCount.
		MyLuckRecordBean r = records.get(position);
		if (otherHolder != null) {
			otherHolder.bindOtherRecord(r, position);
			otherHolder.setOtherListeners();
		}
		if (meHolder != null) {
			meHolder.bindMeRecord(r, position);
			meHolder.setMeListeners();
		}
		return convertView;
	}
}
