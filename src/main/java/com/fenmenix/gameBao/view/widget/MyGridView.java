package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动、按全部内容测量高度的GridView，用在列表行、列表头和ScrollView里。
 */
public class MyGridView extends GridView {

    private XListView xListView;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list whose header holds this grid; a drag that starts on the grid is left to it. */
    public void setXListView(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec holds (the top two bits carry the mode), so the
        // grid measures every row and is as tall as its content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The grid handles the touch as usual first; only the interception is handed back.
        boolean handled = super.onTouchEvent(ev);
        // At full height the grid has nothing to scroll: if it claimed a drag, the list gets it back.
        if (xListView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            xListView.requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }
}
