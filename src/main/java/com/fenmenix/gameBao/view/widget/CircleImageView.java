/*
 * ImageView that clips its normal drawing to the largest circle that fits inside the padded
 * content area, and rebuilds that circle on every draw from the current size and padding.
 */
package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片只在内容区内切的圆里显示。
 */
public class CircleImageView extends ImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // For example, 100 by 80 with no padding gives a centre of (50, 40) and a radius of 40, so
        // the sides of a wide image are cut off.
        circle.addCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2, Math.min(width, height) / 2,
                Path.Direction.CW);
        // Saving and restoring around super.onDraw keeps the clip from affecting anything drawn on
        // this canvas later.
        int saved = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
