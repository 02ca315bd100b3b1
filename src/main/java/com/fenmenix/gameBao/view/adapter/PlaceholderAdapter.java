/*
 * Fills a list with exactly three rows of the item_showorder layout and binds no data to them. The
 * rows are created and reused through a tagged holder like the other adapters, but the holder's
 * bind and update steps do nothing.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmenix.gameBao.R;

public class PlaceholderAdapter extends BaseAdapter {
	private Context context;
	
	public PlaceholderAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Fixed at three, whatever data exists.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// No items back these rows, so getItem returns null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaceholderHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_showorder, null);
			holder = new PlaceholderHolder();
			
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (PlaceholderHolder) convertView.getTag();
		}
		holder.updateViews();
		return convertView;
	}
	
	class PlaceholderHolder{
		private ImageView imageView;

		public void bindViews(View rootView) {
		}
		
		public void updateViews(){
			
		}
	}
}
