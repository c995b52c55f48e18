/*
 * Stand-in for the service-route lookup. It asks no server: the address of a service key is the
 * Java system property "grs.<serviceName>.<key>", and null when that is unset.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.util.Log;

public class GrsClient {
    private static final String TAG = "GrsClient";

    private final GrsBaseInfo mBaseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        mBaseInfo = baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = System.getProperty("grs." + serviceName + "." + key);
        Log.i(TAG, "synGetGrsUrl " + serviceName + "/" + key + " for " + mBaseInfo.mAppName + " in "
                + mBaseInfo.mSerCountry + ": " + (url == null ? "none" : "found"));
        return url;
    }
}
