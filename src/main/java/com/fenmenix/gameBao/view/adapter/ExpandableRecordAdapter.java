/*
 * Lists participation records as expandable items, each with a header holding the count and an
 * arrow, and a body with a grid of the record's codes. bindView finds the views once and keeps
 * them in a RecordHolder tag. bindView and rebindView both store that holder in the shared holder
 * field, which bindItem then fills, so bindItem must follow one of them for the same view. Each
 * record's isExpand flag decides how its item is drawn; ExpandClickListener changes it through
 * refresh and collapseAll.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsDitailRecordBean;
import com.fenmenix.gameBao.view.widget.ExpandableLayoutItem;
import com.fenmenix.gameBao.view.widget.MyGridView;

import java.util.List;

public class ExpandableRecordAdapter extends AbstractListAdapter {
	List<GoodsDitailRecordBean> records;
	boolean expanded = false;
	/**
	 * The same list goes to the base class; bindItem and collapseAll work on this reference.
	 */
	public ExpandableRecordAdapter(Context context, List<GoodsDitailRecordBean> records) {
		super(context, records);
		this.records = records;
	}

	@Override
	protected void bindView(View view, int position) {
		holder = new RecordHolder();
		holder.expandableItem = (ExpandableLayoutItem) view.findViewById(R.id.expandablelayoutitem);
		holder.dateText = (TextView) holder.expandableItem.findViewById(R.id.tv_participation_date);
		holder.operationText = (TextView) holder.expandableItem.getHeaderLayout().findViewById(R.id.tv_operation);
		holder.arrowImage = (ImageView) holder.expandableItem.getHeaderLayout().findViewById(R.id.iv_arrow);
		holder.timesText = (TextView) holder.expandableItem.findViewById(R.id.tv_participation_times);
		holder.gridView = (MyGridView) holder.expandableItem.getContentLayout().findViewById(R.id.grid);
		holder.gridLayout = (LinearLayout) holder.expandableItem.findViewById(R.id.layout_gird);
		view.setTag(holder);
	}

	@Override
	protected View createItemView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_participation_expandable, null);
	}
	
	RecordHolder holder;
	int position;
	@Override
	protected void rebindView(View view) {
		holder = (RecordHolder) view.getTag();
	}

	@Override
	protected void bindItem(Object item, int position) {
		// The item argument is ignored; the record is read from records by position.
		GoodsDitailRecordBean record = records.get(position);
		// A new code adapter is set on every bind, so a recycled item never keeps the previous
		// record's codes.
		holder.gridView.setAdapter(new ParticipationCodeAdapter(context, record.number));
		holder.timesText.setText(record.count);
		// A down arrow marks an expanded item and an up arrow a collapsed one; both states are set
		// on every bind because item views are reused.
		if(record.isExpand) {
			holder.expandableItem.expand();
			holder.arrowImage.setImageResource(R.drawable.icon_down_arrow);
		}
		else {
			holder.expandableItem.collapse();
			holder.arrowImage.setImageResource(R.drawable.icon_up_arrow);
		}
			
		// The listener holds the record itself, not a position, so a tap toggles the record this
		// item was bound to.
		holder.operationText.setOnClickListener(new ExpandClickListener(this, record));
	}
	
	final void refresh() {
		notifyDataSetChanged();
	}
	
	final void collapseAll() {
		// Clears the flags only; it does not redraw.
		for (int i = 0; i < records.size(); i++) {
			records.get(i).isExpand = false;
		}
	}
	
	class RecordHolder{
		ExpandableLayoutItem expandableItem;
		TextView dateText;
		TextView operationText;
		ImageView arrowImage;
		TextView timesText;
		MyGridView gridView;
		LinearLayout gridLayout;

		private RecordHolder() {
		}
	}
}
