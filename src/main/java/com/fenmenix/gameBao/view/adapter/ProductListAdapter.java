/*
 * Home product list where each adapter item is a List of up to two ProductBeans shown side by
 * side. bindView caches both halves' views in a ProductViewHolder tagged on the row. bindItem
 * fills the first half from index 0 and the second from index 1, and hides the second half when
 * the list has one entry. Each half shows name, a progress bar of number against price, a
 * percentage, the remainder, the Glide-loaded image and a ten badge. Its join button opens a
 * PartakeDialog, and its image forwards the bean to the IPartakeClick listener if one is set.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.Interface.IPartakeClick;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.dialog.PartakeDialog;

import java.util.List;

public class ProductListAdapter extends AbstractListAdapter {
	/**
	 * Holder of the row most recently bound or rebound, shared by all rows.
	 */
	private ProductViewHolder holder;
	private IPartakeClick partakeListener;
	/**
	 * Kept as an Activity for Glide and for the dialogs the join buttons open.
	 */
	private Activity activity;

	public ProductListAdapter(Activity context, List data) {
		super(context, data);
		this.activity = context;
	}

	public void setPartakeClickListener(IPartakeClick listener) {
		this.partakeListener = listener;
	}

	@Override
	protected void bindView(View view, int position) {
		holder = new ProductViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.iv_game_icon);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		holder.nameText = (TextView) view.findViewById(R.id.tv_pname);
		holder.partakeButton = (Button) view.findViewById(R.id.btn_partake);
		holder.progressText = (TextView) view.findViewById(R.id.tv_progress);
		holder.totalText = (TextView) view.findViewById(R.id.tv_all);
		holder.surplusText = (TextView) view.findViewById(R.id.tv_surplus);
		holder.tenBadge = (ImageView) view.findViewById(R.id.iv_ten);
		
		holder.icon1 = (ImageView) view.findViewById(R.id.iv_game_icon1);
		holder.progressBar1 = (ProgressBar) view.findViewById(R.id.progress_bar1);
		holder.nameText1 = (TextView) view.findViewById(R.id.tv_pname1);
		holder.partakeButton1 = (Button) view.findViewById(R.id.btn_partake1);
		holder.progressText1 = (TextView) view.findViewById(R.id.tv_progress1);
		holder.totalText1 = (TextView) view.findViewById(R.id.tv_all1);
		holder.surplusText1 = (TextView) view.findViewById(R.id.tv_surplus1);
		holder.tenBadge1 = (ImageView) view.findViewById(R.id.iv_ten1);
		holder.secondRow = (RelativeLayout) view.findViewById(R.id.relative_two);
		view.setTag(holder);
	}

	@Override
	protected View createItemView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_home1, null);
	}

	@Override
	protected void rebindView(View view) {
		holder = (ProductViewHolder) view.getTag();
	}

	@Override
	protected void bindItem(Object data, int position) {
		// Unchecked cast, so the data list given to the constructor must hold List<ProductBean>
		// elements.
		List<ProductBean> list = (List<ProductBean>) data;
		if(list != null){
			// An empty list throws here because get(0) has no element. A null first element skips
			// the first half but still binds the second.
			ProductBean bean = list.get(0);
			if (null != bean) {
				holder.nameText.setText(bean.getName());
				// Price and number are decimal strings, parsed and then truncated to int. For
				// example, price "99.9" gives a max of 99, and a non-numeric string throws
				// NumberFormatException.
				holder.progressBar.setMax((int) Double.parseDouble(bean.getPrice()));
				// Secondary progress is the full price, so the secondary track fills the bar
				// behind the primary progress.
				holder.progressBar.setSecondaryProgress((int) Double.parseDouble(bean.getPrice()));
				holder.progressBar.setProgress((int) Double.parseDouble(bean.getNumber()));
				holder.totalText.setText(bean.getPrice());
				// Calls getPercent only when both strings pass isDecimal and the price text is not
				// "0".
				if(GeneralUtils.isDecimal(bean.getNumber()) && GeneralUtils.isDecimal(bean.getPrice())
						&& !bean.getPrice().equals("0")){
					holder.progressText.setText(CalcUtil.getPercent(bean.getNumber(), bean.getPrice()));
				}
				// Remainder is the int price minus the int number; for example, price 100 and
				// number 37 show 63.
				holder.surplusText.setText(formatDifference((int) Double.parseDouble(bean.getPrice()),(int) Double.parseDouble(bean.getNumber())));

				Glide.with(activity).load(bean.getPath()).placeholder(R.drawable.icon_product_defaut)
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
				// New listeners are set on every bind, so a recycled row acts on its current
				// beans.
				holder.partakeButton.setOnClickListener(new PartakeButtonListener(bean));
				holder.icon.setOnClickListener(new ProductImageListener(bean));
				if(bean.isTen()){
					holder.tenBadge.setVisibility(View.VISIBLE);
				}else {
					holder.tenBadge.setVisibility(View.GONE);
				}
			}
			
			if(list.size() > 1){
				holder.secondRow.setVisibility(View.VISIBLE);
				ProductBean bean1 = list.get(1);
				holder.nameText1.setText(bean1.getName());
				holder.progressBar1.setMax((int) Double.parseDouble(bean1.getPrice()));
				holder.progressBar1.setSecondaryProgress((int) Double.parseDouble(bean1.getPrice()));
				holder.progressBar1.setProgress((int) Double.parseDouble(bean1.getNumber()));
				holder.totalText1.setText(bean1.getPrice());
				if(GeneralUtils.isDecimal(bean1.getNumber()) && GeneralUtils.isDecimal(bean1.getPrice())
						&& !bean1.getPrice().equals("0")){
					holder.progressText1.setText(CalcUtil.getPercent(bean1.getNumber(), bean1.getPrice()));
				}
				holder.surplusText1.setText(formatDifference((int) Double.parseDouble(bean1.getPrice()),(int) Double.parseDouble(bean1.getNumber())));
				Glide.with(activity).load(bean1.getPath()).placeholder(R.drawable.icon_product_defaut)
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon1);
				holder.partakeButton1.setOnClickListener(new PartakeButtonListener(bean1));
				holder.icon1.setOnClickListener(new ProductImageListener(bean1));
				if(bean1.isTen()){
					holder.tenBadge1.setVisibility(View.VISIBLE);
				}else {
					holder.tenBadge1.setVisibility(View.GONE);
				}
			}else {
				// INVISIBLE keeps the second half's space in the layout when the group has a
				// single product.
				holder.secondRow.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Returns one minus two as decimal text.
	 */
	private String formatDifference(int one,int two){
		return String.valueOf(one - two);
	}

	private class ProductViewHolder {
		ImageView icon,icon1;
		ProgressBar progressBar,progressBar1;
		TextView nameText,nameText1;
		Button partakeButton,partakeButton1;
		TextView progressText,progressText1;
		TextView surplusText,surplusText1;
		TextView totalText,totalText1;
		ImageView tenBadge,tenBadge1;
		RelativeLayout secondRow;
	}

	public class PartakeButtonListener implements View.OnClickListener {
		ProductBean product;

		public PartakeButtonListener(ProductBean product) {
			this.product = product;
		}

		@Override
		public void onClick(View v) {

			// Each click builds and shows a new dialog for this product.
			PartakeDialog dialog = new PartakeDialog(activity,"",product,null);
			dialog.show();
		}

	}

	public class ProductImageListener implements View.OnClickListener {
		ProductBean product;

		public ProductImageListener(ProductBean product) {
			this.product = product;
		}

		@Override
		public void onClick(View v) {

			// Clicks before setPartakeClickListener has been called, or after it was set to null,
			// do nothing.
			if (partakeListener != null) {
				partakeListener.partakeClickListener(product);
			}
		}

	}
}
