/*
 * Lists lottery results in a grid inside a pull-to-refresh view, next to an empty container that
 * holds a reload button. onCreateView binds the views, installs the adapter and listeners, and
 * creates two presenters, one reporting to LotteryListCallback and one to
 * LotteryListRefreshCallback. Data is only requested when lazyLoad runs after viewCreated is set.
 * The grid adapter's refresh and countdowns start with each load and stop whenever the fragment
 * becomes invisible, pauses, stops or is destroyed.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.presenter.LotteryPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.view.adapter.LotteryAdapter;
import com.fenmenix.gameBao.view.adapter.LotteryListAdapter;
import com.fenmenix.gameBao.view.widget.XListView;
import com.fenmenix.gameBao.view.widget.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home>揭晓
 * 
 */
public class LotteryFragment extends BaseFragment {

	// 上下文
	Context context;

	// View
	private TextView titleView;
	private RelativeLayout titleLayout;
	private GridView gridView;
	private TextView reloadView;
	private View emptyContainer;

	/**揭晓列表pullToRefreshView*/
	AbPullToRefreshView refreshView;

	// Adapter
	LotteryListAdapter gridAdapter;
	private LotteryAdapter lotteryAdapter;

	// Data
	/** 揭晓列表的内容 */

	private List<LotteryItemBean> lotteryItems;
	private List<LotteryItemBean> finishedItems;

	// Model、Presenter
	LotteryPresenter<LotteryListBean> lotteryPresenter;
	LotteryPresenter<LotteryListBean> historyPresenter;

	// Callback
	IView lotteryCallback = new LotteryListCallback(this);
	/**
	 * Callbacks and pull listeners are built during field initialisation with this, so they exist
	 * before onCreateView wires them up.
	 */
	IView historyCallback = new LotteryListRefreshCallback(this);
	
	
	private XListView lotteryListView;
	private ListView listView;

	//  Variables
	/** 每页内容条数 */
	int pageSize = 10;
	/** 当前页码 */
	int pageIndex = 1;
	/** 是否首次加载 */
	boolean isFirstLoad = true;
	
