/*
 * Adapts a list of MyLuckRecordBean entries into rows of three layouts: a record still running, a
 * finished record won by someone else, and a finished record won by the current user.
 * getItemViewType picks the layout from the record's state and otheruser_name. getView inflates or
 * recycles a row and hands it to a RecordViewHolder, which fills the views and also handles their
 * clicks. Clicks open a goods detail screen or, for the user's own win, a confirmation screen for
 * result. The tapped row is kept in selectedPosition so that updateOrderStatus can later write a
 * new order status into that record.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.view.activity.InformationConfirmActivity;
import com.fenmenix.gameBao.view.activity.InformationConfirmVirtualActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All of my join records: ongoing ones, and finished ones won by another user or by me.
 */
public class MyJoinRecordAllAdapter extends BaseAdapter {

	/**
	 * These view type ids must stay 0, 1 and 2, because BaseAdapter requires types in the range 0
	 * to getViewTypeCount() - 1, and viewTypeCount is 3.
	 */
	public static final int TYPE_DOING = 0;
	public static final int TYPE_FINISHED_FOR_HE = 1;
	public static final int TYPE_FINISHED_FOR_ME = 2;
	private int viewTypeCount = 3;

	private Activity context;

	private List<MyLuckRecordBean> records;
	/**
	 * Index of the row whose delivery label was last tapped. RecordViewHolder.onClick sets it and
	 * updateOrderStatus reads it. It stays 0 until a tap happens.
	 */
	private int selectedPosition;

	public MyJoinRecordAllAdapter(Activity context) {
		super();
		this.context = context;
		records = new ArrayList<MyLuckRecordBean>();
	}

	/**
	 * Writes the status into the record at selectedPosition and redraws, so bindMeData recomputes
	 * the delivery text for that row. It throws IndexOutOfBoundsException if the list has since
	 * shrunk below selectedPosition, for example after loadRecords with clear set.
	 */
	public void updateOrderStatus(String status) {
		records.get(selectedPosition).order_status = status;
		notifyDataSetChanged();
	}

