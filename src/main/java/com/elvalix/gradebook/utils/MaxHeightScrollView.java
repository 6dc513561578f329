/*
 * Nested scroll view whose height is capped at maxHeight. The cap is read in pixels from the
 * MaxHeightScrollView styleable at index 0, defaulting to 400dp truncated to whole pixels, and
 * setMaxHeight can change it later.
 */
package com.elvalix.gradebook.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.elvalix.gradebook.R;

public class MaxHeightScrollView extends NestedScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = arr.getDimensionPixelSize(0, ViewUtils.dpToPixels(context, 400));
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with AT_MOST maxHeight, so the view shrinks to its
        // content up to the cap whatever limit the parent set. For example, a 1000px cap allows up
        // to 1000px even inside a 600px parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
    }
}
