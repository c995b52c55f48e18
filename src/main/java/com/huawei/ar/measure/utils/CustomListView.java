package com.huawei.ar.measure.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List view that expands its height to show all of its items.
 */
public class CustomListView extends ListView {
    /**
     * Shift used to build the largest height a MeasureSpec can hold.
     */
    private static final int MEASURE_FACTOR = 2;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomListView(Context context, AttributeSet attributeSet, int defaultStyle, int styleRes) {
        super(context, attributeSet, defaultStyle, styleRes);
    }

    /**
     * Measure with the largest possible height so that all items are shown.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. AT_MOST with that size lets ListView measure every row
        // instead of collapsing to one row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> MEASURE_FACTOR, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
