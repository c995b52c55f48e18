/*
 * Holds the latest heart-rate measurement values in volatile fields written by the AR callback
 * thread and read by the UI thread. Each field is visible at once on its own, but the four are not
 * updated together, so a reader may pair values from different updates.
 */
package com.huawei.ar.measure.heartratemeasure.bean;

import com.huawei.hiar.common.FaceHealthCheckState;

/**
 * 心率测量参数
 *
 * <br>AR回调线程写入，UI线程读取
 */
public class HeartRateMeasureParam {
    private volatile int mProgress = 0;

    private volatile int mHeartRate = 0;

    private volatile int mRespiratoryRate = 0;

    /**
     * Reads as DETECT_FAILED until the first status is set.
     */
    private volatile FaceHealthCheckState mDetectStatus = FaceHealthCheckState.DETECT_FAILED;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public int getHeartRate() {
        return mHeartRate;
    }

    public void setHeartRate(int heartRate) {
        mHeartRate = heartRate;
    }

    public int getRespiratoryRate() {
        return mRespiratoryRate;
    }

    public void setRespiratoryRate(int respiratoryRate) {
        mRespiratoryRate = respiratoryRate;
    }

    public FaceHealthCheckState getDetectStatus() {
        return mDetectStatus;
    }

    public void setDetectStatus(FaceHealthCheckState detectStatus) {
        mDetectStatus = detectStatus;
    }
}
