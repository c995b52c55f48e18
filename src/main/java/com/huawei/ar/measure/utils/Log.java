package com.huawei.ar.measure.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Log wrapper writing through android.util.Log. Info, warn and error lines are always written.
 * Debug and verbose lines are written only while remote logging is on or the app tag is loggable
 * at that level.
 */
public class Log {
    private static final String TAG = "ArMeasure";

    /**
     * The remote log setting turns logging on when its value contains this code.
     */
    private static final String REMOTE_LOG_ON_CODE = "907";

    private static volatile boolean sIsRemoteLogOn = false;

    private Log() {
    }

    /**
     * Read the current remote log setting once. Later changes come through setRemoteLogStatus.
     *
     * @param context context used to read the global setting
     */
    public static void initRemoteLog(Context context) {
        if (context == null) {
            return;
        }
        String remoteLogState = Settings.Global.getString(context.getContentResolver(), "hiview_remote_log_state");
        setRemoteLogStatus(remoteLogState != null && remoteLogState.contains(REMOTE_LOG_ON_CODE));
    }

    /**
     * Switch remote logging, which lets debug and verbose lines through.
     *
     * @param isRemoteLogOn true to turn remote logging on
     */
    public static void setRemoteLogStatus(boolean isRemoteLogOn) {
        sIsRemoteLogOn = isRemoteLogOn;
        android.util.Log.i(TAG, "remote log status: " + isRemoteLogOn);
    }

    /**
     * Whether lines of this android.util.Log level are written.
     */
    static boolean isLoggable(int level) {
        return sIsRemoteLogOn || android.util.Log.isLoggable(TAG, level);
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        android.util.Log.e(tag, msg, throwable);
    }

    /**
     * Mark the start of a traced step; end marks its finish with the same message.
     */
    public static void begin(String tag, String msg) {
        debug(tag, msg + " begin");
    }

    public static void end(String tag, String msg) {
        debug(tag, msg + " end");
    }
}
