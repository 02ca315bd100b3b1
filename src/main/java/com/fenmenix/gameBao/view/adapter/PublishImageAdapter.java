/*
 * Shows the images chosen for a post in a grid, together with an add cell. While fewer than four
 * paths are held, position 0 is the add cell and the images follow it; from four paths on, only
 * the images are shown. Each image cell has a delete icon that removes its path from the shared
 * list and redraws.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.ImageLoader;

import java.util.List;

public class PublishImageAdapter extends BaseAdapter {
	private List<String> imagePaths;
	private Context context;
	
	public PublishImageAdapter(Context context, List<String> paths) {
		this.context = context;
		// The caller's list itself is kept, so a delete here also removes the path from the
		// caller's list.
		imagePaths = paths;
	}
	
	@Override
	public int getCount() {
		// For example, 2 paths give 3 cells, 4 paths give 4 cells, and a null or empty list gives
		// 1 cell, the add cell.
		return (imagePaths != null && imagePaths.size() > 0) ? (imagePaths.size()<4 ? imagePaths.size()+1 : imagePaths.size()) : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PublishImageHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.publish_item, null);
			holder = new PublishImageHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (PublishImageHolder) convertView.getTag();
		}
		String path = null;
		if(imagePaths != null && imagePaths.size() > 0){
			if(imagePaths.size() >= 4){
				path = imagePaths.get(position);
			}else{
				// Below four paths the images are shifted by one: with 2 paths, position 1 shows
				// path 0 and position 2 shows path 1, while position 0 keeps a null path.
				if(position >= 1){
					path = imagePaths.get(position - 1);
				}
			}
		}
		// A null list counts as no images, as in getCount: only the add cell.
		holder.bind(position, path, imagePaths != null ? imagePaths.size() : 0);
		holder.setListeners();
		return convertView;
	}
	
	class PublishImageHolder implements OnClickListener{

		public ImageView imageView;
		public ImageView deleteView;
		String path;
		
		public void bindViews(View convertView) {
			imageView = (ImageView) convertView.findViewById(R.id.imageview_publishimg);
			deleteView = (ImageView) convertView.findViewById(R.id.iv_deleteimg);
		}
		
		public void bind(int position, String path, int size){
			this.path = path;
			// Delete visibility is set in every branch because a recycled cell may have been an
			// add cell or an image cell before.
			if(size < 4){
				if(position == 0){
					imageView.setImageResource(R.drawable.icon_add_more_img);
					deleteView.setVisibility(View.INVISIBLE);
				}else{
					deleteView.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(context, path, imageView, 0);
				}
			}else{
				deleteView.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(context, path, imageView, 0);
			}
		}
		
		
		public void setListeners() {
			deleteView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_deleteimg:
				// Removes the first path equal to the one this cell showed, so later cells shift
				// back by one on the redraw.
				imagePaths.remove(path);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
