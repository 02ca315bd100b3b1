/*
 * Lists the signed-in user's join records with pull-to-refresh and load-more, paging through
 * MyJoinRecordPresenter with results sent to a JoinRecordAllCallback built at construction.
 * onCreateView builds the list, a no-data panel and a horizontal product strip inside that panel,
 * then loads the first page at once. setListVisible swaps between the list and the panel, and
 * loadProducts fills the strip through ProductCallback. setViewPager has to be called before
 * onCreateView, since initAdapters hands the pager to the strip at that point only.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.fenmenix.gameBao.view.adapter.MyJoinRecordAllAdapter;
import com.fenmenix.gameBao.view.adapter.ProductAdapter;
import com.fenmenix.gameBao.view.widget.HorizontalListView;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class MyJoinRecordFragmentForAll extends BaseFragment implements XListView.XListViewListener, View.OnClickListener {
    XListView listView;
    MyJoinRecordAllAdapter adapter;
    Context context;
    public boolean firstLoad = true;
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * Read only by showEmptyView; requests always send state "-1" instead.
     */
    public String orderState;
    public boolean viewCreated = false;
    public int fragmentType = -1;
    private MyJoinRecordPresenter presenter;
    /**
     * Panel from the include_nodata layout, shown in place of the list by setListVisible(false).
     */
    private View noDataView;

    private TextView noDataClickText;
    private TextView noDataTipText;
    // 水平列表
    HorizontalListView horizontalList;
    // 产品适配器
    private ProductAdapter productAdapter;
    // 产品顺序
    private String sortOrder = "hits";
    // 产品请求处理器
    private ProductPresenter<ProductList> productPresenter;
    private ViewPager viewPager;

    public MyJoinRecordFragmentForAll() {
        LogUtils.log("lazyLoad", "构造方法");
        // only whether a token exists is logged, never the token itself
        LogUtils.log("tokenid", TextUtils.isEmpty(GTApplication.getInstance().getTokenId()) ? "none" : "***");
    }

    /** The type goes in the arguments, so a fragment the system recreates keeps it. */
    public static MyJoinRecordFragmentForAll newInstance(int fragmentType) {
        MyJoinRecordFragmentForAll fragment = new MyJoinRecordFragmentForAll();
        Bundle args = new Bundle();
        args.putInt("fragmentType", fragmentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to come from newInstance.
        fragmentType = getArguments().getInt("fragmentType");
    }

    /**
     * A field initializer, so one callback holding this fragment exists before the constructor
     * body runs and serves every join record request.
     */
    IView viewCallback = new JoinRecordAllCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myjoinrecordforall, container, false);
        context = getActivity();
        initViews(rootView);
        initAdapters();
        initListeners();
        LogUtils.log("lazyLoad", "onCreateView方法");
        viewCreated = true;
        // Loads as soon as the view is built; clearing firstLoad keeps lazyLoad from asking for
        // the first page a second time, which would list it twice.
        firstLoad = false;
        loadData();

        return rootView;
    }

    private void initViews(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.xlv_joinrecord_container);
        listView.setPullRefreshEnable(true);
        // Both pull-down refresh and pull-up load-more are turned on.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));

        noDataView = rootView.findViewById(R.id.include_nodata);
        // The product strip lives inside the no-data panel, so it is seen only when the list is
        // hidden.
        horizontalList = (HorizontalListView) rootView.findViewById(R.id.include_nodata).findViewById(
                R.id.horizonlistview);
        noDataClickText = (TextView) noDataView.findViewById(R.id.testview_myluckrecord_nodata_click);
        noDataTipText = (TextView) noDataView.findViewById(R.id.testview_myluckrecord_nodata_tips);
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        adapter = new MyJoinRecordAllAdapter(getActivity());
        listView.setAdapter(adapter);

        productAdapter = new ProductAdapter(context);
        horizontalList.setAdapter(productAdapter);
        // Passes viewPager as it stands at this moment; a later setViewPager call does not reach
        // the strip.
        horizontalList.setViewPager(viewPager);

        // 无数据提示
        noDataTipText.setText("您还没有参与记录!");
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 初始化点击监听
     */
    private void initListeners() {
        noDataClickText.setOnClickListener(this);
        horizontalList.setOnItemClickListener(new JoinRecordAllProductClickListener(this));
        listView.setOnItemClickListener(new JoinRecordAllItemClickListener(this));
    }

    @Override
    protected void lazyLoad() {
        LogUtils.log("lazyLoad", "lazyLoad");
        // Needs both flags. viewCreated is false before the view exists, and onCreateView clears
        // firstLoad, so this loads only if other code sets firstLoad back to true afterward.
        if (firstLoad && viewCreated) {
            loadData();
        }
    }

    /**
     * 设置可显示的组件
     */
    public void setListVisible(boolean isVisible) {
        // After each call exactly one of the list and the no-data panel is visible.
        if (isVisible) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void loadData() {
        // The returned dialog is stored back into loadingDialog, so the next call is handed the
        // same field.
        loadingDialog = showLoadingDialog(context, loadingDialog);
        presenter = new MyJoinRecordPresenter<>(viewCallback);
        presenter.getMyJoinRecord(buildRequestParams());
    }

    /**
     * 刷新数据
     */
    public void reloadData() {
        // Does nothing until the view has asked for the first load and cleared firstLoad. It also
        // skips the loading dialog, unlike loadData.
        if (!firstLoad) {
            // Starts again at the first page.
            pageIndex = 1;
            presenter = new MyJoinRecordPresenter<>(viewCallback);
            presenter.getMyJoinRecord(buildRequestParams());
        }
    }

    public RequestParamsBean buildRequestParams() {
        RequestParamsBean params = new RequestParamsBean();
        params.context = context;
        params.pageIndex = "" + pageIndex;
        params.pageSize = "" + pageSize;
        // State is always sent as "-1"; orderState does not reach the request.
        params.state = "-1";
        // The records belong to the token held by the application, read fresh on each build.
        params.tokenidoruid = GTApplication.getInstance().getTokenId();
        return params;
    }

    public void setOrderStatus(String state) {
        // Only forwards the state to the adapter; no request is sent.
        adapter.updateOrderStatus(state);
    }

    public void showEmptyView(ListView listView, Context context) {
        View emptyView = View.inflate(context, R.layout.emptyview, null);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.imageview_empty);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.textview_empty);
        emptyView.setVisibility(View.GONE);
        // orderState must be non-null. The values "5", "1", "4" and "3" each get their own
        // message, and any other value leaves the text empty.
        if (orderState.equals("5")) {
            emptyText.setText("您还没有订单哦!");
        } else if (orderState.equals("1")) {
            emptyText.setText("您还没有待付款订单哦!");
        } else if (orderState.equals("4")) {
            emptyText.setText("您还没有待收货订单哦!");
        } else if (orderState.equals("3")) {
            emptyText.setText("您还没有已完成订单哦!");
        }

        emptyText.setTextSize(15);
        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The previous empty view is removed from the list's parent before the new one is added,
        // so repeated calls leave only one; that parent must be a ViewGroup.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        // Back to page 1 before reloading with the dialog shown.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests the page pageIndex already holds; this method does not change it.
        loadData();
    }

    /**
     * 停止刷新
     */
    final void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
    }

    /*
     * 产品加载
     */
    final void loadProducts() {
        // 构建产品请求体
        Map<String, String> map = new HashMap<String, String>();
        // Asks for the first page of ten products from category "0", ordered by sortOrder. The
        // presenter is made once and reused on later calls.
        map.put("cid", "0");
        map.put("order", sortOrder);
        map.put("pageindex", "1");
        map.put("pagesize", "10");
        map.put("ten", "0");
        if (productPresenter == null) {
            productPresenter = new ProductPresenter<ProductList>(new ProductCallback());
        }
        productPresenter.getProduct(context, map);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.testview_myluckrecord_nodata_click:
            // Returns to MainActivity with backhomepage set to othergoods.
            Intent i = new Intent(getActivity(), MainActivity.class);
            i.putExtra("backhomepage", "othergoods");
            startActivity(i);
            break;

        default:
            break;
        }
    }

    /**
     * 商品请求回掉
     */
    private class ProductCallback implements IView {

        /**
         * Each outcome hides the loading dialog; only success touches the strip, handing the
         * response's data to productAdapter.
         */
        @Override
        public void onSucess(ApiResult result) {
            showProducts((ProductList) result);
        }

        public void showProducts(ProductList productList) {
            hideLoadingDialog(loadingDialog);
            productAdapter.addProducts(productList.getData());
        }

        @Override
        public void onFailer(VolleyError error) {
            hideLoadingDialog(loadingDialog);
        }

        @Override
        public void serverError(Map map) {
            hideLoadingDialog(loadingDialog);
        }

    }

}
