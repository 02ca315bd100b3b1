/*
 * Shows a pull-to-refresh list of shared orders in one of three modes chosen by the showordertype
 * extra: all shares, the signed-in user's own shares, or the shares for one item given by
 * showordersid. requestOrders picks the matching MyShowOrderPresenter call and builds its
 * parameters with buildParams. Results go to callback, a ShowOrderCallback built around this
 * activity. An empty-state view can replace the list through setContentVisible; it holds a
 * horizontal product list that loadProducts fills through ProductPresenter and the inner
 * ProductCallback. onLoadComplete resets the list's refresh and load-more indicators.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.MyShowOrderPresenter;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.ProductAdapter;
import com.fenmenix.gameBao.view.adapter.ShowOrderAdapter;
import com.fenmenix.gameBao.view.widget.HorizontalListView;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class ShowOrderActivity extends BaseActivity implements
		XListView.XListViewListener {
	/**
	 * 显示方式
	 * 1：晒单首页
	 * 2：我的晒单 
	 * 3：商品晒单
	 */

	private static final int SHOWORDERTYPE_SHOWORDERLIST_HOME =1;//晒单首页
	private static final int SHOWORDERTYPE_SHOWORDERLIST_MYOWN =2;//我的晒单
	private static final int SHOWORDERTYPE_SHOWORDERLIST_SHOP =3;//商品晒单列表

	
	/**
	 * Holds one of the three constants above; any other value makes requestOrders send nothing.
	 */
	private int showType;//标示用户来处于什么模式
	/**
	 * Only sent in the per-item mode, where buildParams is called with hasSid true.
	 */
	private String sid;//标示用户来自那个商品
	private MyShowOrderPresenter orderListPresenter, myOrderPresenter,
			shopSharedPresenter;// 获取晒单页面数据的三种方式需要的Presenter
	private ProductPresenter<ProductList> productPresenter;
	XListView listView;
	ShowOrderAdapter orderAdapter;
	private ProductAdapter goodsAdapter;// 全部宝贝
	HorizontalListView horizontalList;
	private View emptyView;//无数据页面
	private TextView emptyClickView;//无数据点击按钮
	Context context;
	/**
	 * Page size and index go with every order request as strings; onRefresh resets the index to 1.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	/**
	 * Sent as the order parameter of the product request.
	 */
	private String sortKey = "hits";
	/**
	 * The same callback serves all three order presenters, so each mode's result arrives at one
	 * place.
	 */
	IView callback = new ShowOrderCallback(this);
	private TextView emptyTipsView;
	private LinearLayout bottomLayout;
	private RelativeLayout emptyTopLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_showorder);
		// showType is still 0 here because initData sets it from the intent later in the base
		// lifecycle; if so, no case in requestOrders matches and no request is made.
		loadingDialog = showLoadingDialog(context, loadingDialog);
		requestOrders();
	}

	/**
	 * 按显示方式请求晒单数据
	 */
	public void requestOrders() {
		// A fresh presenter is made per call, and the buildParams flags decide the request: home
		// sends neither sid nor token, my-own adds the user token, per-item adds the sid.
		switch (showType) {
		case SHOWORDERTYPE_SHOWORDERLIST_HOME:
			orderListPresenter = new MyShowOrderPresenter<>(
					callback);
			orderListPresenter.getDataForShowOrderList(buildParams(false, false));
			break;
		case SHOWORDERTYPE_SHOWORDERLIST_MYOWN://我的晒单
			myOrderPresenter = new MyShowOrderPresenter<>(
					callback);
			myOrderPresenter.getDataForMyShowOrderList(buildParams(false, true));
			break;
		case SHOWORDERTYPE_SHOWORDERLIST_SHOP:
			shopSharedPresenter = new MyShowOrderPresenter<>(
					callback);
			shopSharedPresenter.getDataForShopShared(buildParams(true, false));

			break;
		}

	}

	/**
	 * Requests the first page of 10 products, sorted by sortKey; the presenter is created once and
	 * reused on later calls, with results going to a ProductCallback.
	 */
	final void loadProducts() {
		ProductCallback productCallback = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", "0");
		params.put("order", sortKey);
		params.put("pageindex", "1");
		params.put("pagesize", "10");
		params.put("ten", "0");
		if (productPresenter == null) {
			productCallback = new ProductCallback();
			productPresenter = new ProductPresenter<ProductList>(
					productCallback);
		}
		productPresenter.getProduct(context, params);
	}

	/**
	 * 获取不同参数的请求参数实体类
	 * 
	 * @param hasSid
	 *            是否需要sid
	 * @param hasuid
	 *            是否需要uid
	 * @return 返回一个已经封装好的请求参数实体类
	 */
	public RequestParamsBean buildParams(boolean hasSid, boolean hasuid) {
		RequestParamsBean paramsBean = new RequestParamsBean();
		paramsBean.context = context;
		if (hasSid) {
			paramsBean.sid = sid;
		}
		if (hasuid) {
			// The token is read from the application singleton at request time, so it reflects the
			// current login.
			paramsBean.tokenidoruid = GTApplication.getInstance().getTokenId();
		}
		// Numbers become strings here; for example pageIndex 1 and pageSize 10 are sent as "1" and
		// "10".
		paramsBean.pageIndex = pageIndex + "";
		paramsBean.pageSize = pageSize + "";
		return paramsBean;
	}

	@Override
	public void initViews() {
		listView = (XListView) findViewById(R.id.xlv_showorder_container);
		// Pull-to-refresh is on and load-more is off, so the footer does not offer more pages.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
		emptyView = findViewById(R.id.include_nodata);
		horizontalList = (HorizontalListView) emptyView
				.findViewById(R.id.horizonlistview);
		emptyClickView = (TextView) emptyView
				.findViewById(R.id.testview_myluckrecord_nodata_click);
		emptyTipsView = (TextView) emptyView
				.findViewById(R.id.testview_myluckrecord_nodata_tips);
		bottomLayout = (LinearLayout) emptyView
				.findViewById(R.id.linearlayout_bottomer);
		emptyTopLayout = (RelativeLayout) emptyView
				.findViewById(R.id.rl_topcontainer);
	}

	@Override
	public void initData() {
		// -1 marks a missing extra; it matches no mode, so the generic title is used and no order
		// request is built for it.
		showType = getIntent().getIntExtra("showordertype", -1);
		if (showType == SHOWORDERTYPE_SHOWORDERLIST_MYOWN) {
			titleText.setText("我的晒单");
		} else {
			GeneralUtils.setTextFromResource(titleText,
					R.string.str_showorder_title, this);
		}
		sid = getIntent().getStringExtra("showordersid");
		orderAdapter = new ShowOrderAdapter(this);
		listView.setAdapter(orderAdapter);
		goodsAdapter = new ProductAdapter(this);
		horizontalList.setAdapter(goodsAdapter);
		// Only the user's own list shows the empty view's bottom layout; the other modes hide it.
		if (showType == SHOWORDERTYPE_SHOWORDERLIST_MYOWN) {
			emptyTipsView.setText("您还没有晒单记录哦");
			emptyTopLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			emptyTipsView.setText("没有晒单记录哦");
			emptyTopLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initEvents() {
		listView.setXListViewListener(this);
		emptyClickView.setOnClickListener(this);
		horizontalList
				.setOnItemClickListener(new ShowOrderItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The empty-view button opens MainActivity with backhomepage set to othergoods.
		case R.id.testview_myluckrecord_nodata_click:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("backhomepage", "othergoods");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops both indicators, whichever is active, and stamps the current time as the last refresh.
	 */
	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden view's space in the layout.
	 */
	public void setContentVisible(boolean showContent) {
		if (showContent) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		// A pull-refresh restarts from page 1; while loading more it only stops the footer, since
		// load-more is disabled in initViews.
		if (!listView.isLoadingMore()) {
			pageIndex = 1;
			requestOrders();
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		// Mirrors onRefresh: it requests only when no refresh is in progress, otherwise it ends
		// the refresh indicator.
		if (!listView.isRefreshing()) {

			requestOrders();
		} else {
			listView.stopRefresh();
		}
	}
	
	/**
	 * Inflates a generic empty view with a hidden image and the text 暂无数据!. It removes the list's
	 * previous empty view from the list's parent, adds the new one to that parent and registers
	 * it. The list must already sit in a ViewGroup for the casts to succeed.
	 */
	public void attachEmptyView(ListView listView, Context context) {
		View emptyView = View.inflate(context, R.layout.emptyview, null);
		ImageView imageView = (ImageView) emptyView
				.findViewById(R.id.imageview_empty);
		TextView textView = (TextView) emptyView
				.findViewById(R.id.textview_empty);
		emptyView.setVisibility(View.GONE);
		imageView.setVisibility(View.INVISIBLE);
		textView.setText("暂无数据!");
		textView.setTextSize(15);
		((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
	

	/**
	 * Every outcome dismisses the activity's loadingDialog; only success adds the returned
	 * products to goodsAdapter for the horizontal list.
	 */
	private class ProductCallback implements IView {

		@Override
		public void onSucess(ApiResult result) {
			// The result is cast to ProductList, matching the type the presenter was created with.
			onProductLoaded((ProductList) result);
		}

		public void onProductLoaded(ProductList productList) {
			dismissDialog(loadingDialog);
			goodsAdapter.addProducts(productList.getData());
		}

		@Override
		public void onFailer(VolleyError error) {
			dismissDialog(loadingDialog);
		}

		@Override
		public void serverError(Map errorMap) {
			dismissDialog(loadingDialog);
		}

	}
}
