/*
 * Shows a paged, pull-to-refresh list of past announcements for the sid passed in the intent.
 * initData reads the sid and requests page 1. Pulling down resets pageNo to 1, loading more
 * increments it, and every request goes through one shared presenter. AnnounceCallback is where
 * the shared state changes: it clears announces on page 1, appends the returned items and records
 * the page size in lastPageCount. It then lets finishLoading and updateEmptyState update the list
 * footer and the empty view.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AnnounceBean;
import com.fenmenix.gameBao.bean.AnnounceListBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.AnnouncePresenter;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.AnnounceAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历史揭晓页面
 */
public class ToAnnounceActivity extends BaseActivity implements XListView.XListViewListener
{
	
	Context	context;	
	XListView listView;
	/**
	 * Item count of the most recent response; finishLoading reads it to decide whether more pages
	 * exist.
	 */
	int lastPageCount;
	private String sid;
	/** 揭晓列表 */
	private ArrayList<AnnounceBean> announces = new ArrayList<AnnounceBean>();
    private LinearLayout emptyLayout;

	// 揭晓列表适配器
	private AnnounceAdapter adapter;
	/**
	 * Created on the first request and reused afterwards, so every page is answered by the same
	 * AnnounceCallback.
	 */
	private AnnouncePresenter<AnnounceListBean> presenter;
	/** 列表页码 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_toannounce);
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initViews()
	{
		titleText.setText("往期揭晓");

		emptyLayout = (LinearLayout) findViewById(R.id.linearlayout_nodata);
		listView = (XListView) findViewById(R.id.lv_announce);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	/**
	 * 获取页面参数
	 */
	@Override
	public void initData()
	{
		Intent intent = getIntent();
		// With no intent, no request is sent and no loading dialog is shown.
		if (intent != null)
		{
			sid = intent.getStringExtra("sid");
			loadingDialog = showLoadingDialog(this, loadingDialog);
			requestAnnounces();
		}
	}
		
	
	/**
	 * 请求当前页的揭晓数据
	 */
	private void requestAnnounces() {
		if(presenter == null){
			presenter = new AnnouncePresenter<AnnounceListBean>(new AnnounceCallback());
		}
		// pageNo is sent as a string, so page 2 goes out as "2".
		presenter.getAnnounce(context, sid,pageNo+"");
	}

	/**
	 * 添加监听
	 */
	@Override
	public void initEvents()
	{
		listView.setOnItemClickListener(new ToAnnounceItemClickListener(this));
		emptyLayout.setOnClickListener(new ToAnnounceClickListener(this));
	}

	/**
	 * 更新列表数据
	 */
	private void refreshList()
	{
		// The adapter is created the first time data arrives; later updates pass the same
		// announces list to setItems.
		if (adapter == null)
		{
			adapter = new AnnounceAdapter(this, announces);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.setItems(announces);
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh()
	{
		pageNo =1;
		requestAnnounces();
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore()
	{
		// The page number is advanced before the request, so the callback sees a pageNo above 1
		// and appends instead of clearing.
		pageNo++;
		requestAnnounces();
	}

	/**
	 * 加载结束
	 */
	private void finishLoading()
	{
		listView.stopRefresh();
		// A page with fewer than 10 items is treated as the last. With 7 items the no-more-data
		// footer appears, while 10 items only stops the load-more spinner so another page can be
		// requested.
		if(lastPageCount < 10){
			listView.showNoMoreData();
		}else{
			listView.stopLoadMore();
		}
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}
	
	/**
	 * 检测空界面状态
	 */
	private void updateEmptyState(){
		// Shows the empty layout in place of the list whenever no announcements are held.
		if(announces.isEmpty()){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 往期揭晓数据回调
	 */
	private class AnnounceCallback implements IView{

		@Override
		public void onSucess(ApiResult result)
		{
			dismissDialog(loadingDialog);
			AnnounceListBean data = (AnnounceListBean) result;
			// 刷新第一页时丢弃旧数据，避免重复
			if(pageNo == 1){
				announces.clear();
			}
			// A null result counts as 0 items, which makes finishLoading show the no-more-data
			// footer.
			lastPageCount = data == null ? 0 : data.getData().size();
			// An empty page skips refreshList; if announces is then empty, updateEmptyState hides
			// the list.
			if(data!=null&&!data.getData().isEmpty()){
				announces.addAll(data.getData());
				refreshList();
			}
			finishLoading();
			updateEmptyState();
		}

		@Override
		public void onFailer(VolleyError error)
		{
			// Errors still stop the refresh and load-more indicators and recheck the empty view,
			// so the list does not stay in its loading state.
			finishLoading();
			updateEmptyState();
			dismissDialog(loadingDialog);
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void serverError(Map error)
		{
			finishLoading();
			updateEmptyState();
			dismissDialog(loadingDialog);
			Toast.makeText(context, error.get("msg").toString(), Toast.LENGTH_SHORT).show();
		}
	
	}

}
