package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenmenix.gameBao.R;

import java.util.LinkedList;

/**
 * 首页、商品详情的轮播图。
 * Pages through the views of a BaseAdapter (the banner adapters report Integer.MAX_VALUE items and
 * wrap their banners, so it goes on without end) and, once startAutoFlowTimer is called, moves to
 * the next page every time span while nobody touches it. The side buffer is the number of real
 * banners: the indicator shows that many dots, and that many pages stay built on each side.
 */
public class ViewFlow extends ViewPager {

    /** Shows which of count items is current. */
    public interface FlowIndicator {
        void onSwitched(int position, int count);
    }

    private final Handler handler = new Handler();
    private FlowIndicator indicator;
    private int sideBuffer;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private ViewPager viewPager;
    private ListView listView;
    private float downX;
    private float downY;

    /**
     * Moves one page per time span and reposts itself; with one page or none it keeps ticking
     * without moving.
     */
    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        // Default side buffer is 1.
        setmSideBuffer(a.getInt(R.styleable.ViewFlow_sidebuffer, 1));
        a.recycle();
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        showIndicator();
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        // A buffer of 0 still keeps one page built on each side, but shows no indicator.
        setOffscreenPageLimit(Math.max(sideBuffer, 1));
        showIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps a single pending tick however often this is called.
        handler.removeCallbacks(flow);
        handler.postDelayed(flow, timeSpan);
    }

    /** The outer pager, kept from taking a drag that starts on the banner. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** The list around the banner, kept from scrolling while the banner is dragged sideways. */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** Shows the adapter's views, from the first one; a recycled view is handed back to getView. */
    public void setAdapter(final BaseAdapter adapter) {
        setAdapter(new PagerAdapter() {
            private final LinkedList<View> recycled = new LinkedList<View>();

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views come back in any order, so getView must fully rebind a recycled one.
                View view = adapter.getView(position, recycled.poll(), container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                recycled.add((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        showIndicator();
    }

    private void showIndicator() {
        if (indicator != null && sideBuffer > 0) {
            // Position modulo the real banner count picks the dot: page 7 with 3 banners lights
            // dot 1.
            indicator.onSwitched(getCurrentItem() % sideBuffer, sideBuffer);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A touch pauses auto flow; the release restarts the full span if
                // startAutoFlowTimer was called.
                handler.removeCallbacks(flow);
                if (viewPager != null) {
                    // Keeps the outer pager from taking this gesture until it ends.
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a mostly sideways move locks out the list, so vertical drags still scroll
                // it.
                if (listView != null && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoFlow) {
                    handler.postDelayed(flow, timeSpan);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on screen, the timer starts again if it had been started.
        if (autoFlow) {
            handler.removeCallbacks(flow);
            handler.postDelayed(flow, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tick reposts itself endlessly, so it must be removed while detached.
        handler.removeCallbacks(flow);
        super.onDetachedFromWindow();
    }
}
