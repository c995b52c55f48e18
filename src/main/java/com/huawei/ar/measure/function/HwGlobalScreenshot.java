/*
 * Builds the screenshot preview on top of the shared GlobalScreenshot state. The constructor
 * applies a device theme when one is available, looks up the preview container and the flash
 * overlay inside mScreenshotLayout, and installs tap and back-key handlers that detach that
 * layout. preAnimationStart shrinks the captured bitmap to a quarter of its width and height,
 * rounds its corners, and builds a short white flash animation; it then hands that animator to
 * mImageScaleLayout. ImageSaveTask feeds this class the saved image Uri, the bottom view height
 * and the bitmap before calling takeScreenshot. removeView sets state 3 on the matching layout and
 * detaches the view only when it is attached.
 */
package com.huawei.ar.measure.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Capture a screenshot to create an image file and a screenshot preview and display.
 *
 */
public class HwGlobalScreenshot extends GlobalScreenshot {
    private static final String TAG = "HwGlobalScreenshot";

    /**
     * Corner radius given to RoundedBitmapDrawable.setCornerRadius for the scaled preview
     * drawable.
     */
    private static final int ROUND_SCALE_RADIUS = 8;

    /**
     * Length of the flash animation in milliseconds.
     */
    private static final int ANIMATOR_DURATION = 150;

    /**
     * With the next two constants this gives the flash peak point 2 * 130 / 430 ≈ 0.605 of the
     * animation, used by FlashAlphaInterpolator.
     */
    private static final float PEAK_DURATION_PCT_FACTOR = 2.f;

    private static final float PEAK_DURATION_PCT_NUMERATOR = 130f;

    private static final float PEAK_DURATION_PCT_DENOMINATOR = 430f;

    /**
     * Preview container found in mScreenshotLayout; tapping it dismisses the whole screenshot
     * layout.
     */
    private FrameLayout mHwScreenshotPreview;

    /**
     * Quarter-size rounded copy of the last captured bitmap, built in preAnimationStart and shown
     * in both the single-scale image and the preview image.
     */
    private Drawable mScaledBitmap;

    public HwGlobalScreenshot(Context context, WindowManager windowManager,
            WindowManager.LayoutParams windowLayoutParams, DisplayMetrics displayMetrics) {
        super(context, windowManager, windowLayoutParams, displayMetrics);
        Log.debug(TAG, "Constructor start");

        mWindowManager = windowManager;
        mWindowLayoutParams = windowLayoutParams;
        mDisplayMetrics = displayMetrics;

        // The theme is set only when AppUtil.isHuaweiProduct is true. initHwScreenshotLayout reads
        // views from mScreenshotLayout, so that field must already hold the inflated layout here.
        setHwEmuiTheme();
        initHwScreenshotLayout();
    }

