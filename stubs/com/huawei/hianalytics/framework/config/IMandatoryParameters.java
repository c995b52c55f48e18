/* Stand-in for the analytics SDK's mandatory parameters: the cipher and work key used for stored data. */
package com.huawei.hianalytics.framework.config;

import cipher.CipherType;

public interface IMandatoryParameters {
    CipherType getCipherType();

    /**
     * The work key as a hex string.
     */
    String getLoadWorkKey();
}
