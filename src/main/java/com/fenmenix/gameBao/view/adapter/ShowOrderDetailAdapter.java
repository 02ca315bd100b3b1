/*
 * Shows the pictures of one shared order as a list of images added through addImages. Each cell
 * loads its path through a holder kept in the cell's tag.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<String> imagePaths;
	
	public ShowOrderDetailAdapter(Context context) {
		this.context = context;
		// Starts empty, so getCount returns 0 until addImages runs.
		imagePaths = new ArrayList<String>();
	}
	
	public void addImages(List<String> infos){
		// Appends after the images already held and redraws; calling it twice with the same list
		// adds the paths twice.
		this.imagePaths.addAll(infos);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (imagePaths != null && imagePaths.size() > 0) ? imagePaths.size() : 0;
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
		ShowOrderDetailHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_showorderditail, null);
			holder = new ShowOrderDetailHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ShowOrderDetailHolder) convertView.getTag();
		}
		// Loaded on every call, because a recycled cell still shows its last image.
		holder.loadImage(imagePaths.get(position));
		holder.resetLayout();
		return convertView;
	}
	
	class ShowOrderDetailHolder{
		private ImageView imageView;

		public void bindViews(View rootView) {
			imageView = (ImageView) rootView.findViewById(R.id.imageview_showorderditail);
		}
		
		public void loadImage(String path){
			// Passes the gray shape drawable as the default image.
			ImageLoader.loadImage(context, path, imageView, R.drawable.shape_globlebgforgray);
		}
		
		public void resetLayout(){
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
		}
	}
}
