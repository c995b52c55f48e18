package com.huawei.ar.measure.autoheight;

import com.huawei.ar.measure.utils.MathUtil;

/**
 * kalman filter
 */
public class KalmanFilter {
    /**
     * initial process noise value.
     */
    private static final float INIT_PROCESS_NOISE = 0.3f;
    /**
     * initial estimate noise
     */
    private static final float INIT_ESTIMATE_NOISE = 4f;
    /**
     * initial value.
     */
    private static final float INIT_VALUE = 1000f;
    /**
     * initial estimate error
     */
    private static final float INIT_ESTIMATE_ERROR = 0f;
    /**
     * initial gain
     */
    private static final float INIT_GAIN = 1f;
    /**
     * One-dimensional filter with fixed process noise 0.3 and measurement noise 4. The value
     * starts at 1000 unless setInitialValue is called.
     */
    private float mProcessNoise = INIT_PROCESS_NOISE;
    private float mEstimateNoise = INIT_ESTIMATE_NOISE;
    private float mValue = INIT_VALUE;
    private float mEstimateError = INIT_ESTIMATE_ERROR;
    private float mGain = INIT_GAIN;
    private boolean mIsInitial = false;

    /**
     * get filtered value.
     *
     * @param input input value.
     * @return filtered value.
     */
    public float getFilteredValue(float input) {
        // The predict step grows the error by the process noise. On the first call the error goes
        // 0 to 0.3, the sum is 4.3 and the gain is about 0.07, so the value moves 7% from 1000
        // toward the input.
        mEstimateError += mProcessNoise;
        float sunValue = mEstimateError + mEstimateNoise;
        // With the non-negative noise constants the sum cannot reach zero. If it does, 0 is
        // returned and the state is left as is.
        if (MathUtil.isFloatEqualZero(sunValue)) {
            return 0.0f;
        }
        mGain = mEstimateError / sunValue;
        mValue += mGain * (input - mValue);
        // The error shrinks by (1 - gain) each call, so the gain settles to a steady value.
        mEstimateError *= 1f - mGain;
        return mValue;
    }

    /**
     * get initial flag.
     *
     * @return initial flag.
     */
    public boolean getInitialFlag() {
        return mIsInitial;
    }

    public void reset() {
        mProcessNoise = INIT_PROCESS_NOISE;
        mEstimateNoise = INIT_ESTIMATE_NOISE;
        mValue = INIT_VALUE;
        mEstimateError = INIT_ESTIMATE_ERROR;
        mGain = INIT_GAIN;
        mIsInitial = false;
    }

    /**
     * set initial value.
     *
     * @param initialValue initial value.
     */
    public void setInitialValue(float initialValue) {
        // Only the value changes; the accumulated error and gain are kept.
        mValue = initialValue;
        mIsInitial = true;
    }
}
