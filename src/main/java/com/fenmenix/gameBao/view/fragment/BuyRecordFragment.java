/*
 * Shows one user's records in a pull-to-refresh list. Instances come from newInstance, whose
 * arguments onCreate reads back into recordState and userBean. onCreateView then builds the list
 * and adapter and requests the first page at once, rather than waiting for lazyLoad. Each load
 * shows the reused loading dialog and sends page, size and userBean.uid through a new
 * MyJoinRecordPresenter, which reports to BuyRecordCallback.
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
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.presenter.MyJoinRecordPresenter;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.LuckRecordAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

/**
 * 购买记录
 * 
 */
public class BuyRecordFragment extends BaseFragment implements XListView.XListViewListener {

	private MyJoinRecordPresenter<MyLuckRecordListBean> presenter;
	XListView listView;
	LuckRecordAdapter adapter;

	public boolean hasMore = true;
	public int pageIndex = 1;
	public int pageSize = 20;

	Context context;

	public int recordState = -1;
	public WinnerBean userBean;
	public String tag;
	public boolean loaded = false;

	/**
	 * Created during field initialisation with this, so it is ready before onCreateView issues the
	 * first request.
	 */
	IView callback = new BuyRecordCallback(this);

	
	/**
	 * The system recreates fragments with this no-arg constructor; state and userBean come back
	 * from the arguments that newInstance sets.
	 */
	public BuyRecordFragment() {
		LogUtils.log("lazyLoad", "构造方法");
	}

	public static BuyRecordFragment newInstance(int state, WinnerBean userBean) {
		BuyRecordFragment fragment = new BuyRecordFragment();
		Bundle args = new Bundle();
		args.putInt("state", state);
		args.putSerializable("userBean", userBean);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments such as those set by newInstance; without them, getArguments()
		// returns null.
		recordState = getArguments().getInt("state");
		userBean = (WinnerBean) getArguments().getSerializable("userBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_joinrecord, container, false);

		context = getActivity();

		initListView(view);
		initAdapter();
		initListeners();

		LogUtils.log("lazyLoad", "onCreateView方法");
		// loaded marks that the view exists. The first page is fetched here, because lazyLoad only
		// logs.
		loaded = true;
		loadRecords();

		return view;
	}

	private void initListView(View view) {
		listView = (XListView) view.findViewById(R.id.xlv_joinrecord_container);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	private void initAdapter() {
		adapter = new LuckRecordAdapter(getActivity(), userBean);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		listView.setOnItemClickListener(new BuyRecordItemClickListener(this));
	}

	@Override
	protected void lazyLoad() {
		LogUtils.log("lazyLoad", "lazyLoad");
	}
	
	public void loadRecords() {
		// loadingDialog is reused across loads. A new presenter is made for each request, and all
		// of them report to the same callback.
		loadingDialog = showLoadingDialog(context, loadingDialog);
		presenter = new MyJoinRecordPresenter<MyLuckRecordListBean>(callback);
		presenter.getMyJoinRecord(buildRequestParams());
	}

	public RequestParamsBean buildRequestParams() {
		RequestParamsBean bean = new RequestParamsBean();

		bean.context = context;
		bean.pageIndex = pageIndex + "";
		bean.pageSize = pageSize + "";

		// state is always sent as "-1" and the user id as tokenidoruid, so userBean must be
		// non-null. For example, pageIndex 2 and pageSize 20 are sent as the strings "2" and "20".
		bean.state = "-1";
		bean.tokenidoruid = userBean.uid;

		return bean;
	}

	/**
	 * 设置空View
	 * 
	 * @param listView
	 * @param context
	 */
	public void setEmptyView(ListView listView, Context context) {
		// Replaces any existing empty view in the list's parent with a new one, so the list must
		// sit inside a ViewGroup. The new view starts GONE, and ListView shows it only while the
		// adapter is empty.
		View emptyview = View.inflate(context, R.layout.emptyview, null);
		ImageView imgview = (ImageView) emptyview
				.findViewById(R.id.imageview_empty);
		TextView textview = (TextView) emptyview
				.findViewById(R.id.textview_empty);
		emptyview.setVisibility(View.GONE);
		imgview.setVisibility(View.INVISIBLE);
		textview.setText("暂无数据!");
		textview.setTextSize(15);
		
		((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup) listView.getParent()).addView(emptyview);
		listView.setEmptyView(emptyview);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh goes back to the first page, while load-more reuses the current
		// pageIndex.
		pageIndex = 1;

		loadRecords();
	}

	@Override
	public void onLoadMore() {
		loadRecords();
	}

	/**
	 * Ends both the refresh and load-more indicators, whichever was running, and stamps the header
	 * with the current time.
	 */
	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime(TimeUtils.formatTime(System
				.currentTimeMillis()));
	}

}