	/**标识是否Fragment是否创建成功*/
	private boolean viewCreated = false;
	boolean isRefreshing = false;
	boolean isLoadingMore = false;
	/**是否正在请求数据*/
	private boolean isRequesting = false;

	
	// 其他监听
	AbPullToRefreshView.OnPullDownListener refreshListener = new LotteryPullDownListener(this);
	AbPullToRefreshView.OnPullUpListener loadMoreListener = new LotteryPullUpListener(this);

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_lottery, container, false);
		
		bindViews(view);
		initViews();
		bindListeners();
		
		// 初始化presenter

		lotteryPresenter = new LotteryPresenter<LotteryListBean>(lotteryCallback);
		// Two presenters send the default list requests and the history requests to separate
		// callbacks.
		historyPresenter = new LotteryPresenter<LotteryListBean>(historyCallback);
		
		// This is set last, so lazyLoad only requests data once every view and presenter above
		// exists.
		viewCreated = true;
		return view;
	}

	private void bindViews(View view) {
		lotteryListView = (XListView) view.findViewById(R.id.lv_lottery);
		titleView = (TextView) view.findViewById(R.id.textView_title);
		gridView = (GridView) view.findViewById(R.id.gridview_lottery_container);
		
		titleLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_top_title);
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.abpulltorefreshview);
		emptyContainer = view.findViewById(R.id.include_lotterycontainer);
		// The reload button lives inside the included empty container, so it is looked up from
		// that view rather than from the root.
		reloadView = (TextView) emptyContainer.findViewById(R.id.textview_reload);
	}

	private void initViews() {
		
		GeneralUtils.setTextFromResource(titleView, R.string.str_lotteryfragment_title, context);
		GeneralUtils.setRedTitleStyle(getActivity(), titleLayout, titleView);
		
		refreshView.setPullRefreshEnable(true);
		refreshView.setLoadMoreEnable(true);
		lotteryItems = new ArrayList<LotteryItemBean>();
		finishedItems = new ArrayList<LotteryItemBean>();
		
		gridAdapter = new LotteryListAdapter(context);
		gridView.setAdapter(gridAdapter);
	}

	private void bindListeners() {
		refreshView.setOnHeaderRefreshListener(refreshListener);
		refreshView.setOnFooterLoadListener(loadMoreListener);
		gridView.setOnItemClickListener(new LotteryListItemClickListener(this));
		reloadView.setOnClickListener(new LotteryRetryClickListener(this));
	}

	@Override
	protected void lazyLoad() {
		LogUtils.log("lift", "lazyLoad");
		// viewCreated guards against the visibility hint arriving before onCreateView, when
		// lotteryPresenter is still null.
		if (viewCreated && isFirstLoad) {
			if (gridAdapter != null) {
				gridAdapter.startRefresh();
			}
			
			// Only the first load shows the loading dialog; later visibility reloads in the branch
			// below fetch without it.
			loadingDialog = showLoadingDialog(context, loadingDialog);
			lotteryPresenter.getLotteryList(buildDefaultParams());
		} else if (viewCreated) {
			// This is the same request as the first load: buildDefaultParams always asks for page
			// 1, 20 items, lottery_state "1" and no end_time.
			lotteryPresenter.getLotteryList(buildDefaultParams());
			
			if (gridAdapter != null) {
				gridAdapter.startRefresh();
			}
		}
	}
	
	/**创建请求参数*/
	public RequestParamsBean buildRequestParams(String lottery_state, String end_time, boolean refresh) {
		RequestParamsBean bean = new RequestParamsBean();
		// refresh forces page "1"; otherwise the current pageIndex is sent, so pageIndex 3 gives
		// "3". The page size here is 10, unlike the 20 used by buildDefaultParams.
		if (refresh) {
			bean.pageIndex = 1 + "";
		} else {
			bean.pageIndex = pageIndex + "";
		}

		bean.pageSize = pageSize + "";

		bean.lottery_state = lottery_state;
		bean.end_time = end_time;

		bean.context = getActivity();
		
		return bean;
	}

	public RequestParamsBean buildDefaultParams() {
		RequestParamsBean bean = new RequestParamsBean();
		
		bean.pageIndex = "1";
		bean.pageSize = "20";
		bean.lottery_state = "1";
		bean.end_time = null;
		bean.context = getActivity();
		
		return bean;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log("lift", "onResume");
	}
	
	public void refreshGridAdapter() {
		// Restarts the grid refresh only once a view exists and the first load has passed; before
		// that, lazyLoad starts it itself.
		if (gridAdapter != null && viewCreated && !isFirstLoad) {
			gridAdapter.startRefresh();
		}
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		LogUtils.log("lift", "onInvisible");
		// Stopping here, as well as in onPause, onStop and onDestroy, halts the adapter's refresh
		// and countdowns when the tab is swiped away. This is needed because a pager page that
		// goes off screen is not paused, and so the stop calls can arrive more than once.
		if (gridAdapter != null) {
			gridAdapter.stopRefresh();
			gridAdapter.stopCountdowns();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.log("lift", "onPause");
		if (gridAdapter != null) {
			gridAdapter.stopRefresh();
			gridAdapter.stopCountdowns();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (gridAdapter != null) {
			gridAdapter.stopRefresh();
			gridAdapter.stopCountdowns();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.log("lift", "onDestroy");
		if (gridAdapter != null) {
			gridAdapter.stopRefresh();
			gridAdapter.stopCountdowns();
		}
	}

	/**
	 * Swaps between the result list and the empty/reload container; exactly one of the two is
	 * visible and the other is GONE.
	 */
	public void setContentVisible(boolean isVisible) {
		if (isVisible) {
			refreshView.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
		} else {
			refreshView.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
		}
	}
}
