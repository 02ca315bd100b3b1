/*
 * Wraps the AdapterView child in a vertical layout whose own scroll offset reveals the header
 * (negative scrollY) or the footer (positive scrollY). onMeasure places both outside the bounds
 * with negative margins. onInterceptTouchEvent takes over a vertical drag only when the list sits
 * at the matching edge. onTouchEvent then moves the offset at half the finger's speed and, on
 * release, either locks a state and calls the listener or scrolls back to 0. refreshing and
 * loadingMore block new drags until finishRefresh or finishLoadMore clears them, and showStates
 * keeps the labels in step with the offset and state.
 */
package com.fenmenix.gameBao.view.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 包住一个AdapterView（这里是GridView）的下拉刷新、上拉加载布局。
 * A header (refresh_header) sits above and a footer (refresh_footer) below the wrapped view, outside
 * this layout's bounds. Dragging down at the top of the view, or up at its bottom, scrolls them in;
 * a release past their height calls onPullDown or onPullUp and holds them until finishRefresh or
 * finishLoadMore.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnPullDownListener {
        void onPullDown(AbPullToRefreshView view);
    }

    public interface OnPullUpListener {
        void onPullUp(AbPullToRefreshView view);
    }

    // The header and footer move at this fraction of the finger's movement.
    private static final float PULL_RATIO = 0.5f;

    private OnPullDownListener pullDownListener;
    private OnPullUpListener pullUpListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * The last AdapterView child found at inflate; when it is null, atTop and atBottom both return
     * false, so neither pull starts.
     */
    private AdapterView<?> adapterView;
    private View header;
    private TextView headerText;
    private TextView headerTime;
    private ProgressBar headerProgress;
    private View footer;
    private TextView footerText;
    private ProgressBar footerProgress;

    private final int touchSlop;
    /**
     * Raw screen Y is used for both, because scrolling this layout shifts the event's local
     * coordinates.
     */
    private float downY;
    private float lastY;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        headerTime = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        footer = inflater.inflate(R.layout.refresh_footer, this, false);
        footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the header and footer are added, so only the children from the XML are
        // searched.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                adapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        // Header first and footer last, so the LinearLayout stacks them above and below the list.
        addView(header, 0);
        addView(footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Negative margins as large as the header and the footer leave the whole height to the
        // wrapped view and put them just outside this layout's bounds.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measured with no height limit to get their natural heights before the margins are set.
        header.measure(widthMeasureSpec, unspecified);
        ((LayoutParams) header.getLayoutParams()).topMargin = -header.getMeasuredHeight();
        footer.measure(widthMeasureSpec, unspecified);
        ((LayoutParams) footer.getLayoutParams()).bottomMargin = -footer.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // GONE also removes the footer from layout, in addition to blocking pulls through
        // loadMoreEnable.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setOnHeaderRefreshListener(OnPullDownListener listener) {
        pullDownListener = listener;
    }

    public void setOnFooterLoadListener(OnPullUpListener listener) {
        pullUpListener = listener;
    }

    public void finishRefresh() {
        // The update time is set only when a refresh was in progress; otherwise the call only
        // resets the offset.
        if (refreshing) {
            refreshing = false;
            headerTime.setText(getContext().getString(R.string.header_hint_refresh_time)
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        }
        // Only a header offset is reset, so a footer still open for loading stays in place.
        if (getScrollY() < 0) {
            scrollTo(0, 0);
        }
        showStates();
    }

    public void finishLoadMore() {
        loadingMore = false;
        // Only a footer offset is reset, so a header still open for refreshing stays in place.
        if (getScrollY() > 0) {
            scrollTo(0, 0);
        }
        showStates();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - downY;
                // Takes the gesture once it passes the touch slop with no refresh or load running,
                // and only when the direction matches an edge: down at the top, up at the bottom;
                // otherwise the child keeps the events.
                if (Math.abs(deltaY) > touchSlop && !refreshing && !loadingMore
                        && (deltaY > 0 ? pullRefreshEnable && atTop() : loadMoreEnable && atBottom())) {
                    // lastY restarts here so that onTouchEvent moves from the intercept point, and
                    // the header does not jump by the slop distance.
                    lastY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so that later move and up events come here when no child took
                // the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger movement is halved and subtracted: moving down 40 px from scrollY 0 gives
                // -20, which shows 20 px of header.
                int scroll = getScrollY() - (int) ((ev.getRawY() - lastY) * PULL_RATIO);
                lastY = ev.getRawY();
                // While a refresh or load is held, moves are consumed without changing the offset.
                if (refreshing || loadingMore) {
                    return true;
                }
                // A pull opens the header only at the top of the view, the footer only at its bottom.
                if (scroll < 0 && !(pullRefreshEnable && atTop()) || scroll > 0 && !(loadMoreEnable && atBottom())) {
                    scroll = 0;
                }
                scrollTo(0, scroll);
                showStates();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release with the header fully shown, the layout locks at exactly the header's
                // height, marks refreshing and then notifies; the scrollY < 0 check keeps a
                // zero-height header from triggering at rest.
                if (-getScrollY() >= header.getHeight() && getScrollY() < 0) {
                    refreshing = true;
                    scrollTo(0, -header.getHeight());
                    showStates();
                    if (pullDownListener != null) {
                        pullDownListener.onPullDown(this);
                    }
                } else if (getScrollY() >= footer.getHeight() && getScrollY() > 0) {
                    loadingMore = true;
                    scrollTo(0, footer.getHeight());
                    showStates();
                    if (pullUpListener != null) {
                        pullUpListener.onPullUp(this);
                    }
                } else if (!refreshing && !loadingMore) {
                    scrollTo(0, 0);
                    showStates();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean atTop() {
        // A list with no child views counts as at the top, so refresh still works, but not as at
        // the bottom.
        if (adapterView == null || adapterView.getChildCount() == 0) {
            return adapterView != null;
        }
        // At the top only when the first item is visible and not scrolled above the list's top
        // padding.
        return adapterView.getFirstVisiblePosition() == 0
                && adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
    }

    private boolean atBottom() {
        if (adapterView == null || adapterView.getChildCount() == 0) {
            return false;
        }
        View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
        // At the bottom only when the last item is visible and ends within the bottom padding.
        return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
    }

    private void showStates() {
        headerProgress.setVisibility(refreshing ? VISIBLE : GONE);
        // Header labels are refreshing, release (pulled at least the header's height) or pull; the
        // footer follows the same rule with its own height.
        headerText.setText(refreshing ? R.string.pull_to_refresh_refreshing_label
                : -getScrollY() >= header.getHeight() && getScrollY() < 0 ? R.string.pull_to_refresh_release_label
                : R.string.pull_to_refresh_pull_label);
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? R.string.pull_to_refresh_footer_refreshing_label
                : getScrollY() >= footer.getHeight() && getScrollY() > 0 ? R.string.pull_to_refresh_footer_release_label
                : R.string.pull_to_refresh_footer_pull_label);
    }
}
