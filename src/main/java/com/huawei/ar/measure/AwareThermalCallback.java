/*
 * Watches the device thermal status and shows a got-it overheating dialog when the status reaches
 * a prompt level, once per hot spell. registerThermalCallback stores the activity, fetches
 * PowerManager, works out the level and adds a listener whose callbacks go to
 * processThermalStatus. checkThermalPromptDialogOnResume feeds the current status through the same
 * method. The confirmed flag set by the dialog's button stops further dialogs until a status below
 * the level clears it. unRegisterThermalCallback removes the listener and resets all
 * per-registration state, and register calls it first.
 */
package com.huawei.ar.measure;

import android.app.Activity;
import android.os.Build;
import android.os.PowerManager;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.CustomConfigurationUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.PromptDialogUtil;

/**
 * 热敏回调
 *
 * <br>监听设备的热状态，温度达到提示等级时弹出过热提示。用户确认后，直到温度回落前不再提示。
 * 提示框在onPause时被关闭，onResume时若仍过热且未确认则再次弹出。
 */
public class AwareThermalCallback {
    private static final String TAG = "AwareThermalCallback";

    /**
     * The single shared instance, so every caller of getInstance registers into and clears the
     * same listener state.
     */
    private static final AwareThermalCallback INSTANCE = new AwareThermalCallback();

    private Activity mActivity;

    private PowerManager mPowerManager;

    private PowerManager.OnThermalStatusChangedListener mThermalStatusListener;

    /**
     * 弹出过热提示的热状态等级
     */
    private int mPromptThermalLevel = PowerManager.THERMAL_STATUS_SEVERE;

    /**
     * 本次过热期间用户是否已确认提示
     */
    private boolean mIsPromptConfirmed = false;

    private AwareThermalCallback() {
    }

    public static AwareThermalCallback getInstance() {
        return INSTANCE;
    }

    /**
     * 注册热状态监听
     *
     * @param activity 显示提示框的Activity
     */
    public void registerThermalCallback(Activity activity) {
        // When the dialog is switched off, registration stops before any field changes, so this
        // call adds no listener.
        if (ArControlUtil.IS_CLOSE_THERMAL_DIALOG) {
            Log.info(TAG, "thermal dialog is closed");
            return;
        }
        // The listener type and getCurrentThermalStatus used here exist from Android Q (API 29)
        // on, hence the version gate.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.warn(TAG, "registerThermalCallback not support");
            return;
        }
        // Removes a listener left from an earlier registration before the fields are overwritten,
        // and resets the confirmed flag so the new registration can prompt again.
        unRegisterThermalCallback();
        mActivity = activity;
        mPowerManager = activity.getSystemService(PowerManager.class);
        if (mPowerManager == null) {
            Log.error(TAG, "registerThermalCallback PowerManager is null");
            return;
        }
        mThermalStatusListener = new PowerManager.OnThermalStatusChangedListener() {
            @Override
            public void onThermalStatusChanged(int status) {
                processThermalStatus(status);
            }
        };
        mPromptThermalLevel = getPromptThermalLevel();
        mPowerManager.addThermalStatusListener(mThermalStatusListener);
        Log.debug(TAG, "registerThermalCallback level:" + mPromptThermalLevel);
    }

    /**
     * 注销热状态监听
     */
    public void unRegisterThermalCallback() {
        if (mPowerManager != null && mThermalStatusListener != null) {
            mPowerManager.removeThermalStatusListener(mThermalStatusListener);
        }
        mThermalStatusListener = null;
        mPowerManager = null;
        mActivity = null;
        mIsPromptConfirmed = false;
    }

    /**
     * onResume时检查是否需要再次弹出过热提示
     */
    public void checkThermalPromptDialogOnResume() {
        if (mPowerManager == null) {
            return;
        }
        processThermalStatus(mPowerManager.getCurrentThermalStatus());
    }

    /**
     * With the level at SEVERE, a MODERATE status clears the flag and returns; SEVERE or above
     * while unconfirmed shows the dialog; after the user taps the button, further hot statuses
     * return early until a cooler one arrives.
     */
    private void processThermalStatus(int status) {
        Log.debug(TAG, "processThermalStatus status:" + status);
        if (status < mPromptThermalLevel) {
            // 温度回落，下次过热时重新提示
            mIsPromptConfirmed = false;
            return;
        }
        if (mIsPromptConfirmed) {
            return;
        }
        PromptDialogUtil.showPromptDialog(mActivity,
            new PromptDialogUtil.ResIdWrap(R.string.text_tips_got_it, R.string.text_thermal_tips),
            new PromptDialogUtil.RunnableWrap(new Runnable() {
                @Override
                public void run() {
                    // This runnable is the only place the flag becomes true.
                    mIsPromptConfirmed = true;
                }
            }), null);
    }

    /**
     * 提示等级默认为严重；热敏特殊机型使用配置的等级
     */
    private int getPromptThermalLevel() {
        int level = PowerManager.THERMAL_STATUS_SEVERE;
        if (AppUtil.isThermalSpecialPhone()) {
            int configLevel = CustomConfigurationUtil.getThermalLevelConfig();
            // Only a positive configured value replaces the default; 0 or a negative value keeps
            // SEVERE.
            if (configLevel > 0) {
                level = configLevel;
            }
        }
        return level;
    }
}
