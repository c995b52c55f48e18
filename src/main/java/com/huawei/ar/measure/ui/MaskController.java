/*
 * Covers the preview with a blurred snapshot and later fades it out. showPreviewMask turns a raw
 * pixel buffer into a blurred bitmap via BitmapMask and shows it fully opaque; hidePreviewMask
 * runs a one-shot alpha fade from 1 to 0 whose final frame hides the view. Two volatile flags
 * coordinate them: mIsMaskViewVisible says the mask is on screen and mIsHideMaskView says a fade
 * is under way, so repeated hide calls start only one fade. setBitmapMask must be called before a
 * show is handled on the UI thread.
 */
package com.huawei.ar.measure.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

import java.util.Optional;

/**
 * PreviewMask controller for gaussian blur
 */
class MaskController {

    private static final String TAG;

    private static final int MASK_VIEW_HIDE_ANIMATION_TIME = 500;

    private View mMainView;

    private volatile boolean mIsMaskViewVisible = false;

    private volatile boolean mIsHideMaskView = false;

    private ImageView mMaskView;

    private BitmapMask mBitmapMask;

    private ValueAnimator mHidePreviewMaskAnimator = null;

    static {
        TAG = MaskController.class.getSimpleName();
    }

    MaskController(View mainView) {
        mMainView = mainView;
        initMaskController();
    }

    private void initHidePreviewMaskAnimation() {
        if (mHidePreviewMaskAnimator != null) {
            return;
        }
        mHidePreviewMaskAnimator = ValueAnimator.ofFloat(1f, 0f);
        mHidePreviewMaskAnimator.setDuration(MASK_VIEW_HIDE_ANIMATION_TIME);
        mHidePreviewMaskAnimator.setRepeatCount(0);
        mHidePreviewMaskAnimator.addUpdateListener(animator -> {
            if (animator == null) {
                return;
            }

            Object value = animator.getAnimatedValue();
            if (value == null) {
                return;
            }

            float animatedValue = (float) value;
            mMaskView.setAlpha(animatedValue);
            // The animator's last frame yields exactly 0f, so the view is hidden and both flags
            // reset only when a fade completes; a cancelled fade leaves that to showPreviewMask.
            if (animatedValue == 0f) {
                mMaskView.setVisibility(View.GONE);
                mIsMaskViewVisible = false;
                mIsHideMaskView = false;
                Log.debug(TAG, "hidePreviewMaskAnimation mask gone");
            }
        });
    }

    private void initMaskController() {
        mMaskView = mMainView.findViewById(R.id.preview_mask);
        initHidePreviewMaskAnimation();
    }

    boolean getIsMaskViewVisible() {
        return mIsMaskViewVisible;
    }

    /**
     * hide preview mask animation
     */
    void hidePreviewMask() {
        // Ignored when nothing is shown or a fade is already running.
        if (!mIsMaskViewVisible || mIsHideMaskView) {
            return;
        }
        mIsHideMaskView = true;
        Log.debug(TAG, " hidePreviewMask enter!");
        AppUtil.runOnUiThread(() -> {
            mHidePreviewMaskAnimator.start();
        });
    }

    /**
     * set BitmapMask
     *
     * @param bitmapMask the instance of BitmapMask, which is used for image processing
     */
    void setBitmapMask(BitmapMask bitmapMask) {
        mBitmapMask = bitmapMask;
    }

    /**
     * show preview mask animation
     *
     * @param bitmapData bitmap data which is Gaussian blurred
     * @param bitmapWidth width of bitmap
     * @param bitmapHeight height of bitmap
     * @param duration blur duration of preview mask
     */
    void showPreviewMask(int[] bitmapData, int bitmapWidth, int bitmapHeight, int duration) {
        if (bitmapData == null || bitmapData.length == 0) {
            Log.debug(TAG, "bitmapData is err!");
            return;
        }
        // The duration is applied before the visibility check, so even a call that shows nothing
        // sets how long the next fade lasts.
        mHidePreviewMaskAnimator.setDuration(duration);
        // A mask already showing is left as is; only a fading mask is brought back.
        if (mIsMaskViewVisible && !mHidePreviewMaskAnimator.isRunning()) {
            return;
        }
        // Copy the array so later changes by the caller do not affect the UI thread work.
        final int[] captureBuffer = bitmapData.clone();
        AppUtil.runOnUiThread(() -> {
            // Stopping a fade midway skips its final frame, so the hiding flag is cleared here
            // instead.
            if (mHidePreviewMaskAnimator.isRunning()) {
                mHidePreviewMaskAnimator.cancel();
                mIsHideMaskView = false;
            }
            mIsMaskViewVisible = true;
            mMaskView.setAlpha(1.0f);
            mMaskView.setVisibility(View.VISIBLE);
            Log.debug(TAG, "showPreviewMask mask visible");

            // get the bmp and blur it
            final Optional<Bitmap> bitmapFromIntBuffer = mBitmapMask.getBitmapFromIntBuffer(captureBuffer,
                    bitmapWidth, bitmapHeight);
            if (!bitmapFromIntBuffer.isPresent()) {
                return;
            }
            Bitmap blurredBitmap = mBitmapMask.blurImage(bitmapFromIntBuffer.get());
            mMaskView.setImageBitmap(blurredBitmap);

            // recycle bitmap
            AppUtil.recycleBitmap(bitmapFromIntBuffer.get());
        });
    }
}
