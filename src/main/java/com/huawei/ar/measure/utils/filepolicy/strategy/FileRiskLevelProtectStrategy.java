package com.huawei.ar.measure.utils.filepolicy.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.filepolicy.FilePolicyInfo;
import com.huawei.fileprotect.HwSfpPolicyManager;

/**
 * FileRiskLevelProtectStrategy, set risk level protect policy for file.
 */
public class FileRiskLevelProtectStrategy extends FileProtectStrategy {
    /**
     * File protection strategy tag
     */
    private static final String TAG = "FileRiskLevelProtectStrategy";

    /**
     *
     * set file label policy with type
     * @param context app context
     * @param fileFullPath file full path
     * @param policyInfo file policy info
     *
     */
    private static void setFileLabelPolicy(Context context, String fileFullPath, FilePolicyInfo policyInfo) {
        // check the policy info effective before set policy
        String labelName = policyInfo.getLabelName();
        String labelValue = policyInfo.getLabelValue();
        if (TextUtils.isEmpty(labelName) || TextUtils.isEmpty(labelValue)) {
            Log.warn(TAG, "setFileLabelPolicy, policy info invalid");
            return;
        }

        // NoSuchMethodError is caught along with the exceptions, so a missing HwSfpPolicyManager
        // method on the device is logged and does not crash the caller.
        try {
            // check the file if set policy before
            String currentLabelValue = HwSfpPolicyManager.getDefault().getLabel(context, fileFullPath, labelName);
            int currentLabelFlag = HwSfpPolicyManager.getDefault().getFlag(context, fileFullPath, labelName);
            int targetFlag = policyInfo.getFlag();
            // The write is skipped only when both the stored value and the stored flag already
            // match. A match on the value alone still writes again, to update the flag.
            if (currentLabelValue != null && currentLabelValue.equals(labelValue) && currentLabelFlag == targetFlag) {
                Log.info(TAG, "setFileLabelPolicy, already set, no need reset");
                return;
            }

            // set file policy
            int ret = HwSfpPolicyManager.getDefault()
                    .setLabel(context, fileFullPath, labelName, labelValue, targetFlag);
            // A non-zero result is only logged. The method returns normally either way, so callers
            // never learn whether the label was applied.
            if (ret != 0) {
                Log.warn(TAG, "setFileLabelPolicy fail : " + ret);
            }
        } catch (NoExtAPIException | IllegalArgumentException |
                IllegalStateException | NoSuchMethodError e) {
            Log.warn(TAG, "setFileLabelPolicy exception, labelName = " + labelName);
        }
    }

    /**
     *
     * set file policy with type
     * @param context app context
     * @param fileFullPath file full path
     * @param policyInfo file policy info
     *
     */
    @Override
    public void setFilePolicy(Context context, String fileFullPath, FilePolicyInfo policyInfo) {
        // check the interface params is effective before set file policy.
        if (!isPolicyParamsValid(context, fileFullPath, policyInfo)) {
            return;
        }

        String labelValue = policyInfo.getLabelValue();
        // Any value other than "S3" gets its flag forced to 0 on the caller's own object. A null
        // value passes through here and is then rejected in setFileLabelPolicy.
        if (!(labelValue == null || labelValue.equals("S3"))) {
            policyInfo.setFlag(0);
        }

        setFileLabelPolicy(context, fileFullPath, policyInfo);
    }
}
