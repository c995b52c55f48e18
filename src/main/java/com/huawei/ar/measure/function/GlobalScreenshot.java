/*
 * Shows a captured bitmap as a small floating thumbnail window and lets the user tap it to open
 * the image in the gallery. takeScreenshot passes the bitmap to startAnimation. That method runs
 * preAnimationStart and picks a window type from whether the larger preview layout is already
 * attached. It then fills the shared WindowManager.LayoutParams through setupWindowParams and
 * setupWindowLayoutParams, and adds the thumbnail layout. The Handler drives the rest on delays:
 * it installs the click listener and removes the thumbnail and the larger layout after two
 * seconds. release clears those timers and removes both windows.
 */
package com.huawei.ar.measure.function;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.Log;

import java.util.Locale;

abstract class GlobalScreenshot implements HwScreenshotItf {
    static final int MSG_REMOVE_IMAGE_SCALE_VIEW = 7;

    static final int MSG_REMOVE_BIG_VIEW = 8;

    /**
     * Thumbnail sides are this fraction of the bitmap's sides, so a 1080 x 2340 capture gives a
     * 270 x 585 image area before shadow padding is added.
     */
    static final float SCALE_LEVEL = 0.25f;

    static final int SCALE_TYPE_LAYOUT = 1;

    static final int SCALE_TYPE_SINGLE_IMAGE = 0;

    /**
     * setupWindowLayoutParams divides the display width by this value in landscape and inverts
     * ratios above one, so margins are never scaled up.
     */
    private static final float STANDARD_HEIGHT = 2160.0f;
    private static final String TAG = "GlobalScreenshot";

    private static final int COUNT_DOWN_BLOCK = 6;
    /**
     * Both removal timers use this delay in milliseconds, and each capture restarts them.
     */
    private static final int PREVIEW_EXIST_DURATION = 2000;
    private static final int BLOCK_DURATION = 350;
    private static final int MSG_ADD_VIEW = 5;

    private static final int MSG_CLICK_IMAGE_SCALE_VIEW = 9;

    /**
     * The thumbnail's click listener is set only this many milliseconds after a capture starts.
     */
    private static final int ANIMATION_ENTER_DURATION = 300;
    private static final int SCALE_FACTOR = 2;

