/* Stand-in for the AR engine's install check: answers what ARStandIn was told (installed by default). */
package com.huawei.hiar;

import android.content.Context;

public class AREnginesApk {
    private AREnginesApk() {
    }

    public static boolean isAREngineApkReady(Context context) {
        return ARStandIn.isEngineInstalled();
    }
}
