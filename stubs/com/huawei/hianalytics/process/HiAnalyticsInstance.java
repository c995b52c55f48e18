/*
 * Stand-in for the analytics SDK's instance. It sends nothing off this machine: every event it is
 * given is kept in EVENTS, in order, with the collect address it would go to.
 */
package com.huawei.hianalytics.process;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiAnalyticsInstance {
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();

    private static final String TAG = "HiAnalyticsInstance";

    private final String mTag;
    private final String mCollectUrl;

    private HiAnalyticsInstance(String tag, String collectUrl) {
        mTag = tag;
        mCollectUrl = collectUrl;
    }

    /**
     * Takes one event of the type (0 operation) with its fields.
     */
    public void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Event event = new Event(mTag, mCollectUrl, type, eventId,
                data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data));
        if (HiAnalyticTools.isLogEnabled()) {
            Log.i(TAG, "onStreamEvent " + mTag + " " + type + " " + eventId + " " + event.data);
        }
        EVENTS.add(event);
    }

    /**
     * One event as an instance took it.
     */
    public static class Event {
        public final String tag;
        public final String collectUrl;
        public final int type;
        public final String eventId;
        public final Map<String, String> data;

        Event(String tag, String collectUrl, int type, String eventId, Map<String, String> data) {
            this.tag = tag;
            this.collectUrl = collectUrl;
            this.type = type;
            this.eventId = eventId;
            this.data = data;
        }
    }

    public static class Builder {
        private HiAnalyticsConfig mOperConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            mOperConf = config;
            return this;
        }

        /**
         * Creates the instance for the tag and registers it with the manager; the tag's existing
         * instance is returned instead when there is one. Null without a tag or a collect address.
         */
        public HiAnalyticsInstance create(String tag) {
            if (TextUtils.isEmpty(tag) || mOperConf == null || TextUtils.isEmpty(mOperConf.mCollectUrl)) {
                return null;
            }
            return HiAnalyticsManager.register(tag, new HiAnalyticsInstance(tag, mOperConf.mCollectUrl));
        }
    }
}
