/*
 * Stand-in for the phone framework's system event log. Nothing leaves the process: reported events
 * are kept in REPORTED, in order.
 */
package com.huawei.android.app;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiViewEx {
    public static final List<HiEventEx> REPORTED = new CopyOnWriteArrayList<>();

    private static final String TAG = "HiViewEx";

    public static HiEventEx byJson(int eventId, String json) {
        return new HiEventEx(eventId, json);
    }

    public static void report(HiEventEx event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, "report " + event.getEventId() + " " + event.getJson());
        REPORTED.add(event);
    }
}
