/*
 * Builds a centred row of dot ImageViews. setCount creates the dots and selects page 0, and
 * selectPage gives every dot its size, left margin and image. Dot images come only from
 * setPointImages, so set them before setCount.
 */
package com.fenmenix.gameBao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmenix.gameBao.R;

/**
 * 引导页的页码圆点。
 * A row of count dots; the selected one shows the selected image at dotsize after marginLeft, the
 * others the normal image at feinnobesideDotsize after feinnobesideMarginLeft.
 */
public class PageControlView extends LinearLayout {

    private final int selectedMargin;
    private final int selectedSize;
    private final int normalMargin;
    private final int normalSize;
    private int normalImage;
    private int selectedImage;

    public PageControlView(Context context) {
        this(context, null);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageControlView);
        float density = getResources().getDisplayMetrics().density;
        // Both defaults are 8 dp in pixels; unselected dots default to the selected size and
        // margin.
        selectedMargin = a.getDimensionPixelSize(R.styleable.PageControlView_marginLeft, (int) (8 * density));
        selectedSize = a.getDimensionPixelSize(R.styleable.PageControlView_dotsize, (int) (8 * density));
        normalMargin = a.getDimensionPixelSize(R.styleable.PageControlView_feinnobesideMarginLeft, selectedMargin);
        normalSize = a.getDimensionPixelSize(R.styleable.PageControlView_feinnobesideDotsize, selectedSize);
        a.recycle();
    }

    public void setPointImages(int normalImage, int selectedImage) {
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
    }

    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        selectPage(0);
    }

    public void selectPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            int size = i == page ? selectedSize : normalSize;
            // Each dot gets new params on every call, so a page outside the range leaves all dots
            // unselected.
            LayoutParams lp = new LayoutParams(size, size);
            // Dot 0 never has a margin; with page 2 of 4, the margins are 0, normalMargin,
            // selectedMargin and normalMargin.
            lp.leftMargin = i == 0 ? 0 : i == page ? selectedMargin : normalMargin;
            dot.setLayoutParams(lp);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            dot.setImageResource(i == page ? selectedImage : normalImage);
        }
    }
}
