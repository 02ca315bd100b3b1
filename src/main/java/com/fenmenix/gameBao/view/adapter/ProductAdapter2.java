/*
 * Fills home-screen rows that each show up to two products side by side. Every list element is
 * itself a list of ProductBean: its first entry fills the left include and an optional second
 * fills the right one. Each panel shows name, icon and a progress bar whose maximum is the parsed
 * price and whose progress is the parsed number, plus a percent text and the remaining count.
 * Tapping the button opens a PartakeDialog, while tapping the icon hands the product to the
 * registered IPartakeClick listener. As in the base class, holder is set just before bindItem
 * runs.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.Interface.IPartakeClick;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.view.dialog.PartakeDialog;

import java.util.List;

public class ProductAdapter2 extends AbstractListAdapter {
	/**
	 * Set by bindView or rebindView right before bindItem in the same getView call.
	 */
	private ProductHolder holder;
	private IPartakeClick partakeListener;
	/**
	 * Kept typed as Activity because PartakeDialog and the Glide loads take it directly.
	 */
	private Activity activity;

	public ProductAdapter2(Activity context, List items) {
		super(context, items);
		activity = context;
	}

	public void setPartakeListener(IPartakeClick ipartake) {
		this.partakeListener = ipartake;
	}

	@Override
	protected void bindView(View convertView, int position) {
		holder = new ProductHolder();
		// Both includes contain children with the same ids, so each lookup first picks the left or
		// right include to get the right copy.
		holder.iconView = (ImageView) convertView
				.findViewById(R.id.include_left).findViewById(
						R.id.iv_game_icon);
		holder.progressBar = (ProgressBar) convertView.findViewById(
				R.id.include_left).findViewById(R.id.progress_bar);
		holder.nameView = (TextView) convertView.findViewById(
				R.id.include_left).findViewById(R.id.tv_pname);
		holder.partakeButton = (Button) convertView.findViewById(
				R.id.include_left).findViewById(R.id.btn_partake);
		holder.progressText = (TextView) convertView.findViewById(
				R.id.include_left).findViewById(R.id.tv_progress);
		holder.totalText = (TextView) convertView.findViewById(
				R.id.include_left).findViewById(R.id.tv_all);
		holder.surplusText = (TextView) convertView.findViewById(
				R.id.include_left).findViewById(R.id.tv_surplus);

		holder.rightView = convertView.findViewById(R.id.include_right);
		holder.iconView2 = (ImageView) convertView.findViewById(
				R.id.include_right).findViewById(R.id.iv_game_icon);
		holder.progressBar2 = (ProgressBar) convertView.findViewById(
				R.id.include_right).findViewById(R.id.progress_bar);
		holder.nameView2 = (TextView) convertView.findViewById(
				R.id.include_right).findViewById(R.id.tv_pname);
		holder.partakeButton2 = (Button) convertView.findViewById(
				R.id.include_right).findViewById(R.id.btn_partake);
		holder.progressText2 = (TextView) convertView.findViewById(
				R.id.include_right).findViewById(R.id.tv_progress);
		holder.totalText2 = (TextView) convertView.findViewById(
				R.id.include_right).findViewById(R.id.tv_all);
		holder.surplusText2 = (TextView) convertView.findViewById(
				R.id.include_right).findViewById(R.id.tv_surplus);

		convertView.setTag(holder);
	}

	@Override
	protected View createItemView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_home, null);
	}

	@Override
	protected void rebindView(View convertView) {
		holder = (ProductHolder) convertView.getTag();
	}

	@Override
	protected void bindItem(Object o, int position) {
		// Each row item is a list of products, not a single product.
		List<ProductBean> products = (List<ProductBean>) o;
		if (products != null) {
			// An empty row list would make get(0) throw, so each row list must hold at least one
			// product.
			ProductBean product = products.get(0);
			if (product != null) {
				holder.nameView.setText(product.getName());
				// The price string is parsed as a double and truncated, e.g. "12.9" becomes a
				// maximum of 12; a non-numeric string throws NumberFormatException.
				holder.progressBar.setMax((int) Double.parseDouble(product
						.getPrice()));
				// The secondary progress is set to the maximum so the whole track is drawn beneath
				// the primary progress.
				holder.progressBar.setSecondaryProgress((int) Double
						.parseDouble(product.getPrice()));
				holder.progressBar.setProgress((int) Double.parseDouble(product
						.getNumber()));
				holder.totalText.setText(product.getPrice());
				holder.progressText.setText(CalcUtil.getPercent(
						product.getNumber(), product.getPrice()));
				// For price "100" and number "37" the remaining text is "63".
				holder.surplusText.setText((remainingText((int) Double
						.parseDouble(product.getPrice()), (int) Double
						.parseDouble(product.getNumber()))));
				Glide.with(activity).load(product.getPath())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iconView);
				// The button opens the dialog, while the icon hands the product to the outside
				// listener.
				holder.partakeButton
						.setOnClickListener(new DetailClickListener(product));
				holder.iconView.setOnClickListener(new PartakeClickListener(
						product));
			}

			// The right panel is only filled and shown when a second product exists; otherwise it
			// is hidden, so a recycled row shows nothing of its previous product.
			holder.rightView.setVisibility(products.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			// The right panel's fields are only refreshed when a second product exists, and
			// otherwise stay hidden.
			if (products.size() > 1) {
				ProductBean product2 = products.get(1);
				// Unlike the left panel, there is no null check, so a null second entry throws
				// here.
				holder.nameView2.setText(product2.getName());
				holder.progressBar2.setMax((int) Double.parseDouble(product2
						.getPrice()));
				holder.progressBar2.setSecondaryProgress((int) Double
						.parseDouble(product2.getPrice()));
				holder.progressBar2.setProgress((int) Double
						.parseDouble(product2.getNumber()));
				holder.totalText2.setText(product2.getPrice());
				holder.progressText2.setText(CalcUtil.getPercent(
						product2.getNumber(), product2.getPrice()));
				holder.surplusText2.setText((remainingText((int) Double
						.parseDouble(product2.getPrice()), (int) Double
						.parseDouble(product2.getNumber()))));
				Glide.with(activity).load(product2.getPath())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iconView2);
				holder.partakeButton2
						.setOnClickListener(new DetailClickListener(product2));
				holder.iconView2.setOnClickListener(new PartakeClickListener(
						product2));
			}
		}
	}

	private class ProductHolder {
		ImageView iconView;
		TextView nameView;
		Button partakeButton;
		ProgressBar progressBar;
		TextView progressText;
		TextView totalText;
		TextView surplusText;

		View rightView;
		ImageView iconView2;
		TextView nameView2;
		Button partakeButton2;
		ProgressBar progressBar2;
		TextView progressText2;
		TextView totalText2;
		TextView surplusText2;

	}

	public class DetailClickListener implements View.OnClickListener {
		ProductBean product = null;

		public DetailClickListener(ProductBean product) {
			this.product = product;
		}

		@Override
		public void onClick(View v) {
			String countNumber = "";
			// The dialog is opened with an empty count string and a null last argument.
			new PartakeDialog(activity, countNumber, product, null).show();
		}
	}

	public class PartakeClickListener implements View.OnClickListener {
		ProductBean product = null;

		public PartakeClickListener(ProductBean product) {
			this.product = product;
		}

		@Override
		public void onClick(View v) {
			// Icon taps do nothing until setPartakeListener has been called.
			if (partakeListener != null) {
				partakeListener.partakeClickListener(product);
			}
		}

	}

	private String remainingText(int total, int current) {
		// Plain subtraction, so the result goes negative if the number exceeds the total.
		return String.valueOf(total - current);
	}

}
