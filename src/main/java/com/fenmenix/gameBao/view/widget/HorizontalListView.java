/*
 * Shows adapter items in one horizontally scrolling row and builds only the items in sight. Touch
 * gestures and fling frames change only scrollX and then request a layout. onLayout builds items
 * from the adapter on both sides, holds scrollX inside the first and last item, moves children out
 * of sight into the recycled list and places the rest. The fields scrollX, firstPosition and
 * firstLeft are shared by every path and must stay consistent. Data set changes drop all children,
 * and the next layout rebuilds them from those fields.
 */
package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滑动的列表（无数据页的推荐商品）。
 * Lays the adapter's views side by side and builds only those in sight, recycling the rest. A drag
 * or fling moves the row; a tap calls the item click listener. While it is touched, the pager set
 * with setViewPager does not take the drag.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Null until setAdapter; onLayout and onMeasure treat null as an empty list.
     */
    private ListAdapter adapter;
    private ViewPager viewPager;
    /**
     * Views taken out of the row are kept here and passed back to getView as convertView; poll
     * gives null when it is empty, so the adapter inflates a new view.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    /**
     * Runs flings only; it is stopped on a new touch and when the row reaches either end.
     */
    private final Scroller scroller;
    private final GestureDetector gestures;
    /**
     * Reused for each tap's hit test.
     */
    private final Rect hit = new Rect();

    // Content coordinates: the row's left edge is at scrollX on screen 0; the first child built
    // shows item firstPosition and starts at firstLeft.
    private int scrollX;
    private int firstPosition;
    private int firstLeft;
    // Set once a touch moves the row, so the item under the finger does not take it as a tap.
    private boolean dragging;

    /**
     * onChanged keeps the scroll and the first item and rebuilds in place; onInvalidated also
     * rewinds to the start of the content.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // If the count has shrunk to firstPosition or below, resetViews falls back to item 0
            // at the current scroll.
            resetViews();
        }

        @Override
        public void onInvalidated() {
            scrollX = 0;
            firstPosition = 0;
            firstLeft = 0;
            resetViews();
        }
    };

    /**
     * Each frame copies the scroller's x into scrollX and lays out again, then reposts itself;
     * once the fling ends or forceFinished is called, computeScrollOffset returns false and the
     * chain stops.
     */
    private final Runnable fling = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollX = scroller.getCurrX();
                requestLayout();
                post(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling and clears dragging, so a later tap is not mistaken
                // for the end of a drag.
                scroller.forceFinished(true);
                dragging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x; a 30 px move of the finger to
                // the left adds 30 to scrollX and brings later items in.
                scrollX += (int) distanceX;
                dragging = true;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because scrollX grows as the finger moves left; the
                // bounds are left open, and onLayout and fillLeft clamp at the ends and stop the
                // scroller.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                post(fling);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children run left to right from firstPosition, so child i shows item
                // firstPosition + i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The pager this row sits in; it leaves the row's drags alone. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's changes must no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // onInvalidated recycles the children first, and clearing afterwards also drops those
        // views, since the new adapter did not build them.
        observer.onInvalidated();
        recycled.clear();
    }

    @Override
    public View getSelectedView() {
        // The row keeps no selection.
        return null;
    }

    /** Shows the item at position first. */
    @Override
    public void setSelection(int position) {
        // The item is placed at the current scroll, so it starts at the left edge; fillLeft and
        // the end clamp in onLayout can still shift it near either end.
        firstPosition = Math.max(position, 0);
        firstLeft = scrollX;
        resetViews();
    }

    private void resetViews() {
        // Every child goes to the recycled list; the next onLayout rebuilds from firstPosition and
        // firstLeft.
        resetViewsInLayout();
        if (adapter == null || firstPosition >= adapter.getCount()) {
            firstPosition = 0;
            firstLeft = scrollX;
        }
        requestLayout();
    }

    private void recycle(int index) {
        // The view is kept for reuse before it is detached.
        recycled.add(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }

    private View build(int position, int index) {
        View child = adapter.getView(position, recycled.poll(), this);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // If the item has no params, it wraps its width and fills the height.
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, lp, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A fixed width is exact; otherwise the child takes its natural width. A fixed height is
        // exact, MATCH_PARENT is exactly the inner height, and other heights are capped at it.
        child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and any exact height come from the default measure; only a height that is not
        // exact is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Wrapping the height takes that of the first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // One pooled view is borrowed and returned, so measuring adds no child.
            View first = adapter.getView(0, recycled.poll(), this);
            LayoutParams lp = first.getLayoutParams();
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            recycled.add(first);
            // resolveSize keeps the result within an AT_MOST limit: for a 100 px item, 10 px top
            // and bottom padding and AT_MOST 200, the height is 120.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(
                    first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no adapter or no items the row is empty.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            resetViewsInLayout();
            return;
        }
        int inner = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getChildCount() == 0) {
            // One child at firstPosition gives both fills an anchor.
            build(firstPosition, 0);
        }
        // After a drag to the right, scrollX may lie left of firstLeft, so the left side is filled
        // first.
        fillLeft();
        // Builds items in sight on the right; at the last item the row stops.
        int contentRight = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            contentRight += getChildAt(i).getMeasuredWidth();
        }
        // For example, with inner 300, scrollX 0 and items 120 wide, items are added until
        // contentRight reaches 360, giving 3 children.
        while (firstPosition + getChildCount() < count && contentRight < scrollX + inner) {
            contentRight += build(firstPosition + getChildCount(), getChildCount()).getMeasuredWidth();
        }
        // The last item ends left of the viewport's right edge, so scrollX is pulled back to align
        // them: contentRight 360 and inner 300 give scrollX 60. If all items are narrower than the
        // row, scrollX goes negative and fillLeft resets it to 0.
        if (firstPosition + getChildCount() == count && contentRight < scrollX + inner) {
            scrollX = contentRight - inner;
            scroller.forceFinished(true);
            fillLeft();
        }
        // Drops the items out of sight, then places the rest.
        while (getChildCount() > 1 && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollX) {
            firstLeft += getChildAt(0).getMeasuredWidth();
            firstPosition++;
            recycle(0);
        }
        int x = firstLeft - scrollX + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child is always placed; a later child that starts at or past the right
            // inner edge is out of sight. i-- is needed because the removal shifts the next child
            // into this index.
            if (i > 0 && x >= getPaddingLeft() + inner) {
                recycle(i--);
                continue;
            }
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    // Builds items in sight on the left; at the first item the row stops.
    private void fillLeft() {
        // Each item prepended at index 0 moves firstLeft left by its width, until the row covers
        // scrollX or item 0 is reached.
        while (firstPosition > 0 && firstLeft > scrollX) {
            firstPosition--;
            firstLeft -= build(firstPosition, 0).getMeasuredWidth();
        }
        // At item 0, scrollX may not go before that item's left edge; any fling is stopped there.
        if (firstPosition == 0 && scrollX < firstLeft) {
            scrollX = firstLeft;
            scroller.forceFinished(true);
        }
    }

    private void resetViewsInLayout() {
        while (getChildCount() > 0) {
            recycle(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children get events until the row moves; after that the row takes the gesture and the
        // children receive a cancel.
        return dragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture clears the disallow flag, so it is set again on each down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        // The detector sees each event before normal dispatch, so dragging is already set when
        // onInterceptTouchEvent is asked about the same move.
        boolean handled = gestures.onTouchEvent(ev);
        // The non-short-circuit | always runs normal dispatch, and the result is true if either
        // side handled the event.
        return super.dispatchTouchEvent(ev) | handled;
    }
}
