/*
 * Mutable holder for the page root view, bubble, layout and the size and orientation values a
 * user-guide page records, so they can be read back when the fragment is shown again after
 * rotation. Members are plain getters and setters with no validation, plus a toString that prints
 * every field. All int fields start at 0 except the fragment type, which starts at 1.
 */
package com.huawei.ar.measure.ui.userguide;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

/**
 * 用户引导页在fragment转场时需要重新设置的参数.
 */
public class RotationParams {

    /**
     * Position constants; the default fragment type of 1 equals BUBLE_IN_BOTTOM.
     */
    public final static int BUBLE_IN_BOTTOM = 1;

    public final static int BUBLE_IN_RIGHT = 2;

    private boolean mIsSupportHeartRate;

    private View mView;

    private HwBubbleLayout mBubble;

    private ConstraintLayout mLayout;

    /**
     * Defaults to 0, not FragmentParamUtils.INVALID_ANGLE (-1), until setLastOrientation is
     * called.
     */
    private int mLastOrientation;

    /**
     * Stays 0 until setOriBubbleWidth records a value; the same holds for height and last screen
     * height.
     */
    private int mOriBubbleWidth = 0;

    private int mOriBubbleHeight = 0;

    private int mLastScreenHeight = 0;

    private int mFragmentType = 1;

    public HwBubbleLayout getBubble() {
        return mBubble;
    }

    public int getFragmentType() {
        return mFragmentType;
    }

    public boolean getIsSupportHeartRate() {
        return mIsSupportHeartRate;
    }

    public int getLastOrientation() {
        return mLastOrientation;
    }

    public int getLastScreenHeight() {
        return mLastScreenHeight;
    }

    public ConstraintLayout getLayout() {
        return mLayout;
    }

    public int getOriBubbleHeight() {
        return mOriBubbleHeight;
    }

    public int getOriBubbleWidth() {
        return mOriBubbleWidth;
    }

    public View getView() {
        return mView;
    }

    public void setBubble(HwBubbleLayout bubble) {
        mBubble = bubble;
    }

    public void setFragmentType(int type) {
        mFragmentType = type;
    }

    public void setIsSupportHeartRate(boolean isSopportHeartRate) {
        mIsSupportHeartRate = isSopportHeartRate;
    }

    public void setLastOrientation(int lastOrientation) {
        mLastOrientation = lastOrientation;
    }

    public void setLastScreenHeight(int lastScreenHeight) {
        mLastScreenHeight = lastScreenHeight;
    }

    public void setLayout(ConstraintLayout layout) {
        mLayout = layout;
    }

    public void setOriBubbleHeight(int oriBubbleHeight) {
        mOriBubbleHeight = oriBubbleHeight;
    }

    public void setOriBubbleWidth(int oriBubbleWidth) {
        mOriBubbleWidth = oriBubbleWidth;
    }

    public void setView(View view) {
        mView = view;
    }

    @Override
    public String toString() {
        // Every field is printed; the bubble size fields appear under the labels mOriWidth and
        // mOriHeight.
        return "RotationParams{" + "mIsSupportHeartRate=" + mIsSupportHeartRate + ", mView=" + mView + ", mBubble="
            + mBubble + ", mLayout=" + mLayout + ", mLastOrientation=" + mLastOrientation + ", mOriWidth="
            + mOriBubbleWidth + ", mOriHeight=" + mOriBubbleHeight + ", mLastScreenHeight=" + mLastScreenHeight
            + ", mFragmentType=" + mFragmentType + "}";
    }
}
