/*
 * Adapter for information rows built on AbstractListAdapter. createItemView inflates the item
 * layout, and bindView looks up the icon and three text views into a new holder and tags the view
 * with it. rebindView reads that holder back from a recycled view.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

import java.util.List;

/**
 * Inflates and holds the information item views; bindItem sets no text, so items show the layout's
 * defaults.
 */
public class InformationListAdapter extends AbstractListAdapter{
	/**
	 * Holds the holder of whichever view bindView or rebindView handled last. It is a single field
	 * for the whole adapter, not one per row.
	 */
	private InformationViewHolder holder;

	public InformationListAdapter(Context context,List data) {
		super(context,data);
	}
	
	@Override
	protected void bindView(View view, int position) {
		holder = new InformationViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.iv_information_img);
		holder.nameText = (TextView)view.findViewById(R.id.tv_infomation_name);
		holder.timeText = (TextView)view.findViewById(R.id.tv_infomation_time);
		holder.contentText = (TextView)view.findViewById(R.id.tv_infomation);
		view.setTag(holder);
	}

	@Override
	protected View createItemView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_information, null);
	}

	@Override
	protected void rebindView(View view) {
		holder = (InformationViewHolder) view.getTag();
	}

	@Override
	protected void bindItem(Object data, int position) {
		
	}

	private class InformationViewHolder {
		ImageView icon;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		
	}
}
