/*
 * Stand-in for the phone framework's activity manager extras. The window mode comes from the Java
 * system property "hw.activity.window_mode" when set (1 fullscreen, 100 and 101 split screen,
 * 102 floating), otherwise from the activity: 100 in multi-window mode, else 1.
 */
package com.huawei.android.app;

import android.app.Activity;

public class ActivityManagerEx {
    private static final int WINDOW_MODE_FULLSCREEN = 1;
    private static final int WINDOW_MODE_SPLIT_PRIMARY = 100;

    public static int getActivityWindowMode(Activity activity) {
        Integer mode = Integer.getInteger("hw.activity.window_mode");
        if (mode != null) {
            return mode;
        }
        return activity != null && activity.isInMultiWindowMode() ? WINDOW_MODE_SPLIT_PRIMARY
                : WINDOW_MODE_FULLSCREEN;
    }
}
