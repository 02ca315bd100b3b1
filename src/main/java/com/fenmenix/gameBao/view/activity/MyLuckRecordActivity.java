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
import com.fenmenix.gameBao.bean.MyLuckRecordList;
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

/**
 * Lists the user's winning records; when there are none, a no-data view with a product strip is
 * shown instead.
 */
public class MyLuckRecordActivity extends BaseActivity implements XListView.XListViewListener{

	
	
	private View noDataView;
	HorizontalListView horizontalList;

	XListView listView;
	MyLuckRecordAdapter listAdapter;

	private TextView retryText;

	private ProductAdapter horizontalAdapter;

	Context context;

	/**
	 * Paging is fixed at page 1 of size 10; the list's pull and load-more features are turned off
	 * in initData.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	boolean hasMore = true;

	private MyLuckRecordPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_myluckrecord);
		// The dialog opens before the first request, and every callback path below dismisses it.
		loadingDialog = showLoadingDialog(this, loadingDialog);
		// The presenter reports through the anonymous callback field, not through the activity
		// itself.
		presenter = new MyLuckRecordPresenter<>(callback);
		presenter.getLuckRecordList(buildRequestParams());
	}
	
	/**
	 * 获取我的中奖列表的参数
	 */
	public RequestParamsBean buildRequestParams() {
		RequestParamsBean params = new RequestParamsBean();
		params.context = context;
		// The presenter expects page values as strings.
		params.pageIndex = pageIndex + "";
		params.pageSize = pageSize + "";
		params.tokenidoruid = GTApplication.getInstance().getTokenOrUid();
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
		// Pull to refresh and load more are disabled, so only the first page is ever requested.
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
	public void initListeners() {
		listView.setXListViewListener(this);
		retryText.setOnClickListener(this);
		listView.setOnItemClickListener(new LuckRecordItemClickListener(this));
		horizontalList
				.setOnItemClickListener(new LuckProductItemClickListener(this));
	}

	public void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the hidden view's layout space; only one of the two views is visible
			// at a time.
			noDataView.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDataChanged() {

	}

	@Override
	public void checkNetworkState() {
		// The retry path repeats the same first-page request.
		presenter.getLuckRecordList(buildRequestParams());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 16 returns an order state that is handed to the adapter.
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

	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.formatTime(System
				.currentTimeMillis()));
	}

	/**
	 * Fetches the first 10 products sorted by "hits"; the presenter is created once and reused.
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

	private String order = "hits";
	private ProductPresenter<ProductList> productPresenter;

	IView callback = new IView() {

		@Override
		public void onSucess(ApiResult result) {
			// main data
			MyLuckRecordList data = (MyLuckRecordList) result;
			// Records are appended, so a repeated request adds to what is already shown.
			listAdapter.addRecords(data.getMsg());
			// An empty page switches to the no-data view.
			if (data.getMsg().size() > 0) {
				setListVisible(true);
			} else {
				setListVisible(false);
			}
			dismissLoadingDialog(loadingDialog);
		}

		@Override
		public void onFailer(VolleyError error) {
			// Only dismisses a dialog that is still showing, as a failure can arrive after it is
			// already closed.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				dismissLoadingDialog(loadingDialog);
			}
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void serverError(Map params) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				dismissLoadingDialog(loadingDialog);
			}
			// Assumes the error map always contains "msg".
			Toast.makeText(context, params.get("msg").toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Handles product-list results separately from the main record callback.
	 */
	private class ProductCallback implements IView {

		@Override
		public void onSucess(ApiResult result) {
			showProducts((ProductList) result);
		}

		public void showProducts(ProductList products) {
			dismissLoadingDialog(loadingDialog);
			horizontalAdapter.addProducts(products.getData());
		}

		@Override
		public void onFailer(VolleyError error) {
			dismissLoadingDialog(loadingDialog);
		}

		@Override
		public void serverError(Map params) {
			dismissLoadingDialog(loadingDialog);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.testview_myluckrecord_nodata_click:
			Intent intent = new Intent(this, MainActivity.class);
			// MainActivity receives the "backhomepage" extra with value "othergoods".
			intent.putExtra("backhomepage", "othergoods");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
