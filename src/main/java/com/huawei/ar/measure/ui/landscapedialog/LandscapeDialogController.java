/*
 * Decides whether to show a dialog telling tablet users that heart-rate measurement is unavailable
 * in landscape. The controller keeps a snapshot of context, activity, measure modes and rotation
 * taken from LandscapeDialogParams. Callers pass refreshParams a new params object when any of
 * these change, then call showLandscapeDialogByType with one of the three WHEN_* triggers. That
 * method runs its guard checks in order and then picks a trigger rule. showLandscapeDialog builds
 * the dialog and positions it by rotation.
 */
package com.huawei.ar.measure.ui.landscapedialog;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.mode.HeartRateMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

import java.util.Locale;

/**
 * 控制横竖屏切换时的dialog显示
 *
 */
public class LandscapeDialogController {
    private static final String TAG = "LandscapeDialogController";

    private Activity mActivity;

    private Context mContext;

    /**
     * 横竖屏切换时的dialog,弹出该dialog表示提醒用户当前是横屏状态不能使用心率测量这一功能
     */
    private LandscapeDialog mLandscapeDialog;

    /**
     * Stored from params but not read by any method in this class.
     */
    private MeasureMode mTargetMeasureMode;

    private MeasureMode mCurMeasureMode;

    /**
     * Used only by the resume trigger, which shows the dialog when no mode is active yet but heart
     * rate is the mode to return to.
     */
    private MeasureMode mMeasureModeAfterPause;

    /**
     * Rotation in degrees. Only 90 and 270 count as landscape.
     */
    private int mOrientationRotation;

    public static final int WHEN_ORTATION_CHANGED = 1;

    public static final int WHEN_MODE_CHANGED_IN_LANDSCAPE = 2;

    public static final int WHEN_RESUME_IN_LANDSCAPE_AND_HEARTMODE = 3;

    public LandscapeDialogController(LandscapeDialogParams params) {
        setLandscapeDialogParams(params);
    }

    private boolean isLandscapeDialogParamsVaild() {
        return mContext != null && mActivity != null;
    }

    private boolean isLandscapeDialogShowing() {
        return mLandscapeDialog != null && mLandscapeDialog.isShowing(mActivity);
    }

    /**
     * Copies every field from params, overwriting the old snapshot, including null values. A null
     * params object throws here, both from the constructor and from refreshParams.
     */
    private void setLandscapeDialogParams(LandscapeDialogParams params) {
        mContext = params.getContext();
        mActivity = params.getActivity();
        mTargetMeasureMode = params.getTargetMeasureMode();
        mCurMeasureMode = params.getCurMeasureMode();
        mMeasureModeAfterPause = params.getMeasureModeAfterPause();
        mOrientationRotation = params.getOrientationRotation();
    }

    /**
     * Precondition: mActivity must be a FragmentActivity, because the cast below would otherwise
     * throw. Products that support heart rate in landscape return early, before any dialog is
     * created.
     */
    private void showLandscapeDialog() {
        boolean isSupportHeartRateInLandScape = AppUtil.isSupportHeartRateInLandscape();
        if (isSupportHeartRateInLandScape) {
            Log.debug(TAG, "this producet supports heart rate in Landscape , return!");
            return;
        }
        String message = String.format(Locale.ROOT, mContext.getResources()
                        .getString(R.string.heart_rate_measurement_vertical),
                mContext.getResources().getString(R.string.text_huawei_ar_engien));

        // The field is replaced before the rotation check. With a rotation other than 90 or 270
        // the new dialog is stored but never shown.
        mLandscapeDialog = LandscapeDialog.newInstance(message);
        // Rotation 90 passes 3 to showDialog and rotation 270 passes 1.
        if (mOrientationRotation == 90) {
            mLandscapeDialog.showDialog(((FragmentActivity) mActivity).getSupportFragmentManager(), 3, mActivity);
        } else if (mOrientationRotation == 270) {
            mLandscapeDialog.showDialog(((FragmentActivity) mActivity).getSupportFragmentManager(), 1, mActivity);
        }
    }

    public void cancelLandscapeDialog() {
        if (mLandscapeDialog != null) {
            mLandscapeDialog.cancel(mActivity);
        }
    }

    public void dismissLandscapeDialog() {
        if (mLandscapeDialog != null) {
            mLandscapeDialog.dismiss();
        }
    }

    public boolean isScreenInLandscape() {
        Log.debug(TAG, "mOrientationRotation =" + mOrientationRotation);
        // Example: 180 or 0 returns false, while 90 or 270 returns true.
        return mOrientationRotation == 270 || mOrientationRotation == 90;
    }

    public void refreshParams(LandscapeDialogParams params) {
        setLandscapeDialogParams(params);
    }

    /**
     * The guards run in a fixed order: valid context and activity, no dialog already showing,
     * tablet, then landscape. The first failing guard logs a message and returns. Any type value
     * other than the three constants falls through and does nothing.
     */
    public void showLandscapeDialogByType(int type) {
        if (!isLandscapeDialogParamsVaild()) {
            Log.warn(TAG, "landscapeDialogParams is invaild!");
            return;
        }
        if (isLandscapeDialogShowing()) {
            Log.debug(TAG, "landscapeDialog is showing!");
            return;
        }

        if (!AppUtil.isTablet()) {
            Log.debug(TAG, "product is not pad!");
            return;
        }

        if (!isScreenInLandscape()) {
            Log.debug(TAG, "screen is not in landscape!");
            return;
        }
        switch (type) {
            case WHEN_ORTATION_CHANGED:
                Log.debug(TAG, "WHEN_ORTATION_CHANGED!");
                // On rotation, the dialog appears only when the current mode is heart rate.
                if (mCurMeasureMode instanceof HeartRateMeasureMode) {
                    showLandscapeDialog();
                }
                break;
            case WHEN_MODE_CHANGED_IN_LANDSCAPE:
                Log.debug(TAG, "WHEN_MODE_CHANGED_IN_LANDSCAPE!");
                // Shows the dialog whatever the current mode is. Callers use this constant only
                // after switching into the heart-rate mode.
                showLandscapeDialog();
                break;
            case WHEN_RESUME_IN_LANDSCAPE_AND_HEARTMODE:
                Log.debug(TAG, "WHEN_RESUME_IN_LANDSCAPE_AND_HEARTMODE!");
                // A null current mode together with a heart-rate mode saved at pause means the
                // screen is resuming into heart rate.
                if (mCurMeasureMode == null && mMeasureModeAfterPause instanceof HeartRateMeasureMode) {
                    showLandscapeDialog();
                }
                break;
            default:
                break;
        }
    }
}
