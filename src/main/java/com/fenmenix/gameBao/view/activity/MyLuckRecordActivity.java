/*
 * Lists the user's luck records in an XListView. A no-data view, swapped in by setListVisible,
 * holds a retry link and a horizontal strip of products. onCreate shows the loading dialog and
 * asks MyLuckRecordPresenter for the first page, and the answers go to MyLuckRecordCallback, which
 * receives this activity. Products load through ProductPresenter and the inner ProductCallback,
 * which dismisses the loading dialog in all three outcomes. buildRequestParams reads pageIndex and
 * pageSize on every request.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.MyLuckRecordPresenter;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.MyLuckRecordAdapter;
import com.fenmenix.gameBao.view.adapter.ProductAdapter;
import com.fenmenix.gameBao.view.widget.HorizontalListView;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class MyLuckRecordActivity extends BaseActivity implements XListView.XListViewListener{

	
	
	private View noDataView;
	HorizontalListView horizontalList;

	XListView listView;
	MyLuckRecordAdapter listAdapter;

	private TextView retryText;

	private ProductAdapter horizontalAdapter;

	Context context;

	/**
	 * Pages of 10; pull and load-more start off in initData, and MyLuckRecordCallback turns
	 * load-more on after a full page.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	boolean hasMore = true;

	private MyLuckRecordPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before buildRequestParams is called below, because it copies context
		// into the request.
		context = this;
		setContentView(R.layout.activity_myluckrecord);
		loadingDialog = showLoadingDialog(this, loadingDialog);
		// The presenter reports through the callback field (MyLuckRecordCallback), not through the
		// activity itself.
		presenter = new MyLuckRecordPresenter<>(callback);
		// The first request is sent in onCreate. callback is already set at this point, because
		// field initializers run when the activity is constructed.
		presenter.getLuckRecordList(buildRequestParams());
	}
	
	/**
	 * 获取我的中奖列表的参数
	 */
	public RequestParamsBean buildRequestParams() {
		// Numbers are sent as strings: pageIndex 1 and pageSize 10 become "1" and "10". The token
		// comes from the application object.
		RequestParamsBean params = new RequestParamsBean();
		params.context = context;
		params.pageIndex = pageIndex + "";
		params.pageSize = pageSize + "";
		params.tokenidoruid = GTApplication.getInstance().getTokenId();
		return params;
	}

	@Override
	public void initViews() {
		listView = (XListView) findViewById(R.id.xlistview_myluckrecord);
		noDataView = findViewById(R.id.include_nodata);
		horizontalList = (HorizontalListView) noDataView
				.findViewById(R.id.horizonlistview);
		retryText = (TextView) noDataView
				.findViewById(R.id.testview_myluckrecord_nodata_click);
	}

	@Override
	public void initData() {
		titleText.setText(getResources().getString(R.string.str_myluckrecord_title));
		// All three XListView features start switched off, and the shown refresh time is set to
		// now.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setRefreshTime(TimeUtils.formatTime(System
				.currentTimeMillis()));

		listAdapter = new MyLuckRecordAdapter(this);
		listView.setAdapter(listAdapter);

		horizontalAdapter = new ProductAdapter(this);
		horizontalList.setAdapter(horizontalAdapter);
	}

	@Override
	public void initEvents() {
		listView.setXListViewListener(this);
		retryText.setOnClickListener(this);
		listView.setOnItemClickListener(new LuckRecordItemClickListener(this));
		horizontalList
				.setOnItemClickListener(new LuckProductItemClickListener(this));
	}

	/**
	 * Shows exactly one of the list and the no-data view. INVISIBLE keeps the hidden view's space
	 * in the layout.
	 */
	public void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pull refresh is switched off in initData, so there is nothing to do here.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests the page that MyLuckRecordCallback moved pageIndex to after a full page.
		presenter.getLuckRecordList(buildRequestParams());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 16 with data passes the returned "state" to the list adapter.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 16:
				if (data != null) {
					String state = data.getStringExtra("state");
					listAdapter.setOrderStatus(state);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ends both the refresh and load-more states, and records the current time as the last
	 * refresh.
	 */
	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.formatTime(System
				.currentTimeMillis()));
	}

	/**
	 * Always asks for the first page of 10 products, with cid "0", ten "0" and the order field.
	 * The presenter is created on the first call and reused afterwards.
	 */
	final void loadProducts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", "0");
		params.put("order", order);
		params.put("pageindex", "1");
		params.put("pagesize", "10");
		params.put("ten", "0");
		if (productPresenter == null) {
			productPresenter = new ProductPresenter<>(new ProductCallback());
		}
		productPresenter.getProduct(context, params);
	}

	/**
	 * Sort key sent as "order" by loadProducts.
	 */
	private String order = "hits";
	private ProductPresenter<ProductList> productPresenter;

	IView callback = new MyLuckRecordCallback(this);

	private class ProductCallback implements IView {

		@Override
		public void onSucess(ApiResult result) {
			showProducts((ProductList) result);
		}

		/**
		 * The dialog is dismissed before the product data is handed to the horizontal adapter.
		 */
		public void showProducts(ProductList products) {
			dismissDialog(loadingDialog);
			horizontalAdapter.addProducts(products.getData());
		}

		@Override
		public void onFailer(VolleyError error) {
			dismissDialog(loadingDialog);
		}

		@Override
		public void serverError(Map params) {
			dismissDialog(loadingDialog);
		}

	}

	@Override
	public void onClick(View v) {
		// The retry link opens MainActivity with "backhomepage" set to "othergoods".
		super.onClick(v);
		switch (v.getId()) {
		case R.id.testview_myluckrecord_nodata_click:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("backhomepage", "othergoods");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
