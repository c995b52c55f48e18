/*
 * Stand-in for the phone framework's legacy event reporter. Nothing leaves the process: reported
 * events are kept in REPORTED, in order, as "eventId:message".
 */
package com.huawei.bd;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Reporter {
    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    /**
     * Reports the event with its message; false without a context.
     */
    public static boolean e(Context context, int eventId, String eventMsg, int priority) {
        if (context == null) {
            return false;
        }
        REPORTED.add(eventId + ":" + (eventMsg == null ? "" : eventMsg));
        return true;
    }
}
