/*
 * Holds the values that landscape dialog code passes around together: context, activity, an
 * orientation rotation, and three measure modes (current, target and the one for after a pause).
 * Each field is a plain getter and setter pair with no checks, so unset fields stay null or 0.
 */
package com.huawei.ar.measure.ui.landscapedialog;

import android.app.Activity;
import android.content.Context;

import com.huawei.ar.measure.mode.MeasureMode;

/**
 * DialogLayout parameters.
 */
public class LandscapeDialogParams {
    private Context mContext;
    private Activity mActivity;
    /**
     * Stored as given; no range check or check against the Surface constants is made here.
     */
    private int mOrientationRotation;
    private MeasureMode mMeasureModeAfterPause;
    private MeasureMode mCurMeasureMode;
    private MeasureMode mTargetMeasureMode;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public int getOrientationRotation() {
        return mOrientationRotation;
    }

    public void setOrientationRotation(int orientationRotation) {
        this.mOrientationRotation = orientationRotation;
    }

    public MeasureMode getMeasureModeAfterPause() {
        return mMeasureModeAfterPause;
    }

    public void setMeasureModeAfterPause(MeasureMode measureModeAfterPause) {
        this.mMeasureModeAfterPause = measureModeAfterPause;
    }

    public MeasureMode getCurMeasureMode() {
        return mCurMeasureMode;
    }

    public void setCurMeasureMode(MeasureMode curMeasureMode) {
        this.mCurMeasureMode = curMeasureMode;
    }

    public MeasureMode getTargetMeasureMode() {
        return mTargetMeasureMode;
    }

    public void setTargetMeasureMode(MeasureMode targetMeasureMode) {
        this.mTargetMeasureMode = targetMeasureMode;
    }
}
