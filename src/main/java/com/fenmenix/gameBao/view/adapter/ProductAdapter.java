/*
 * Lists products that arrive through addProducts, each row showing the product's image, name and a
 * progress bar. Rows are inflated from item_myluckrecordforrecomm. A ProductHolder kept in the
 * row's tag finds the views once and binds them again for each position.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter{
	/**
	 * Public and appended to by addProducts; code that changes it directly must call
	 * notifyDataSetChanged itself.
	 */
	public List<ProductBean> products;
	private Context context;
	
	
	
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}
	
	public ProductAdapter(Context context){
		this.context = context;
		products = new ArrayList<ProductBean>();
	}
	
	
	public void addProducts(List<ProductBean> infos){
		// Appends after the products already held and redraws; it never replaces them.
		this.products.addAll(infos);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// products is never null after the constructor, so this returns its size, or zero when it
		// is empty.
		return (products!=null&&products.size()>0 ? products.size(): 0);
	}

	
	
	public ProductBean getProduct(int position) {
		return products.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder holder;
		if(convertView==null) {
			convertView = View.inflate(context, R.layout.item_myluckrecordforrecomm, null);
			holder = new ProductHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ProductHolder) convertView.getTag();
		}
		holder.bind(products.get(position));
		return convertView;
	}
	
	class ProductHolder implements OnClickListener{
		private ImageView image;
		private ProductBean product;
		private TextView title;
		private ProgressBar progress;
		
		public void bindViews(View convertView) {
			this.image = (ImageView) convertView.findViewById(R.id.imageview_recommenshop_shopimg);
			this.title = (TextView) convertView.findViewById(R.id.imageview_recommenshop_shoptitel);
			this.progress = (ProgressBar) convertView.findViewById(R.id.pb_recommenshop_shoppb);
		}
		
		
		public void bind(ProductBean product) {
			this.product = product;
			ImageLoader.loadImage(context, product.getPath(), this.image, 0);
			this.title.setText(product.getName());
			// number and surplus are strings that must parse as numbers, or parseDouble throws.
			// For number "30" and surplus "70", the total passed twice is "100.0" and the number
			// passed is "30".
			double sellNum = Double.parseDouble(product.getNumber());
			double surplus = Double.parseDouble(product.surplus);
			GeneralUtils.setProgressValues(this.progress, (sellNum + surplus) + "", (sellNum + surplus) + "", product.getNumber());
		}


		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			
			}
		}
		
	}

}
