package com.huawei.ar.measure.utils.filepolicy.strategy;

import android.content.Context;

import com.huawei.ar.measure.utils.filepolicy.FilePolicyInfo;

/**
 * FileProtector, package the interface for set file protection policy, the strategy interface is the implementation.
 */
public class FileProtector {
    /**
     * strategy for set file protect policy.
     */
    private FileProtectStrategy mStrategy;

    /**
     *
     * class constructor
     * @param strategy file policy strategy
     *
     */
    public FileProtector(final FileProtectStrategy strategy) {
        mStrategy = strategy;
    }

    /**
     *
     * set file policy with type
     * @param context app context
     * @param fileFullPath file full path
     * @param policyInfo file policy info
     *
     */
    public void setFilePolicy(final Context context, final String fileFullPath, final FilePolicyInfo policyInfo) {
        // A null strategy is accepted by the constructor. In that case this call does nothing and
        // reports nothing.
        if (mStrategy != null) {
            mStrategy.setFilePolicy(context, fileFullPath, policyInfo);
        }
    }
}
