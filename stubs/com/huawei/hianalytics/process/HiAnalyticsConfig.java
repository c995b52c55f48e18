/* Stand-in for the analytics SDK's configuration: the address events are collected at. */
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    final String mCollectUrl;

    private HiAnalyticsConfig(String collectUrl) {
        mCollectUrl = collectUrl;
    }

    public static class Builder {
        private String mCollectUrl;

        public Builder setCollectURL(String collectUrl) {
            mCollectUrl = collectUrl;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(mCollectUrl);
        }
    }
}
