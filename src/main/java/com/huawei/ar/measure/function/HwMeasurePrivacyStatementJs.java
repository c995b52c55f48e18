/*
 * Gives a WebView page's JavaScript the app's background colour mode through one
 * @JavascriptInterface method, using a Context that stays null if null was passed in.
 */
package com.huawei.ar.measure.function;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.huawei.ar.measure.utils.AppUtil;

/**
 * Js interface class.
 */
public class HwMeasurePrivacyStatementJs {
    public static final String JS_AGRATTR_NAME = "privacyStatement";

    private static final String TAG = "HwMeasurePrivacyStatementJs";

    /**
     * Remains null if the constructor received null; AppUtil.getBackgroundColor receives it as is.
     */
    private Context mContext;

    public HwMeasurePrivacyStatementJs(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    @JavascriptInterface
    public String getBackgroundMode() {
        return AppUtil.getBackgroundColor(mContext);
    }
}
