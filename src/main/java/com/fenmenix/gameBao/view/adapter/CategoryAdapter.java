/*
 * Shows categories as rows with a title, a Glide-loaded icon and a background that depends on each
 * bean's isSelect flag. Rows use a tagged holder so recycled views skip the view lookups. The list
 * is replaced through setItems, and the adapter does not notify the list itself.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private List<CategoryBean> items;
	private Context context;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items) {
		// No notifyDataSetChanged here, so the caller must notify after swapping the list or the
		// view keeps stale rows.
		this.items = items;
	}

	public List<CategoryBean> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return sizeOf(items);
	}

	private int sizeOf(List o) {
		// Null or empty lists both give zero rows.
		return o != null && o.size() > 0 ? o.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No null guard; the list only calls this for positions below getCount, which is zero when
		// items is null.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder classHolder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_dialog_selectproject, null);
			classHolder = new CategoryHolder();
			classHolder.titleView = (TextView) convertView
					.findViewById(R.id.textview);
			classHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_classification_icon);
			classHolder.container = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_itemcontainer);
			convertView.setTag(classHolder);
		} else {
			classHolder = (CategoryHolder) convertView.getTag();
		}

		CategoryBean category = items.get(position);

		classHolder.titleView.setText(category.getTitle());

		// DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
		// scrolling back reuses the cached icon.
		Glide.with(context).load(category.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(classHolder.iconView);

		// Both branches set a background, so a recycled row does not keep the previous category's
		// selected look.
		if (category.isSelect) {
			convertView.setBackgroundResource(R.drawable.globletitlebg);
		} else {
			convertView.setBackgroundResource(R.drawable.globletitlebgforfff);
		}

		return convertView;
	}

	class CategoryHolder {
		TextView titleView;
		ImageView iconView;
		LinearLayout container;
	}
}
