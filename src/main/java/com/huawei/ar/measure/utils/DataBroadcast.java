package com.huawei.ar.measure.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Initialise and de-initialise the content environment, send the resultant data within the measurement result.
 */
public class DataBroadcast {
    private static final String TAG = "DataBroadcast";

    /**
     * Both fields are static and process-wide. They stay set until cleanInvokerApk or
     * deInitContext.
     */
    private static String mInvokerApk = null;

    private static Context mContext = null;

    private DataBroadcast() {
    }

    /**
     * Clean up invoker app.
     */
    public static void cleanInvokerApk() {
        mInvokerApk = null;
        Log.info(TAG, "invoker apk is cleared!");
    }

    /**
     * Clear the context.
     */
    public static void deInitContext() {
        mContext = null;
    }

    /**
     * Get invoker apk.
     *
     * @return  Invoker's package name.
     */
    public static String getInvokerApk() {
        return mInvokerApk;
    }

    /**
     * Initialise context.
     *
     * @param context   input environment to be assigned as the runtime environment.
     */
    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * Send measurement results the broadcast.
     *
     * @param resultString  A string containing measurement result.
     */
    public static void sendMeasureResultBroadcast(String resultString) {
        // With no invoker set, nothing is sent and nothing is logged.
        if (mInvokerApk == null) {
            return;
        }

        if (mContext == null) {
            Log.error(TAG, "sendMeasureResultBroadcast mContext is null!");
            return;
        }

        Intent intent = new Intent("com.huawei.ar.measure.action.AR_MEASURE_COMPLETE");
        // setPackage restricts delivery to the invoker's package only.
        intent.setPackage(mInvokerApk);
        // If an earlier result is still pending delivery, this one replaces it, so the invoker may
        // receive only the newest result.
        intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        intent.putExtra("AR_MEASURE_RESULT", resultString);
        mContext.sendBroadcast(intent);
        Log.info(TAG, "sendMeasureResultBroadcast resultString: " + resultString);
    }

    /**
     * Set invoker apk.
     *
     * @param invokerApk    The package name of the application that invoked this application.
     */
    public static void setInvokerApk(String invokerApk) {
        mInvokerApk = invokerApk;
        Log.info(TAG, "invoker apk is: " + mInvokerApk);
    }
}
