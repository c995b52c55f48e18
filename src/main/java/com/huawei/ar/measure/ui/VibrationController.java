/*
 * Plays a short vibration for click and adsorption events, using either the vendor VibratorEx
 * named effects or the standard Android Vibrator service. The constructor obtains both: VibratorEx
 * only on Huawei products, and the system service whenever a context is given. invokeVibration
 * picks the path. Non-Huawei devices get a one-shot of 30 ms for a click or 40 ms for adsorption.
 * EMUI SDK 25 and above uses the haptic.common.notice effect when supported, otherwise nothing.
 * SDK 21–24 uses haptic.fingerprint.lift when supported. Lower SDKs, and SDK 21–24 without that
 * effect, get a one-shot of 25 ms or 30 ms.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.VibratorEx;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

class VibrationController {
    private static final String TAG = VibrationController.class.getSimpleName();
    /**
     * Durations in milliseconds. The THIRD_PLATFORM pair is used on non-Huawei products, the other
     * pair for the older-EMUI fallback.
     */
    private static final int CLICK_VIBRATE_TIME_MS = 25;
    private static final int ADSORPTION_VIBRATE_TIME_MS = 30;
    private static final int THIRD_PLATFORM_CLICK_VIBRATE_TIME_MS = 30;
    private static final int THIRD_PLATFORM_ADSORPTION_VIBRATE_TIME_MS = 40;
    private VibratorEx mVibratorEx;
    private Vibrator mVibratorService;
    private Context mContext;

    /**
     * With a null context only VibratorEx can be created, so every fallback through the system
     * service just logs a warning.
     */
    VibrationController(Context context) {
        mContext = context;
        initVibrator();
    }

    /**
     * get VibratorEx and the system vibrator service.
     */
    private void initVibrator() {
        if (AppUtil.isHuaweiProduct()) {
            Log.debug(TAG, "support initVibrator");
            mVibratorEx = new VibratorEx();
        }
        if (mContext == null) {
            Log.warn(TAG, "context is null");
            return;
        }
        // The instanceof test rejects both a null result and an object of any other type, leaving
        // mVibratorService null.
        Object vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator instanceof Vibrator) {
            mVibratorService = (Vibrator) vibrator;
        }
    }

    /**
     * invoke vibrator.
     */
    private void invokeOtherVibrator(boolean isAdsorptionVibrate) {
        // Same as invokeVibrator except for the longer durations used on non-Huawei products.
        if (mVibratorService == null) {
            Log.warn(TAG, "mVibratorService is null");
            return;
        }
        VibrationEffect vibrationEffect = isAdsorptionVibrate
                ? VibrationEffect.createOneShot(THIRD_PLATFORM_ADSORPTION_VIBRATE_TIME_MS, VibrationEffect.DEFAULT_AMPLITUDE)
                : VibrationEffect.createOneShot(THIRD_PLATFORM_CLICK_VIBRATE_TIME_MS, VibrationEffect.DEFAULT_AMPLITUDE);
        mVibratorService.vibrate(vibrationEffect);
    }

    /**
     * invoke vibrator.
     */
    private void invokeVibrator(boolean isAdsorptionVibrate) {
        if (mVibratorService == null) {
            Log.warn(TAG, "VibratorService is null");
            return;
        }
        VibrationEffect vibrationEffect = isAdsorptionVibrate
                ? VibrationEffect.createOneShot(ADSORPTION_VIBRATE_TIME_MS, VibrationEffect.DEFAULT_AMPLITUDE)
                : VibrationEffect.createOneShot(CLICK_VIBRATE_TIME_MS, VibrationEffect.DEFAULT_AMPLITUDE);
        mVibratorService.vibrate(vibrationEffect);
    }

    /**
     * execute vibration.
     */
    void invokeVibration(boolean isAdsorptionVibrate) {
        // Non-Huawei products never create VibratorEx, so they always take the system-service
        // path.
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support invokeVibration");
            invokeOtherVibrator(isAdsorptionVibrate);
            return;
        }
        if (mVibratorEx == null) {
            Log.warn(TAG, "VibratorEx is null");
            return;
        }
        // From SDK 25 on, the adsorption flag has no effect, and no vibration happens if the
        // device lacks the notice effect.
        if (BuildEx.VERSION.EMUI_SDK_INT >= 25) {
            if (mVibratorEx.isSupportHwVibrator("haptic.common.notice")) {
                mVibratorEx.setHwVibrator("haptic.common.notice");
            }
            return;
        }
        if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
            if (mVibratorEx.isSupportHwVibrator("haptic.fingerprint.lift")) {
                mVibratorEx.setHwVibrator("haptic.fingerprint.lift");
            } else {
                invokeVibrator(isAdsorptionVibrate);
            }
        } else {
            invokeVibrator(isAdsorptionVibrate);
        }
    }
}
