/* Stand-in for the analytics SDK's ICollectorConfig: collector settings that config/ only passes around. */
package com.huawei.hianalytics.framework.config;

public interface ICollectorConfig {
}