    private static final int SCALE_TYPE_USER_GUIDE = 3;
    /**
     * Pixel height subtracted from the portrait y offset in setupWindowLayoutParams.
     */
    int mBottomViewHeight;
    Context mContext;
    DisplayMetrics mDisplayMetrics;
    HwImageScaleLinearLayout mScreenshotLayout;
    /**
     * Both windows use this one params object, and every capture rewrites it, so its size and
     * position also apply when MSG_ADD_VIEW adds the larger layout.
     */
    WindowManager.LayoutParams mWindowLayoutParams;
    WindowManager mWindowManager;
    HwImageScaleLinearLayout mImageScaleLayout;
    Uri mImageUri;
    ImageView mScreenshotPreviewImage;
    ImageView mSingleScaleImage;
    ValueAnimator mScreenshotFlashMiniAnim;
    ImageView mScreenshotFlashMini;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object, and all timed window additions and removals run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLICK_IMAGE_SCALE_VIEW:
                    setScaleImageClickListener();
                    break;
                case MSG_REMOVE_IMAGE_SCALE_VIEW:
                    removeView(mImageScaleLayout, SCALE_TYPE_SINGLE_IMAGE);
                    break;
                case MSG_REMOVE_BIG_VIEW:
                    removeView(mScreenshotLayout, SCALE_TYPE_LAYOUT);
                    break;
                // Shows the larger layout with a window animation chosen by mIsLocateRight,
                // reusing the size and position left in the shared params by the last placement.
                // It adds the view only when it is not attached yet and restarts its two-second
                // removal timer.
                case MSG_ADD_VIEW:
                    mWindowLayoutParams.windowAnimations = mIsLocateRight ? R.style.Animation_ScreenShotLongRight
                        : R.style.Animation_ScreenShotLeftWithOutScaleIn;
                    mScreenshotLayout.setLayoutState(SCALE_TYPE_LAYOUT);
                    if (!mScreenshotLayout.isAttachedToWindow()) {
                        mWindowManager.addView(mScreenshotLayout, mWindowLayoutParams);
                    }
                    mScreenshotLayout.requestFocus();
                    mHandler.removeMessages(MSG_REMOVE_BIG_VIEW);
                    mHandler.sendEmptyMessageDelayed(MSG_REMOVE_BIG_VIEW, PREVIEW_EXIST_DURATION);
                    break;
                default:
                    break;
            }
        }
    };
    private int mNavBarHeight;
    private Configuration mConfiguration;
    /**
     * Refreshed from the locale in setupWindowParams; true places the thumbnail on the right and
     * selects the right-side animations.
     */
    private boolean mIsLocateRight = false;
    private Resources mRes;
    /**
     * Blocks a second tap while one is being handled; mIsGotoGalley, by contrast, stays true after
     * a tap until setGotoGalleyFlag changes it.
     */
    private boolean mIsStartGalley = false;
    private boolean mIsGotoGalley = false;

    GlobalScreenshot(Context context, WindowManager windowManager, WindowManager.LayoutParams layoutParams,
        DisplayMetrics displayMetrics) {
        mContext = context;
        mWindowManager = windowManager;
        mWindowLayoutParams = layoutParams;
        mDisplayMetrics = displayMetrics;
        // This is a snapshot of the configuration at construction. setupWindowLayoutParams
        // refreshes it before each placement.
        mConfiguration = new Configuration();
        mConfiguration.updateFrom(context.getResources().getConfiguration());
        mRes = mContext.getResources();
        initScreenshotLayout();
        // Read only by the landscape right-side x offset.
        mNavBarHeight = mRes.getDimensionPixelSize(R.dimen.navigation_bar_height);
    }

    /**
     * Runs from the Handler 300 ms after a capture and replaces any earlier listener. A tap opens
     * mImageUri in the gallery and cancels the timed removal so it cannot fire later. It then
     * removes the thumbnail at once and records the visit through setGotoGalleyFlag(true).
     */
    private void setScaleImageClickListener() {
        mImageScaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsStartGalley) {
                    Log.info(TAG, "setScaleImageClickListener onClick thumb has been triggered, not response");
                    return;
                }
                if (mContext == null) {
                    return;
                }
                mIsStartGalley = true;
                Storage.goToGallery(mContext, mImageUri);
                Log.debug(TAG, "setScaleImageClickListener onClick goToGallery");
                mHandler.removeMessages(MSG_REMOVE_IMAGE_SCALE_VIEW);
                removeView(mImageScaleLayout, SCALE_TYPE_SINGLE_IMAGE);
                setGotoGalleyFlag(true);
                mIsStartGalley = false;
            }
        });
    }

    private void setScreenshotPreviewImage(LayoutInflater layoutInflater) {
        // The layout is inflated without a parent because it is added straight to the
        // WindowManager. If the root is not a HwImageScaleLinearLayout, mScreenshotLayout and the
        // preview image stay null.
        View screenshotLayout = layoutInflater.inflate(R.layout.global_screenshot, null);
        if (screenshotLayout instanceof HwImageScaleLinearLayout) {
            mScreenshotLayout = (HwImageScaleLinearLayout) screenshotLayout;
            mScreenshotPreviewImage = mScreenshotLayout.findViewById(R.id.global_screenshot_preview);
        } else {
            Log.error(TAG, "setScreenshotPreviewImage cast to mScreenshotLayout fail");
        }
    }

    private void setSingleScaleImage(LayoutInflater layoutInflater) {
        View imageScaleLayout = layoutInflater.inflate(R.layout.single_image_scale, null);
        if (imageScaleLayout instanceof HwImageScaleLinearLayout) {
            mImageScaleLayout = (HwImageScaleLinearLayout) imageScaleLayout;
            mSingleScaleImage = mImageScaleLayout.findViewById(R.id.scale_image);
        } else {
            Log.error(TAG, "setSingleScaleImage cast to mImageScaleLayout fail");
        }
    }

    /**
     * Sizes the window from the bitmap and the shadow dimens. Width is twice the left padding plus
     * twice the stroke plus the right padding plus a quarter of the bitmap width. With left 10,
     * stroke 1, right 10 and a 1080-pixel bitmap that is 20 + 2 + 10 + 270 = 302. Height follows
     * the same pattern with the top and bottom paddings.
     */
    private void setupWindowLayoutParams(int scaleType, int width, int height) {
        int shadowTopPadding = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_top);
        int shadowLeftPadding = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_left);
        int shadowRightPadding = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_right);
        int shadowBottomPadding = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_bottom);
        int shadowStroke = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_stroke_width);
        // The metrics and configuration are refreshed so the placement below follows the current
        // display size and orientation.
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        mConfiguration.updateFrom(mContext.getResources().getConfiguration());
        String title = scaleType == SCALE_TYPE_LAYOUT ? "ScreenshotAnimation" : "ImageScale";
        mWindowLayoutParams.setTitle(title);
        mWindowLayoutParams.width = (int) (2f * shadowLeftPadding + 2f * shadowStroke + shadowRightPadding
            + width * SCALE_LEVEL);
        mWindowLayoutParams.height = (int) (shadowTopPadding * 2f + 2f * shadowStroke + shadowBottomPadding
            + height * SCALE_LEVEL);
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;

        int screenshotMarginStart = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_marginstart);
        int screenshotMarginEnd = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_marginend);
        int screenshotMarginBottom = mRes.getDimensionPixelSize(R.dimen.screenshot_preview_marginbottom);
        // In landscape the margins are scaled by the display width's ratio to 2160, inverted when
        // above one: a 2340-wide display gives 1.083, which becomes 0.923, while a 1080-wide
        // display gives 0.5.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float modulus = mDisplayMetrics.widthPixels / STANDARD_HEIGHT;
            modulus = modulus > 1.0f ? 1 / modulus : modulus;
            if (mIsLocateRight) {
                // Starts from the display width and subtracts the quarter-size image width, the
                // scaled bottom padding and end margin, and the navigation bar height.
                mWindowLayoutParams.x =
                    (int) (mDisplayMetrics.widthPixels
                         - width * SCALE_LEVEL
                         - modulus * (shadowBottomPadding + screenshotMarginEnd) - mNavBarHeight);
            } else {
                mWindowLayoutParams.x =
                    (int) (modulus * screenshotMarginStart);
            }
            // Subtracts the quarter-size image height, the left shadow padding and the bottom
            // margin from the display height.
            mWindowLayoutParams.y =
                    (int) (mDisplayMetrics.heightPixels
                            - height * SCALE_LEVEL
                            - (shadowLeftPadding + screenshotMarginBottom));
        } else {
            // Portrait offsets are built from half the display size and half the window size, and
            // the two sides mirror each other. With a 1080-wide display, a 302-wide window and a
            // 24-pixel start margin, right gives 540 - 151 - 24 = 365 and left gives 24 - 540 +
            // 151 = -365.
            if (mIsLocateRight) {
                mWindowLayoutParams.x =
                        mDisplayMetrics.widthPixels / 2 - mWindowLayoutParams.width / 2 - screenshotMarginStart;
            } else {
                mWindowLayoutParams.x =
                        screenshotMarginStart - mDisplayMetrics.widthPixels / 2 + mWindowLayoutParams.width / 2;
            }
            mWindowLayoutParams.y =
                    mDisplayMetrics.heightPixels / 2
                            - mBottomViewHeight
                            - mWindowLayoutParams.height / 2
                            - screenshotMarginEnd;
        }
    }

    /**
     * Must run before setupWindowLayoutParams because it refreshes mIsLocateRight from the current
     * locale language, and the placement reads that flag.
     */
    private void setupWindowParams(int scaleType, int width, int height) {
        Log.debug(TAG, "setupWindowParams");
        // Assigned rather than combined, so any flags already in the params are replaced.
        // NOT_FOCUSABLE with NOT_TOUCH_MODAL leaves key focus with the app and passes touches
        // outside the window to the windows behind it.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        int animateRes;
        String language = Locale.getDefault().getLanguage();
        mIsLocateRight = SystemUiUtil.isFaAr(language);
        if (scaleType == SCALE_TYPE_LAYOUT) {
            animateRes = mIsLocateRight ? R.style.Animation_ScreenShotRight : R.style.Animation_ScreenShotLeft;
        } else {
            animateRes = mIsLocateRight ? R.style.Animation_ScreenShotWithoutFadeOut
                : R.style.Animation_ScreenShotWithoutFadeOutLeft;
        }
        // For the user-guide type the window animation keeps whatever value the params already
        // hold.
        if (scaleType != SCALE_TYPE_USER_GUIDE) {
            mWindowLayoutParams.windowAnimations = animateRes;
        }
        Log.debug(TAG, "setupWindowParams animateRes: " + animateRes);
        Log.debug(TAG, "setupWindowParams type: " + scaleType);
        setupWindowLayoutParams(scaleType, width, height);
    }

    private void startAnimation(Bitmap screenBitmap) {
        Log.debug(TAG, "startAnimation");
        if (screenBitmap == null) {
            Log.error(TAG, "startAnimation screenBitmap is null!");
            return;
        }
        preAnimationStart(screenBitmap);
        UiUtils.setLayoutVisibility(mScreenshotLayout, View.VISIBLE);
        mScreenshotLayout.requestFocus();
        // If the larger layout is already on screen, this capture counts as a single-image update,
        // which selects the animations without fade-out and the title ImageScale.
        int scaleType = mScreenshotLayout.isAttachedToWindow() ? SCALE_TYPE_SINGLE_IMAGE : SCALE_TYPE_LAYOUT;
        setupWindowParams(scaleType, screenBitmap.getWidth(), screenBitmap.getHeight());
        Log.info(TAG, "startAnimation add View setupWindowParams windowType:" + scaleType);
        try {
            // WindowManager.addView throws IllegalStateException for a view that is already added,
            // so the thumbnail goes through removeView first, and the catch below handles any
            // failure that remains.
            removeView(mImageScaleLayout, SCALE_TYPE_SINGLE_IMAGE);
            mWindowManager.addView(mImageScaleLayout, mWindowLayoutParams);
            // Each timer is cleared before it is posted, so only one of each is pending. A new
            // capture within two seconds therefore restarts the countdown rather than letting the
            // older timer remove the new thumbnail.
            mHandler.removeMessages(MSG_REMOVE_IMAGE_SCALE_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_REMOVE_IMAGE_SCALE_VIEW, PREVIEW_EXIST_DURATION);
            mHandler.removeMessages(MSG_CLICK_IMAGE_SCALE_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_CLICK_IMAGE_SCALE_VIEW, ANIMATION_ENTER_DURATION);

            mHandler.removeMessages(MSG_REMOVE_BIG_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_REMOVE_BIG_VIEW, PREVIEW_EXIST_DURATION);
            mHandler.sendEmptyMessageDelayed(COUNT_DOWN_BLOCK, BLOCK_DURATION);
        } catch (IllegalStateException e) {
            Log.error(TAG, "startAnimation add big view error");
        }
    }

    /**
     * If the service is not a LayoutInflater, neither layout is inflated and both fields keep
     * their current values, which are null during construction.
     */
    public void initScreenshotLayout() {
        Log.debug(TAG, "initScreenshotLayout");
        Object systemService = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!(systemService instanceof LayoutInflater)) {
            Log.error(TAG, "initScreenshotLayout cast to layoutInflater fail");
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) systemService;
        setScreenshotPreviewImage(layoutInflater);
        setSingleScaleImage(layoutInflater);
    }

    public boolean isGotoGalley() {
        return mIsGotoGalley;
    }

    public void release() {
        if (mHandler != null) {
            // A null token clears every pending message and callback. Windows that are already
            // added are removed below.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The timers are cleared before the windows are removed, so no queued MSG_ADD_VIEW can add
        // the larger layout back afterwards.
        removeView(mImageScaleLayout, SCALE_TYPE_SINGLE_IMAGE);
        removeView(mScreenshotLayout, SCALE_TYPE_LAYOUT);
    }

    /**
     * setupWindowLayoutParams refills this object in place with getMetrics on the next capture.
     */
    public void setGlobalScreenshot(DisplayMetrics displayMetrics) {
        Log.debug(TAG, "setGlobalScreenshot");
        mDisplayMetrics = displayMetrics;
    }

    public void setGotoGalleyFlag(boolean needGotoGalley) {
        mIsGotoGalley = needGotoGalley;
    }

    /**
     * Both values are read on the next capture and by later Handler messages.
     */
    public void setWindowManager(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        Log.debug(TAG, "setWindowManager");
        mWindowManager = windowManager;
        mWindowLayoutParams = layoutParams;
    }

    /**
     * Entry point for a new capture; startAnimation does all the window work.
     */
    void takeScreenshot(Bitmap screenBitmap) {
        Log.debug(TAG, "takeScreenshot");
        startAnimation(screenBitmap);
    }
}
