/*
 * Shows the signed-in user's participation records requested with state "0" in a pull-to-refresh
 * list, fetched page by page. onCreateView builds the list, adapters and listeners and then sets
 * viewReady. lazyLoad, onRefresh and onLoadMore all go through loadData, which opens the loading
 * dialog and sends buildRequestParams to a new presenter that reports to the
 * JoinRecordDoingCallback held in callback. The no-data panel holds a horizontal product strip,
 * filled by loadProducts through the inner ProductCallback, and a link back to MainActivity.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.MyJoinRecordPresenter;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.adapter.MyJoinRecordDoingAdapter;
import com.fenmenix.gameBao.view.adapter.ProductAdapter;
import com.fenmenix.gameBao.view.widget.HorizontalListView;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class MyJoinRecordFragmentForDoing extends BaseFragment implements View.OnClickListener, XListView.XListViewListener {

	XListView listView;
	MyJoinRecordDoingAdapter adapter;

	HorizontalListView horizontalListView;
	private View noDataView;
	private TextView noDataClickView;
	private TextView noDataTipsView;
	private ProductAdapter productAdapter;
	public String orderState;
	Context context;
	private ViewPager viewPager;
	private MyJoinRecordPresenter presenter;
	private ProductPresenter<ProductList> productPresenter;
	public boolean needLoad = true;
	/**
	 * One-based page number sent with each request. onRefresh resets it to 1, and onLoadMore sends
	 * it unchanged, so moving it forward after a page is left to the code handling the result.
	 */
	public int pageIndex = 1;
	public int pageSize = 20;
	public boolean viewReady = false;
	/**
	 * Stays -1 until onCreate reads the "type" argument.
	 */
	public int fragmentType = -1;
	private String productOrder = "hits";
	/**
	 * Built by the field initialisers, before any view exists, and reused by every loadData call.
	 */
	IView callback = new JoinRecordDoingCallback(this);

	/**
	 * The system recreates the fragment after process death with this no-arg constructor; the
	 * type comes back from the arguments that newInstance sets.
	 */
	public MyJoinRecordFragmentForDoing() {
		LogUtils.log("lazyLoad", "构造方法");
	}

	public static MyJoinRecordFragmentForDoing newInstance(int type) {
		MyJoinRecordFragmentForDoing fragment = new MyJoinRecordFragmentForDoing();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; without them getArguments() returns null and
		// this line throws.
		fragmentType = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myjoinrecordforall, container, false);
		// Must be set before initAdapter, which builds both adapters from it.
		context = getActivity();
		initViews(rootView);
		initAdapter();
		initListeners();
		LogUtils.log("lazyLoad", "onCreateView方法");
		// Set last, so lazyLoad cannot start a load against views that are not yet created.
		viewReady = true;
		return rootView;
	}

	private void initViews(View rootView) {
		listView = (XListView) rootView.findViewById(R.id.xlv_joinrecord_container);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
		noDataView = rootView.findViewById(R.id.include_nodata);
		// The strip is looked up inside the included no-data layout, not directly in the root.
		horizontalListView = (HorizontalListView) rootView.findViewById(R.id.include_nodata).findViewById(R.id.horizonlistview);
		noDataClickView = (TextView) noDataView.findViewById(R.id.testview_myluckrecord_nodata_click);
		noDataTipsView = (TextView) noDataView.findViewById(R.id.testview_myluckrecord_nodata_tips);
	}

	private void initAdapter() {
		adapter = new MyJoinRecordDoingAdapter(context);
		listView.setAdapter(adapter);
		productAdapter = new ProductAdapter(context);
		horizontalListView.setAdapter(productAdapter);
		// The pager reaches the strip only if setViewPager ran before onCreateView; otherwise null
		// is passed, and a later setViewPager call does not update it.
		horizontalListView.setViewPager(viewPager);
		noDataTipsView.setText("您还没有参与记录!");
	}

	private void initListeners() {
		noDataClickView.setOnClickListener(this);
		listView.setOnItemClickListener(new JoinRecordDoingItemClickListener(this));
		horizontalListView.setOnItemClickListener(new JoinRecordDoingProductClickListener(this));
	}

	@Override
	protected void lazyLoad() {
		LogUtils.log("lazyLoad", "lazyLoad");
		// Loads only while needLoad is true and the views exist. A call that comes before
		// onCreateView does nothing.
		if (needLoad && viewReady) {
			loadData();
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setListVisible(boolean hasData) {
		// Exactly one of the list and the no-data panel is visible afterwards.
		if (hasData) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	public void loadData() {
		// Keeps the returned dialog so the result callbacks can hide it.
		loadingDialog = showLoadingDialog(context, loadingDialog);
		// A new presenter is made for each request, but each one is bound to the same callback.
		presenter = new MyJoinRecordPresenter<>(callback);
		presenter.getMyJoinRecord(buildRequestParams());
	}

	public RequestParamsBean buildRequestParams() {
		RequestParamsBean params = new RequestParamsBean();
		params.context = context;
		// Numbers are sent as strings; for example, page 3 with size 20 becomes "3" and "20".
		params.pageIndex = "" + pageIndex;
		params.pageSize = "" + pageSize;
		params.state = "0";
		params.tokenidoruid = GTApplication.getInstance().getTokenId();
		return params;
	}

	/**
	 * Throws NullPointerException if orderState was never set, since equals is called on it. For a
	 * state other than 5, 1, 4 or 3 the text is left unset.
	 */
	public void showEmptyView(ListView listView, Context context) {
		View emptyView = View.inflate(context, R.layout.emptyview, null);
		ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.imageview_empty);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.textview_empty);
		// Starts hidden. Once it is set as the list's empty view, the list shows it whenever its
		// adapter is empty.
		emptyView.setVisibility(View.GONE);
		if (orderState.equals("5")) {
			emptyText.setText("您还没有订单哦!");
		} else if (orderState.equals("1")) {
			emptyText.setText("您还没有待付款订单哦!");
		} else if (orderState.equals("4")) {
			emptyText.setText("您还没有待收货订单哦!");
		} else if (orderState.equals("3")) {
			emptyText.setText("您还没有已完成订单哦!");
		}
		// Then swaps out any earlier empty view in the list's parent, so repeated calls do not
		// stack views there; the list must already be attached to a parent.
		emptyText.setTextSize(15);
		((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page before requesting it.
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page pageIndex currently names.
		loadData();
	}

	final void refreshComplete() {
		// Stops both the refresh and the load-more indicators, so the caller does not need to know
		// which gesture started the request.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	// Loads the products shown in the no-data view.
	final void loadProducts() {
		// Always asks for the first 10 products with cid "0", ordered by productOrder ("hits"),
		// with "ten" set to "0".
		Map<String, String> map = new HashMap<>();
		map.put("cid", "0");
		map.put("order", productOrder);
		map.put("pageindex", "1");
		map.put("pagesize", "10");
		map.put("ten", "0");
		// The presenter is created on the first call and reused afterwards.
		if (productPresenter == null) {
			productPresenter = new ProductPresenter<>(new ProductCallback());
		}
		productPresenter.getProduct(context, map);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.testview_myluckrecord_nodata_click:
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// Sends the extra "backhomepage" with the value "othergoods" to MainActivity.
			intent.putExtra("backhomepage", "othergoods");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the fragment's loading dialog on every outcome and, on success, passes the returned
	 * products to the strip's adapter.
	 */
	private class ProductCallback implements IView {

		@Override
		public void onSucess(ApiResult apiResult) {
			onProductsLoaded((ProductList) apiResult);
		}

		public void onProductsLoaded(ProductList list) {
			MyJoinRecordFragmentForDoing.this.hideLoadingDialog(MyJoinRecordFragmentForDoing.this.loadingDialog);
			MyJoinRecordFragmentForDoing.this.productAdapter.addProducts(list.getData());
		}

		@Override
		public void onFailer(VolleyError error) {
			MyJoinRecordFragmentForDoing.this.hideLoadingDialog(MyJoinRecordFragmentForDoing.this.loadingDialog);
		}

		@Override
		public void serverError(Map map) {
			MyJoinRecordFragmentForDoing.this.hideLoadingDialog(MyJoinRecordFragmentForDoing.this.loadingDialog);
		}
	}
}
