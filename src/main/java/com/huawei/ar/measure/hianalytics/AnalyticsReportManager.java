/*
 * Sends measurement events to the HiAnalytics instance registered under
 * HiAnalyticsProtocols.HA_SERVICE_TAG. The constructor keeps the context weakly through the base
 * class and asks HiAnalyticsProtocols to create that instance, so later reports can find it by
 * tag. Callers fill a JSONObject through addReportElement, then pass it to reportJson, which
 * copies each value into a string map and streams it as an operation event. reportEventId sends
 * just an id with an empty map. A collected context or a missing instance makes a report log an
 * error and be dropped.
 */
package com.huawei.ar.measure.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * report to HiAnalytics Manager
 *
 */
public class AnalyticsReportManager extends DataReportManager {
    private static final String TAG = "HiAnalyticsReportManager";
    private static final int MAP_MAX = 16;
    private static final int OPERATION = 0;

    /**
     * construct
     *
     * @param context context
     */
    public AnalyticsReportManager(Context context) {
        super(context);
        HiAnalyticsProtocols.getInstance().create(context);
    }

    @Override
    public <T> void addReportElement(JSONObject msgJson, String msgName, T msgData) {
        // A null json or an empty name leaves the json unchanged.
        if (msgJson == null || TextUtils.isEmpty(msgName)) {
            Log.error(TAG, "addReportElement, param invalid");
            return;
        }

        try {
            if (msgData instanceof Boolean) {
                // Booleans are sent as numbers, so true is stored as 1 and false as 0.
                msgJson.put(msgName, ((Boolean) msgData) ? 1 : 0);
            } else if (msgData instanceof Long) {
                // Longs are stored as their decimal text, so 42L becomes "42".
                msgJson.put(msgName, String.valueOf(msgData));
            } else {
                msgJson.put(msgName, msgData);
            }
        } catch (JSONException e) {
            Log.error(TAG, "addReportElement failed." + e.getClass());
        }
    }

    @Override
    public void reportEventId(int msgId) {
        // The context is read from a weak reference only to check that it is still alive; once it
        // has been collected, nothing is reported.
        Context context = mContextReference.get();
        if (context == null) {
            Log.error(TAG, "reportJson, param invalid");
            return;
        }
        // MAP_MAX is only the starting capacity; the map still grows past 16 entries.
        LinkedHashMap<String, String> msgMap = new LinkedHashMap<String, String>(MAP_MAX);
        HiAnalyticsInstance hiAnalyticsInstance = HiAnalyticsManager
                .getInstanceByTag(HiAnalyticsProtocols.HA_SERVICE_TAG);
        if (hiAnalyticsInstance == null) {
            Log.error(TAG, "hiAnalyticsInstance == null");
            return;
        }
        Log.info(TAG, "reportEventId, eventId = " + msgId);
        // The event type is OPERATION (0) and the id is sent as decimal text, so 7 becomes "7".
        hiAnalyticsInstance.onStreamEvent(OPERATION, String.valueOf(msgId), msgMap);
    }

    @Override
    public void reportJson(int msgId, JSONObject msgJson) {
        Context context = mContextReference.get();
        if (context == null || msgJson == null) {
            Log.error(TAG, "reportJson, param invalid");
            return;
        }
        // A LinkedHashMap keeps the keys in the order the json iterator returns them.
        LinkedHashMap<String, String> msgMap = new LinkedHashMap<String, String>(MAP_MAX);
        Iterator<String> iterator = msgJson.keys();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                msgMap.put(key, msgJson.getString(key));
            }
        } catch (JSONException e) {
            // The loop stops at the first failing lookup, but the keys already copied are still
            // reported below.
            Log.error(TAG, "HA reportJson failed,msgJson getString error");
        }
        HiAnalyticsInstance hiAnalyticsInstance = HiAnalyticsManager
                .getInstanceByTag(HiAnalyticsProtocols.HA_SERVICE_TAG);
        if (hiAnalyticsInstance == null) {
            Log.error(TAG, "hiAnalyticsInstance == null");
            return;
        }
        Log.info(TAG, "reportJson, eventId = " + msgId + ",  msg = " + msgMap);
        hiAnalyticsInstance.onStreamEvent(OPERATION, String.valueOf(msgId), msgMap);
    }
}
