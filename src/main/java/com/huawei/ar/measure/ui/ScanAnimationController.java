/*
 * Drives the plane-scan guide animation on a DrawableAnimationImageView found inside the supplied
 * layout, choosing the image sequence by measure mode. Each start method runs on the UI thread: it
 * shows the view, loads a sequence and installs an end listener that calls start again, so the
 * animation replays until stopScanPlaneAnimation hides and stops it. Both start paths share
 * mIsFirstScanPlane and reset it on every start, so the first end can swap in a follow-up sequence
 * once.
 */
package com.huawei.ar.measure.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.mode.AutoHeightMeasureMode;
import com.huawei.ar.measure.mode.AutoVolumeMeasureMode;
import com.huawei.ar.measure.mode.HeartRateMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

class ScanAnimationController {
    private static final String TAG = "ScanAnimationController";

    private RelativeLayout mUserScanGuideLayout;

    private DrawableAnimationImageView mScanImageView;

    /**
     * True until the first end callback after a start; both start methods set it back to true.
     */
    private boolean mIsFirstScanPlane = true;

    ScanAnimationController(RelativeLayout scanGuideLayout) {
        mUserScanGuideLayout = scanGuideLayout;
        initScanAnimationController();
    }

    private void initScanAnimationController() {
        mScanImageView = mUserScanGuideLayout.findViewById(R.id.iv_measure_scan_guide);
    }

    DrawableAnimationImageView getScanImageView() {
        return mScanImageView;
    }

    void setScanViewWidth(int maxWidth) {
        mScanImageView.setMaxWidth(maxWidth);
    }

    void startAutoHeightScanPlaneAnimation(boolean isNormalScan, MeasureMode measureMode) {
        // Computed before posting to the UI thread; only auto-height mode gets image ids set here,
        // and other modes call start without setting any.
        final boolean isAutoHeightMode = measureMode instanceof AutoHeightMeasureMode;
        AppUtil.runOnUiThread(() -> {
            mScanImageView.setVisibility(View.VISIBLE);
            mScanImageView.setImageDrawable(null);
            final int[] finalImageIds;
            // isNormalScan selects the auto-height sequence; otherwise the generic scan sequence
            // is used.
            if (isNormalScan) {
                finalImageIds = UiConstants.AUTO_HEIGHT_SCAN_ANIMATION_IMAGE_IDS;
            } else {
                finalImageIds = UiConstants.SCAN_ANIMATION_IMAGE_ID;
            }
            if (isAutoHeightMode) {
                mScanImageView.setImageIds(finalImageIds);
            }
            mIsFirstScanPlane = true;
            mScanImageView.setAnimationListener(new DrawableAnimationImageView.AnimationListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    // On the first end the same ids are set again before replaying; after that,
                    // onEnd only restarts the animation.
                    if (mIsFirstScanPlane) {
                        if (isAutoHeightMode) {
                            mScanImageView.setImageIds(finalImageIds);
                        }
                        mIsFirstScanPlane = false;
                    }
                    mScanImageView.start();
                }
            });
            mScanImageView.start();
        });
    }

    void startScanPlaneAnimation(MeasureMode measureMode) {
        final boolean isAutoVolumeMode = measureMode instanceof AutoVolumeMeasureMode;
        AppUtil.runOnUiThread(() -> {
            mScanImageView.setVisibility(View.VISIBLE);
            mScanImageView.setImageDrawable(null);
            // The first pass plays an enter sequence, the mesh variant for auto-volume mode, and
            // processScanPlaneAnimationEnd switches to the matching scan sequence after it ends.
            mScanImageView.setImageIds(isAutoVolumeMode
                    ? UiConstants.MESH_ENTER_ANIMATION_IMAGE_ID
                    : UiConstants.ENTER_ANIMATION_IMAGE_ID);
            mIsFirstScanPlane = true;
            mScanImageView.setAnimationListener(new DrawableAnimationImageView.AnimationListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    processScanPlaneAnimationEnd(isAutoVolumeMode,
                            measureMode instanceof HeartRateMeasureMode);
                }
            });
            mScanImageView.start();
        });
    }

    void stopScanPlaneAnimation() {
        Log.debug(TAG, "stopGuideAnimation");
        AppUtil.runOnUiThread(() -> {
            mScanImageView.setVisibility(View.GONE);
            mScanImageView.stop();
            // Clearing the drawable after stopping leaves the hidden view blank until the next
            // start loads new ids.
            mScanImageView.setImageDrawable(null);
        });
    }

    private void processScanPlaneAnimationEnd(boolean isAutoVolumeMode, boolean isHeartRateMeasureMode) {
        if (mIsFirstScanPlane) {
            mScanImageView.setImageIds(isAutoVolumeMode
                    ? UiConstants.MESH_SCAN_ANIMATION_IMAGE_ID
                    : UiConstants.SCAN_ANIMATION_IMAGE_ID);
            mIsFirstScanPlane = false;
        }
        // Heart-rate mode plays the enter sequence once and then hides the view; every other mode
        // keeps replaying the scan sequence.
        if (isHeartRateMeasureMode) {
            stopScanPlaneAnimation();
        } else {
            mScanImageView.start();
        }
    }
}
