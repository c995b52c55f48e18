/* Stand-in for the UI kit's phone bubble layout: the bubble layout with switches for a centered arrow and the shadow. */
package com.huawei.uikit.phone.hwbubblelayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwBubbleLayout extends com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout {
    public HwBubbleLayout(Context context) {
        super(context);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Centers the arrow on its edge, or places it at the arrow position again.
     *
     * @param isCenter true to center the arrow
     */
    public void setArrowPositionCenter(boolean isCenter) {
        mIsArrowCenter = isCenter;
        invalidate();
    }

    /**
     * Turns the shadow under the bubble on or off.
     *
     * @param isEnabled true to draw the shadow
     */
    public void setShadowEnabled(boolean isEnabled) {
        mIsShadowEnabled = isEnabled;
        invalidate();
    }
}
