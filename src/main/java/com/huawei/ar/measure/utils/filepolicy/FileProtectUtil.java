package com.huawei.ar.measure.utils.filepolicy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.filepolicy.strategy.FileProtector;
import com.huawei.ar.measure.utils.filepolicy.strategy.FileRiskLevelProtectStrategy;

/**
 * FileProtectUtil provide the file protection interface.
 */
public class FileProtectUtil {
    /**
     * File protection tag
     */
    private static final String TAG = "FileProtectUtil";

    /**
     * non-public alternative constructor
     */
    private FileProtectUtil() {

    }

    /**
     *
     * set file policy with type
     * @param context app context
     * @param fileFullPath file full path
     * @param policyInfo file policy info
     *
     */
    private static void setFilePolicy(final Context context, final String fileFullPath,
             final FilePolicyInfo policyInfo) {
        // check the current emui version
        if (BuildEx.VERSION.EMUI_SDK_INT >= 27) {
            // Only runs when BuildEx.VERSION.EMUI_SDK_INT is 27 or higher. Below that the call
            // returns without logging, so a caller cannot tell a skipped label from an applied
            // one.
            FileRiskLevelProtectStrategy riskLevelProtectStrategy = new FileRiskLevelProtectStrategy();
            FileProtector protector = new FileProtector(riskLevelProtectStrategy);
            protector.setFilePolicy(context, fileFullPath, policyInfo);
        }
    }

    /**
     * set file protect level
     * @param fileFullPath file full path
     */
    public static void setFileProtectPolicy(String fileFullPath) {
        // check the file protect path is effective before set policy
        if (TextUtils.isEmpty(fileFullPath)) {
            // A null or empty path is logged and ignored before the product check, so no context
            // is fetched for it.
            Log.warn(TAG, "setFileProtectPolicy fileFullPath invalid");
            return;
        }

        // only huawei products support setting file policy
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support setFilePolicy");
            return;
        }

        // set file policy
        FilePolicyInfo filePolicyInfo = new FilePolicyInfo("SecurityLevel", "S3", 0);
        // Every file goes through the same label here: name "SecurityLevel", value "S3", flag 0. A
        // different level needs a different FilePolicyInfo built here.
        setFilePolicy(AppUtil.getContext(), fileFullPath, filePolicyInfo);
    }
}
