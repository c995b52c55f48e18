/*
 * A FrameLayout that records its window attachment in the int mState. Attaching sets 1, detaching
 * normally sets 0, and setLayoutState lets callers write any value. A detach while the stored
 * flash animator exists but is not running leaves the state at 1 instead of 0.
 */
package com.huawei.ar.measure.function;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwImageScaleLinearLayout extends FrameLayout {
    // ATTACHED:fullscreen window attached window;
    // DETTACHING:fullscreen window removed window;
    // DETTACHED:fullscreen window dettached window
    private static final int STATE_ATTACHED = 1;

    private static final int STATE_DETTACHING = 2;

    private static final int STATE_DETTACHED = 0;

    private ValueAnimator mScreenshotFlashMiniAnim;

    private int mImageState = STATE_ATTACHED;

    /**
     * Starts at 0, the detached value, until the view is attached.
     */
    private int mState = STATE_DETTACHED;

    public HwImageScaleLinearLayout(Context context) {
        super(context);
    }

    public HwImageScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mState = STATE_ATTACHED;
    }

    /**
     * Whatever the previous state, this ends at 0, except when an animator was stored and is not
     * running, which gives 1.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mState == STATE_DETTACHING) {
            mState = mImageState;
        }
        mState = STATE_DETTACHED;
        if (mScreenshotFlashMiniAnim != null && !mScreenshotFlashMiniAnim.isRunning()) {
            mState = STATE_ATTACHED;
        }
    }

    /**
     * Any int is accepted unchecked; HwGlobalScreenshot's removeView-driven path writes 3.
     */
    public void setLayoutState(int state) {
        mState = state;
    }

    /**
     * A null animator is ignored, so the previously stored one is kept.
     */
    void setScaleAnimation(ValueAnimator anim) {
        if (anim != null) {
            mScreenshotFlashMiniAnim = anim;
        }
    }
}