	/**
	 * With clear false the new page is appended after the existing rows, since inserting at
	 * records.size() is an append. With clear true the list is replaced. recordsNew must not be
	 * null, because addAll reads it.
	 */
	public void loadRecords(List<MyLuckRecordBean> recordsNew, boolean clear) {
		if (clear) {
			records.clear();
		}

		records.addAll(records.size(), recordsNew);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (records != null && records.size() > 0) {
			return records.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public MyLuckRecordBean getRecord(int position) {
		if (records != null) {
			return records.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type gets assigned, and the other two stay null.
		// getItemViewType returns only the three TYPE values, so exactly one bind block below
		// runs.
		RecordViewHolder holderDoing = null;
		RecordViewHolder holderFinishedForHe = null;
		RecordViewHolder holderFinishedForMe = null;
		int type = getItemViewType(position);

		// A new row is inflated and its holder is set up by the init method of the same type, so
		// the holder's fields match that layout.
		if (convertView == null) {
			switch (type) {
			case TYPE_DOING:
				convertView = View
						.inflate(context, R.layout.item_myjoinrecord_doing,
								null);
				holderDoing = new RecordViewHolder();
				holderDoing.initDoingViews(convertView);
				convertView.setTag(holderDoing);
				break;

			case TYPE_FINISHED_FOR_HE:
				convertView = View.inflate(context,
						R.layout.item_myjoinrecord_finishedforhe, null);
				holderFinishedForHe = new RecordViewHolder();
				holderFinishedForHe.initFinishedViews(convertView);
				convertView.setTag(holderFinishedForHe);
				break;
			case TYPE_FINISHED_FOR_ME:
				convertView = View.inflate(context,
						R.layout.item_myjoinrecord_finishedforme, null);
				holderFinishedForMe = new RecordViewHolder();
				holderFinishedForMe.initMeViews(convertView);
				convertView.setTag(holderFinishedForMe);
				break;
			default:
				break;
			}
		} else {
			// A recycled convertView is reused as it is. Because getViewTypeCount reports 3,
			// ListView only passes back a row inflated for the same type, so the tag is a holder
			// set up for that layout.
			switch (type) {
			case TYPE_DOING:
				holderDoing = (RecordViewHolder) convertView.getTag();
				break;
			case TYPE_FINISHED_FOR_HE:
				holderFinishedForHe = (RecordViewHolder) convertView.getTag();
				break;
			case TYPE_FINISHED_FOR_ME:
				holderFinishedForMe = (RecordViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		MyLuckRecordBean record = records.get(position);

		if (holderDoing != null) {
			holderDoing.bindDoingData(record, position);
			holderDoing.bindDoingListeners();
		}

		if (holderFinishedForHe != null) {
			holderFinishedForHe.bindFinishedData(record, position);
			holderFinishedForHe.bindFinishedListeners();
		}

		if (holderFinishedForMe != null) {
			holderFinishedForMe.bindMeData(record, position);
			holderFinishedForMe.bindMeListeners();
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Traced mapping: a null record, state "0" or state "1" gives TYPE_DOING. State "2" with
		// an empty otheruser_name gives TYPE_FINISHED_FOR_ME, and with a name it gives
		// TYPE_FINISHED_FOR_HE. Any other state, such as "3", falls through to TYPE_DOING.
		// record.state is dereferenced, so it must not be null.
		MyLuckRecordBean record = getRecord(position);

		// DOING:(state).equals("0")
		if (record != null && (!(record.state.equals("0") | record.state.equals("1")))) {
			// FINISHED:(state).equals("2")
			if (record.state.equals("2")) {
				if (TextUtils.isEmpty(record.otheruser_name)) {
					return TYPE_FINISHED_FOR_ME;
				}

				return TYPE_FINISHED_FOR_HE;
			}

		} else {
			return TYPE_DOING;
		}

		return TYPE_DOING;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * One holder is created per inflated row and kept as its tag. It has fields for all three
	 * layouts, but only the group filled by the init method it was created with is used. It is
	 * also the click listener for that row's buttons.
	 */
	class RecordViewHolder implements android.view.View.OnClickListener {

		// for doing
		private RelativeLayout lotteryingLayout;
		private RelativeLayout noLotteryLayout;

		private ImageView headImage;
		private TextView titleView;
		private TextView totalView;
		private TextView numView;
		private TextView totalJoinView;
		private TextView retainView;
		private TextView takePartDoingView;
		/**
		 * doingBean, finishedBean and meBean hold the record last bound to this row, so onClick
		 * acts on the current record even after the row is recycled.
		 */
		private MyLuckRecordBean doingBean;
		private ProgressBar progressBar;
		private TextView onceMoreView;

		// for finished
		private ImageView finishedHeadImage;
		private TextView finishedTitle;
		private TextView finishedTotal;
		private TextView finishedNum;
		private TextView winnerView;
		private TextView otherJoinNumView;
		private TextView takePartView;
		private MyLuckRecordBean finishedBean;

		// for me
		private ImageView meHeadImage;
		private TextView meTitle;
		private TextView meTotal;
		private TextView meNum;
		private TextView winnerForMeView;
		private TextView takePartForMeView;
		private MyLuckRecordBean meBean;
		/**
		 * Row position from the last bindMeData call; it is copied into selectedPosition when the
		 * delivery label is tapped.
		 */
		private int position;

		/**
		 * The three init methods look up some of the same ids, such as imageview_headimg, but in
		 * different layouts, so each one fills only its own group of fields.
		 */
		public void initDoingViews(View view) {
			headImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			titleView = (TextView) view
					.findViewById(R.id.textview_duobaojilu_title);
			totalView = (TextView) view
					.findViewById(R.id.textview_duobaojilu_total);
			numView = (TextView) view
					.findViewById(R.id.textview_duobaojilu_num);
			totalJoinView = (TextView) view
					.findViewById(R.id.textview_myjoinrecord_totaljoinnum);
			retainView = (TextView) view
					.findViewById(R.id.textview_myjoinrecord_retainnum);
			takePartDoingView = (TextView) view
					.findViewById(R.id.textview_duobaojilu_takepartinfordoing);
			progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

			lotteryingLayout = (RelativeLayout) view.findViewById(R.id.rl_myjoinrecord_lotterying);
			noLotteryLayout = (RelativeLayout) view.findViewById(R.id.rl_myjoinrecord_nolottery);
			
			onceMoreView = (TextView) view.findViewById(R.id.rl_myjoinrecord_lotterying_oncemore);
		}

		public void initFinishedViews(View view) {
			finishedHeadImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			finishedTitle = (TextView) view.findViewById(R.id.textview_duobaojilu_title);
			finishedTotal = (TextView) view.findViewById(R.id.textview_duobaojilu_total);
			finishedNum = (TextView) view.findViewById(R.id.textview_duobaojilu_num);
			winnerView = (TextView) view.findViewById(R.id.textview_finished_winner);
			otherJoinNumView = (TextView) view.findViewById(R.id.textview_otherjoinnum);
			takePartView = (TextView) view.findViewById(R.id.textview_duobaojilu_takepartin);
		}

		public void initMeViews(View view) {
			meHeadImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			meTitle = (TextView) view.findViewById(R.id.textview_duobaojilu_title);
			meTotal = (TextView) view.findViewById(R.id.textview_duobaojilu_total);
			
			meNum = (TextView) view.findViewById(R.id.textview_duobaojilu_num);
			winnerForMeView = (TextView) view.findViewById(R.id.textview_finished_winnerforme);
			takePartForMeView = (TextView) view.findViewById(R.id.textview_duobaojilu_takepartinforme);
		}

		public void bindDoingData(MyLuckRecordBean record, int position) {
			this.doingBean = record;

			ImageLoader.loadImage(context, record.path, headImage, 0);

			titleView.setText(record.name);

			GeneralUtils.setFormattedText(totalView, context,
					R.string.str_myjoinrecord_issue,
					new String[] { record.no });
			// The highlight range assumes the count starts at character 6 of the formatted string,
			// so a count of "12" colours characters 6 to 8. record.count must not be null, because
			// its length is read.
			GeneralUtils.setFormattedHighlightText(numView, context, R.string.str_myjoinrecord_numofbuy, Color.parseColor("#ff3243"), new String[] { record.count }, 6, record.count.length() +6);
			

			// State "0" shows the progress and remaining-count block. Any other state that reaches
			// this layout, such as "1", swaps to the lotterying layout instead.
			if (record.state.equals("0")) {
				setLotteryingVisible(false);
				GeneralUtils.setProgressValues(progressBar, record.price,
						record.price, record.number);
				GeneralUtils.setFormattedText(totalJoinView, context,
						R.string.str_userrecorder_joinnum_takepartin,
						new String[] { record.number });
				GeneralUtils.setFormattedHighlightText(retainView, context,
						R.string.str_userrecorder_remainnum,
						Color.parseColor("#ff3243"),
						new String[] { record.surplus }, 0,
						record.surplus.length());

			} else {
				setLotteryingVisible(true);
			}

		}
		
		/**
		 * Exactly one of the two layouts is visible at a time. GONE takes the hidden one out of
		 * layout entirely.
		 */
		public void setLotteryingVisible(boolean isVisible) {
			if (isVisible) {
				lotteryingLayout.setVisibility(View.VISIBLE);
				noLotteryLayout.setVisibility(View.GONE);
			} else {
				lotteryingLayout.setVisibility(View.GONE);
				noLotteryLayout.setVisibility(View.VISIBLE);
			}
		}

		public void bindFinishedData(MyLuckRecordBean record, int position) {
			this.finishedBean = record;
			ImageLoader.loadImage(context, record.path, finishedHeadImage, 0);

			finishedTitle.setText(record.name);
			GeneralUtils.setFormattedText(finishedTotal, context,
					R.string.str_myjoinrecord_issue,
					new String[] { record.no });
			
			GeneralUtils.setFormattedHighlightText(finishedNum, context, R.string.str_myjoinrecord_numofbuy, Color.parseColor("#ff3342"), new String[] { finishedBean.count }, 6, record.count.length() + 6);
			
			GeneralUtils.setFormattedText(winnerView, context, R.string.str_userrecorder_prizewinner, new String[] { finishedBean.otheruser_name });
			
			// An empty or null othercount is shown as "0", with the highlight covering its single
			// character (range 0 to 1).
			if (!TextUtils.isEmpty(record.othercount)) {
				GeneralUtils.setFormattedHighlightText(otherJoinNumView, context, R.string.str_myjoinrecord_howmanyforother, Color.parseColor("#ff3342"), new String[] { record.othercount }, 0, record.othercount.length());
			} else {
				GeneralUtils.setFormattedHighlightText(otherJoinNumView, context, R.string.str_myjoinrecord_howmanyforother, Color.parseColor("#ff3342"), new String[] { "0" }, 0, 1);
			}
		}

		public void bindMeData(MyLuckRecordBean record, int position) {
			this.position = position;
			this.meBean = record;
			this.position = position;

			ImageLoader.loadImage(context, record.path, meHeadImage, 0);

			meTitle.setText(record.name);
			GeneralUtils.setFormattedText(meTotal, context,
					R.string.str_myjoinrecord_issue,
					new String[] { record.no });
			GeneralUtils.setFormattedHighlightText(meNum, context, R.string.str_myjoinrecord_numofbuy, Color.parseColor("#ff3342"), new String[] { record.count }, 6, record.count.length() + 6);
			
			GeneralUtils.setFormattedText(winnerForMeView, context,
					R.string.str_userrecorder_prizewinner,
					new String[] { record.user.name });
			
			// An empty delivery text hides the label with INVISIBLE, which keeps its space in the
			// row.
			if (!GeneralUtils.getDeliveryStatusText(record.order_status)
					.equals("")) {
				takePartForMeView.setVisibility(View.VISIBLE);
				takePartForMeView.setText(GeneralUtils
						.getDeliveryStatusText(record.order_status));
			} else {
				takePartForMeView.setVisibility(View.INVISIBLE);
			}
			
		}

		public void bindDoingListeners() {
			takePartDoingView.setOnClickListener(this);
			onceMoreView.setOnClickListener(this);
		}

		public void bindFinishedListeners() {
			takePartView.setOnClickListener(this);
		}

		public void bindMeListeners() {
			takePartForMeView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// For a row finished by another user, next_pid is used when present; otherwise the
			// record's own pid is used.
			case R.id.textview_duobaojilu_takepartin:
				if (finishedBean.next_pid != null) {
					GeneralUtils.startGoodsDetail(context,
							finishedBean.next_pid, finishedBean.state);
				} else {
					GeneralUtils.startGoodsDetail(context, finishedBean.pid,
							finishedBean.state);
				}
				break;
				
			case R.id.rl_myjoinrecord_lotterying_oncemore:
				if (doingBean.next_pid != null) {
					GeneralUtils.startGoodsDetail(context,
							doingBean.next_pid, doingBean.state);
				} else {
					GeneralUtils.startGoodsDetail(context, doingBean.pid,
							doingBean.state);
				}
				break;

			// The doing row's main entry always uses pid, unlike the once-more link, which prefers
			// next_pid.
			case R.id.textview_duobaojilu_takepartinfordoing:
				GeneralUtils.startGoodsDetail(context, doingBean.pid,
						doingBean.state);
				break;

			case R.id.textview_duobaojilu_takepartinforme:

				// fictitious "1" opens InformationConfirmActivity, and "2" with a non-null card
				// opens InformationConfirmVirtualActivity. Both use request code 17 and pass the
				// record as the "LuckRecord" extra. Any other value starts nothing.
				if ("1".equals(meBean.fictitious)) {
					Intent toConfrimInfo = new Intent(context,
							InformationConfirmActivity.class);
					toConfrimInfo.putExtra("LuckRecord", meBean);
					context.startActivityForResult(toConfrimInfo, 17);
				} else if ("2".equals(meBean.fictitious) && meBean.card != null) {
					Intent toConfirmVirtual = new Intent(context,
							InformationConfirmVirtualActivity.class);
					toConfirmVirtual.putExtra("LuckRecord", meBean);
					context.startActivityForResult(toConfirmVirtual, 17);
				}

				// This is recorded on every tap, even when no screen was started, so
				// updateOrderStatus targets this row.
				selectedPosition = position;
				break;

			default:
				break;
			}
		}
	}
}
