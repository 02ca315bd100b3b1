/*
 * Shows the signed-in user's participation records requested with state "2" in a pull-to-refresh
 * list, fetched twenty rows at a time. The flow matches the list of state "0": onCreateView wires
 * the views and sets viewReady, lazyLoad, onRefresh and onLoadMore call loadData, and results go
 * to a JoinRecordFinishedCallback. This class adds reloadData, which silently reloads the first
 * page once needLoad has been cleared, and setOrderStatus, which forwards to the list adapter. The
 * no-data panel offers a product strip fed by loadProducts and a link back to MainActivity.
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
import com.fenmenix.gameBao.view.adapter.MyJoinRecordFinishedAdapter;
import com.fenmenix.gameBao.view.adapter.ProductAdapter;
import com.fenmenix.gameBao.view.widget.HorizontalListView;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class MyJoinRecordFragmentForFinished extends BaseFragment implements View.OnClickListener, XListView.XListViewListener {

	XListView listView;
	MyJoinRecordFinishedAdapter adapter;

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
	 * One-based page number. onRefresh and reloadData reset it to 1, and onLoadMore sends it as it
	 * stands.
	 */
	public int pageIndex = 1;
	/**
	 * Rows per request; a page with fewer rows than this is the last one.
	 */
	public int pageSize = 20;
	public boolean viewReady = false;
	public int fragmentType = -1;
	private String productOrder = "hits";
	/**
	 * Created along with the fragment and shared by loadData and reloadData.
	 */
	IView callback = new JoinRecordFinishedCallback(this);

	/**
	 * The system recreates the fragment with this no-arg constructor; the type comes back from
	 * the arguments that newInstance sets.
	 */
	public MyJoinRecordFragmentForFinished() {
		LogUtils.log("lazyLoad", "构造方法");
	}

	public static MyJoinRecordFragmentForFinished newInstance(int type) {
		MyJoinRecordFragmentForFinished fragment = new MyJoinRecordFragmentForFinished();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments from newInstance; a fragment made without them throws here because
		// getArguments() is null.
		fragmentType = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myjoinrecordforall, container, false);
		// Assigned before initAdapter, which passes it to ProductAdapter.
		context = getActivity();
		initViews(rootView);
		initAdapter();
		initListeners();
		LogUtils.log("lazyLoad", "onCreateView方法");
		// Set only after every view and listener is in place, which is the condition lazyLoad
		// waits for.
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
		// The strip lives inside the no-data include, so it is found through that view.
		horizontalListView = (HorizontalListView) rootView.findViewById(R.id.include_nodata).findViewById(R.id.horizonlistview);
		noDataClickView = (TextView) noDataView.findViewById(R.id.testview_myluckrecord_nodata_click);
		noDataTipsView = (TextView) noDataView.findViewById(R.id.testview_myluckrecord_nodata_tips);
	}

	private void initAdapter() {
		adapter = new MyJoinRecordFinishedAdapter(getActivity());
		listView.setAdapter(adapter);
		productAdapter = new ProductAdapter(context);
		horizontalListView.setAdapter(productAdapter);
		// Uses whatever pager setViewPager stored before onCreateView, which may be null.
		horizontalListView.setViewPager(viewPager);
		noDataTipsView.setText("您还没有参与记录!");
	}

	private void initListeners() {
		noDataClickView.setOnClickListener(this);
		listView.setOnItemClickListener(new JoinRecordFinishedItemClickListener(this));
		horizontalListView.setOnItemClickListener(new JoinRecordFinishedProductClickListener(this));
	}

	@Override
	protected void lazyLoad() {
		LogUtils.log("lazyLoad", "lazyLoad");
		// Both flags must hold. If the fragment becomes visible before its views exist, nothing is
		// loaded at that point.
		if (needLoad && viewReady) {
			loadData();
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setListVisible(boolean hasData) {
		// Shows either the record list or the no-data panel, never both.
		if (hasData) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	public void loadData() {
		// Stores the dialog returned by the base class so the callbacks can dismiss it.
		loadingDialog = showLoadingDialog(context, loadingDialog);
		presenter = new MyJoinRecordPresenter<>(callback);
		presenter.getMyJoinRecord(buildRequestParams());
	}

	// Reloads the first page once the initial load has happened.
	public void reloadData() {
		// Does nothing while needLoad is still true. Unlike loadData, it opens no loading dialog.
		if (!needLoad) {
			pageIndex = 1;
			presenter = new MyJoinRecordPresenter<>(callback);
			presenter.getMyJoinRecord(buildRequestParams());
		}
	}

	public RequestParamsBean buildRequestParams() {
		RequestParamsBean params = new RequestParamsBean();
		params.context = context;
		params.pageIndex = "" + pageIndex;
		params.pageSize = "" + pageSize;
		// State "2" is what separates this request from the one sent with state "0".
		params.state = "2";
		// The token comes from the application object at the moment of the request.
		params.tokenidoruid = GTApplication.getInstance().getTokenId();
		return params;
	}

	public void setOrderStatus(String value) {
		// Only works after onCreateView has created the adapter; before that, adapter is null.
		adapter.setOrderStatus(value);
	}

	/**
	 * Throws NullPointerException when orderState is null. Unknown states leave the text empty.
	 */
	public void showEmptyView(ListView listView, Context context) {
		View emptyView = View.inflate(context, R.layout.emptyview, null);
		ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.imageview_empty);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.textview_empty);
		// Kept hidden at first; after setEmptyView, the list shows it whenever the adapter holds
		// no rows.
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
		// Then drops the list's previous empty view from its parent and adds the new one, so only
		// one stays attached; the list needs a parent.
		emptyText.setTextSize(15);
		((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onRefresh() {
		// Returns to the first page, then loads it with the dialog shown.
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Loads the page that pageIndex names at this moment.
		loadData();
	}

	final void refreshComplete() {
		// Ends both pull states together and updates the header's refresh time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	// Loads the products shown in the no-data view.
	final void loadProducts() {
		// The request is fixed: the first page of 10 products with cid "0", ordered by
		// productOrder, with "ten" set to "0".
		Map<String, String> map = new HashMap<>();
		map.put("cid", "0");
		map.put("order", productOrder);
		map.put("pageindex", "1");
		map.put("pagesize", "10");
		map.put("ten", "0");
		// Built lazily on the first call and kept for later calls.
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
			// MainActivity receives the extra "backhomepage" set to "othergoods".
			intent.putExtra("backhomepage", "othergoods");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Whatever the outcome, it hides the loading dialog. A successful response is handed to
	 * productAdapter.addProducts.
	 */
	private class ProductCallback implements IView {

		@Override
		public void onSucess(ApiResult apiResult) {
			onProductsLoaded((ProductList) apiResult);
		}

		public void onProductsLoaded(ProductList list) {
			MyJoinRecordFragmentForFinished.this.hideLoadingDialog(MyJoinRecordFragmentForFinished.this.loadingDialog);
			MyJoinRecordFragmentForFinished.this.productAdapter.addProducts(list.getData());
		}

		@Override
		public void onFailer(VolleyError error) {
			MyJoinRecordFragmentForFinished.this.hideLoadingDialog(MyJoinRecordFragmentForFinished.this.loadingDialog);
		}

		@Override
		public void serverError(Map map) {
			MyJoinRecordFragmentForFinished.this.hideLoadingDialog(MyJoinRecordFragmentForFinished.this.loadingDialog);
		}
	}
}
