/*
 * Shows a paged product list for one zone that can be sorted three ways from tabs. initData reads
 * the "area" BannerBean: if its link contains "special" and the value after "=" is "10", the zone
 * flag is set; any other link becomes the category id. Every fetch goes through requestProducts
 * with the current categoryId, orderBy, pageIndex and specialFlag. ProductRequestCallback appends
 * the grouped rows to dataList and calls refreshList, and onDataLoaded stops the XListView
 * spinners. Tab taps, pull-to-refresh and load-more each adjust pageIndex and dataList before they
 * request, and moveRedLine animates the underline to the chosen tab.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IPartakeClick;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.BannerBean;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.ProductListAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题：专区页
 */
public class AreaActivity extends BaseActivity implements XListView.XListViewListener {

	/**
	 * Width of one tab, which moveRedLine multiplies by; it is package-private so it can be set
	 * from outside this class, and while it is 0 the underline animates to offset 0.
	 */
	int itemWidth = 0;
	RelativeLayout redLine; 
	TextView newestText;
	private XListView listView;
	private Context context;
	private ProductPresenter<ProductList> presenter;
	private TextView popularityText, progressText; 
	/**
	 * orderBy is one of "hits", "latest" or "progress"; empty categoryId and specialFlag are sent
	 * as empty parameters.
	 */
	private String orderBy = "hits",// 参与热度（选项：hits），最新期号（latest），期号进度（progress）
			categoryId = "", specialFlag = ""; // 专区标志 是十元专区则为 1
	/**
	 * Pages start at 1.
	 */
	private int pageIndex = 1;
	/**
	 * Underline bookkeeping: lastOffset is where the next animation starts, totalOffset is the
	 * running x offset, and lastPosition is the previous tab index.
	 */
	private float lastOffset, totalOffset, lastPosition;
	private ProductListAdapter productAdapter;
	/**
	 * Item count of the most recent page; fewer than 10 means the list has reached its end.
	 */
	int dataCount = 0;
	/**
	 * Rows built up across pages; cleared whenever page 1 is requested again.
	 */
	private List<List<ProductBean>> dataList = new ArrayList<List<ProductBean>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_area);
	}

	@Override
	public void initViews() {
		titleText.setText("专区");
		popularityText = (TextView) findViewById(R.id.textview_popularity);
		newestText = (TextView) findViewById(R.id.textview_newest);
		progressText = (TextView) findViewById(R.id.textview_progress);
		redLine = (RelativeLayout) findViewById(R.id.relativelayout_redline);
		listView = (XListView) findViewById(R.id.lv_area);
		
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
		
		popularityText.setOnClickListener(this);
		newestText.setOnClickListener(this);
		progressText.setOnClickListener(this);
		// Hooked to global layout so the listener runs once the tabs have been measured.
		newestText.getViewTreeObserver().addOnGlobalLayoutListener(new AreaLayoutListener(this));
	}

	@Override
	public void initData() {
		BannerBean bean = (BannerBean) getIntent().getSerializableExtra("area");
		if (bean != null) {
			String category = bean.getLink();
			// Examples: link "special=10" yields "10", so specialFlag becomes "1" and categoryId
			// stays ""; "special=5" sets neither; a plain link like "12" becomes categoryId.
			if (category.contains("special")) {
				String special = category.substring(category.indexOf("=") + 1);
				if ("10".equals(special)) {
					specialFlag = "1";
				}
			} else {
				categoryId = category;
			}
			
			// No request is made when the intent carries no "area" bean, so the list stays empty
			// until another tab is tapped or the list is pulled.
			requestProducts(categoryId, orderBy, pageIndex + "", specialFlag);
		}
	}
	
	@Override
	public void initEvents() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_popularity: //参与热度
			moveRedLine(0, 100);
			// Switching sort order restarts at page 1 and drops loaded rows; tapping the current
			// tab requests nothing.
			if (!"hits".equals(orderBy)) {
				orderBy = "hits";
				pageIndex = 1;
				dataList.clear();
				requestProducts(categoryId, orderBy, pageIndex + "", specialFlag);
			}
			break;
		case R.id.textview_newest: //最新期号
			moveRedLine(1, 100);
			if (!"latest".equals(orderBy)) {
				orderBy = "latest";
				pageIndex = 1;
				dataList.clear();
				requestProducts(categoryId, orderBy, pageIndex + "", specialFlag);
			}
			break;
		case R.id.textview_progress: //期号进度
			moveRedLine(2, 100);
			if (!"progress".equals(orderBy)) {
				orderBy = "progress";
				pageIndex = 1;
				dataList.clear();
				requestProducts(categoryId, orderBy, pageIndex + "", specialFlag);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求商品
	 */
	private void requestProducts(String cid, String order, String pageIndex, String special) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("cid", cid);
		parameters.put("order", order);
		parameters.put("pageindex", pageIndex);
		// A page size of 10 matches the threshold onDataLoaded uses to detect the last page.
		parameters.put("pagesize", "10");
		parameters.put("ten", special);
		
		// One presenter and callback are created lazily and reused for every request.
		if (presenter == null) {
			presenter = new ProductPresenter<>(new ProductRequestCallback());
		}
		presenter.getProduct(context, parameters);
	}
	
	/**
	 * 商品list回调
	 *
	 */
	private class ProductRequestCallback implements IView {
		
		@Override
		public void onSucess(ApiResult result) {
			dismissDialog(loadingDialog);
			
			ProductList res = (ProductList) result;
			// dataCount must be set before onDataLoaded, which reads it to choose between
			// no-more-data and stop-loading.
			dataCount = res != null ? res.getData().size() : 0;
			onDataLoaded();
			// An empty or missing page leaves dataList and the adapter untouched.
			if (res != null && !res.getData().isEmpty()) {
				dataList.addAll(GeneralUtils.splitProductPairs(res.getData()));
				
				refreshList();
			}
		}
		
		@Override
		public void onFailer(VolleyError failer) {
			dismissDialog(loadingDialog);
			if (pageIndex > 1) pageIndex--;
			onDataLoaded();
			Toast.makeText(context, failer.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void serverError(Map map) {
			dismissDialog(loadingDialog);
			if (pageIndex > 1) pageIndex--;
			onDataLoaded();
			Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 更新页面
	 */
	private void refreshList() {
		// The first non-empty result creates the adapter and attaches the click handler; later
		// results pass the same dataList back in.
		if (productAdapter == null) {
			productAdapter = new ProductListAdapter(this, dataList);
			listView.setAdapter(productAdapter);
			productAdapter.setPartakeClickListener(new PartakeClickHandler());
		}else {
			productAdapter.setItems(dataList);
		}
	}

	@Override
	public void onRefresh() {
		// Same reset as a tab switch, but the current sort order is kept.
		pageIndex = 1;
		dataList.clear();
		
		requestProducts(categoryId, orderBy, pageIndex + "", specialFlag);
		
	}

	@Override
	public void onLoadMore() {
		// The page counter is bumped before the request; a failed request steps it back, so a
		// retry asks for the same page.
		pageIndex++;
		
		requestProducts(categoryId, orderBy, pageIndex + "", specialFlag);	
	}

	private void onDataLoaded() {
		listView.stopRefresh();
		// Example: 7 items shows no more data; exactly 10 keeps loading enabled, and if the next
		// page returns 0 items the end is shown then.
		if (dataCount < 10) {
			listView.showNoMoreData();
		}else {
			listView.stopLoadMore();
		}
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}
	
	void moveRedLine(int position, int dur) {
		// Trace with itemWidth 200: going from tab 0 to 2 gives totalOffset 400 and an animation
		// from 0 to 400; then going to tab 1 gives totalOffset 200 and an animation from 400 to
		// 200.
		if (position > lastPosition) {
			totalOffset += itemWidth * (position - lastPosition);
		} else {
			totalOffset -= itemWidth * (lastPosition - position);
		}
		TranslateAnimation tAnimation = new TranslateAnimation(lastOffset, itemWidth * position, 0, 0);
		tAnimation.setDuration(dur);
		// setFillAfter keeps the underline at its end position after the animation, since a view
		// animation does not move the view itself.
		tAnimation.setFillAfter(true);
		redLine.startAnimation(tAnimation);
		lastOffset = totalOffset;
		lastPosition = position;
		
		// All three tabs are reset first, then only the chosen one is highlighted; a position
		// outside 0 to 2 leaves all of them unselected.
		resetTextColors();
		if (position == 0) {
			setTextSelected(popularityText, true);
		} else if (position == 1) {
			setTextSelected(newestText, true);
		} else if (position == 2) {
			setTextSelected(progressText, true);
		}
	}
	
	private void resetTextColors() {
		setTextSelected(popularityText, false);
		setTextSelected(newestText, false);
		setTextSelected(progressText, false);
	}

	private void setTextSelected(TextView view, boolean selected) {
		if (selected) {
			view.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_selected));
		}else {
			view.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_unselected));
		}
	}
	
	/**
	 * 参与点击
	 *
	 */
	public class PartakeClickHandler implements IPartakeClick {

		@Override
		public void partakeClickListener(ProductBean item) {
			// Opens the detail page with the item's pid, price and number, plus the fixed argument
			// "0".
			GeneralUtils.startGoodsDetailWithProgress(context, item.getPid(), "0", item.getPrice(), item.getNumber());
		}
	}
}
