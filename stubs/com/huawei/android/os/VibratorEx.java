/*
 * Stand-in for the phone framework's haptic effects. The effects this device supports are named in
 * the Java system property "hw.vibrator.effects", separated by commas; none when unset.
 */
package com.huawei.android.os;

import android.util.Log;

import java.util.Arrays;

public class VibratorEx {
    private static final String TAG = "VibratorEx";

    public boolean isSupportHwVibrator(String type) {
        String effects = System.getProperty("hw.vibrator.effects", "");
        return type != null && Arrays.asList(effects.split(",")).contains(type);
    }

    public void setHwVibrator(String type) {
        if (!isSupportHwVibrator(type)) {
            Log.w(TAG, "unsupported effect " + type);
            return;
        }
        Log.i(TAG, "play effect " + type);
    }
}
