package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The first header row (vw_header) grows while the list is pulled down at its top; released past its
 * full height it calls onRefresh. The footer (vw_footer) loads more when pulled up at the bottom, when
 * tapped, or on its own when the last row shows and auto-load is on. Both are off until enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉刷新与加载更多的回调 */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // The header and the footer move by the finger's movement divided by this.
    private static final float PULL_RATIO = 1.8f;
    // Footer pull, in dp, past which a release loads more.
    private static final int LOAD_MORE_PULL_DP = 50;

    private XListViewListener listener;
    private OnScrollListener scrollListener;

    private LinearLayout header;
    private View headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    private int headerHeight;

    private LinearLayout footer;
    private View footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private int loadMorePull;

    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;

    private float lastY = -1;
    private boolean pulling;
    private int scrollState = SCROLL_STATE_IDLE;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The overridden setOnScrollListener only stores the caller's listener, so the list
        // registers itself through super; otherwise onScroll and onScrollStateChanged here would
        // never be called.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        header = (LinearLayout) inflater.inflate(R.layout.vw_header, this, false);
        headerContent = header.findViewById(R.id.header_content);
        headerHint = (TextView) header.findViewById(R.id.header_hint_text);
        headerTime = (TextView) header.findViewById(R.id.header_hint_time);
        headerProgress = (ProgressBar) header.findViewById(R.id.header_progressbar);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // The header row starts at zero height with its content hidden. The constant headerHeight
        // is the full height, the threshold for a refresh.
        setHeaderHeight(0);
        // Passing false makes the header row not selectable; it still counts in
        // getHeaderViewsCount.
        addHeaderView(header, null, false);

        footer = (LinearLayout) inflater.inflate(R.layout.vw_footer, this, false);
        // Only the footer's first child is hidden or shown. The footer row itself stays in the
        // list, so its bottom padding can still be changed.
        footerContent = footer.getChildAt(0);
        footerHint = (TextView) footer.findViewById(R.id.footer_hint_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progressbar);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerContent.setVisibility(GONE);
        addFooterView(footer, null, false);
        // For example, at density 3 this is 150 px.
        loadMorePull = (int) (LOAD_MORE_PULL_DP * getResources().getDisplayMetrics().density);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** The user's scroll listener gets every call after the list's own handling. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // While a refresh runs, the header keeps its full height until stopRefresh.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            footerContent.setVisibility(VISIBLE);
            showFooterState();
        } else {
            // Clearing loadingMore here lets a later enable load again. canLoadMore is now false,
            // so setFooterPull collapses the footer.
            loadingMore = false;
            footerContent.setVisibility(GONE);
            setFooterPull(0);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    /** Ends loading more; the footer offers the next page again. */
    public void stopLoadMore() {
        loadingMore = false;
        noMoreData = false;
        showFooterState();
    }

    /** The page just loaded was full, so more may follow: ends loading and keeps the footer ready. */
    public void setLoadFull() {
        stopLoadMore();
    }

    /** Ends loading more and shows that the data has run out; loading stays off until stopLoadMore. */
    public void showNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        showFooterState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no baseline yet, so a gesture whose DOWN never reached here starts with a zero
        // delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visible = header.getLayoutParams().height;
                // Once the header is open, moves in either direction resize it. Closed, it opens
                // only on a downward move.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    // For example, a 90 px downward move grows the header by 50 px. Upward moves
                    // shrink it, down to zero.
                    setHeaderHeight(visible + (int) (deltaY / PULL_RATIO));
                    // Keeps the header row pinned at the top while it changes height.
                    setSelection(0);
                    // The list itself neither scrolls nor takes the gesture for a tap while the header is pulled.
                    if (!pulling) {
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Consumed, so super does not scroll the list during the pull.
                    return true;
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (footer.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Moving up gives a negative deltaY and more padding: 36 px up adds 20 px.
                    // This move still reaches super, so the list scrolls as well.
                    setFooterPull(footer.getPaddingBottom() - (int) (deltaY / PULL_RATIO));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                pulling = false;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    // refreshing is set before setHeaderHeight so the header shows the progress
                    // bar and the loading hint.
                    if (header.getLayoutParams().height > headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // This is checked before setFooterPull(0) below, which clears the padding it
                // reads.
                if (footer.getPaddingBottom() > loadMorePull) {
                    startLoadMore();
                }
                setFooterPull(0);
                break;
            default:
                break;
        }
        // UP and CANCEL also reach super, so taps and flings keep working after a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads on its own, not the layout passes that also report here.
        if (autoLoadEnable && scrollState != SCROLL_STATE_IDLE && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean canLoadMore() {
        // A load never starts during a refresh, after showNoMoreData, or while one is already
        // running.
        return pullLoadEnable && !loadingMore && !noMoreData && !refreshing;
    }

    private void startLoadMore() {
        if (canLoadMore()) {
            loadingMore = true;
            showFooterState();
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    // The header row is as tall as the pull; its hint says whether a release would refresh.
    private void setHeaderHeight(int height) {
        height = Math.max(height, 0);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // An inflated header normally has params from the list; this only covers a header without
        // them.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        header.setLayoutParams(lp);
        headerContent.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
        headerProgress.setVisibility(refreshing ? VISIBLE : GONE);
        // The "ready" hint uses the same rule as the release in onTouchEvent: a height strictly
        // above headerHeight.
        headerHint.setText(refreshing ? R.string.header_hint_refresh_loading
                : height > headerHeight ? R.string.header_hint_refresh_ready : R.string.header_hint_refresh_normal);
    }

    // Pulling the footer up raises it by a bottom padding; its hint says whether a release would load.
    private void setFooterPull(int pull) {
        // When loading is not allowed, any pull collapses to zero. Disabling, or starting a load,
        // therefore lowers the footer.
        if (!canLoadMore()) {
            pull = 0;
        }
        footer.setPadding(0, 0, 0, Math.max(pull, 0));
        showFooterState();
    }

    private void showFooterState() {
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerHint.setVisibility(loadingMore ? GONE : VISIBLE);
        // The no-more-data hint wins over the pull-ready hint.
        footerHint.setText(noMoreData ? R.string.footer_hint_load_expect
                : footer.getPaddingBottom() > loadMorePull ? R.string.footer_hint_load_ready
                : R.string.footer_hint_load_normal);
    }
}
