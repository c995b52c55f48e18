/*
 * ViewPager whose swipe paging can be switched off with setScroll(false). Both touch hooks then
 * return false, so swipes are neither intercepted nor consumed, while setCurrentItem still changes
 * pages. Scrolling is enabled by default in both constructors.
 */
package com.huawei.ar.measure.ui.userguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 特性引导页的viewpager，可禁止滑动.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean mIsScroll;

    public NoScrollViewPager(Context context) {
        super(context);
        mIsScroll = true;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touch stream to child views instead of starting a drag.
        if (!mIsScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        // Unlike the plain ViewPager call, the one-argument form always jumps without the
        // smooth-scroll animation.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Takes effect from the next touch event, as both handlers read the flag each time.
     */
    public void setScroll(boolean scroll) {
        mIsScroll = scroll;
    }
}
