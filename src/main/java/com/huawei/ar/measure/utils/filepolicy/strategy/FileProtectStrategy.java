package com.huawei.ar.measure.utils.filepolicy.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.filepolicy.FilePolicyInfo;

/**
 * base abstract strategy class for file protection.
 */
public abstract class FileProtectStrategy {
    /**
     * strategy tag
     */
    private static final String TAG = "FileProtectStrategy";

    /**
     * set file policy interface
     * @param context app context
     * @param fileFullPath file full path
     * @param policyInfo file policy info
     *
     */
    public abstract void setFilePolicy(Context context, String fileFullPath, FilePolicyInfo policyInfo);

    /**
     * check the interface params is effective before set file policy.
     * @param context app context
     * @param fileFullPath file full path
     * @param policyInfo file policy info
     *
     * @return true: params is effective
     *         false: params is invalid
     */
    boolean isPolicyParamsValid(final Context context, final String fileFullPath,
            final FilePolicyInfo policyInfo) {
        // Only rejects a null context, a null or empty path, or a null policyInfo. The label name
        // and value are checked later by the subclass, so this passing does not mean the label
        // will be written.
        if (context == null || TextUtils.isEmpty(fileFullPath) || policyInfo == null) {
            Log.warn(TAG, "isPolicyParamsValid, param invalid");
            return false;
        }
        return true;
    }
}
