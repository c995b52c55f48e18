/*
 * Fetches the analytics collection URL from the GRS service and builds the GRS client lazily on
 * first use. getInstance returns one shared instance through a holder class, and the base info and
 * client are static fields shared by all calls. getHaServiceUrl creates the client if it is
 * absent, then queries it synchronously. A missing SDK class, shown as NoClassDefFoundError, is
 * caught, so the caller gets an empty string instead of a crash.
 */
package com.huawei.ar.measure.hianalytics;

import android.content.Context;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

/**
 * report config from grs
 *
 */
public class GrsManager {
    private static final String TAG = "GrsManager";
    private static final String COUNTRY_CHINA = "CN";
    private static final String APP_NAME = "BelriLia";
    private static final String BELRILIA_SERVICE_NAME = "com.huawei.ar.measure";
    private static final String BELRILIA_HA_SERVICE_KEY = "HAServiceUrl";
    /**
     * Volatile, so the double-checked creation in createGrs never sees a half-built object.
     */
    private static volatile GrsBaseInfo mGrsBaseInfo;
    /**
     * Stays null when creation fails, so each later call tries again.
     */
    private static GrsClient mGrsClient;

    /**
     * construct
     */
    private GrsManager() {
    }

    /**
     * get GrsManager instance
     *
     * @return instance
     */
    public static GrsManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * get url from grs
     *
     * @param context context
     * @return url
     */
    public String getHaServiceUrl(Context context) {
        if (mGrsClient == null) {
            createGrs(context);
        }
        // Checked again because createGrs returns without a client for a null context or a missing
        // class.
        if (mGrsClient == null) {
            Log.error(TAG, "Ha Service Url failed, GrsClient error");
            return "";
        }
        String haServiceUrl = "";
        try {
            // This call blocks until GRS answers. A null answer is only logged below and is
            // returned to the caller as null.
            haServiceUrl = mGrsClient.synGetGrsUrl(BELRILIA_SERVICE_NAME, BELRILIA_HA_SERVICE_KEY);
        } catch (NoClassDefFoundError ignored) {
            Log.warn(TAG, "GrsApi.grsSdkInit noClassDefFoundError");
        }
        if (haServiceUrl == null || haServiceUrl.isEmpty()) {
            Log.warn(TAG, "BelriLia service address is not found.");
        }
        return haServiceUrl;
    }

    /**
     * configure grs
     *
     * @param context context
     */
    private void createGrs(Context context) {
        if (context == null) {
            Log.warn(TAG, "init GrsManager context is null");
            return;
        }
        Log.info(TAG, "start init");
        // Double-checked locking makes sure only one GrsBaseInfo is ever created, even when
        // several threads call at once.
        if (mGrsBaseInfo == null) {
            synchronized (GrsManager.class) {
                if (mGrsBaseInfo == null) {
                    mGrsBaseInfo = new GrsBaseInfo();
                }
            }
        }
        try {
            mGrsBaseInfo.setAppName(APP_NAME);
            mGrsBaseInfo.setSerCountry(COUNTRY_CHINA);
            mGrsClient = new GrsClient(context, mGrsBaseInfo);
        } catch (NoClassDefFoundError ignored) {
            Log.warn(TAG, "grs manager init noClassDefFoundError");
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, and that creates the single
     * instance.
     */
    private static class Instance {
        static final GrsManager INSTANCE = new GrsManager();
    }
}
