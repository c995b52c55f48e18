/*
 * Runs once per process start: initializes PreferencesUtil, then AppUtil with this application,
 * then remote logging, in that order, and logs a startup line.
 */
package com.huawei.ar.measure;

import android.app.Application;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.PreferencesUtil;

/**
 * The Measure Application
 *
 */
public class MeasureApplication extends Application {
    private static final String TAG = "MeasureApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesUtil.init(this);
        AppUtil.initialize(this);
        Log.initRemoteLog(this);
        Log.info(TAG, "AR Measure version is: 14.0.0.300");
    }
}