    /**
     * Animates a value from 0 to 1 over ANIMATOR_DURATION and maps each value through
     * FlashAlphaInterpolator onto the flash overlay's alpha. The start callback shows the overlay
     * and the end callback hides it.
     */
    private ValueAnimator createFlashMiniAnimation() {
        Log.debug(TAG, "createFlashMiniAnimation");

        FlashAlphaInterpolator flashAlphaInterpolator = new FlashAlphaInterpolator();
        ValueAnimator flashMiniAnimation = ValueAnimator.ofFloat(0, 1);
        flashMiniAnimation.setDuration(ANIMATOR_DURATION);

        flashMiniAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScreenshotFlashMini.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is zeroed before the overlay becomes visible, so nothing shows at full
                // opacity before the first update sets the curve value.
                mScreenshotFlashMini.setAlpha(0f);
                mScreenshotFlashMini.setColorFilter(Color.WHITE);
                mScreenshotFlashMini.setVisibility(View.VISIBLE);
                // The preview image gets the scaled drawable as the flash begins, so it appears
                // under the flash.
                mScreenshotPreviewImage.setImageDrawable(mScaledBitmap);
                super.onAnimationStart(animation);
            }
        });

        flashMiniAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object value = animation.getAnimatedValue();
                if (value != null) {
                    // The cast holds because the animator was created with ofFloat, so its
                    // animated value is a Float.
                    float alpha = flashAlphaInterpolator.getInterpolation((float) value);
                    mScreenshotFlashMini.setAlpha(alpha);
                }
            }
        });
        return flashMiniAnimation;
    }

    /**
     * Maps progress to a single sine hump: it rises from 0 to 1 at about 0.302, falls back to 0 at
     * the peak point of about 0.605, and stays 0 after that. Over 150 ms the flash peaks near 45
     * ms and ends near 91 ms.
     */
    private static class FlashAlphaInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float peakPoint = PEAK_DURATION_PCT_FACTOR * PEAK_DURATION_PCT_NUMERATOR
                    / PEAK_DURATION_PCT_DENOMINATOR;
            if (input <= peakPoint) {
                return (float) (Math.sin(input / peakPoint * Math.PI));
            } else {
                return 0;
            }
        }
    }

    /**
     * Must run before setClickListener, which dereferences mHwScreenshotPreview.
     */
    private void initHwScreenshotLayout() {
        Log.debug(TAG, "initHwScreenshotLayout");

        mHwScreenshotPreview = mScreenshotLayout.findViewById(R.id.global_screenshot_preview_layout);
        mScreenshotFlashMini = mScreenshotLayout.findViewById(R.id.global_screenshot_flash_mini);
        setClickListener();
    }

    private Drawable roundScaledDrawable(Bitmap bitmap, int width, int height, int radius) {
        Log.debug(TAG, "roundScaledDrawable");

        // Filtering is on, so the downscaled bitmap is smoothed rather than nearest-pixel sampled.
        Bitmap scaledbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        RoundedBitmapDrawable roundScaledBitmap = RoundedBitmapDrawableFactory
                .create(mContext.getResources(), scaledbitmap);
        roundScaledBitmap.setCornerRadius(radius);
        roundScaledBitmap.setAntiAlias(true);
        return roundScaledBitmap;
    }

    private void setClickListener() {
        Log.debug(TAG, "setClickListener");

        mHwScreenshotPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview hides and detaches the screenshot layout. It first drops the
                // pending removal message, so that message is not delivered after removal.
                UiUtils.setLayoutVisibility(mScreenshotLayout, View.GONE);
                mHandler.removeMessages(MSG_REMOVE_BIG_VIEW);
                removeView(mScreenshotLayout, SCALE_TYPE_LAYOUT);
            }
        });

        // Returns true for every key, so the layout consumes all key events that reach it; only
        // the back key removes it.
        mScreenshotLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeView(mScreenshotLayout, SCALE_TYPE_LAYOUT);
                }
                return true;
            }
        });
    }

    private void setHwEmuiTheme() {
        Log.debug(TAG, "setHwEmuiTheme");

        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support set Theme");
            return;
        }

        // getIdentifier returns 0 when the named style does not exist, and the theme is then left
        // unchanged.
        int res = mContext.getApplicationContext().getResources()
                .getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (res != 0) {
            mContext.getApplicationContext().setTheme(res);
        }
    }

    /**
     * SCALE_TYPE_LAYOUT selects mScreenshotLayout and SCALE_TYPE_SINGLE_IMAGE selects
     * mImageScaleLayout; any other value is only logged.
     */
    private void setViewState(int layoutType, int state) {
        Log.debug(TAG, "setViewState");
        if (layoutType == SCALE_TYPE_LAYOUT) {
            mScreenshotLayout.setLayoutState(state);
        } else if (layoutType == SCALE_TYPE_SINGLE_IMAGE) {
            mImageScaleLayout.setLayoutState(state);
        } else {
            Log.debug(TAG, "setViewState layoutType:" + layoutType + " state:" + state);
        }
    }

    /**
     * Does nothing beyond logging for a null bitmap, so mScaledBitmap and the animator keep their
     * previous values. For a 1080x2340 bitmap the scaled size is 270x585.
     */
    @Override
    public void preAnimationStart(final Bitmap screenBitmap) {
        Log.debug(TAG, "preAnimationStart");

        if (screenBitmap == null) {
            Log.error(TAG, "preAnimationStart screenBitmap is null!");
            return;
        }
        int AnimatorBitmapWidth = (int) (screenBitmap.getWidth() * 0.25f);
        int AnimatorBitmapHeight = (int) (screenBitmap.getHeight() * 0.25f);

        // The flash overlay is given at least the scaled image's size, so the flash covers the
        // preview.
        mScreenshotFlashMini.setMinimumWidth(AnimatorBitmapWidth);
        mScreenshotFlashMini.setMinimumHeight(AnimatorBitmapHeight);

        mScaledBitmap = roundScaledDrawable(screenBitmap, AnimatorBitmapWidth, AnimatorBitmapHeight,
                ROUND_SCALE_RADIUS);
        mSingleScaleImage.setImageDrawable(mScaledBitmap);
        mScreenshotFlashMiniAnim = createFlashMiniAnimation();
        // The same animator object is also kept in mScreenshotFlashMiniAnim; mImageScaleLayout
        // only receives a reference to it.
        mImageScaleLayout.setScaleAnimation(mScreenshotFlashMiniAnim);
    }

    /**
     * Cancels the pending removal message before detaching the image scale layout.
     */
    public void removeScreenShotAnimation() {
        mHandler.removeMessages(MSG_REMOVE_IMAGE_SCALE_VIEW);
        removeView(mImageScaleLayout, SCALE_TYPE_SINGLE_IMAGE);
    }

    /**
     * remove view.
     *
     * @param view View
     * @param layoutType layout type
     */
    @Override
    public void removeView(View view, int layoutType) {
        Log.debug(TAG, "removeView");
        if (view == null) {
            Log.error(TAG, "removeView remove null View return");
            return;
        }
        Log.info(TAG, "removeView remove type:" + layoutType);
        if (view.isAttachedToWindow()) {
            setViewState(layoutType, 3);
            if (mWindowManager != null) {
                mWindowManager.removeView(view);
            }
        } else {
            Log.warn(TAG, "removeView view not attached to window remove cancel");
            setViewState(layoutType, 3);
        }
    }

    /**
     * Set bottom view height.
     *
     */
    public void setBottomViewHeight(int height) {
        Log.debug(TAG, "setScreenBitmap");
        // Stored in the inherited field; ImageSaveTask sets it just before calling takeScreenshot.
        mBottomViewHeight = height;
    }

    // for AsyncTask use
    public void setImageUri(Uri uri) {
        // ImageSaveTask passes the Uri of the saved album image here before takeScreenshot.
        mImageUri = uri;
    }

    @Override
    public void setWindowManager(WindowManager wm, WindowManager.LayoutParams lp) {
        Log.debug(TAG, "setWindowManager");
        // Keeps the local references in step with the superclass, which receives the same pair
        // next.
        mWindowManager = wm;
        mWindowLayoutParams = lp;
        super.setWindowManager(wm, lp);
    }

    @Override
    public void takeScreenshot(Bitmap screenBitmap) {
        Log.debug(TAG, "takeScreenshot");
        super.takeScreenshot(screenBitmap);
    }
}
