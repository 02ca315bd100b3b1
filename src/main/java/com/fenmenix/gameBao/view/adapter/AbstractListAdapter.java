/*
 * Backs a BaseAdapter with a list and splits row building into four subclass steps. getView
 * creates and binds a new row view with createItemView and bindView, or runs rebindView on a
 * recycled one. It then always calls bindItem with the item at that position. Subclasses keep the
 * row's views in their own state between those calls, because bindItem receives no view.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;
	protected ListView listView;

	public AbstractListAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across list changes.
		return position;
	}

	public void setItems(List<T> items) {
		this.items = items;
		// Notifying after the swap makes the attached list re-query getCount and redraw its rows.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView(inflater);
			bindView(convertView, position);
		} else {
			rebindView(convertView);
		}
		// This runs for new and recycled rows alike, so bindItem must reset every view it touches
		// or old row content shows through.
		bindItem(getItem(position), position);

		return convertView;
	}

	protected abstract View createItemView(LayoutInflater inflater);

	protected abstract void rebindView(View convertView);

	protected abstract void bindView(View convertView, int position);

	protected abstract void bindItem(T o, int position);
}
