/* Stand-in for the service-route lookup's request information: the asking app and its service country. */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    String mAppName;
    String mSerCountry;

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setSerCountry(String serCountry) {
        mSerCountry = serCountry;
    }
}
