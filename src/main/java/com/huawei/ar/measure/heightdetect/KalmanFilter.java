package com.huawei.ar.measure.heightdetect;

import com.huawei.ar.measure.utils.MathUtil;

/**
 * kalman on estimate
 *
 */
public class KalmanFilter {
    /**
     * Each update adds this to the error estimate, so the gain never drops to zero and the filter
     * keeps following new input.
     */
    private static final float INIT_PROCESS_NOISE = 0.3f;
    private static final float INIT_ESTIMATE_NOISE = 4;
    /**
     * Start value used until setInitialValue is called; the first auto result is 1000 + 0.07 *
     * (input - 1000).
     */
    private static final float INIT_VALUE = 1000.f;
    private static final float INIT_ESTIMATE_ERROR = 0.0f;
    private static final float INIT_GAIN = 1.0f;
    private static final int HEIGHT_RESULT_SIZE = 2;
    private float mProcessNoise;
    private float mEstimateNoise;
    private float mAutoHeightValue;
    private float[] mManualHeightValues;
    private float mEstimateError;
    private float mGain;
    private boolean mIsInitial;

    /**
     * construct
     */
    public KalmanFilter() {
        mProcessNoise = INIT_PROCESS_NOISE;
        mEstimateNoise = INIT_ESTIMATE_NOISE;
        mAutoHeightValue = INIT_VALUE;
        mManualHeightValues = new float[HEIGHT_RESULT_SIZE];
        mEstimateError = INIT_ESTIMATE_ERROR;
        mGain = INIT_GAIN;
        mIsInitial = false;
    }

    /**
     * set initial value
     *
     * @param filteredValue initial value
     */
    public void setInitialValue(float filteredValue) {
        mAutoHeightValue = filteredValue;
        mIsInitial = true;
    }

    /**
     * set initial value for manual filter
     *
     * @param filteredValue initial value
     */
    public void setInitialValue(float[] filteredValue) {
        // The array is kept by reference, so later filtering writes into the caller's array. It
        // must hold at least two values.
        mManualHeightValues = filteredValue;
        mIsInitial = true;
    }

    /**
     * check filter is valid, can use to measure height
     *
     * @return true is valid
     */
    private boolean checkFilterValid() {
        // Shared by both overloads, so auto and manual calls advance the same error and gain.
        // Starting from 0: error 0.3, gain 0.3 / 4.3 = 0.07, error 0.28. The gain then settles
        // near 0.24.
        mEstimateError = mEstimateError + mProcessNoise;
        float estimateErrorSum  = mEstimateError + mEstimateNoise;
        if (MathUtil.isFloatEqualZero(estimateErrorSum)) {
            return false;
        }
        mGain = mEstimateError / (mEstimateError + mEstimateNoise);
        mEstimateError = (1 - mGain) * mEstimateError;
        return true;
    }

    /**
     * get filter value ，filter value by float input for auto
     *
     * @param autoHeightValue auto height value
     * @return filter value
     */
    public float getFilteredValue(float autoHeightValue) {
        if (!checkFilterValid()) {
            // Returns 0 rather than the last estimate when the gain cannot be formed.
            return 0.0f;
        }
        mAutoHeightValue = mAutoHeightValue + mGain * (autoHeightValue - mAutoHeightValue);
        return mAutoHeightValue;
    }

    /**
     * get filter value ，filter value by vector input for manual
     *
     * @param manualHeightValues manualHeight Values
     * @return filter value
     */
    public float[] getFilteredValue(float[] manualHeightValues) {
        if (!checkFilterValid()) {
            return new float[HEIGHT_RESULT_SIZE];
        }
        // Reads the first two entries of the input, so it must hold at least two values.
        for (int i = 0; i < HEIGHT_RESULT_SIZE; i++) {
            mManualHeightValues[i] = mManualHeightValues[i] + mGain
                    * (manualHeightValues[i] - mManualHeightValues[i]);
        }
        // Returns the internal array; the next call overwrites it.
        return mManualHeightValues;
    }

    /**
     * get filter initial flag bit
     *
     * @return initial flag
     */
    public boolean getInitialFlag() {
        return mIsInitial;
    }

    /**
     * reset filter
     */
    public void reset() {
        mProcessNoise = INIT_PROCESS_NOISE;
        mEstimateNoise = INIT_ESTIMATE_NOISE;
        mAutoHeightValue = INIT_VALUE;
        mManualHeightValues = new float[HEIGHT_RESULT_SIZE];
        mEstimateError = INIT_ESTIMATE_ERROR;
        mGain = INIT_GAIN;
        mIsInitial = false;
    }
}
