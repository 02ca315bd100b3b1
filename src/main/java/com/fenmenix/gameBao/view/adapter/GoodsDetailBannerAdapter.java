/*
 * Feeds a looping image banner. It reports Integer.MAX_VALUE rows while any URL exists and maps
 * each position back onto the URL list. Each image loads through Glide into a square-sized view.
 * Once setDetail has been called, a tap opens WebActivity with the detail's content as the page
 * address.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsDitailBean;
import com.fenmenix.gameBao.view.activity.WebActivity;

import java.util.ArrayList;

/**
 * 轮播图适配器
 */
public class GoodsDetailBannerAdapter extends BaseAdapter {

	/**
	 * Overwritten on each getView call; it only holds the row currently being built.
	 */
	private BannerHolder holder;
	private ArrayList<String> urls;
	private Context context;
	private GoodsDitailBean detail;

	public GoodsDetailBannerAdapter(Context context, ArrayList<String> urls) {
		super();
		this.urls = urls;
		this.context = context;
	}

	// 返回极大值以实现循环轮播
	@Override
	public int getCount() {
		return urls != null && urls.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// The item is the raw position, not a URL; callers wanting the image must take it modulo
		// the list size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Wraps the huge adapter position onto the images the list holds now, e.g. position 7 with
		// 3 urls shows urls.get(1).
		String uri = urls.get(position % urls.size());

		// Recycled views reuse their tagged holder so only the image and listener change.
		if (convertView == null) {
			holder = new BannerHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bannerforwhite, null);
			holder.bannerView = (ImageView) convertView
					.findViewById(R.id.img_banner);
			convertView.setTag(holder);
		} else {
			holder = (BannerHolder) convertView.getTag();
		}

		holder.bannerView.setOnClickListener(new BannerClickListener());
		Glide.with(context).load(uri)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.bannerView);
		ViewGroup.LayoutParams layoutParams = holder.bannerView.getLayoutParams();
		// Copying the height into the width makes the image square when the height is a fixed
		// size; a constant such as MATCH_PARENT is copied unchanged.
		layoutParams.width = layoutParams.height;
		holder.bannerView.setLayoutParams(layoutParams);
		holder.bannerView.setOnClickListener(new BannerClickListener());
		return convertView;

	}

	private class BannerHolder {
		ImageView bannerView;
	}

	public void setDetail(GoodsDitailBean detail) {
		this.detail = detail;
	}

	private class BannerClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Taps before setDetail has supplied a detail are ignored.
			if (detail != null) {
				Intent intent = new Intent(context, WebActivity.class);
				// The detail's content field is passed as the URL that WebActivity loads.
				intent.putExtra("weburl", detail.content);
				context.startActivity(intent);
			}
		}

	}

}
