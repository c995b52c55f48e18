/*
 * Turns accelerometer readings into a screen rotation angle in degrees and passes each accepted
 * change to the registered listeners. The constructor looks up the sensor service and the default
 * accelerometer. onResume registers the inner listener at the stored rate and onPause unregisters
 * it, and mIsEnabled makes repeated calls to either do nothing. Each sensor event goes through
 * calcAngle, then isValidAngle filters sudden jumps, and only a new, accepted angle is stored in
 * mOrientation and sent to every listener. onDestroy drops the manager and the listeners, after
 * which onResume does nothing.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.ar.measure.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class OrientationController {
    private static final String TAG = "OrientationEventListener";
    private List<OrientationChangedListener> mListeners = new ArrayList<>();
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorEventListener mSensorEventListener;
    private int mRate;
    /**
     * -1 means no angle has been accepted yet, and the first tilted reading is compared against it
     * in isValidAngle, so a first angle of 90 differs by 91 and is held back like any other large
     * jump.
     */
    private int mOrientation = -1;
    private boolean mIsEnabled = false;
    public OrientationController(Context context) {
        this(context, SensorManager.SENSOR_DELAY_NORMAL);
    }
    /**
     * If context is null or the service is not a SensorManager, the fields stay null and onResume
     * later refuses to register; with no accelerometer, no listener object is created either.
     */
    public OrientationController(Context context, int rate) {
        Log.info(TAG, "OrientationController");
        if (context == null) {
            return;
        }
        Object tempSensorManager = context.getSystemService(Context.SENSOR_SERVICE);
        if (tempSensorManager instanceof SensorManager) {
            this.mSensorManager = (SensorManager) tempSensorManager;
        } else {
            Log.error(TAG, "tempSensorManager cast to mSensorManager failed!");
            return;
        }
        this.mRate = rate;
        this.mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mSensor != null) {
            this.mSensorEventListener = new SensorEventListenerImpl();
        }
    }

    private class SensorEventListenerImpl implements SensorEventListener {
        private static final int ORIENTATION_ANGLE_VERTICAL = 90;
        private static final int ORIENTATION_ANGLE_FLAT = 180;
        private static final int ORIENTATION_ANGLE_ROUND = 360;
        private static final int ORIENTATION_ANGLE_HALF_VERTICAL = 45;
        private static final int DATA_X = 0;
        private static final int DATA_Y = 1;
        private static final int DATA_Z = 2;
        private static final float ONE_HUNDRED_EIGHTY_OVER_PI = 57.29578f;

        private static final int MAGNITUDE_ZOOM_NUM = 4;

        /**
         * After this many consecutive rejected jumps isValidAngle accepts any angle, so a real
         * rotation of more than 45 degrees is still reported after ten events.
         */
        private static final int RETRY_LIMITED = 10;

        private int mRetryNum = 0;

        // Returns the rotation angle in degrees [0, 360), or -1 when the device lies too flat.
        private int calcAngle(AngleOrientation orientation,
                float x, float y, float z) {
            // The swap selects which axis is treated as vertical; onSensorChanged always passes
            // ORIENTATION_Z, which exchanges z and y.
            switch (orientation) {
                case ORIENTATION_X:
                    float tempX = x;
                    x = y;
                    y = tempX;
                    break;
                case ORIENTATION_Y:
                    break;
                case ORIENTATION_Z:
                    float tempZ = z;
                    z = y;
                    y = tempZ;
                    break;
                default:
                    x = 0.0f;
                    y = 0.0f;
                    z = 0.0f;
                    break;
            }
            int result = -1;
            // Tilt test: a reading counts only if the vertical component y is at most twice the
            // in-plane magnitude, so x=0, z=0, y=9.8 (lying flat) fails and returns -1.
            if (MAGNITUDE_ZOOM_NUM * (x * x + z * z) >= y * y) {
                // Example from onSensorChanged with values (0, 9.8, 0), held upright: x=-0 and
                // z=-9.8, atan2(9.8, -0) is 90 degrees, so the result is 90-90=0.
                result = ORIENTATION_ANGLE_VERTICAL
                        - Math.round(ONE_HUNDRED_EIGHTY_OVER_PI
                                * (float) Math.atan2(-z, x));
                // atan2 spans -180 to 180 degrees, so the raw result lies in -90 to 270, and these
                // loops fold it into 0 to 359; for example, -90 becomes 270.
                while (result >= ORIENTATION_ANGLE_ROUND) {
                    result -= ORIENTATION_ANGLE_ROUND;
                }
                while (result < 0) {
                    result += ORIENTATION_ANGLE_ROUND;
                }
            }
            return result;
        }

        private boolean isValidAngle(int oldAngle, int lastAngle) {
            if (mRetryNum >= RETRY_LIMITED) {
                return true;
            }
            // Circular distance: 350 against 10 gives 340, folded to 20, which passes; 10 against
            // 100 gives 90, which is rejected and increments the retry count.
            int diff = Math.abs(oldAngle - lastAngle);
            diff = diff > ORIENTATION_ANGLE_FLAT
                    ? ORIENTATION_ANGLE_ROUND - diff
                    : diff;
            if (diff > ORIENTATION_ANGLE_HALF_VERTICAL) {
                mRetryNum++;
                return false;
            }
            return true;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                return;
            }
            // ORIENTATION_Z.ordinal() is 2, so at least three values are required before values[0]
            // to values[2] are read.
            if (event.values.length <= AngleOrientation.ORIENTATION_Z.ordinal()) {
                Log.error(TAG, "onSensorChanged event.values invalid!");
                return;
            }
            // Each axis is negated and passed in rotated order; after the ORIENTATION_Z swap,
            // calcAngle works with x=-values[0], y=-values[2] and z=-values[1].
            float dataZ = -event.values[DATA_X];
            float dataX = -event.values[DATA_Y];
            float dataY = -event.values[DATA_Z];
            int tempOrientation = calcAngle(AngleOrientation.ORIENTATION_Z,
                    dataZ, dataX, dataY);
            if (tempOrientation == -1) {
                // A flat reading resets the retry counter, so the rejected jumps must come one
                // after another while the device is tilted to reach the limit.
                mRetryNum = 0;
                return;
            }
            if (tempOrientation != mOrientation
                    && isValidAngle(tempOrientation, mOrientation)) {
                // Resetting after acceptance means the next large jump again needs ten events
                // before it is forced through.
                mRetryNum = 0;
                mOrientation = tempOrientation;
                onOrientationChanged(mOrientation);
            }
        }
    }

    enum AngleOrientation {
        ORIENTATION_X,
        ORIENTATION_Y,
        ORIENTATION_Z
    }

    private void onOrientationChanged(int orientation) {
        for (OrientationChangedListener mListener : mListeners) {
            mListener.onOrientationChanged(orientation);
        }
    }

    public void addOrientationListener(OrientationChangedListener listener) {
        if (listener == null) {
            return;
        }
        // contains compares with equals, so a listener added twice is notified only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void onDestroy() {
        Log.info(TAG, "onDestroy");
        // With the manager cleared, onResume returns early from then on, and the emptied list
        // stops all further callbacks.
        mSensorManager = null;
        mListeners.clear();
    }

    public void onPause() {
        Log.info(TAG, "onPause");
        if (mSensor == null) {
            Log.warn(TAG, "Cannot detect sensors. Invalid disable");
            return;
        }
        if (mIsEnabled) {
            Log.debug(TAG, "OrientationEventListener disabled");
            mSensorManager.unregisterListener(mSensorEventListener);
            mIsEnabled = false;
        }
    }

    public void onResume() {
        Log.info(TAG, "onResume");
        if (mSensor == null || mSensorManager == null) {
            Log.warn(TAG, "Cannot detect sensors. Not enabled");
            return;
        }
        if (!mIsEnabled) {
            Log.debug(TAG, "OrientationEventListener enabled");
            mSensorManager.registerListener(mSensorEventListener, mSensor, mRate);
            mIsEnabled = true;
        }
    }

    public interface OrientationChangedListener {
        void onOrientationChanged(int orientation);
    }
}
