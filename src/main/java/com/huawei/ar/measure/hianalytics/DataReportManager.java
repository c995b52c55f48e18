package com.huawei.ar.measure.hianalytics;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * report data abstract class
 *
 */
public abstract class DataReportManager {
    /**
     * Held weakly so the manager does not keep the context alive. Subclasses must handle get()
     * returning null.
     */
    WeakReference<Context> mContextReference;

    DataReportManager(Context context) {
        mContextReference = new WeakReference<Context>(context);
    }

    /**
     * add to report element
     *
     * @param msgJson json
     * @param msgName  name
     * @param msgData MsgData
     * @param <T> T
     */
    public abstract <T> void addReportElement(JSONObject msgJson, String msgName, T msgData);

    /**
     * report event Id type error
     *
     * @param msgId report msg
     */
    public abstract void reportEventId(int msgId);

    /**
     * report json
     *
     * @param msgId  report msg
     * @param msgJson json
     */
    public abstract void reportJson(int msgId, JSONObject msgJson);
}
