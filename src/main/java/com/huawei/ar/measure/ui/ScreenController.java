/*
 * Controls how the activity screen stays on, how bright it is, and a full-screen dimming dialog
 * for power saving. keepScreenOnAwhile sets the keep-screen-on window flag and queues a delayed
 * message on a main-looper handler. When that message fires, the flag is cleared and a full-screen
 * dialog is shown. A touch, back press or dismissal of the dialog calls exitPowerSavingMode, which
 * queues the dialog's removal and restarts the timer through exitBlackScreen. onAttach resets this
 * state, and onDetach clears the flag, queues a delayed dialog dismissal and marks the controller
 * destroyed so no new dialog is shown.
 */
package com.huawei.ar.measure.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CustomConfigurationUtil;
import com.huawei.ar.measure.utils.HwLogger;
import com.huawei.ar.measure.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenController {
    private static final String TAG = ScreenController.class.getSimpleName();

    /**
     * Handler message code: clear the keep-screen-on flag and show the power saving dialog.
     */
    private static final int CLEAR_SCREEN_DELAY = 1;

    /**
     * Handler message code: dismiss the power saving dialog; onDetach sends it.
     */
    private static final int DISMISS_POWER_SAVING_DIALOG = 2;

    private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7f;
    /**
     * Level passed to transformBrightness in the constructor to derive mCameraBrightness.
     */
    private static final int DEFAULT_BRIGHTNESS_LEVEL = 240;
    private static final int MAX_BRIGHTNESS_VALUE = 255;
    private static final int MIN_BRIGHTNESS_VALUE = 4;

    /**
     * In milliseconds, while MAX_POWER_SAVING_DELAY is in seconds and is compared against the
     * configured delay.
     */
    private static final int DEFAULT_POWER_SAVING_DELAY = 30 * 1000;
    private static final int MAX_POWER_SAVING_DELAY = 60;
    private static final int MAX_POWER_SAVING_DELAY_TIME = 60 * 1000;

    private static final int REMOVE_POWER_SAVING_VIEW_DELAY = 200;

    private static final int DISMISS_POWER_SAVING_DIALOG_DELAY = 500;

    private Context mContext;

    private Activity mActivity = null;

    private boolean mIsCapturing = false;

    /**
     * Window brightness from 0 to 1, used only in automatic brightness mode; it keeps 0.7 when
     * transformBrightness yields 0.
     */
    private float mCameraBrightness = DEFAULT_CAMERA_BRIGHTNESS;

    /**
     * Milliseconds from keepScreenOnAwhile until power saving starts; computed by
     * initEnterPowerSavingDelay.
     */
    private long mEnterPowerSavingDelay;

    private PowerManager mPowerManager = null;

    private Dialog mPowerSavingModeView = null;

    private View mLightView = null;

    /**
     * Set by onDetach and cleared by onAttach; while true, no new dialog is created and
     * keepScreenOnAwhile does nothing.
     */
    private boolean mIsDestroyed;

    private boolean mIsBlackScreenEnable = true;

    /**
     * Volatile because the UI-thread runnables in keepScreenOn and keepScreenOnAwhile write it,
     * and getScreenAlwaysOn may read it from another thread.
     */
    private volatile boolean mIsScreenAlwaysOn = true;

    /**
     * -1 means unset; it is applied to the dialog text only when the dialog is built, so a later
     * change does not rotate a dialog that is already shown.
     */
    private int mOrientationRotation = -1;

    private Runnable removePowerSavingModeViewRunnable = new Runnable() {
        public void run() {
            removePowerSavingModeView();
        }
    };

    /**
     * Bound to the main looper, so the flag change and the dialog creation for CLEAR_SCREEN_DELAY
     * run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_SCREEN_DELAY:
                    mActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    enterPowerSavingMode();
                    break;
                case DISMISS_POWER_SAVING_DIALOG:
                    removePowerSavingModeView();
                    break;
                default:
                    HwLogger.verbose(TAG, () -> "Unhandled message: " + msg.what);
                    break;
            }
        }
    };

    public ScreenController(Context context) {
        mContext = context;
        // The power manager and the window calls need an Activity; for any other Context,
        // mActivity and mPowerManager stay null.
        if (mContext instanceof Activity) {
            mActivity = (Activity) context;
            Object object =
                    mActivity.getSystemService(Context.POWER_SERVICE);
            if (object instanceof PowerManager) {
                mPowerManager = (PowerManager) object;
            }
        }

        int brightness = DEFAULT_BRIGHTNESS_LEVEL;
        // With no configured range, the platform span 4..255 is used. For example, if the
        // conversion returns 178, mCameraBrightness becomes 178/255, about 0.698.
        Range<Integer> screenBrightnessRange = CustomConfigurationUtil.getScreenBrightnessRange();
        if (screenBrightnessRange != null) {
            int maxLevel = screenBrightnessRange.getUpper();
            int minLevel = screenBrightnessRange.getLower();
            brightness = transformBrightness(
                    maxLevel, minLevel, brightness);
        } else {
            brightness = transformBrightness(MAX_BRIGHTNESS_VALUE,
                    MIN_BRIGHTNESS_VALUE, brightness);
        }

        final int screenBrightness = brightness;
        HwLogger.info(TAG, () -> "ScreenController: brightness = " + screenBrightness);

        // A result of 0 means the reflective call failed, so the default brightness is kept.
        mCameraBrightness = (brightness != 0) ? (brightness / 255f) : mCameraBrightness;
        initEnterPowerSavingDelay();
    }

    private void doPowerSavingModeViewShow() {
        // If show throws IllegalArgumentException it is only logged, and mPowerSavingModeView
        // stays non-null, so enterPowerSavingMode will not build another dialog until it is
        // removed.
        try {
            HwLogger.debug(TAG, () -> "doPowerSavingModeViewShow begin.");
            mPowerSavingModeView.show();
            HwLogger.debug(TAG, () -> "doPowerSavingModeViewShow end.");
        } catch (IllegalArgumentException e) {
            HwLogger.debug(TAG, () -> "powerSavingModeView show IllegalArgumentException");
        }
    }

    private void enterPowerSavingMode() {
        // Prevents a second dialog when the timer fires while one is already shown.
        if (mPowerSavingModeView == null && !mIsDestroyed) {
            showPowerSavingModeView();
        }
    }

    private void exitPowerSavingMode() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        HwLogger.info(TAG, () -> "exitPowerSavingMode");
        // The dialog is removed 200 ms later, not at once. Meanwhile exitBlackScreen restarts the
        // keep-on timer immediately.
        mHandler.postDelayed(removePowerSavingModeViewRunnable, REMOVE_POWER_SAVING_VIEW_DELAY);
        exitBlackScreen();
    }

    private void initEnterPowerSavingDelay() {
        int screenOffTime = 0;

        try {
            // A null context or content resolver returns early and leaves mEnterPowerSavingDelay
            // unchanged.
            if (mContext == null || mContext.getContentResolver() == null) {
                return;
            }
            screenOffTime = Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            HwLogger.debug(TAG, () -> "Can not find setting: " + Settings.System.SCREEN_OFF_TIMEOUT);
        }

        int timeSecond = CustomConfigurationUtil.getPowerSavingDelayTime();

        // A configured delay of 0 means none was set, so the app's integer resource is used.
        if (timeSecond == 0) {
            timeSecond = mContext.getResources().getInteger(R.integer.power_saving_mode_delay);
        }

        // A 60-second setting is capped by the system screen-off timeout. For example, a 15000 ms
        // timeout gives 30000 ms, while 120000 ms, or an unreadable timeout (0), gives 60000 ms.
        // Any other setting, such as 45, becomes 45000 ms.
        if (timeSecond == MAX_POWER_SAVING_DELAY) {
            if (screenOffTime > 0 && screenOffTime <= DEFAULT_POWER_SAVING_DELAY) {
                mEnterPowerSavingDelay = DEFAULT_POWER_SAVING_DELAY;
            } else {
                mEnterPowerSavingDelay = MAX_POWER_SAVING_DELAY_TIME;
            }
        } else {
            mEnterPowerSavingDelay = (long) (timeSecond * 1000.0f);
        }
    }

    private void removePowerSavingModeView() {
        HwLogger.debug(TAG, () -> "removePowerSavingModeView " + mPowerSavingModeView);
        if (mPowerSavingModeView != null) {
            mPowerSavingModeView.dismiss();
            mPowerSavingModeView = null;
        }
        // Cancels any removal still queued by exitPowerSavingMode, so a later dialog is not
        // dismissed by a stale runnable.
        mHandler.removeCallbacks(removePowerSavingModeViewRunnable);
    }

    private void resetScreenBrightness() {
        if (mActivity == null || mActivity.getContentResolver() == null) {
            return;
        }

        // If the mode setting is missing, it is treated as manual.
        int autoBrightness = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        float brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            // In automatic brightness mode, apply the camera brightness; otherwise leave it unset
            brightness = mCameraBrightness;
        }

        setScreenBrightness(brightness);
    }

    private void resetScreenOn() {
        HwLogger.info(TAG, () -> "resetScreenOn");
        // Stops a pending CLEAR_SCREEN_DELAY so power saving cannot start after this reset.
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);

        if (mActivity == null) {
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * The new brightness applies only to this activity's window, through its layout params, and is
     * set on the UI thread.
     */
    private void setScreenBrightness(final float brightness) {
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = mActivity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = brightness;
                window.setAttributes(params);
            }
        });
    }

    private void setScreenMaxBrightness(boolean isSetMax) {
        if (isSetMax) {
            // BRIGHTNESS_OVERRIDE_FULL forces full brightness; passing false instead restores the
            // mode-dependent value from resetScreenBrightness.
            setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
        } else {
            resetScreenBrightness();
        }
    }

    private void showPowerSavingModeView() {
        HwLogger.debug(TAG, () -> "showPowerSavingModeView");
        if (mActivity == null || mActivity.isFinishing() || mIsDestroyed) {
            return;
        }

        // Creates a fresh dialog on each entry, since removePowerSavingModeView nulls the field
        // after dismissing.
        mPowerSavingModeView = new Dialog(mActivity, R.style.fullscreenDialog);
        mPowerSavingModeView.setContentView(R.layout.power_saving_mode_view_fixed_text);
        // Any dismissal, including the system's, goes through exitPowerSavingMode, so the keep-on
        // timer is restarted.
        mPowerSavingModeView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                HwLogger.debug(TAG, () -> "powerSavingModeView onDismiss!");
                exitPowerSavingMode();
            }
        });

        TextView powerSavingText = (TextView)
                mPowerSavingModeView.findViewById(R.id.power_saving_text);
        if (powerSavingText != null && mOrientationRotation != -1) {
            powerSavingText.setRotation(mOrientationRotation);
        }

        View view =
                mPowerSavingModeView.findViewById(R.id.power_saving_mode_view);

        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event == null) {
                        return false;
                    }
                    // Only ACTION_DOWN exits power saving. Returning true consumes every event, so
                    // the touch that wakes the screen does not reach other views.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && !mIsDestroyed) {
                        HwLogger.debug(TAG, () -> "setOnTouchListener touch down");
                        exitPowerSavingMode();
                    }
                    return true;
                }
            });
        }

        Window window = mPowerSavingModeView.getWindow();
        // Together with MATCH_PARENT below, these flags make the dialog cover the whole screen,
        // including the status bar area.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setWindowAnimations(R.style.powerDismissAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // get full screen
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        HwLogger.debug(TAG, () -> "View width is " + layoutParams.width
                + "View height is " + layoutParams.height);

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(layoutParams);
        doPowerSavingModeViewShow();
    }

    /**
     * Calls a PowerManager method named transformBrightness by reflection, with (max, min, level).
     * It returns 0 when there is no power manager or when the lookup or call fails.
     */
    private int transformBrightness(int maxLevel, int minLevel, int level) {
        HwLogger.info(TAG, () -> "transformBrightness: max = " + maxLevel
                + ";min = " + minLevel + "; level = " + level);
        int brightness = 0;
        if (mPowerManager == null) {
            return brightness;
        }
        try {
            Method method = mPowerManager.getClass().getMethod(
                    "transformBrightness", int.class, int.class, int.class);
            brightness = (Integer) method.invoke(mPowerManager, maxLevel, minLevel, level);
        } catch (NoSuchMethodException e) {
            Log.warn(TAG, "transformBrightness method name invalid!");
        } catch (IllegalAccessException e) {
            Log.warn(TAG, "transformBrightness access failed!");
        } catch (IllegalArgumentException e) {
            Log.warn(TAG, "transformBrightness input invalid!");
        } catch (InvocationTargetException e) {
            Log.warn(TAG, "transformBrightness target invalid!");
        }
        return brightness;
    }

    /**
     * Judge whether relevant conditions are satisfied for exiting black screens.
     */
    public void exitBlackScreen() {
        // While capturing, or when the activity is gone or finishing, the current screen state is
        // left as is.
        if (mIsCapturing || mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // With black screen enabled, the screen stays on only until the timer fires; otherwise it
        // stays on with no timer.
        if (mIsBlackScreenEnable) {
            keepScreenOnAwhile();
        } else {
            keepScreenOn();
        }
    }

    /**
     * Judge whether the screen is always on.
     *
     * @return true/false
     */
    public boolean getScreenAlwaysOn() {
        return mIsScreenAlwaysOn;
    }

    /**
     * Set the screen to be always on.
     */
    public void keepScreenOn() {
        if (mActivity == null) {
            return;
        }
        HwLogger.debug(TAG, () -> "keepScreenOn: isScreenAlwaysOn:" + mIsScreenAlwaysOn);
        // Removing CLEAR_SCREEN_DELAY cancels a pending power saving entry, so the screen stays on
        // until the flag is cleared elsewhere.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mIsScreenAlwaysOn = true;
                HwLogger.info(TAG, () -> "keepScreenOn");
                mHandler.removeMessages(CLEAR_SCREEN_DELAY);
                mActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Resets the timer for entering power saving mode.
     */
    public void keepScreenOnAwhile() {
        if (mActivity == null || mIsDestroyed) {
            return;
        }

        HwLogger.debug(TAG, () -> "keepScreenOnAwhile: isScreenAlwaysOn:" + mIsScreenAlwaysOn);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mIsScreenAlwaysOn = false;
                HwLogger.info(TAG, () -> "keepScreenOnAwhile " + mEnterPowerSavingDelay);
                // The pending message is removed before a new one is sent, so each call restarts
                // the countdown instead of adding a second timer.
                mHandler.removeMessages(CLEAR_SCREEN_DELAY);
                mActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, mEnterPowerSavingDelay);
            }
        });
    }

    /**
     * Initialize the screen status.
     */
    public void onAttach() {
        // The delay is read again on each attach, so changes to the system timeout or to the
        // configuration take effect.
        initEnterPowerSavingDelay();
        mIsDestroyed = false;
        mIsCapturing = false;
        // The light view is built once per attach cycle; onDetach drops it.
        if (mLightView == null) {
            mLightView = new View(mContext);
            mLightView.setBackgroundColor(mContext.getResources()
                .getColor(R.color.lcd_compensation_light, null));
        }
        // Restores the mode-dependent brightness before the power saving timer starts.
        setScreenMaxBrightness(false);
        exitBlackScreen();
    }

    /**
     * Exit power saving mode if it is shown.
     */
    public void onBackPressed() {
        HwLogger.debug(TAG, () -> " onBackPressed enter>>");
        // Acts only while the dialog is shown; otherwise the back press does nothing here.
        if (mPowerSavingModeView != null) {
            exitPowerSavingMode();
        }
    }

    /**
     * Remove all message queues in the handler
     */
    public void onDestroy() {
        // Removes every pending message and runnable, including a queued
        // DISMISS_POWER_SAVING_DIALOG or a delayed removal.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDetach() {
        mLightView = null;

        // The dialog is dismissed after 500 ms through the handler, not right away.
        mHandler.sendEmptyMessageDelayed(DISMISS_POWER_SAVING_DIALOG, DISMISS_POWER_SAVING_DIALOG_DELAY);

        // Cancels the power saving timer and clears the keep-screen-on flag, so the system timeout
        // applies again.
        resetScreenOn();

        // Set last, so no new dialog or keep-awhile timer starts until the next onAttach.
        mIsDestroyed = true;
    }

    public void setOrientationRotation(int orientationRotation) {
        mOrientationRotation = orientationRotation;
    }
}
