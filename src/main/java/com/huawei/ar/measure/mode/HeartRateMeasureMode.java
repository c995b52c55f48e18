/*
 * A measure mode whose only state is a flag that callers set through setHeartRateMeasuringFlag and
 * read back through isMeasuring. The click, revoke, delete, detection, manual-adjust, rendering
 * and touch hooks are empty or return false. The remaining methods return fixed identifiers for
 * the mode.
 */
package com.huawei.ar.measure.mode;

import android.view.MotionEvent;

import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.hiar.ARFrame;

/**
 * 心率测量模式
 */
public class HeartRateMeasureMode extends MeasureMode {
    /**
     * Starts false and changes only through setHeartRateMeasuringFlag, so isMeasuring stays false
     * until a caller sets it.
     */
    private boolean mIsHeartRateMeasuring = false;

    public HeartRateMeasureMode(MeasureEventListener listener) {
        super(listener);
    }

    @Override
    public boolean isMeasuring() {
        return mIsHeartRateMeasuring;
    }

    @Override
    public void onMeasureClick() {
    }

    @Override
    public void revoke() {
    }

    @Override
    public void delete() {
    }

    @Override
    public boolean getDetectStatus() {
        return false;
    }

    @Override
    public boolean hasMeasured() {
        return false;
    }

    @Override
    protected void createAlgorithmPlane() {
    }

    @Override
    protected void processUiStatus() {
    }

    @Override
    protected void checkImageDetect(ARFrame frame) {
    }

    @Override
    protected void checkImageDetect(byte[] image, int width, int height) {
    }

    @Override
    public void do2dImageDetect(byte[] image, int width, int height) {
    }

    @Override
    protected void checkManualAdjust() {
    }

    @Override
    protected void measureRendering() {
    }

    @Override
    public String getCategoryName() {
        return "HeartRateMeasureMode";
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.HEART_RATE_MODE;
    }

    @Override
    public String getModeName() {
        // Uses the runtime simple class name, so a subclass would report its own name;
        // getCategoryName keeps its fixed string.
        return getClass().getSimpleName();
    }

    @Override
    public int getMeasureType() {
        return 103;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is reported as not handled.
        return false;
    }

    /**
     * 设置心率测量中状态
     *
     * @param ratePointFlag 心率测量中状态值
     */
    public void setHeartRateMeasuringFlag(boolean ratePointFlag) {
        mIsHeartRateMeasuring = ratePointFlag;
    }
}
