/*
 * Dot indicator that a ViewFlow drives through onSwitched. It stores the dot count and the current
 * position, sizes itself from count, radius and separation, and draws one circle per position,
 * with the current one drawn in its own paint and radius. Sizes, colours, styles and the fade
 * delay come from XML attributes, with fallbacks set in the constructor.
 */
package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenmenix.gameBao.R;

/**
 * 轮播图下方的圆点。
 * One dot per banner of the ViewFlow it is given to, the current one in the active colour. With
 * fadeOut set (ms), the dots fade that long after each switch.
 */
public class CircleFlowIndicator extends View implements ViewFlow.FlowIndicator {

    /**
     * Value of activeType or inactiveType that selects outline drawing; any other value fills the
     * dot.
     */
    private static final int STYLE_STROKE = 1;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float activeRadius;
    /**
     * Distance from the centre of one dot to the centre of the next, not the gap between their
     * edges.
     */
    private final float separation;
    private final boolean centered;
    private final int fadeOut;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        float density = getResources().getDisplayMetrics().density;
        activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, Color.WHITE));
        inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, Color.GRAY));
        activePaint.setStyle(a.getInt(R.styleable.CircleFlowIndicator_activeType, 0) == STYLE_STROKE
                ? Paint.Style.STROKE : Paint.Style.FILL);
        inactivePaint.setStyle(a.getInt(R.styleable.CircleFlowIndicator_inactiveType, 0) == STYLE_STROKE
                ? Paint.Style.STROKE : Paint.Style.FILL);
        // The fallbacks scale with screen density: at density 2 the radius is 8 px, and the
        // separation is 2*8+8 = 24 px.
        radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
        activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
        separation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * radius + 4 * density);
        centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
        fadeOut = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
        a.recycle();
    }

    @Override
    public void onSwitched(int position, int count) {
        // The width depends on count, so a new layout is requested only when count changes; a
        // change of position alone just redraws.
        if (count != this.count) {
            this.count = count;
            requestLayout();
        }
        current = position;
        invalidate();
        if (fadeOut > 0) {
            // Cancelling first and restoring full alpha makes every switch restart the fade: the
            // dots become visible again, then fade to 0 over 300 ms after fadeOut ms have passed.
            animate().cancel();
            setAlpha(1f);
            animate().alpha(0f).setStartDelay(fadeOut).setDuration(300);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger radius sets the outer margins so that the active dot fits. For example, 5
        // dots with separation 24 and radius 8 give (5-1)*24+16 = 112 px plus padding, and a
        // height of 16+2 = 18.
        float big = Math.max(radius, activeRadius);
        int width = (int) Math.ceil(count > 0 ? (count - 1) * separation + 2 * big : 0);
        int height = (int) Math.ceil(2 * big) + 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float big = Math.max(radius, activeRadius);
        float width = count > 0 ? (count - 1) * separation + 2 * big : 0;
        // When centred, the full view width is used and the padding is ignored; otherwise drawing
        // starts at the left padding.
        float left = centered ? (getWidth() - width) / 2 : getPaddingLeft();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Dot i sits big + i*separation from the left, so the first dot's outer edge touches
            // left.
            float cx = left + big + i * separation;
            if (i == current) {
                canvas.drawCircle(cx, cy, activeRadius, activePaint);
            } else {
                canvas.drawCircle(cx, cy, radius, inactivePaint);
            }
        }
    }
}
