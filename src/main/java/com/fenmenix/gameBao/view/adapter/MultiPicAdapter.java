/*
 * Shows a grid of pictures from a list of image paths that starts empty and grows only through
 * addPics. Each cell's image is loaded by ImageLoader into a holder kept in the cell's tag.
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

public class MultiPicAdapter extends BaseAdapter {
	
	private List<String> pics;
	private Context context;
	
	/**
	 * Both constructors create the empty list that addPics fills.
	 */
	public MultiPicAdapter(Context context){
		this.context = context;
		pics = new ArrayList<String>();
	}
	
	/**
	 * Appends and redraws.
	 */
	public void addPics(List<String> infos){
		this.pics.addAll(infos);
		notifyDataSetChanged();
	}
	
	private int mode = 0;
	
	public MultiPicAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		pics = new ArrayList<String>();
	}
	
	@Override
	public int getCount() {
		// pics is never null after either constructor, so this returns its size, or zero when it
		// is empty.
		return (pics != null && pics.size() > 0 ) ? pics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object and no id; cells are bound only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MultiPicHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_showorder_multipic, null);
			holder = new MultiPicHolder();
			
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (MultiPicHolder) convertView.getTag();
		}
		// This runs for new and recycled cells alike, so every cell is loaded with the path at its
		// own position.
		holder.loadPic(pics.get(position));
		return convertView;
	}
	
	class MultiPicHolder{
		private ImageView imageView;

		public void bindViews(View rootView) {
			imageView = (ImageView) rootView.findViewById(R.id.imageview_showorder_multipic);
		}
		
		public void loadPic(String path){
			ImageLoader.loadImage(context, path, imageView, 0);
		}
	}
	
}
