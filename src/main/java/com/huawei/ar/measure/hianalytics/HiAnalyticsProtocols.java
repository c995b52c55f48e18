/*
 * Creates the HiAnalytics instance under HA_SERVICE_TAG, which AnalyticsReportManager later looks
 * up by the same tag. create returns at once if an instance with that tag already exists, so
 * repeated calls do nothing after the first success. Otherwise it gets the collection URL from
 * GrsManager and builds a config and an instance from it. A null context, an empty URL or a failed
 * creation is only logged, which leaves no instance, so the next call tries again.
 */
package com.huawei.ar.measure.hianalytics;

import android.content.Context;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.util.HiAnalyticTools;

/**
 * create from HiAnalytics protocols
 *
 */
public class HiAnalyticsProtocols {
    /**
     * AnalyticsReportManager must look the instance up with this same tag.
     */
    public static final String HA_SERVICE_TAG = "BelriLia";
    private static final String TAG = "HiAnalyticsProtocols";

    /**
     * construct
     */
    private HiAnalyticsProtocols() {
    }

    /**
     * get HiAnalyticsProtocols instance
     *
     * @return instance
     */
    public static HiAnalyticsProtocols getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * create report from HiAnalytics
     *
     * @param context context
     */
    public void create(Context context) {
        // Logging is enabled before the null check below, so it gets the context as passed.
        HiAnalyticTools.enableLog(context);
        HiAnalyticsInstance hiAnalyticsInstance = HiAnalyticsManager.getInstanceByTag(HA_SERVICE_TAG);
        if (hiAnalyticsInstance != null) {
            return;
        }
        if (context == null) {
            Log.warn(TAG, "HiAnalyticsProtocols init error, context error");
            return;
        }
        String serverUrl = null;
        try {
            // This may block on the synchronous GRS lookup in GrsManager.
            serverUrl = GrsManager.getInstance().getHaServiceUrl(context);
        } catch (NoClassDefFoundError ignored) {
            Log.warn(TAG, "HiAnalyticsProtocols init error, serverUrl error");
        }
        if (serverUrl == null || serverUrl.isEmpty()) {
            Log.warn(TAG, "HiAnalyticsProtocols init error, serverUrl = null");
            return;
        }
        HiAnalyticsConfig hiAnalyticsConfig = new HiAnalyticsConfig.Builder()
                .setCollectURL(serverUrl)
                .build();
        // The tag given to create is the one the early return at the top looks for on later calls.
        hiAnalyticsInstance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(hiAnalyticsConfig)
                .create(HA_SERVICE_TAG);
        if (hiAnalyticsInstance == null) {
            Log.warn(TAG, "HiAnalyticsInstance create error");
            return;
        }
        Log.info(TAG, "HiAnalyticsInstance create success");
    }

    private static class Instance {
        private static final HiAnalyticsProtocols INSTANCE = new HiAnalyticsProtocols();
    }
}
