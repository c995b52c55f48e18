/*
 * Logs through Log but takes a Supplier, so the message is built only when its level will be
 * written. A null supplier logs nothing.
 */
package com.huawei.ar.measure.utils;

import java.util.function.Supplier;

/**
 * Log wrapper whose message is built only when its level is written.
 */
public class HwLogger {
    private HwLogger() {
    }

    public static void verbose(String tag, Supplier<String> msg) {
        if (msg != null && Log.isLoggable(android.util.Log.VERBOSE)) {
            Log.verbose(tag, msg.get());
        }
    }

    public static void debug(String tag, Supplier<String> msg) {
        if (msg != null && Log.isLoggable(android.util.Log.DEBUG)) {
            Log.debug(tag, msg.get());
        }
    }

    public static void info(String tag, Supplier<String> msg) {
        // Info has no level check, so its supplier always runs.
        if (msg != null) {
            Log.info(tag, msg.get());
        }
    }
}
