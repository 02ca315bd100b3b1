/*
 * Shows the current user's winning records, each with draw number, winner, the user's join count
 * and a delivery status. Rows recycle a LuckRecordViewHolder from the view tag; the holder binds
 * one record and is the click listener for three views. The arrow and the detail text open
 * ParticipationDetailsActivity. The status text opens an information confirmation activity for
 * result with request code 16 and remembers the row for setOrderStatus.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.fenmenix.gameBao.view.activity.ParticipationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的中奖”: list adapter for the current user's winning records.
 */
public class MyLuckRecordAdapter extends BaseAdapter {

	private List<MyLuckRecordBean> records;

	private Activity activity;
	
	/**
	 * Last row whose status text was clicked; 0 until then.
	 */
	private int selectedPosition;

	public MyLuckRecordAdapter(Activity activity) {
		this.activity = activity;
		records = new ArrayList<MyLuckRecordBean>();
	}

	/**
	 * Stores the new status on the remembered record and redraws, so its status text updates.
	 */
	public void setOrderStatus(String status) {
		MyLuckRecordBean record = records.get(selectedPosition);
		record.order_status = status;
		notifyDataSetChanged();
	}
	
	/**
	 * The list is emptied when isPullDownList is false; when it is true the new records are
	 * appended to the existing ones.
	 */
	public void addRecords(List<MyLuckRecordBean> list,boolean isPullDownList) {
		if(!isPullDownList){
			records.clear();
		}
		records.addAll(records.size(), list);
		notifyDataSetChanged();
	}

	class LuckRecordViewHolder implements View.OnClickListener {
		private ImageView headImage;
		private ImageView arrowImage;
		private TextView titleText;
		private TextView totalText;
		private TextView numText;
		private TextView winnerText;
		private TextView statusText;
		private TextView takeDetailText;
		private MyLuckRecordBean record;
		/**
		 * Row index saved at bind time so a status click can record which row was picked.
		 */
		private int position;

		public void bindViews(View view) {
			headImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			arrowImage = (ImageView) view.findViewById(R.id.imageview_myluckrecord_arrow);
			titleText = (TextView) view.findViewById(R.id.textview_duobaojilu_title);
			totalText = (TextView) view.findViewById(R.id.textview_duobaojilu_total);
			numText = (TextView) view.findViewById(R.id.textview_duobaojilu_num);
			winnerText = (TextView) view.findViewById(R.id.textview_myluckrecord_winner);
			statusText = (TextView) view.findViewById(R.id.textview_duobaojilu_takepartin);
			takeDetailText = (TextView) view.findViewById(R.id.textview_myluckrecord_takeditail);
		}

		public void bindRecord(MyLuckRecordBean record,int position) {
			this.record = record;
			this.position = position;
			ImageLoader.loadImage(activity, record.path, headImage, 0);
			titleText.setText(record.name);
			GeneralUtils.setFormattedText(totalText, activity, R.string.str_userrecorder_lotterynum, new String[] { record.kaijang_num });
			// record.user is dereferenced here, so every record must carry a user.
			GeneralUtils.setFormattedText(winnerText, activity, R.string.str_userrecorder_prizewinner, new String[] { record.user.name });
			// Highlights the count starting at offset 6; count "3" highlights only character 6.
			GeneralUtils.setFormattedHighlightText(numText, activity, R.string.str_myluckrecord_myjoinnum, Color.parseColor("#ff3243"), new String[] { record.count }, 6, 6 + record.count.length());

			// The status text appears only when the delivery status maps to text; INVISIBLE keeps
			// its space in the row.
			if (!GeneralUtils.getDeliveryStatusText(record.order_status).equals("")) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(GeneralUtils.getDeliveryStatusText(record.order_status));
			} else {
				statusText.setVisibility(View.INVISIBLE);
			}
		}

		public void setClickListeners(){
			// All three views share this holder as listener, and onClick tells them apart by id.
			arrowImage.setOnClickListener(this);
			takeDetailText.setOnClickListener(this);
			statusText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// The arrow and the detail text fall through to the same case.
			case R.id.imageview_myluckrecord_arrow:
			case R.id.textview_myluckrecord_takeditail:
				intent = new Intent(activity, ParticipationDetailsActivity.class);
				intent.putExtra("LuckRecord", record);
				activity.startActivity(intent);
				break;
			case R.id.textview_duobaojilu_takepartin:
				// "1" opens InformationConfirmActivity, and "2" opens
				// InformationConfirmVirtualActivity only when a card is present, both with request
				// code 16.
				if("1".equals(record.fictitious)){
					intent = new  Intent(activity,InformationConfirmActivity.class);
					intent.putExtra("LuckRecord", record);
					activity.startActivityForResult(intent, 16);
				}else if("2".equals(record.fictitious)){
					if(record.card!=null){
						intent = new  Intent(activity,InformationConfirmVirtualActivity.class);
						intent.putExtra("LuckRecord", record);
						activity.startActivityForResult(intent, 16);
					}
				}
				// Set whether or not an activity was started.
				selectedPosition = position;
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
		return records != null ? records.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids equal their positions.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LuckRecordViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(activity,R.layout.item_myluckrecord, null);
			holder = new LuckRecordViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (LuckRecordViewHolder) convertView.getTag();
		}
		
		holder.bindRecord(records.get(position),position);
		holder.setClickListeners();
		return convertView;
	}
}
