/*
 * Lists the show orders of the WinnerBean given to newInstance in a pull-to-refresh list fetched
 * page by page. onCreate restores the type and winner from the arguments, and onCreateView builds
 * the list and its adapter. lazyLoad, onRefresh and onLoadMore each go through loadData, which
 * opens the loading dialog and sends buildRequestParams to a new MyShowOrderPresenter.
 * ShowOrderRecordCallback receives the result: it fills the adapter, advances pageIndex after a
 * full page, clears needLoad, and calls refreshComplete or showEmptyView.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.presenter.MyShowOrderPresenter;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.ShowOrderRecordAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

public class ShowOrderRecordFragment extends BaseFragment implements XListView.XListViewListener {

	XListView listView;
	ShowOrderRecordAdapter adapter;
	Context context;

	private MyShowOrderPresenter presenter;
	public WinnerBean winner;

	public boolean needLoad = true;
	/**
	 * One-based page number; onRefresh resets it and ShowOrderRecordCallback advances it after
	 * each full page.
	 */
	public int pageIndex = 1;
	public int pageSize = 20;
	public boolean viewReady = false;
	public int fragmentType = -1;
	public String category;
	IView callback = new ShowOrderRecordCallback(this);

	/**
	 * The system recreates the fragment with this no-arg constructor; type and winner come back
	 * from the arguments that newInstance sets.
	 */
	public ShowOrderRecordFragment() {
		super();
		LogUtils.log("lazyLoad", "构造方法");
	}

	public static ShowOrderRecordFragment newInstance(int type, WinnerBean winner) {
		ShowOrderRecordFragment fragment = new ShowOrderRecordFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putSerializable("winner", winner);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentType = getArguments().getInt("type");
		// The winner travels as a Serializable argument, so it is restored with the arguments when
		// the system recreates the fragment.
		winner = (WinnerBean) getArguments().getSerializable("winner");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_joinrecord, container, false);
		context = getActivity();
		initViews(rootView);
		initAdapter();
		initListeners();
		LogUtils.log("lazyLoad", "onCreateView方法");
		viewReady = true;
		return rootView;
	}

	private void initViews(View rootView) {
		listView = (XListView) rootView.findViewById(R.id.xlv_joinrecord_container);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	private void initAdapter() {
		adapter = new ShowOrderRecordAdapter(context);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
	}

	@Override
	protected void lazyLoad() {// 加载数据的具体方法
		LogUtils.log("lazyLoad", "lazyLoad");
		// The callback clears needLoad after the first successful response, so later calls do
		// nothing and further loads come only from refresh and load-more.
		if (needLoad) {
			loadData();
		}
	}

	public void loadData() {
		// Stores the returned dialog so ShowOrderRecordCallback can dismiss it.
		loadingDialog = showLoadingDialog(context, loadingDialog);
		presenter = new MyShowOrderPresenter<>(callback);
		presenter.getDataForMyShowOrderList(buildRequestParams());
	}

	public RequestParamsBean buildRequestParams() {
		RequestParamsBean params = new RequestParamsBean();
		params.context = context;
		// Sends the winner's uid in the tokenidoruid field, so winner must be non-null whenever a
		// request is built.
		params.tokenidoruid = winner.uid;
		params.pageIndex = "" + pageIndex;
		params.pageSize = "" + pageSize;
		return params;
	}

	public void showEmptyView(ListView listView, Context context) {
		View emptyView = View.inflate(context, R.layout.emptyview, null);
		ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.imageview_empty);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.textview_empty);
		emptyView.setVisibility(View.GONE);
		// Hides the image but keeps its space, and shows a fixed message instead of a state-based
		// one.
		emptyImage.setVisibility(View.INVISIBLE);
		emptyText.setText("暂无数据!");
		// Then replaces any earlier empty view in the list's parent, so repeated calls leave only
		// one attached.
		emptyText.setTextSize(15);
		((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1; the callback then passes false to addShowOrders for this page.
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Requests the page the callback moved to after the last full page.
		loadData();
	}

	final void refreshComplete() {
		// Stops both indicators, because the callback calls this after every response whichever
		// gesture started it.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

}
