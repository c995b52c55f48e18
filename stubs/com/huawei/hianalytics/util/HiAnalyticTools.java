/* Stand-in for the analytics SDK's tools: switches on the SDK's own logging. */
package com.huawei.hianalytics.util;

import android.content.Context;

public class HiAnalyticTools {
    private static volatile boolean sIsLogEnabled;

    public static void enableLog(Context context) {
        sIsLogEnabled = true;
    }

    public static boolean isLogEnabled() {
        return sIsLogEnabled;
    }
}
