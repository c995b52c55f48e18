/*
 * Exposes methods to JavaScript in a WebView page through @JavascriptInterface. The page can open
 * a privacy activity in another package, read the app's background colour mode and the lowercased
 * device brand, and get the base path for agreement images. The Context from the constructor is
 * the only shared state; it stays null when null is passed. agreementCheckMore and getImagePath
 * check for that case, while getBackgroundMode passes the value straight to AppUtil.
 */
package com.huawei.ar.measure.function;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Locale;

/**
 * Js interface class.
 */
public class HwMeasureAgreementJs {
    public static final String JS_AGRATTR_NAME = "agrattr";

    public static final String JS_CHECK_MORE_NAME = "checkMore";

    public static final String JS_GET_PATH = "path";

    private static final String TAG = "HwMeasureAgreementJs";

    private static final String IMG_FILE_PATH = "file:///android_asset/icon/";

    /**
     * Remains null if the constructor received null.
     */
    private Context mContext;

    public HwMeasureAgreementJs(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * Opens an explicitly named activity in another package, wrapped in SafeIntent and started
     * through AppUtil.startActivity. It returns after logging when there is no context.
     */
    @JavascriptInterface
    public void agreementCheckMore() {
        if (mContext == null) {
            Log.error(TAG, "findMorePrivacy context is null");
            return;
        }
        Log.info(TAG, "findMorePrivacy ");

        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.dataprivacycenter.MainActivity");
        SafeIntent safeIntent = new SafeIntent(intent);
        AppUtil.startActivity(mContext, safeIntent);
    }

    @JavascriptInterface
    public String getBackgroundMode() {
        return AppUtil.getBackgroundColor(mContext);
    }

    @JavascriptInterface
    public String getClientType() {
        // Build.BRAND is lowercased with Locale.ENGLISH, so the result does not depend on the
        // device language; an empty or null brand gives "".
        String clientType = Build.BRAND;
        Log.info(TAG, "getClientType: " + clientType);
        if (TextUtils.isEmpty(clientType)) {
            return "";
        }
        return clientType.toLowerCase(Locale.ENGLISH);
    }

    @JavascriptInterface
    public String getImagePath() {
        // Without a context, it falls back to the bundled asset icon folder; otherwise it returns
        // the url_agreement_img string resource.
        if (mContext == null) {
            return IMG_FILE_PATH;
        }
        return mContext.getResources().getString(R.string.url_agreement_img);
    }
}
