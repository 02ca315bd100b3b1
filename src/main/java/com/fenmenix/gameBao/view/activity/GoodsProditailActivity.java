/*
 * Shows one period of a goods item as a list: its header holds an image banner, the item's name,
 * issue, price, remaining count and progress, the viewer's own join state, and the winner or a
 * countdown, and its rows are join records. onCreate reads the period id, goods state and an
 * optional lottery item from the intent, builds five presenters, each around its own IView field,
 * and sends the first detail request. The bind, show and update methods then fill the header from
 * the beans and switch layouts by goodsState, where "0", "1" and "2" select which buttons and
 * panels appear. Pull to refresh resets pageIndex to 1 and reloads the detail, while load more
 * asks for a record page. updateTitleAlpha switches the title bar between a transparent and a gray
 * style according to the scrolled height.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsDitailBean;
import com.fenmenix.gameBao.bean.GoodsDitailRecordBean;
import com.fenmenix.gameBao.bean.GoodsDitailRecordListBean;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.presenter.GoodsDitailPresenter;
import com.fenmenix.gameBao.presenter.LotteryPresenter;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.GoodsDetailBannerAdapter;
import com.fenmenix.gameBao.view.adapter.GoodsRecordAdapter;
import com.fenmenix.gameBao.view.adapter.JoinNumPreviewAdapter;
import com.fenmenix.gameBao.view.dialog.PartakeDialog;
import com.fenmenix.gameBao.view.dialog.SharedDialog;
import com.fenmenix.gameBao.view.dialog.ViewAllNumDialog;
import com.fenmenix.gameBao.view.widget.CircleFlowIndicator;
import com.fenmenix.gameBao.view.widget.MyGridView;
import com.fenmenix.gameBao.view.widget.ViewFlow;
import com.fenmenix.gameBao.view.widget.XListView;
import com.fenmenix.gameBao.view.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.List;

public class GoodsProditailActivity extends BaseActivity implements XListView.XListViewListener {
    /**
     * Record type codes for loadRecords; each picks one of the three record presenters, and any
     * other value sends no request at all.
     */
    public static final int RECORD_TYPE_ALL = 1;
    public static final int RECORD_TYPE_MINE = 2;
    public static final int RECORD_TYPE_WINNER = 3;
    XListView listView;
    Context context;
    ViewFlow viewFlow;
    private CircleFlowIndicator flowIndicator;
    private GoodsDetailBannerAdapter flowAdapter;
    private ViewPager viewPager;
    GoodsRecordAdapter listAdapter;
    private MyGridView gridView;
    private JoinNumPreviewAdapter gridAdapter;
    ViewAllNumDialog infoDialog;
    ViewAllNumDialog winnerListDialog;
    private RelativeLayout showOrderLayout;
    private RelativeLayout oldLotteryLayout;
    private TextView lotteryResultText;
    /**
     * Divisor in updateTitleAlpha; while it is 0, a positive scroll gives infinity (clamped to 1)
     * and a zero scroll gives NaN, which fails every comparison there and falls through to the
     * transparent style.
     */
    int titleHeight;
    private RelativeLayout titleBar;
    public ImageView leftTagImage;
    private SharedDialog tipDialog;
    public ImageView rightTagImage;
    /**
     * Four presenters of the same class, each built in onCreate around a different IView field, so
     * detail, all-record, own-record and winner-record requests each go through a separate
     * instance.
     */
    private GoodsDitailPresenter detailPresenter;
    private GoodsDitailPresenter allRecordPresenter;
    private GoodsDitailPresenter myRecordPresenter;
    private GoodsDitailPresenter winnerRecordPresenter;
    public LotteryPresenter lotteryPresenter;
    private LinearLayout progressContainer;
    private RelativeLayout noLoginLayout;
    private TextView loginText;
    private TextView noTakeText;
    private RelativeLayout joinNumLayout;
    private RelativeLayout countdownContainer;
    private LinearLayout lotteryInfoLayout;
    GoodsDitailBean detailBean;
    private CountdownView countdownView;
    private LotteryItemBean lotteryItem;
    private TextView countdowningDetailText;
    GoodsDitailRecordListBean recordListBean;
    private RelativeLayout picTxtLayout;
    private TextView goodsTenText;
    /**
     * Period id from the "periodid" extra; the detail, record and lottery parameters and the
     * calculation detail screen all use it.
     */
    private String periodId;
    String goodsState;
    /**
     * Read only in createHeaderView, where a non-empty value seeds the progress bar, so it has an
     * effect only if it is set before the header is built.
     */
    private String picUrl;
    private String picFallback;
    private PartakeDialog joinDialog;
    /**
     * Built by fillProductFromDetail; the join button opens its dialog only after this is
     * non-null, and ignores taps before that.
     */
    private ProductBean product;
    private TextView stateText;
    private TextView nameText;
    private TextView issueText;
    private TextView sumText;
    private TextView remainText;
    private ProgressBar goodsProgressBar;
    private TextView luckPersonNumText;
    private ImageView luckHeadImage;
    private TextView luckNameText;
    private TextView luckUidText;
    private TextView luckJoinNumText;
    private TextView luckTimeText;
    private TextView luckMoreText;
    private TextView userBuyNumText;
    /**
     * Last winner handed to bindWinner, possibly null; onClick passes it to the winner page and
     * reads its uid for the winner list.
     */
    private WinnerBean winner;
    private RelativeLayout joinNextLayout;
    private RelativeLayout otherGoodsLayout;
    private Button joinNextButton;
    private Button otherGoodsButton;
    private Button joinButton;
    private int currentIndex = 0;
    ArrayList<String> flowImages = new ArrayList<String>();
    boolean needsRefresh = true;
    /**
     * 1-based record page; refresh and a successful login reset it to 1, and loadRecords sends it
     * and pageSize as strings, so page 1 with size 10 goes out as "1" and "10".
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * These listeners and callbacks are field initializers, each holding this activity, so they
     * exist before onCreate runs and hands the IView fields to the presenters.
     */
    AbsListView.OnScrollListener scrollListener = new GoodsDetailScrollListener(this);
    CountdownView.OnCountdownEndListener countdownEndListener = new GoodsDetailCountdownListener(this);
    AdapterView.OnItemClickListener itemClickListener = new GoodsDetailItemClickListener(this);
    IView detailView = new GoodsDetailLoadCallback(this);
    IView allRecordView = new GoodsDetailRecordCallback(this);
    IView myRecordView = new GoodsDetailCountCallback(this);
    IView winnerRecordView = new GoodsDetailDialogCallback(this);
    IView lotteryView = new GoodsDetailLotteryCallback(this);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // goodsState is later compared with equals() in updateStateViews and showWinnerState, so the
        // "goodsstate" extra must be present.
        periodId = intent.getStringExtra("periodid");
        goodsState = intent.getStringExtra("goodsstate");
        // May be null; updateStateViews then stops the countdown instead of starting it.
        lotteryItem = (LotteryItemBean) intent.getSerializableExtra("LotteryItemBean");
        // The layout is set and the loading dialog shown before any presenter exists, and the
        // detail request is sent last, once all presenters are in place.
        setContentView(R.layout.activity_goodsproditail);
        loadingDialog = showLoadingDialog(this, loadingDialog);
        detailPresenter = new GoodsDitailPresenter<>(detailView);
        allRecordPresenter = new GoodsDitailPresenter<>(allRecordView);
        myRecordPresenter = new GoodsDitailPresenter<>(myRecordView);
        winnerRecordPresenter = new GoodsDitailPresenter<>(winnerRecordView);
        lotteryPresenter = new LotteryPresenter<>(lotteryView);
        detailPresenter.getDataForGoodsDitail(buildRequestParams(false));
    }

    /**
     * Detail request for the current period: every caller here passes false for islottery, and no
     * paging fields are set.
     */
    public RequestParamsBean buildRequestParams(boolean islottery) {
        RequestParamsBean bean = new RequestParamsBean();
        bean.id_period = periodId;
        bean.islottery = islottery;
        bean.context = context;
        return bean;
    }

    /**
     * Builds a paged record request for the current period from pageIndex and pageSize, then
     * routes it through the presenter that matches recordType.
     */
    public void loadRecords(String uid, int recordType) {
        RequestParamsBean bean = new RequestParamsBean();
        bean.id_period = periodId;
        bean.pageindex = String.valueOf(pageIndex);
        bean.pagesize = String.valueOf(pageSize);
        bean.context = context;
        // A null or empty uid leaves bean.uid unset, so the request has no user filter; onLoadMore
        // relies on this by passing "".
        if (!TextUtils.isEmpty(uid))
            bean.uid = uid;
        switch (recordType) {
            case RECORD_TYPE_ALL:
                allRecordPresenter.getDataForGoodsRecord(bean);
                break;
            case RECORD_TYPE_MINE:
                myRecordPresenter.getDataForGoodsRecord(bean);
                break;
            case RECORD_TYPE_WINNER:
                winnerRecordPresenter.getDataForGoodsRecord(bean);
                break;
        }
    }

    @Override
    public void initViews() {
        // Only views of the activity layout are looked up here; header views are assigned later in
        // createHeaderView and stay null until initData builds the header.
        listView = (XListView) findViewById(R.id.lv_goodsditail);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        leftTagImage = (ImageView) findViewById(R.id.iv_left_tag);
        rightTagImage = (ImageView) findViewById(R.id.iv_right_tag);
        joinButton = (Button) findViewById(R.id.btn_goodsproditail_join);
        joinNextButton = (Button) findViewById(R.id.btn_joinnext);
        otherGoodsButton = (Button) findViewById(R.id.btn_othergoods);
        joinNextLayout = (RelativeLayout) findViewById(R.id.relativelayout_joinnext);
        otherGoodsLayout = (RelativeLayout) findViewById(R.id.relativelayout_othergoods);
    }

    @Override
    public void initData() {
        // Starts in the light style: the base top layout is hidden, the title bar is fully
        // transparent and the share icon is invisible.
        topLayout.setVisibility(View.GONE);
        titleBar.setBackgroundColor(Color.parseColor("#00000000"));
        rightTagImage.setVisibility(View.INVISIBLE);
        setTitleBarStyle(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
        // The header has to be added before the next line, because createHeaderView is what
        // assigns viewFlow.
        listView.addHeaderView(createHeaderView());
        viewFlow.setListView(listView);
        listAdapter = new GoodsRecordAdapter(context);
        listView.setAdapter(listAdapter);
        // While detailBean is still null, updateStateViews hides the ten-unit label.
        updateStateViews();
    }

    /**
     * Resets every action button, self-state and winner layout, then reveals what goodsState
     * selects: "0" shows the join button, "1" and "2" show the join-next bar, and any other value
     * leaves them all hidden.
     */
    public void updateStateViews() {
        hideActionButtons();
        hideSelfStateLayouts();
        hideWinnerLayouts();
        if (goodsState.equals("0")) {
            joinButton.setVisibility(View.VISIBLE);
        } else if (goodsState.equals("1")) {
            joinNextLayout.setVisibility(View.VISIBLE);
            // Counts down only when a lottery item exists, its state is "1" and isLotterying holds
            // now; the remaining time is lotteryTime minus now, so a lottery time 90000 ms ahead
            // starts a 90000 ms countdown, and a time already past stops it.
            if (lotteryItem != null && lotteryItem.state.equals("1") && lotteryItem.isLotterying(System.currentTimeMillis())) {
                final long current = System.currentTimeMillis();
                if (lotteryItem.getLotteryTime() - current > 0)
                    countdownView.start(lotteryItem.getLotteryTime() - current);
                else countdownView.stop();
            } else
                countdownView.stop();
        } else if (goodsState.equals("2")) {
            joinNextLayout.setVisibility(View.VISIBLE);
        }
        // The ten-unit label appears only when the restriction unit is exactly "10"; a missing
        // detail or restriction hides it.
        if (detailBean != null && detailBean.restrictions != null && detailBean.restrictions.getUnit().equals("10"))
            goodsTenText.setVisibility(View.VISIBLE);
        else goodsTenText.setVisibility(View.INVISIBLE);
    }

    /**
     * Winner panels stay hidden in state "0"; in any other state a non-null winner shows the
     * lottery info panel, otherwise the countdown panel.
     */
    public void showWinnerState(WinnerBean winner) {
        hideWinnerLayouts();
        if (!goodsState.equals("0")) {
            if (winner != null)
                lotteryInfoLayout.setVisibility(View.VISIBLE);
            else countdownContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks exactly one self-state view: the login prompt, the join-number panel, or the not-taken
     * text.
     */
    public void showJoinState(String myJoinCount) {
        hideSelfStateLayouts();
        // Counts as logged out if either the user info or the token id is missing.
        if (GTApplication.getInstance().getUserInfo() == null || GTApplication.getInstance().getTokenId() == null)
            noLoginLayout.setVisibility(View.VISIBLE);
        else {
            // A numeric count above 0, such as "3", shows the join-number panel; "0", an empty
            // string or a non-numeric value shows the not-taken text.
            if (!TextUtils.isEmpty(myJoinCount) && CalcUtil.isNumeric(myJoinCount)) {
                if ((Integer.parseInt(myJoinCount) > 0)) {
                    joinNumLayout.setVisibility(View.VISIBLE);
                } else {
                    noTakeText.setVisibility(View.VISIBLE);
                }
            } else noTakeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE collapses these panels, so the header shrinks until one is shown again.
     */
    public void hideWinnerLayouts() {
        lotteryInfoLayout.setVisibility(View.GONE);
        countdownContainer.setVisibility(View.GONE);
    }

    public void hideSelfStateLayouts() {
        noTakeText.setVisibility(View.GONE);
        joinNumLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the bottom bar's space reserved, so the layout does not jump when a button
     * appears.
     */
    public void hideActionButtons() {
        joinButton.setVisibility(View.INVISIBLE);
        joinNextLayout.setVisibility(View.INVISIBLE);
        otherGoodsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * true selects the light icons drawn over the banner at larger sizes; false selects the
     * title-bar icons at the plain dimension sizes, with the same left margin in both cases.
     */
    public void setTitleBarStyle(Boolean light) {
        int size15 = context.getResources().getDimensionPixelSize(R.dimen.ddiy15);
        int size20 = context.getResources().getDimensionPixelSize(R.dimen.ddiy20);
        int size10 = context.getResources().getDimensionPixelSize(R.dimen.ddiy10);
        int size17 = context.getResources().getDimensionPixelSize(R.dimen.ddiy17);
        if (light) {
            rightTagImage.setImageResource(R.drawable.icon_sharefortransparency);
            // Products are truncated to int, so a 15 px dimension times 1.5 becomes 22 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (size15 * 1.5), (int) (size20 * 1.5));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            rightTagImage.setLayoutParams(params);
            leftTagImage.setImageResource(R.drawable.icon_backfortransparency);
            params = new RelativeLayout.LayoutParams(size10 * 2, size17 * 2);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.ddiy12);
            leftTagImage.setLayoutParams(params);
        } else {
            rightTagImage.setImageResource(R.drawable.icon_shared_goods);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size15, size20);
            rightTagImage.setLayoutParams(params);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            leftTagImage.setImageResource(R.drawable.icon_backfortitle);
            params = new RelativeLayout.LayoutParams(size10, size17);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.ddiy12);
            leftTagImage.setLayoutParams(params);
        }
    }

    /**
     * This activity is the click listener for every button, and onClick dispatches on view id;
     * bindClickListeners needs the header views, so createHeaderView must have run first or those
     * fields are null.
     */
    @Override
    public void initEvents() {
        listView.setXListViewListener(this);
        listView.setOnScrollListener(scrollListener);
        joinButton.setOnClickListener(this);
        joinNextButton.setOnClickListener(this);
        otherGoodsButton.setOnClickListener(this);
        bindClickListeners();
    }

    public void bindClickListeners() {
        showOrderLayout.setOnClickListener(this);
        lotteryInfoLayout.setOnClickListener(this);
        oldLotteryLayout.setOnClickListener(this);
        lotteryResultText.setOnClickListener(this);
        rightTagImage.setOnClickListener(this);
        leftTagImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        countdowningDetailText.setOnClickListener(this);
        picTxtLayout.setOnClickListener(this);
    }

    /**
     * Clamps scrolledHeight / titleHeight to 0..1; with titleHeight 200, a scroll of 100 gives 0.5
     * and the gray style, while a scroll of 60 gives 0.3 and the transparent style.
     */
    public void updateTitleAlpha(float scrolledHeight) {
        float fraction = scrolledHeight / titleHeight;
        if (fraction < 0) fraction = 0;
        if (fraction > 1) fraction = 1;
        LogUtils.log("fraction", "fraction=" + fraction);
        // Color.parseColor("#fff2f2f2") equals 0xfff2f2f2, so a fraction of 1 and a fraction above
        // 0.4 give the same opaque gray result.
        if (fraction == 1f) {
            setTitleBarStyle(false);
            setTitleBarColor(Color.parseColor("#fff2f2f2"));
        } else if (fraction > 0.4) {
            setTitleBarStyle(false);
            setTitleBarColor(0xfff2f2f2);
        } else {
            setTitleBarStyle(true);
            setTitleBarColor(Color.TRANSPARENT);
        }
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * Keeps the target color's RGB and scales only its alpha; an alpha of 255 at fraction 0.5
     * gives (int) 127.5, which is 127.
     */
    public int computeTitleColor(float fraction) {
        int targetColor = context.getResources().getColor(R.color.color_globle_graytitlebg_goods);
        int red = Color.red(targetColor);
        int green = Color.green(targetColor);
        int blue = Color.blue(targetColor);
        return Color.argb((int) (Color.alpha(targetColor) * fraction), red, green, blue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch below; ids not listed fall
        // through with no action here.
        super.onClick(v);
        switch (v.getId()) {
            // The dialog is built from product, so a tap before the detail has filled product does
            // nothing.
            case R.id.btn_goodsproditail_join:
                if (product != null) {
                    joinDialog = new PartakeDialog(this, "", product, null);
                    joinDialog.show();
                }
                break;
            case R.id.btn_joinnext:
                // The next period, on sale (state "0"), opens only when the detail names one. This
                // screen then finishes, so the two detail screens do not stack.
                if (detailBean != null && detailBean.next_pid != null) {
                    GeneralUtils.startGoodsDetail(this, detailBean.next_pid, "0");
                    finish();
                }
                break;
            // Returns to the main screen with "othergoods" in the "backhomepage" extra and closes
            // this one.
            case R.id.btn_othergoods:
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("backhomepage", "othergoods");
                startActivity(i);
                finish();
                break;
            case R.id.iv_left_tag:
                finish();
                break;
            case R.id.iv_right_tag:
                Toast.makeText(context, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            // Opens the web screen with the detail's content as its URL, once a detail has been
            // loaded.
            case R.id.relativelayout_picandtxt:
                if (detailBean != null) {
                    Intent webIntent = new Intent(this, WebActivity.class);
                    webIntent.putExtra("weburl", detailBean.content);
                    startActivity(webIntent);
                }
                break;
            // Passes the detail's sid to the announcement screen, so a detail must have been
            // loaded first.
            case R.id.relativelayout_oldlottery:
                Intent intentlottery = new Intent(this, ToAnnounceActivity.class);
                intentlottery.putExtra("sid", detailBean.sid);
                startActivity(intentlottery);
                break;
            case R.id.relativelayout_showorder:
                // Only acts when a token id exists; it opens the show-order screen with type 3 and
                // the detail's sid.
                if (GTApplication.getInstance().getTokenId() != null)
                    GeneralUtils.startShowOrder(context, 3, detailBean.sid);
                break;
            // Both the countdown text and the result text open the same calculation screen for the
            // current period.
            case R.id.textview_countdowning_ditail:
            case R.id.textview_lotteryresult_calditail:
                Intent intentresult = new Intent(this, CalculateDitailActivity.class);
                intentresult.putExtra("calculate_pid", periodId);
                startActivity(intentresult);
                break;
            // Hands the stored winner, possibly null, to the user record screen.
            case R.id.linearlayout_getlotteryinfo:
                Intent intentlotteryinfo = new Intent(context, UserRecorderActivity.class);
                intentlotteryinfo.putExtra("userrecordforwinner", winner);
                startActivity(intentlotteryinfo);
                break;
            case R.id.tv_luckman_more:
                // The winner list is loaded once through the winner record presenter and then
                // reused from winnerListDialog on later taps. The uid filter comes from the
                // current winner.
                if (winnerListDialog != null) {
                    winnerListDialog.show();
                } else {
                    loadingDialog = showLoadingDialog(this, loadingDialog);
                    loadRecords(winner.uid, RECORD_TYPE_WINNER);
                }
                break;
            // Request code 20 is the one onActivityResult matches to reload after login.
            case R.id.textview_selfstate_login:
                GeneralUtils.startActivityForResult(this, PhoneQuickRegisterActivity.class, 20);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    pageIndex = 1;
                    detailPresenter.getDataForGoodsDitail(buildRequestParams(false));
                    break;
            }
        }
    }

    /**
     * Copies the detail fields into a new ProductBean for the join dialog, using the first image
     * as its path, so detailBean.path must hold at least one entry.
     */
    public void fillProductFromDetail(GoodsDitailBean detailBean) {
        product = new ProductBean();
        product.setName(detailBean.name);
        product.setNo(detailBean.no);
        product.setNumber(detailBean.number);
        product.setPath(detailBean.path.get(0));
        product.setPid(detailBean.pid);
        product.setPrice(detailBean.price);
        product.setProgress(detailBean.progress);
        product.setRestrictions(detailBean.restrictions);
        product.setSid(detailBean.sid);
    }

    /**
     * Inflates the list header with no parent and assigns every header view field, including the
     * lottery area's views, which are looked up inside the included layout.
     */
    private View createHeaderView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_goodsditail_top, null);
        viewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(flowIndicator);
        picTxtLayout = (RelativeLayout) v.findViewById(R.id.relativelayout_picandtxt);
        showOrderLayout = (RelativeLayout) v.findViewById(R.id.relativelayout_showorder);
        oldLotteryLayout = (RelativeLayout) v.findViewById(R.id.relativelayout_oldlottery);
        goodsTenText = (TextView) v.findViewById(R.id.textview_goodsditailforten);
        View lotteryArea = v.findViewById(R.id.include_lotteryarea);
        gridView = (MyGridView) lotteryArea.findViewById(R.id.gridview_showuserjoindigit);
        lotteryInfoLayout = (LinearLayout) lotteryArea.findViewById(R.id.linearlayout_getlotteryinfo);
        lotteryResultText = (TextView) lotteryArea.findViewById(R.id.textview_lotteryresult_calditail);
        luckPersonNumText = (TextView) lotteryArea.findViewById(R.id.textview_luckperson_num);
        luckHeadImage = (ImageView) lotteryArea.findViewById(R.id.imageview_luckmanheadimg);
        luckNameText = (TextView) lotteryArea.findViewById(R.id.tv_luckman_name);
        luckUidText = (TextView) lotteryArea.findViewById(R.id.tv_luckman_userid);
        luckJoinNumText = (TextView) lotteryArea.findViewById(R.id.tv_luckman_joinnum);
        luckTimeText = (TextView) lotteryArea.findViewById(R.id.tv_luckman_lotterytime);
        luckMoreText = (TextView) lotteryArea.findViewById(R.id.tv_luckman_more);
        userBuyNumText = (TextView) lotteryArea.findViewById(R.id.textview_userbuynum);
        noLoginLayout = (RelativeLayout) lotteryArea.findViewById(R.id.relativelayout_selfstate_nologin);
        joinNumLayout = (RelativeLayout) lotteryArea.findViewById(R.id.relativelayout_seltstate_joinnum);
        noTakeText = (TextView) lotteryArea.findViewById(R.id.textview_selfstate_notake);
        loginText = (TextView) lotteryArea.findViewById(R.id.textview_selfstate_login);
        countdownContainer = (RelativeLayout) lotteryArea.findViewById(R.id.relativelayout_countdown_container);
        countdowningDetailText = (TextView) lotteryArea.findViewById(R.id.textview_countdowning_ditail);
        countdownView = (CountdownView) lotteryArea.findViewById(R.id.cv_countdownView);
        countdownView.setOnCountdownEndListener(countdownEndListener);
        luckMoreText.setOnClickListener(this);
        gridAdapter = new JoinNumPreviewAdapter(this);
        gridView.setAdapter(gridAdapter);
        // listView must already be assigned, which initViews does before initData builds this
        // header.
        gridView.setXListView(listView);
        gridView.setOnItemClickListener(itemClickListener);
        // A global layout listener on the banner is added each time the header is built, so
        // building it twice registers two.
        viewFlow.getViewTreeObserver().addOnGlobalLayoutListener(new GoodsDetailHeightListener(this));
        stateText = (TextView) v.findViewById(R.id.textview_goodsditail_state);
        nameText = (TextView) v.findViewById(R.id.textview_goodsditail_name);
        issueText = (TextView) v.findViewById(R.id.textview_goodsditail_issue);
        sumText = (TextView) v.findViewById(R.id.textview_goodsditail_sum);
        remainText = (TextView) v.findViewById(R.id.textview_goodsditail_remain);
        goodsProgressBar = (ProgressBar) v.findViewById(R.id.pb_goodditail);
        progressContainer = (LinearLayout) v.findViewById(R.id.linearlayout_progressbar_container);
        // The progress bar is seeded here only when picUrl is already non-empty; bindDetailInfo
        // sets it again from price and surplus.
        if (!TextUtils.isEmpty(picUrl))
            GeneralUtils.setProgressValues(goodsProgressBar, picUrl, picUrl, picFallback);
        return v;
    }

    /**
     * Stores the winner first, so onClick sees it even when it is null; the views are filled only
     * for a non-null winner.
     */
    public void bindWinner(WinnerBean winner) {
        this.winner = winner;
        if (winner != null) {
            luckPersonNumText.setText(winner.kaijang_num);
            ImageLoader.loadImage(context, winner.avatar, luckHeadImage, R.drawable.icon_defaltheadimg);
            luckNameText.setText(winner.uname);
            GeneralUtils.setFormattedText(luckUidText, context, R.string.str_goodsproditail_luckman_uid, new String[]{winner.uid});
            // Highlights a span from index 5 as long as record_count, so "12" highlights indices 5
            // to 7 of the formatted string.
            GeneralUtils.setFormattedHighlightText(luckJoinNumText, context, R.string.str_goodsproditail_luckman_num, Color.parseColor("#fe3440"), new String[]{winner.record_count}, 5, 5 + winner.record_count.length());
            // end_time must be a decimal millisecond count, since Long.parseLong throws on
            // anything else.
            GeneralUtils.setFormattedText(luckTimeText, context, R.string.str_goodsproditail_luckman_time, new String[]{TimeUtils.formatTime(Long.parseLong(winner.end_time))});
        }
    }

    /**
     * Highlights the viewer's join count from index 5 onward and hands the numbers to the grid
     * adapter.
     */
    public void bindRecordInfo(GoodsDitailRecordBean bean) {
        GeneralUtils.setFormattedHighlightText(userBuyNumText, context, R.string.str_goodsproditail_userjoinnum, Color.parseColor("#ff3342"), new String[]{bean.count}, 5, 5 + bean.count.length());
        gridAdapter.setNumbers(bean.number);
    }

    /**
     * States "0" and "1" set the same label text and "2" sets another; any other state leaves the
     * label as it was.
     */
    public void bindDetailInfo(GoodsDitailBean goodsDitail) {
        if (goodsDitail.state.equals("0")) {
            stateText.setText("进行中");
        } else if (goodsDitail.state.equals("1")) {
            stateText.setText("进行中");
        } else if (goodsDitail.state.equals("2")) {
            stateText.setText("已揭晓");
        }
        GeneralUtils.setFormattedText(nameText, context, R.string.str_goodsproditail_goodsname, new String[]{goodsDitail.name});
        GeneralUtils.setFormattedText(issueText, context, R.string.str_goodsproditail_num, new String[]{goodsDitail.no});
        GeneralUtils.setFormattedText(sumText, context, R.string.str_goodsproditail_sum, new String[]{goodsDitail.price});
        // The remaining count is highlighted from index 3, so a surplus of "40" marks indices 3 to
        // 5.
        GeneralUtils.setFormattedHighlightText(remainText, context, R.string.str_goodsproditail_remain, Color.parseColor("#fe3444"), new String[]{goodsDitail.surplus}, 3, 3 + goodsDitail.surplus.length());
        // Joined amount is price minus surplus as doubles; price "100" and surplus "40" give 60.0,
        // sent as "60.0".
        double joinNum = Double.parseDouble(goodsDitail.price) - Double.parseDouble(goodsDitail.surplus);
        GeneralUtils.setProgressValues(goodsProgressBar, goodsDitail.price, goodsDitail.price, joinNum + "");
    }

    /**
     * Returns 15 strings, each a fixed prefix followed by an index from 0 to 14.
     */
    public List<String> createMockPids() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < 15; i++) {
            result.add("1000123" + i);
        }
        return result;
    }

    /**
     * Rebuilds the banner adapter from flowImages and the current detail, and sets the side buffer
     * to the image count.
     */
    final void setupFlowAdapter() {
        flowAdapter = new GoodsDetailBannerAdapter(context, flowImages);
        flowAdapter.setDetail(detailBean);
        viewFlow.setmSideBuffer(flowImages.size());
        viewFlow.setAdapter(flowAdapter);
    }

    /**
     * Ends both the pull-refresh and load-more indicators together and stamps the current time as
     * the refresh time.
     */
    final void finishListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 and reloads the detail rather than requesting records
        // directly.
        pageIndex = 1;
        detailPresenter.getDataForGoodsDitail(buildRequestParams(false));
    }

    @Override
    public void onLoadMore() {
        // Loads the record page at the current pageIndex with no uid filter, through the all-records
        // presenter.
        loadRecords("", RECORD_TYPE_ALL);
    }

    /**
     * Lottery query for the current period alone: a one-element pid list, page "1", size "10" and
     * type "2"; unlike the other builders it sets no context.
     */
    public RequestParamsBean buildLotteryParams() {
        List<String> periodids = new ArrayList<String>();
        periodids.add(periodId);
        RequestParamsBean bean = new RequestParamsBean();
        bean.pageindex = "1";
        bean.pagesize = "10";
        bean.type = "2";
        bean.pids = periodids;
        return bean;
    }
}
