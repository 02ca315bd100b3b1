/*
 * Lists shared orders, each row showing the author's head image and name, the shop, the text, the
 * time, the like count and a grid of the order's pictures. getView binds a ShowOrderHolder to the
 * order at each position, then sets its click listeners. Tapping the shop or description text, or
 * a picture through ShowOrderPicClickListener, opens ShowOrderDitailActivity with the order.
 * Tapping the heart while logged in sends a like request, and its LoveCallback updates the order
 * and redraws the list. showLoading separately builds or reuses a loading dialog.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.ShowOrderBean;
import com.fenmenix.gameBao.presenter.MyLovePresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.view.activity.ShowOrderDitailActivity;
import com.fenmenix.gameBao.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderAdapter extends BaseAdapter {
	private List<ShowOrderBean> orders;
	/**
	 * Package-visible so the listener classes can start activities with it.
	 */
	Context context;
	private Dialog loadingDialog;
	
	public ShowOrderAdapter(Context context) {
		this.context = context;
		orders = new ArrayList<ShowOrderBean>();
	}
	
	public void addOrders(List<ShowOrderBean> infos, boolean isRefresh){
		// With isRefresh false, the list is replaced by infos; with true, infos are appended after
		// the current orders.
		if(!isRefresh) orders.clear();
		this.orders.addAll(orders.size(), infos);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// orders is never null after the constructor, so this returns its size, or zero when it is
		// empty.
		return (orders!=null && orders.size()>0) ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId supply no data; rows are bound by position straight from orders.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowOrderHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_showorder, null);
			holder = new ShowOrderHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ShowOrderHolder) convertView.getTag();
		}
		holder.bind(position, orders.get(position));
		// Listeners are set again on every bind; they point at this holder, whose order field is
		// the order just bound.
		holder.setListeners();
		return convertView;
	}
	
	class ShowOrderHolder implements OnClickListener {
		// lets the listener classes reach the owning adapter
		final ShowOrderAdapter adapter = ShowOrderAdapter.this;
		private MyGridView picGrid;
		private TextView getShopText;
		private TextView nameText;
		private MultiPicAdapter picAdapter;
		private TextView descText;
		private ImageView loveIcon;
		private TextView loveCountText;
		private TextView timeText;
		private LinearLayout rightContent;
		/**
		 * Read by LoveCallback and ShowOrderPicClickListener, so it must hold the order this row
		 * currently shows.
		 */
		ShowOrderBean order;
		private ImageView headImage;
		private MyLovePresenter lovePresenter;
		/**
		 * Built together with the holder, before bind sets order, so it holds no order; onClick
		 * replaces it before any request is sent.
		 */
		IView callback = new LoveCallback(this);
		
		public void bindViews(View rootView) {
			picGrid = (MyGridView) rootView.findViewById(R.id.gv_showpic);
			getShopText = (TextView) rootView.findViewById(R.id.textview_getshop);
			nameText = (TextView) rootView.findViewById(R.id.textview_name);
			descText = (TextView) rootView.findViewById(R.id.textview_shopdesc);
			rightContent = (LinearLayout) rootView.findViewById(R.id.linearlayout_rightcontent);
			loveIcon = (ImageView) rootView.findViewById(R.id.imageview_love);
			loveCountText = (TextView) rootView.findViewById(R.id.textview_lovenum);
			timeText = (TextView) rootView.findViewById(R.id.textview_time);
			headImage = (ImageView) rootView.findViewById(R.id.imageview_headimg);
		}
		
		public void bind(int position, ShowOrderBean order) {
			this.order = order;
			if(order.pic == null || order.pic.size() <= 0 ){
				picGrid.setVisibility(View.GONE);
			}else{
				
				picGrid.setVisibility(View.VISIBLE);
				// Four pictures get a two-by-two grid; any other count gets three columns.
				if(order.pic.size() == 4) {
					picGrid.setNumColumns(2);
					// Two cells plus one gap: if ddiy80 resolved to 160px and ddiy10 to 20px, the
					// width would be 340px.
					int width = context.getResources().getDimensionPixelSize(R.dimen.ddiy80)*2 + context.getResources().getDimensionPixelSize(R.dimen.ddiy10);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					picGrid.setLayoutParams(params);
				}
				
				else {
					picGrid.setNumColumns(3);
					// Three cells plus two gaps: with the same sizes, 480 + 40 = 520px.
					int width = context.getResources().getDimensionPixelSize(R.dimen.ddiy80)*3 + context.getResources().getDimensionPixelSize(R.dimen.ddiy10)*2;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					picGrid.setLayoutParams(params);
				}
				
			}
			// A new picture adapter is created per bind, so a recycled row does not keep the last
			// order's pictures.
			picAdapter = new MultiPicAdapter(context);
			picGrid.setAdapter(picAdapter);
			picAdapter.addPics(order.pic);
			// Without an image the head view shows the default head, and the recycled row's pending
			// load is dropped, so it never shows the last order's author.
			if(order.img != null) {
				ImageLoader.loadImage(context, order.img, headImage, 0);
			}else {
				ImageLoader.loadImage(context, null, headImage, R.drawable.icon_defaltheadimg);
			}
			
			nameText.setText(order.name);
			// The shop name is filled into the str_showorder_getshop string resource.
			GeneralUtils.setFormattedText(getShopText, context, R.string.str_showorder_getshop, new String[]{order.shop_name});
			descText.setText(order.content);
			
			timeText.setText(order.shared_time);
			// sharecount is the string that LoveCallback moves by one after a successful request.
			loveCountText.setText(order.sharecount);
			picGrid.setOnItemClickListener(new ShowOrderPicClickListener(this));

		}
		
		public void setListeners() {
			getShopText.setOnClickListener(this);
			descText.setOnClickListener(this);
			loveIcon.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.textview_getshop:
			case R.id.textview_shopdesc:
				Intent intent = new Intent(context, ShowOrderDitailActivity.class);
				// The whole order travels under the key showOrderBean, the same key
				// ShowOrderPicClickListener uses.
				intent.putExtra("showOrderBean", order);
				context.startActivity(intent);
				break;
			case R.id.imageview_love:
				if(GeneralUtils.isLoggedIn()){
					// The animation plays before the request is sent, whatever the request's
					// outcome.
					playLoveAnimation();
					// A fresh presenter and callback per tap; the callback writes into the order
					// tapped, even when the holder shows another one when the reply arrives.
					callback = new LoveCallback(this);
					lovePresenter = new MyLovePresenter(callback);
					RequestParamsBean params = new RequestParamsBean();
					// The request identifies the order by its shared_id.
					params.itemidforlove = order.shared_id;
					lovePresenter.getDataForMyLove(params);
				}else{
					// Without a login, only a short toast asking the user to log in appears.
					Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		
		public void playLoveAnimation(){
			// Grows the icon from nothing to full size around its center over 250 ms.
			ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
			animation.setDuration(250);
			loveIcon.startAnimation(animation);
		}
	}
	
	public Dialog showLoading(Context ctx, Dialog dialog, String msg) {
		// A null dialog is built once with the loading layout; passing the returned dialog back in
		// reuses it.
		if (dialog == null) {
			dialog = new Dialog(ctx, R.style.netLoadingDialog);
			dialog.setContentView(R.layout.dialog_net_loading);
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!TextUtils.isEmpty(msg)) {
			TextView tv = (TextView) dialog
					.findViewById(R.id.loadingdialog_text);
			tv.setText(msg);
		}
		// ctx must be an Activity, or this cast throws.
		Activity a = (Activity) ctx;
		// Showing is skipped for a finishing activity, and a dialog already on screen is not shown
		// again.
		if (!a.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
		return dialog;
	}
	
}
