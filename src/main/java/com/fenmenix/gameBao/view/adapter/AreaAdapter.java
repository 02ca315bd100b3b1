/*
 * Shows a list of area names, one row per area inflated from item_select and reused through a
 * holder kept in the row's tag. When the adapter is built with showCheck, each row's icon is made
 * visible.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private List<Area> areas = new ArrayList<Area>();
	private Context context;
	private boolean showCheck;

	/**
	 * The list is kept by reference, not copied, so getCount reads its current size each time; a
	 * null list makes getCount throw.
	 */
	public AreaAdapter(Context context, List<Area> areas, boolean showCheck) {
		super();
		this.context = context;
		this.areas = areas;
		this.showCheck = showCheck;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select, null);
			holder = new AreaHolder();

			// 获取具体的列
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content_tv);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.icon_tv);
			// 将内容都放入convertView
			convertView.setTag(holder);
		} else {
			holder = (AreaHolder) convertView.getTag();
		}
		
		// When showCheck is false the icon keeps whatever visibility the layout or the recycled
		// row already had.
		if(showCheck){
			holder.iconView.setVisibility(View.VISIBLE);
		}
		
		holder.contentView.setText(areas.get(position).getAreaName());

		return convertView;
	}

	private class AreaHolder {
		TextView contentView;
		ImageView iconView;
	}
}
