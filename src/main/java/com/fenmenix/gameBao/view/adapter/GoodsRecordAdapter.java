/*
 * Adapter for a list of participation records, backed by its own list, which addRecords either
 * appends to or replaces. getView inflates a new row or reuses one, taking the RecordViewHolder
 * tagged on it. The holder then fills the row's avatar, time, name and highlighted count from the
 * record at that position.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsDitailRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsRecordAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsDitailRecordBean> records;

	public GoodsRecordAdapter(Context context) {
		super();
		this.context = context;
		records = new ArrayList<GoodsDitailRecordBean>();
	}
	
	public void addRecords(List<GoodsDitailRecordBean> records,boolean showDirection){
		//showDirection为true时追加，否则先清空
		if(!showDirection){
			this.records.clear();
		}
		this.records.addAll(this.records.size(), records);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public int getCount() {
		// records is never null after construction, so this is records.size(), which is 0 for an
		// empty list.
		return records != null && records.size() > 0 ? records.size() : 0;
	}

	public GoodsDitailRecordBean getRecord(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_goodsditailrecord, null);
			vh = new RecordViewHolder();
			vh.findViews(convertView);
			vh.reset();
			// The tag carries the holder so a recycled convertView skips the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (RecordViewHolder) convertView.getTag();
		}
		vh.bindRecord(records.get(position));
		return convertView;
	}

	class RecordViewHolder {
		private ImageView headImage;
		private TextView nameText, timeText, countText;
		private GoodsDitailRecordBean record;

		public void findViews(View view) {
			headImage = (ImageView) view.findViewById(R.id.imageview_headimg);
			nameText = (TextView) view.findViewById(R.id.textview_joinrecord_name);
			timeText = (TextView) view.findViewById(R.id.textview_joinrecord_time);
			countText = (TextView) view.findViewById(R.id.textview_joinrecord_num);
		}

		public void reset() {

		}

		public void bindRecord(GoodsDitailRecordBean record) {
			this.record = record;
			// Loads the avatar from record.img, with the default head image as placeholder.
			ImageLoader.loadImage(context, record.img, headImage, R.drawable.icon_personinfo_headimg);
			timeText.setText(record.time);
			// Passes record.count as the format argument and 0 to its length as the highlight
			// range. record.count must not be null, since length() is called on it.
			GeneralUtils.setFormattedHighlightText(countText, context, R.string.str_goodsproditail_howmany,
					Color.parseColor("#fd3343"), new String[] { record.count }, 0, record.count.length());
			nameText.setText(record.name);
		}
	}
}
