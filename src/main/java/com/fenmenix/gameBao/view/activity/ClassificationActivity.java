/*
 * Lists products for a category in pages of ten, with three sort tabs and a category popup. Each
 * request from loadProducts is built from orderType (hits, latest or progress), categoryId and
 * pageIndex. ProductCallback appends each page's groups to productGroups and refreshes the
 * adapter. A new sort or a pull-to-refresh resets pageIndex to 1 and clears productGroups before
 * requesting, while load-more advances pageIndex and a failed request steps it back.
 * lastPageCount, the size of the latest page, decides whether the list shows that no more data
 * remains. Categories are fetched at start, and again when the all-goods button finds none and no
 * load is running.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IListenerItemClick;
import com.fenmenix.gameBao.Interface.IPartakeClick;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.CategoryBean;
import com.fenmenix.gameBao.bean.CategoryList;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CategoryPresenter;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.ProductListAdapter;
import com.fenmenix.gameBao.view.dialog.CategoryPopupWindow;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassificationActivity extends BaseActivity implements XListView.XListViewListener {

    private Context context;
    private TextView popularityTextView;// 人气
    TextView newestTextView;// 最新
    private TextView progressTextView;// 进度

    TextView allGoodsTextView;// 全部商品
    ImageView arrowImage; // 顶部箭头

    RelativeLayout redLineLayout;// 红线布局
    private LinearLayout selectMenuLayout;
    private LinearLayout containerLayout;
    private LinearLayout allGoodsLayout;

    private XListView listView;
    private ProductListAdapter productAdapter;

    /**
     * Null until CategoryCallback succeeds.
     */
    private ArrayList<CategoryBean> categories;
    /**
     * Size of the last product page received, compared with the page size of 10 in onLoadComplete.
     */
    private int lastPageCount;
    ProductPresenter productPresenter;

    /** 每项宽度 */
    int itemWidth = 0;
    /** tab当前位置 */
    private float currentIndex;
    /** 初始偏移量 */
    private float startOffset;
    /** 当前偏移量 */
    private float totalOffset;
    /** 选中的某一项 */
    String orderType = "hits";

    /**
     * Built lazily by showCategoryPopup and reused on later taps.
     */
    public CategoryPopupWindow categoryPopup;

    /**
     * True from loadCategories until any CategoryCallback branch runs.
     */
    private boolean categoryLoading = false;
    String categoryId = "0";
    int pageIndex = 1;
    /**
     * Grows across pages, since each ProductCallback success adds the groups made from that page;
     * the adapter is handed this same list.
     */
    List<List<ProductBean>> productGroups = new ArrayList<>();

    IListenerItemClick itemClickListener = new ClassificationCategoryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_classification);
    }

    @Override
    public void initViews() {
        titleText.setText("分类");
        popularityTextView = (TextView) findViewById(R.id.textview_popularity);
        newestTextView = (TextView) findViewById(R.id.textview_newest);
        progressTextView = (TextView) findViewById(R.id.textview_progress);
        redLineLayout = (RelativeLayout) findViewById(R.id.relativelayout_redline);
        allGoodsLayout = (LinearLayout) findViewById(R.id.layout_all_goods);
        selectMenuLayout = (LinearLayout) findViewById(R.id.linearlayout_selectmenu);
        containerLayout = (LinearLayout) findViewById(R.id.linearlayout_container);
        allGoodsTextView = (TextView) findViewById(R.id.tv_all_goods);
        listView = (XListView) findViewById(R.id.lv_classification);
        arrowImage = (ImageView) findViewById(R.id.imageview_queryproject_first);

        // Pull refresh and load-more both arrive through the XListViewListener methods onRefresh
        // and onLoadMore below.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));

        allGoodsLayout.setOnClickListener(this);
        popularityTextView.setOnClickListener(this);
        newestTextView.setOnClickListener(this);
        progressTextView.setOnClickListener(this);
        // A global layout listener is attached to the middle tab; itemWidth, which moveRedLine
        // multiplies by, stays 0 until it is assigned, so moves before then do not shift the line.
        newestTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ClassificationLayoutListener(this));
    }

    @Override
    public void initData() {
        setRedTitleStyle();
        // Categories and the first product page are requested together, and each has its own
        // callback.
        loadCategories();
        loadProducts(categoryId, orderType, String.valueOf(pageIndex));
    }
    @Override
    public void initEvents() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_all_goods:
                // While a load is in flight, the popup opens with whatever categories holds. With
                // no data and no load running, the tap only starts a new load, and the popup opens
                // on a later tap.
                if (categories != null || categoryLoading) {
                    showCategoryPopup(categories);
                    togglePopup(categoryPopup);
                } else {
                    loadCategories();
                }
                break;

            case R.id.textview_popularity:
                // The red line moves on every tap, but products reload only when the sort key
                // changes. Resetting pageIndex and clearing productGroups first keeps the new sort
                // from being appended to the old list.
                moveRedLine(0, 100);
                if(!"hits".equals(orderType)) {
                    orderType = "hits";
                    pageIndex = 1;
                    productGroups.clear();
                    loadProducts(categoryId, orderType, String.valueOf(pageIndex));
                }
                break;
            case R.id.textview_newest:
                moveRedLine(1, 100);
                if(!"latest".equals(orderType)) {
                    orderType = "latest";
                    pageIndex = 1;
                    productGroups.clear();
                    loadProducts(categoryId, orderType, String.valueOf(pageIndex));
                }
                break;
            case R.id.textview_progress:
                moveRedLine(2, 100);
                if(!"progress".equals(orderType)) {
                    orderType = "progress";
                    pageIndex = 1;
                    productGroups.clear();
                    loadProducts(categoryId, orderType, String.valueOf(pageIndex));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Slides the red line under the given tab and recolours the tabs. totalOffset changes by
     * itemWidth times the distance moved. The animation runs from startOffset to itemWidth times
     * index, and startOffset then takes totalOffset. With itemWidth 200, going from 0 to 2 makes
     * totalOffset 400 and slides 0 to 400; going on to 1 makes it 200 and slides 400 to 200.
     */
    void moveRedLine(int index, int duration) {
        if (index > currentIndex) {
            totalOffset += itemWidth * (index - currentIndex);
        } else {
            totalOffset -= itemWidth * (currentIndex - index);
        }
        TranslateAnimation animation = new TranslateAnimation(startOffset, itemWidth * index,
                0.0f, 0.0f);
        animation.setDuration(duration);
        // setFillAfter keeps the line at its end position rather than snapping back when the
        // animation ends.
        animation.setFillAfter(true);
        redLineLayout.startAnimation(animation);
        startOffset = totalOffset;
        currentIndex = index;
        // All tabs are cleared first so only the chosen one ends selected; an index outside 0 to 2
        // leaves none selected.
        resetTabs();
        if (index == 0) {
            setTabSelected(popularityTextView, true);
        } else if (index == 1) {
            setTabSelected(newestTextView, true);
        } else if (index == 2) {
            setTabSelected(progressTextView, true);
        }
    }
    /**
     * 设置文字颜色
     */
    private void resetTabs() {
        setTabSelected(popularityTextView, false); // 人气
        setTabSelected(newestTextView, false); // 最新
        setTabSelected(progressTextView, false); // 进度
    }
    /**
     * 设置文字选中时的字体颜色
     */
    private void setTabSelected(TextView tab, boolean selected) {
        if (selected) {
            tab.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_selected));
        } else {
            tab.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_unselected));
        }
    }
    /**
     * 分类筛选
     */
    public void showCategoryPopup(List categories) {
        // The height is measured on first use as the container's height minus the select menu's;
        // for example, 1600 minus 120 gives a 1480-pixel popup.
        if (categoryPopup == null) {
            int height = containerLayout.getHeight() - selectMenuLayout.getHeight();
            categoryPopup = new CategoryPopupWindow(this, selectMenuLayout, height, 1);
        }
        // Data, the item listener and a new dismiss listener are set on every call, so a reopened
        // popup shows the latest categories.
        setupPopup(categoryPopup, 1);
        categoryPopup.setData(categories);
        categoryPopup.setItemClickListener(itemClickListener);
        categoryPopup.setOnDismissListener(new ClassificationDismissListener(this));
    }
    /**
     * 分类弹出框的初始化
     */
    public void setupPopup(CategoryPopupWindow popup, int flag) {
        popup.setFocusable(true);
        // 设置点击屏幕其他部分及Back key时，PopupWindow是否会自动关闭
        popup.setOutsideTouchable(true);
        // update() applies the focusable and outside-touch flags that were just set.
        popup.update();
        popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * Showing the popup colours the all-goods text and flips the arrow up; hiding it only flips
     * the arrow back down.
     */
    private void togglePopup(CategoryPopupWindow popup) {
        if (!popup.isShowing()) {
            allGoodsTextView.setTextColor(Color.parseColor("#FF3241"));
            arrowImage.setImageResource(R.drawable.icon_selectstate_up);
            popup.show();
        } else {
            arrowImage.setImageResource(R.drawable.icon_selectstate_down);
            popup.hide();
        }
    }


    /**
     * A new presenter is made for each call, and categoryLoading stays true until a
     * CategoryCallback branch clears it.
     */
    private void loadCategories() {
        categoryLoading = true;
        CategoryPresenter presenter = new CategoryPresenter<>(new CategoryCallback());
        presenter.getCategory(context);
    }

    /**
     * The end of data is detected when a page holds fewer than the pagesize of 10 sent here.
     */
    void loadProducts(String cid, String order, String index) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("order", order);
        params.put("pageindex", index);
        params.put("pagesize", "10");
        // The product presenter and its callback are created once and reused for every page.
        if(productPresenter == null) {
            productPresenter = new ProductPresenter(new ProductCallback());
        }
        productPresenter.getProduct(context, params);
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and drops every loaded group before the request.
        pageIndex = 1;
        productGroups.clear();
        loadProducts(categoryId, orderType, String.valueOf(pageIndex));
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; ProductCallback's failure branches step it back
        // so that a retry asks for the same page.
        ++pageIndex;
        loadProducts(categoryId, orderType, String.valueOf(pageIndex));
    }
    private void onLoadComplete () {
        listView.stopRefresh();
        // A page shorter than 10 marks the end: 7 items shows no more data, while 10 keeps
        // load-more on.
        if (lastPageCount < 10) {
            listView.showNoMoreData();
        } else {
            listView.stopLoadMore();
        }
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
    }
    private void showProducts() {
        // The adapter is created on the first non-empty page with the shared productGroups list;
        // later pages pass that same list to setItems.
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(this, productGroups);
            listView.setAdapter(productAdapter);
            productAdapter.setPartakeClickListener(new PartakeClickListener());
        } else {
            productAdapter.setItems(productGroups);
        }
    }

    private class CategoryCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            categoryLoading = false;
            dismissDialog(loadingDialog);
            // Only stores the list; the popup does not open here, so the user taps all-goods
            // again.
            CategoryList categoryList = (CategoryList) result;
            categories = categoryList.getData();
        }

        @Override
        public void onFailer(VolleyError error) {
            categoryLoading = false;
            dismissDialog(loadingDialog);
            // A category failure also stops the list's refresh state through onLoadComplete.
            onLoadComplete();
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void serverError(Map map) {
            categoryLoading = false;
            dismissDialog(loadingDialog);
            onLoadComplete();
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }
    private class ProductCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            ProductList productList = (ProductList)result;
            // lastPageCount is set before the empty check, so an empty or missing page counts as 0
            // and onLoadComplete shows no more data.
            lastPageCount = productList == null || productList.getData() == null ? 0 : productList.getData().size();
            onLoadComplete();
            if(productList == null || productList.getData() == null || productList.getData().isEmpty()) {
                // An empty page adds nothing and leaves the current list on screen.
                return;
            }
            // splitProductPairs turns the page's products into the row groups the adapter shows.
            productGroups.addAll(GeneralUtils.splitProductPairs(productList.getData()));
            showProducts();
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            // Undoes the page step from onLoadMore; the page never drops below 1.
            if (pageIndex > 1) pageIndex--;
            onLoadComplete();
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void serverError(Map map) {
            dismissDialog(loadingDialog);
            if (pageIndex > 1) pageIndex--;
            onLoadComplete();
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public class PartakeClickListener implements IPartakeClick {
        @Override
        public void partakeClickListener(ProductBean product) {
            // Opens the goods detail for the tapped product's pid, with 0 as the second value.
            GeneralUtils.startGoodsDetail(context, product.getPid(), "0");
        }
    }


}
