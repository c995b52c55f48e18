/* Stand-in for the phone framework's system event: an event id with an optional JSON payload and the reporting app. */
package com.huawei.android.app;

import android.content.Context;

public class HiEventEx {
    private final int mEventId;
    private final String mJson;
    private String mPackageName;

    public HiEventEx(int eventId) {
        this(eventId, null);
    }

    HiEventEx(int eventId, String json) {
        mEventId = eventId;
        mJson = json;
    }

    /**
     * Stamps the event with the reporting app.
     *
     * @param context context of the app
     * @return this event
     */
    public HiEventEx putAppInfo(Context context) {
        mPackageName = context == null ? null : context.getPackageName();
        return this;
    }

    public int getEventId() {
        return mEventId;
    }

    public String getJson() {
        return mJson;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
