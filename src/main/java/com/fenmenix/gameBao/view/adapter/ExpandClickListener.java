/*
 * Handles a tap on a record's header: it asks the owning adapter to redraw, then toggles the
 * record's expand flag, clearing every other record's flag first when it expands.
 */
package com.fenmenix.gameBao.view.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenmenix.gameBao.bean.GoodsDitailRecordBean;

class ExpandClickListener implements OnClickListener {
	private final GoodsDitailRecordBean record;
	final ExpandableRecordAdapter owner;
	ExpandClickListener(ExpandableRecordAdapter owner, GoodsDitailRecordBean record) {
		this.owner = owner;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		// The rebinding this requests runs on a later layout pass, so the flag changes below still
		// reach bindItem.
		owner.refresh();
		// 如果已是展开状态，则闭合
		if(record.isExpand) {
			record.isExpand = false;
		}
		// 否则，将所有展开状态置为false，将记录的点击事件中展开标记置为true
		else {
			owner.collapseAll();
			record.isExpand = true;
			owner.holder.expandableItem.expand();
		}
	}	
}
