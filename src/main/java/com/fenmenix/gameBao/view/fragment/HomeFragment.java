/*
 * Builds and drives the home screen: a pull-to-refresh XListView whose header holds an
 * auto-scrolling banner, a flipper, three sort tabs with a sliding red line, three subject slots
 * and a row of up to five area banners, followed by paged product rows. onActivityCreated and
 * refurbishHomeProduct run the same refresh, which resets paging, clears productGroups and fires
 * five separate requests through presenters created on first use: top banners, area banners, two
 * lottery lists and the first product page. Each request reports to its own IView callback, which
 * fills shared fields (bannerList, productGroups, lastPageCount) that click handlers and
 * finishLoading later read. Paging depends on a fixed page size of 10: a page with fewer items
 * ends load-more.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.Interface.IPartakeClick;
import com.fenmenix.gameBao.Interface.IRefurbishHomeCallBack;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.BannerBean;
import com.fenmenix.gameBao.bean.HomeBannerList;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.SubjectBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.BannerPresenter;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.presenter.LotteryPresenter;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.NetworkUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.activity.AreaActivity;
import com.fenmenix.gameBao.view.activity.ClassificationActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.activity.WebactivityForNoCommunication;
import com.fenmenix.gameBao.view.adapter.BannerAdapter;
import com.fenmenix.gameBao.view.adapter.ProductListAdapter;
import com.fenmenix.gameBao.view.widget.CircleFlowIndicator;
import com.fenmenix.gameBao.view.widget.ViewFlow;
import com.fenmenix.gameBao.view.widget.XListView;
import com.fenmenix.gameBao.view.widget.countdownview.CountdownView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:首页界面
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, IRefurbishHomeCallBack, IView,
        XListView.XListViewListener {

    /**
     * Refilled in place by showBanners and handed to each new BannerAdapter; its size also sets
     * the ViewFlow side buffer.
     */
    private ArrayList<BannerBean> bannerItems = new ArrayList<BannerBean>();
    private XListView listView;
    private LinearLayout noDataLayout;
    private TextView titleText;
    private ImageView rightTagImage;
    private RelativeLayout topTitleLayout;
    private ProductListAdapter productAdapter;
    private BannerAdapter bannerAdapter;
    /**
     * Number of products in the most recent product response, 0 for a null or empty one.
     * onLoadMore and finishLoading compare it against the page size of 10: a full page means
     * another page is requested, fewer means no request is made.
     */
    private int lastPageCount = 0;
    /**
     * Incremented by every refresh; showBanners starts the banner auto-flow timer only while it
     * equals 1, so later refreshes do not start it again.
     */
    int refreshCount = 0;
    /**
     * itemWidth is set by HomeLayoutListener once the tab row is measured. While it is 0, every
     * red-line move animates to offset 0.
     */
    int itemWidth = 0;
    /**
     * Tab index (0, 1 or 2) the red line last moved to; moveRedLine compares it with the new
     * index.
     */
    private float lastPosition;
    /**
     * Running sum of itemWidth steps; after each move it equals itemWidth times the current index
     * as long as itemWidth did not change between moves.
     */
    private float totalOffset;
    private int currentIndex = -1;
    private float lastOffset;// 红线动画的起点偏移

    private MoreClickListener moreClickListener;
    private LinearLayout subjectLayout1;
    private LinearLayout subjectLayout2;
    private LinearLayout subjectLayout3;
    private ArrayList<SubjectBean> subjectList;

    /**
     * Sort key sent as the "order" parameter: "hits", "latest" or "progress", one per tab. A
     * refresh does not reset it, so pull-to-refresh reloads the list in the currently chosen
     * order.
     */
    private String orderBy = "hits";
    /**
     * 1-based page number sent as "pageindex"; refreshes and tab switches reset it to 1 and only
     * onLoadMore advances it.
     */
    private int pageIndex = 1;

    /**
     * Product rows shown by the list. Each product response appends the groups
     * GeneralUtils.splitProductPairs returns, and refreshes and tab switches clear it first. This
     * same list instance is passed to ProductListAdapter.
     */
    List<List<ProductBean>> productGroups = new ArrayList<List<ProductBean>>();

    private TextView popularityText;
    TextView newestText;
    private TextView progressText;
    private View redLine;
    RelativeLayout redLineLayout;
    ViewFlipper viewFlipper;

    /**
     * Area banners from the last "102" response, set by BannerFlipListener. openAreaActivity picks
     * the tapped entry from it using the same index mapping loadBannerImages used to draw it.
     */
    ArrayList<BannerBean> bannerList;

    private ImageView signInImage;// 签到
    private ImageView showOrderImage;// 晒单
    private ImageView categoryImage;// 分类
    private ImageView questionImage;// 常见问题

    private ImageView areaImage0;
    private ImageView areaImage1;
    private ImageView areaImage2;
    private ImageView areaImage3;
    private ImageView areaImage4;
    /**
     * areaView0 and areaView1 are looked up by the same ids as areaImage0 and areaImage1, so they
     * refer to the same two views.
     */
    private View areaView0;
    private View areaView1;

    /**
     * onClick reads entries 0 to 2 when one of the three subject slots is tapped.
     */
    public List<LotteryItemBean> lotteryItems;

    ImageView subjectImage1;
    CountdownView countdownView1;

    ImageView subjectImage2;
    CountdownView countdownView2;

    ImageView subjectImage3;
    CountdownView countdownView3;

    /** 首页顶部banner接口 */
    BannerPresenter<HomeBannerList> homeBannerPresenter;
    /** 首页横向banner接口 */
    BannerPresenter<HomeBannerList> subBannerPresenter;
    /** 商品列表接口 */
    ProductPresenter<ProductList> productPresenter;
    /**
     * Created once with lotteryListCallback and asked for lottery_state "1" on every refresh.
     */
    LotteryPresenter<LotteryListBean> pendingLotteryPresenter;
    /**
     * Created once with lotteryItemCallback and asked for lottery_state "2" on every refresh.
     */
    LotteryPresenter<LotteryListBean> drawnLotteryPresenter;

    Context context;

    private ViewPager viewPager;
    private ViewFlow viewFlow;
    private CircleFlowIndicator flowIndicator;
    private TextView moreText;
    private LinearLayout selectLayout;// 选项卡{用于悬浮}

    private RelativeLayout errorLayout;// 网络异常布局
    private TextView errorText;// 网络异常提示

    /**
     * Handed to pendingLotteryPresenter and drawnLotteryPresenter respectively; each is built with
     * a reference to this fragment.
     */
    IView lotteryListCallback = new HomeLotteryListCallback(this);
    IView lotteryItemCallback = new HomeLotteryItemCallback(this);

    /**
     * Inflates the layout, wires the list and its header, and registers this fragment with
     * GTApplication as the home refresh callback. No data is requested here; the first load starts
     * in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        noDataLayout = (LinearLayout) view.findViewById(R.id.linearlayout_nodata);
        titleText = (TextView) view.findViewById(R.id.textView_title);
        rightTagImage = (ImageView) view.findViewById(R.id.imageView_right_tag);
        topTitleLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_top_title);
        listView = (XListView) view.findViewById(R.id.lv_home);
        // Through the listener set below, a pull-down calls onRefresh and a pull-up or auto-load
        // calls onLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
        // The header is added here, before showProductList sets the adapter, as ListView requires
        // for header views.
        listView.addHeaderView(createHeaderView());
        listView.setOnItemClickListener(new ProjectItemClickListener());
        errorLayout = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorText = (TextView) view.findViewById(R.id.tv_connect_errormsg);
        selectLayout = (LinearLayout) view.findViewById(R.id.view_select_xuanfu);

        noDataLayout.setOnClickListener(new HomeRefreshClickListener(this));
        titleText.setText("1元摸金");
        rightTagImage.setImageResource(R.drawable.icon_message);
        rightTagImage.setVisibility(View.GONE);
        rightTagImage.setOnClickListener(new HomeInformationClickListener(this));
        GeneralUtils.setRedTitleStyle(getActivity(), topTitleLayout, titleText);

        // This registration is what lets refurbishHomeProduct be called on this instance from
        // elsewhere in the app.
        GTApplication.getInstance().setRefurbishHomeCallBack(this);
        return view;
    }

    /**
     * Refreshes AppConfig.NetState.state and shows the error banner only for the disconnected
     * value. Any other state leaves the banner's visibility unchanged.
     */
    private void checkNetworkState() {
        NetworkUtils.updateNetworkState(getActivity());
        if (AppConfig.NetState.state.equals("NETSTATE_CONNETED")) {
            errorLayout.setVisibility(View.GONE);
        } else if (AppConfig.NetState.state.equals("NETSTATE_UNCONNETED")) {
            errorText.setText(getString(R.string.server_conn_fail));
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty: the first load runs in onActivityCreated instead.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewPager must already have been supplied through setViewPager, because the ViewFlow
        // receives it here together with the list.
        viewFlow.setViewPager(viewPager);
        viewFlow.setListView(listView);
        // The dialog is shown before the five requests start. Each callback in this class hides
        // it, so the first of them to answer dismisses it.
        loadingDialog = showLoadingDialog(getActivity(), loadingDialog);
        onRefresh();
        // The red-line state is zeroed after onRefresh, which matches the line resting on the
        // first tab.
        lastPosition = 0;
        totalOffset = 0;
        lastOffset = 0;
    }

    /**
     * 创建列表头部：banner、排序选项卡、专题和横幅
     */
    private View createHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_banner_top, null);

        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(flowIndicator);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        moreText.setOnClickListener(new MoreButtonClickListener());
        viewFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
        // The flipper advances every 2500 ms from the moment the header is built, whether or not
        // any data has arrived.
        viewFlipper.setFlipInterval(2500);
        viewFlipper.startFlipping();
        ViewGroup.LayoutParams lp = viewFlow.getLayoutParams();
        // Banner height keeps a 750:290 width-to-height ratio; on a 1080-pixel-wide screen, 1080 *
        // 290 / 750 = 417.6, which truncates to 417.
        lp.height = (int) ((float) (GeneralUtils.getScreenWidth(getActivity())) * 290 / 750);
        viewFlow.setLayoutParams(lp);

        bindRedLineViews(view);
        bindSubjectViews(view);
        bindAreaViews(view);

        return view;
    }

    private void bindSubjectViews(View view) {
        subjectImage1 = (ImageView) view.findViewById(R.id.iv_subject1);
        subjectImage2 = (ImageView) view.findViewById(R.id.iv_subject2);
        subjectImage3 = (ImageView) view.findViewById(R.id.iv_subject3);
        subjectLayout1 = (LinearLayout) view.findViewById(R.id.layout_subject1);
        subjectLayout2 = (LinearLayout) view.findViewById(R.id.layout_subject2);
        subjectLayout3 = (LinearLayout) view.findViewById(R.id.layout_subject3);
        countdownView1 = (CountdownView) view.findViewById(R.id.cv_countdownView1);
        countdownView2 = (CountdownView) view.findViewById(R.id.cv_countdownView2);
        countdownView3 = (CountdownView) view.findViewById(R.id.cv_countdownView3);

        signInImage = (ImageView) view.findViewById(R.id.iv_qiandao);
        showOrderImage = (ImageView) view.findViewById(R.id.iv_shaidan);
        categoryImage = (ImageView) view.findViewById(R.id.iv_fenlei);
        questionImage = (ImageView) view.findViewById(R.id.iv_wenti);

        signInImage.setOnClickListener(this);
        showOrderImage.setOnClickListener(this);
        categoryImage.setOnClickListener(this);
        questionImage.setOnClickListener(this);

        subjectLayout1.setOnClickListener(this);
        subjectLayout2.setOnClickListener(this);
        subjectLayout3.setOnClickListener(this);

        subjectImage1.setOnClickListener(this);
        subjectImage2.setOnClickListener(this);
        subjectImage3.setOnClickListener(this);
    }

    private void bindRedLineViews(View view) {
        popularityText = (TextView) view.findViewById(R.id.textview_popularity);
        newestText = (TextView) view.findViewById(R.id.textview_newest);
        progressText = (TextView) view.findViewById(R.id.textview_progress);
        redLine = view.findViewById(R.id.view_red_line);
        redLineLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_redline);

        popularityText.setOnClickListener(this);
        newestText.setOnClickListener(this);
        progressText.setOnClickListener(this);

        newestText.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(this));
    }

    private void bindAreaViews(View view) {
        areaImage0 = (ImageView) view.findViewById(R.id.iv_area);
        areaImage1 = (ImageView) view.findViewById(R.id.iv_area1);
        areaImage2 = (ImageView) view.findViewById(R.id.iv_area2);
        areaImage3 = (ImageView) view.findViewById(R.id.iv_area3);
        areaImage4 = (ImageView) view.findViewById(R.id.iv_area4);
        areaView0 = view.findViewById(R.id.iv_area);
        areaView1 = view.findViewById(R.id.iv_area1);

        areaImage0.setOnClickListener(this);
        areaImage1.setOnClickListener(this);
        areaImage2.setOnClickListener(this);
        areaImage3.setOnClickListener(this);
        areaImage4.setOnClickListener(this);

    }

    /**
     * 设置交给ViewFlow的外层ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Must be called before onActivityCreated, which passes this pager to the ViewFlow.
        this.viewPager = viewPager;
    }

    /**
     * 重写：下拉刷新
     */
    @Override
    public void onRefresh() {
        // Restarts at page 1, counts the refresh, drops the current rows and requests all five
        // sources again; the sort order is kept.
        pageIndex = 1;
        refreshCount++;
        productGroups.clear();
        loadData();
    }

    /**
     * 重写： 加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: a first page of 10 items sets lastPageCount to 10, so this requests page 2 in
        // the current order. If page 2 returns 4 items, the next load-more stops the footer
        // without making a request.
        if (lastPageCount < 10) {
            finishLoading();
        } else {
            ++pageIndex;
            requestProducts(orderBy, pageIndex + "");
        }
    }

    /**
     * 加载得到所有数据
     */
    private void loadData() {
        // The five requests are independent and their callbacks can arrive in any order; only the
        // product callback changes productGroups and lastPageCount.
        loadTopBanners();
        loadSubBanners();
        loadPendingLotteries();
        loadDrawnLotteries();
        requestProducts(orderBy, pageIndex + "");
    }

    /**
     * 获取数据完成
     */
    final void finishLoading() {
        // Called after each product response or failure and from onLoadMore. The footer branch
        // depends on lastPageCount from the last successful product response.
        listView.stopRefresh();
        if (lastPageCount < 10) {
            listView.stopLoadMore();
        } else {
            listView.setLoadFull();
        }
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
    }

    @Override
    public void onSucess(ApiResult result) {
        // Success handler of the fragment's own IView role: it shows the list, hides the
        // empty-state layout and closes the indicators. Product data arrives through
        // ProductListCallback instead.
        hideLoadingDialog(loadingDialog);
        listView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        finishLoading();
    }

    /**
     * 展示商品
     */
    private void showProductList() {
        // The adapter is created on the first non-empty page; after that, setItems receives the
        // same productGroups instance.
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(getActivity(), productGroups);
            listView.setAdapter(productAdapter);
            productAdapter.setPartakeClickListener(new PartakeClickListener());
        } else {
            productAdapter.setItems(productGroups);
        }

    }

    /**
     * 更新banner图
     */
    private void showBanners(ArrayList<BannerBean> banners) {
        bannerItems.clear();
        bannerItems.addAll(banners);

        // A new adapter is built for every response, and the side buffer is set to the banner
        // count before the adapter is attached.
        bannerAdapter = new BannerAdapter(context, bannerItems);
        viewFlow.setmSideBuffer(bannerItems.size());
        viewFlow.setAdapter(bannerAdapter);
        // Example: on the first load refreshCount is 1, so the 5000 ms timer starts. After a
        // pull-to-refresh it is 2, and the banners are replaced without starting the timer again.
        if (refreshCount == 1) {
            viewFlow.setTimeSpan(5000);
            viewFlow.startAutoFlowTimer();
        }
    }

    /**
     * 下方横幅页面数量不固定，需要处理
     */
    private void loadBannerImages(ArrayList<BannerBean> banners) {
        // With exactly 3 banners the row uses slots 0, 2 and 3 and hides slots 1 and 4. Any other
        // count shows all five slots and fills them in order up to index 4. Example: 5 banners
        // fill areaImage0 to areaImage4, while 4 banners leave areaImage4 visible with no new
        // image loaded into it.
        int bannerCount = banners.size();
        if (bannerCount == 3) {
            areaImage4.setVisibility(View.GONE);
            areaView1.setVisibility(View.GONE);
        } else {
            areaView0.setVisibility(View.VISIBLE);
            areaImage4.setVisibility(View.VISIBLE);
            areaView1.setVisibility(View.VISIBLE);
        }
        // Entries past index 4 match no case in either switch and are not drawn.
        for (int i = 0; i < bannerCount; i++) {
            if (bannerCount == 3) {
                switch (i) {
                case 0:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage0);
                    break;
                case 1:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage2);
                    break;
                case 2:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage3);
                    break;
                }
            } else {
                switch (i) {
                case 0:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage0);
                    break;
                case 1:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage1);
                    break;
                case 2:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage2);
                    break;
                case 3:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage3);
                    break;
                case 4:
                    Glide.with(HomeFragment.this.context).load(banners.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(areaImage4);
                    break;
                }

            }
        }
    }

    @Override
    public void onFailer(VolleyError error) {
        // The error's toString text is shown to the user.
        hideLoadingDialog(loadingDialog);
        finishLoading();
        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverError(Map map) {
        hideLoadingDialog(loadingDialog);
        finishLoading();
        // The server's message is read from the "msg" key of the error map.
        Toast.makeText(getActivity(), map.get("msg").toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume opened under the same name; the two calls stay
        // paired.
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
    }

    /**
     * The host sets this to handle a tap on the header's more text. While it is null,
     * MoreButtonClickListener ignores the tap.
     */
    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves nothing of its own; order, page and rows are rebuilt by the refresh in
        // onActivityCreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Handles taps on the sort tabs, the four shortcut icons, the five area slots and the
        // three subject slots of the header.
        switch (view.getId()) {
        case R.id.textview_popularity:// 人气
            // Each tab moves the red line over 100 ms to its index: 0 for popularity, 1 for
            // newest, 2 for progress.
            moveRedLine(0, 100);
            // Switching to a different order resets paging, clears the list and requests the first
            // page. Tapping the active tab keeps the list as it is.
            if (!"hits".equals(orderBy)) {
                orderBy = "hits";
                pageIndex = 1;
                productGroups.clear();
                requestProducts(orderBy, pageIndex + "");
            }
            break;

        case R.id.textview_newest:// 最新
            moveRedLine(1, 100);
            if (!"latest".equals(orderBy)) {
                orderBy = "latest";
                pageIndex = 1;
                productGroups.clear();
                requestProducts(orderBy, pageIndex + "");
            }
            break;

        case R.id.textview_progress:// 进度
            moveRedLine(2, 100);
            if (!"progress".equals(orderBy)) {
                orderBy = "progress";
                pageIndex = 1;
                productGroups.clear();
                requestProducts(orderBy, pageIndex + "");
            }
            break;

        case R.id.iv_qiandao:// 签到
            // Signing in needs a logged-in user; without user info, the quick phone registration
            // screen opens instead.
            if (GTApplication.getInstance().getUserInfo() != null) {
                // A new presenter is made for each tap, and SignInCallback handles its result.
                CommonNoDataPresenter<ApiResult> signInPresenter = new CommonNoDataPresenter<ApiResult>(new SignInCallback());
                signInPresenter.sign(context);
            } else {
                startActivity(new Intent(getActivity(), PhoneQuickRegisterActivity.class));
            }
            break;

        case R.id.iv_shaidan:// 晒单
            GeneralUtils.startShowOrder(getActivity(), 1, "");
            break;

        case R.id.iv_fenlei:// 分类
            startActivity(new Intent(context, ClassificationActivity.class));
            break;

        case R.id.iv_wenti:// 常见问题
            Intent faqIntent = new Intent(context, WebactivityForNoCommunication.class);
            // The FAQ page opens in WebactivityForNoCommunication, with its URL and title passed
            // as extras.
            faqIntent.putExtra("weburl", AppConfig.WebUrl.faqUrl);
            faqIntent.putExtra("webtitle", "常见问题");
            startActivity(faqIntent);
            break;

        case R.id.iv_area:
            // The tapped view's id decides which bannerList entry is sent to AreaActivity.
            openAreaActivity(R.id.iv_area);
            break;

        case R.id.iv_area1:
            openAreaActivity(R.id.iv_area1);
            break;

        case R.id.iv_area2:
            openAreaActivity(R.id.iv_area2);
            break;

        case R.id.iv_area3:
            openAreaActivity(R.id.iv_area3);
            break;

        case R.id.iv_area4:
            openAreaActivity(R.id.iv_area4);
            break;

        case R.id.layout_subject1:
        case R.id.iv_subject1:
            // Subject slots 1 to 3 map to lotteryItems entries 0 to 2. The image and its
            // surrounding layout open the same detail screen, with the item's pid, state, price
            // and number.
            GeneralUtils.startGoodsDetailWithProgress(context, lotteryItems.get(0).pid, lotteryItems.get(0).state, lotteryItems.get(0).price, lotteryItems.get(0).number);
            break;

        case R.id.layout_subject2:
        case R.id.iv_subject2:
            GeneralUtils.startGoodsDetailWithProgress(context, lotteryItems.get(1).pid, lotteryItems.get(1).state, lotteryItems.get(1).price, lotteryItems.get(1).number);
            break;

        case R.id.layout_subject3:
        case R.id.iv_subject3:
            GeneralUtils.startGoodsDetailWithProgress(context, lotteryItems.get(2).pid, lotteryItems.get(2).state, lotteryItems.get(2).price, lotteryItems.get(2).number);
            break;

        default:
            break;
        }
    }

    /**
     * 按点击的横幅打开专区页面
     */
    private void openAreaActivity(int viewID) {
        // This mapping must stay in step with loadBannerImages. With 3 banners, slots 1 and 4 are
        // hidden, so iv_area, iv_area2 and iv_area3 carry entries 0, 1 and 2; otherwise iv_area to
        // iv_area4 carry entries 0 to 4.
        int bannerCount = bannerList.size();
        Intent intent = new Intent(context, AreaActivity.class);
        if (bannerCount == 3) {
            switch (viewID) {
            case R.id.iv_area:
                intent.putExtra("area", bannerList.get(0));
                break;
            case R.id.iv_area2:
                intent.putExtra("area", bannerList.get(1));
                break;
            case R.id.iv_area3:
                intent.putExtra("area", bannerList.get(2));
                break;
            }
        } else {
            switch (viewID) {
            case R.id.iv_area:
                intent.putExtra("area", bannerList.get(0));
                break;
            case R.id.iv_area1:
                intent.putExtra("area", bannerList.get(1));
                break;
            case R.id.iv_area2:
                intent.putExtra("area", bannerList.get(2));
                break;
            case R.id.iv_area3:
                intent.putExtra("area", bannerList.get(3));
                break;
            case R.id.iv_area4:
                intent.putExtra("area", bannerList.get(4));
                break;
            }
        }
        // If the tapped id has no case for the current count, AreaActivity starts without the
        // "area" extra.
        startActivity(intent);
    }

    /**
     * Slides the red-line layout to the given tab index and highlights that tab's label; duration
     * is in milliseconds.
     */
    void moveRedLine(int index, int duration) {

        // Both branches add itemWidth * (index - lastPosition). Example with itemWidth 200: moving
        // from tab 0 to 2 gives totalOffset 400; moving on to tab 1 brings it back to 200.
        if (index > lastPosition) {// 向右移动
            totalOffset += (itemWidth * (index - lastPosition));
        } else {
            totalOffset -= (itemWidth * (lastPosition - index));
        }

        // The animation runs from the end of the previous move to the new tab's x offset.
        // setFillAfter keeps the layout drawn at that end point, because a TranslateAnimation does
        // not move the view itself.
        TranslateAnimation animation = new TranslateAnimation(this.lastOffset, itemWidth * index, 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        redLineLayout.startAnimation(animation);
        // Storing the end point lets the next animation start where this one stopped.
        this.lastOffset = totalOffset;
        this.lastPosition = index;
        // All three labels go back to the unselected colour first, so only the chosen tab ends up
        // highlighted. An index outside 0 to 2 leaves all three unselected.
        resetTextColors();
        if (index == 0) {
            setTextSelected(popularityText, true);
        } else if (index == 1) {
            setTextSelected(newestText, true);
        } else if (index == 2) {
            setTextSelected(progressText, true);
        }
    }

    private void resetTextColors() {
        setTextSelected(popularityText, false);
        setTextSelected(newestText, false);
        setTextSelected(progressText, false);
    }

    /**
     * 选中状态颜色区分
     */
    private void setTextSelected(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_selected));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_unselected));
        }
    }

    /**
     * 加载单独的第一类横幅
     */
    private void loadTopBanners() {
        // The presenter is created once and reused; each refresh asks for slider "101", and
        // HomeBannerListener passes the result to showBanners.
        if (null == homeBannerPresenter) {
            homeBannerPresenter = new BannerPresenter<HomeBannerList>(new HomeBannerListener());
        }
        homeBannerPresenter.getSlider(context, "101");
    }

    /**
     * 加载下方横幅
     */
    private void loadSubBanners() {
        // Slider "102" feeds the area row through BannerFlipListener.
        if (null == subBannerPresenter) {
            subBannerPresenter = new BannerPresenter<HomeBannerList>(new BannerFlipListener());
        }
        subBannerPresenter.getSlider(context, "102");
    }

    /**
     * 请求商品
     */
    private void requestProducts(String orderBy, String pageIndex) {
        // Category "0" and page size "10" are fixed. That 10 is the threshold onLoadMore and
        // finishLoading compare lastPageCount against.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", "0");
        map.put("order", orderBy);
        map.put("pageindex", pageIndex);
        map.put("pagesize", "10");
        // One presenter and one ProductListCallback serve refreshes, tab switches and load-more
        // alike.
        if (productPresenter == null) {
            productPresenter = new ProductPresenter<ProductList>(new ProductListCallback());
        }
        productPresenter.getProduct(context, map);
    }

    /**
     * 加载lottery_state为1的列表
     */
    private void loadPendingLotteries() {
        if (pendingLotteryPresenter == null) {
            pendingLotteryPresenter = new LotteryPresenter<LotteryListBean>(lotteryListCallback);
        }
        pendingLotteryPresenter.getLotteryList(buildPendingLotteryParams());
    }

    /**
     * 加载lottery_state为2的列表
     */
    private void loadDrawnLotteries() {
        if (drawnLotteryPresenter == null) {
            drawnLotteryPresenter = new LotteryPresenter<LotteryListBean>(lotteryItemCallback);
        }
        drawnLotteryPresenter.getLotteryList(buildDrawnLotteryParams());
    }

    /**
     * First page of 10 entries with lottery_state "1", built with the fragment's context.
     */
    public RequestParamsBean buildPendingLotteryParams() {
        RequestParamsBean params = new RequestParamsBean();
        params.context = context;
        params.pageIndex = "1";
        params.pageSize = "10";
        params.lottery_state = "1";
        return params;
    }

    /**
     * This builds the first page of 10 entries with lottery_state "2".
     */
    public RequestParamsBean buildDrawnLotteryParams() {
        RequestParamsBean params = new RequestParamsBean();
        params.context = context;
        params.pageIndex = "1";
        params.pageSize = "10";
        params.lottery_state = "2";
        return params;
    }

    /**
     * 商品列表回调
     */
    private class ProductListCallback implements IView {

        @Override
        public void onSucess(ApiResult rs) {
            hideLoadingDialog(loadingDialog);
            final ProductList productList = (ProductList) rs;
            // A null result counts as an empty page: lastPageCount becomes 0, so load-more makes
            // no further requests, and no rows are added.
            if (productList == null) {
                lastPageCount = 0;
                finishLoading();
            } else {
                if (productList.getData() == null || productList.getData().isEmpty()) {
                    lastPageCount = 0;
                } else {
                    lastPageCount = productList.getData().size();
                    // Rows are appended, not replaced; callers that want a fresh list clear
                    // productGroups before requesting page 1.
                    productGroups.addAll(GeneralUtils.splitProductPairs(productList.getData()));
                    showProductList();
                }
                finishLoading();
            }
        }

        @Override
        public void onFailer(VolleyError error) {
            // This callback leaves lastPageCount unchanged, so finishLoading uses the count from
            // the last successful page.
            finishLoading();
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map map) {
            finishLoading();
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 签到接口回调：积分+10
     */
    private class SignInCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            hideLoadingDialog(loadingDialog);
            // After a successful sign-in, the RefurbishMineCallBack held by GTApplication is asked
            // to reload the user info.
            GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
            Toast.makeText(context, "签到奖励，积分+10", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailer(VolleyError error) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map map) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下方横幅接口回调
     */
    private class BannerFlipListener implements IView {

        @Override
        public void onSucess(ApiResult result) {
            hideLoadingDialog(loadingDialog);
            HomeBannerList bannerBeans = (HomeBannerList) result;
            // bannerList is replaced before the images load, so a later tap in openAreaActivity
            // indexes the same list that was drawn.
            bannerList = bannerBeans.getData();
            loadBannerImages(bannerList);
        }

        @Override
        public void onFailer(VolleyError error) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map map) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 首页顶端BANNER接口回调
     */
    private class HomeBannerListener implements IView {

        @Override
        public void onSucess(ApiResult result) {
            hideLoadingDialog(loadingDialog);
            HomeBannerList bannerBeans = (HomeBannerList) result;
            // The data goes straight to showBanners, which refills bannerItems and rebuilds the
            // ViewFlow adapter.
            showBanners(bannerBeans.getData());
        }

        @Override
        public void onFailer(VolleyError error) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map map) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented by the host to handle a tap on the header's more text.
     */
    public interface MoreClickListener {
        void onMoreClick();
    }

    private class MoreButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (moreClickListener != null) {
                moreClickListener.onMoreClick();
            }
        }

    }

    private class ProjectItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first two list positions are not products, so the row index is position minus
            // 2. For example, position 5 opens the first product of productGroups[3].
            if (position >= 2) {
                ProductBean item = productGroups.get(position - 2).get(0);
                GeneralUtils.startGoodsDetailWithProgress(context, item.getPid(), "0", item.getPrice(), item.getNumber());
            }

        }

    }

    /**
     * 参与夺宝
     */
    public class PartakeClickListener implements IPartakeClick {

        @Override
        public void partakeClickListener(ProductBean productBean) {
            // Joining opens the same product detail screen as a row tap, with state "0".
            GeneralUtils.startGoodsDetailWithProgress(context, productBean.getPid(), "0", productBean.getPrice(), productBean.getNumber());
        }

    }

    @Override
    public void refurbishHomeProduct() {
        // Reload entry point for callers going through GTApplication, where onCreateView
        // registered this fragment; it repeats the steps of onRefresh.
        pageIndex = 1;
        refreshCount++;
        productGroups.clear();
        loadData();
    }
}
