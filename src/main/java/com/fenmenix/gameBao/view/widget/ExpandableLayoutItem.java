/*
 * Vertical LinearLayout that inflates a shell with header and content frames, fills each frame
 * from an XML layout attribute, and starts with the content GONE. expand and collapse cancel any
 * running animation, set the expanded flag, then animate the content's layout height with a
 * ValueAnimator. When that animation runs to its end, the content is left at WRAP_CONTENT or GONE,
 * and finish() reports the new state to the listener. The expanded flag alone decides both the end
 * state and the callback.
 */
package com.fenmenix.gameBao.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenmenix.gameBao.R;

/**
 * 可展开的条目：头部（el_headerLayout）总在，内容（el_contentLayout）在expand时展开、collapse时收起，
 * 高度在el_duration毫秒内变化，结束后通知监听者。A view not laid out yet changes at once.
 */
public class ExpandableLayoutItem extends LinearLayout {

    public interface ExpandableLayoutListener {
        void onCollapsed();

        void onExpanded();
    }

    private final FrameLayout headerLayout;
    private final FrameLayout contentLayout;
    /**
     * Animation length in milliseconds, 200 when el_duration is not set.
     */
    private final int duration;
    private ExpandableLayoutListener listener;
    private ValueAnimator animator;
    private boolean expanded;

    public ExpandableLayoutItem(Context context) {
        this(context, null);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the shell to this view; both frame ids must exist in it, or the calls after the
        // lookups fail.
        inflater.inflate(R.layout.view_expandable, this, true);
        headerLayout = (FrameLayout) findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) findViewById(R.id.view_expandable_contentLayout);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int header = a.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, 0);
        int content = a.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, 0);
        duration = a.getInt(R.styleable.ExpandableLayout_el_duration, 200);
        a.recycle();
        // A resource id of 0 means the attribute was not set, so that frame stays empty.
        if (header != 0) {
            inflater.inflate(header, headerLayout, true);
        }
        if (content != 0) {
            inflater.inflate(content, contentLayout, true);
        }
        contentLayout.setVisibility(GONE);
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void setExpandableLayoutListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public void expand() {
        if (animator != null) {
            animator.cancel();
        }
        expanded = true;
        contentLayout.setVisibility(VISIBLE);
        // A width of 0 means no layout has happened yet, so there is nothing to measure against;
        // the content jumps to WRAP_CONTENT and the listener is told at once.
        if (getWidth() == 0) {
            setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            finish();
            return;
        }
        // Fixing the width to this view's width and leaving the height unbounded gives the
        // content's full natural height, which is the animation's target.
        contentLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Starting from the current height lets an interrupted collapse reverse from where it
        // stopped instead of jumping.
        animateContent(contentLayout.getHeight(), contentLayout.getMeasuredHeight());
    }

    public void collapse() {
        if (animator != null) {
            animator.cancel();
        }
        expanded = false;
        // If the content is already hidden or the view is not yet laid out, the animation is
        // skipped: the content is hidden and the listener is told at once.
        if (getWidth() == 0 || contentLayout.getVisibility() != VISIBLE) {
            contentLayout.setVisibility(GONE);
            finish();
            return;
        }
        animateContent(contentLayout.getHeight(), 0);
    }

    private void animateContent(int from, int to) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd, so this flag stops a cancelled run
            // from applying its end state on top of the newer animation.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // WRAP_CONTENT after expanding lets the content follow later changes in its size
                // instead of keeping the measured pixel height.
                if (expanded) {
                    setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    contentLayout.setVisibility(GONE);
                }
                finish();
            }
        });
        animator.start();
    }

    private void setContentHeight(int height) {
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        // Setting the params again, not just changing them in place, makes the frame request a new
        // layout at each animation step.
        lp.height = height;
        contentLayout.setLayoutParams(lp);
    }

    private void finish() {
        if (listener != null) {
            // Reports the flag, not the direction of the run that ended: a collapse cut short by
            // expand produces no onCollapsed, only onExpanded.
            if (expanded) {
                listener.onExpanded();
            } else {
                listener.onCollapsed();
            }
        }
    }
}
