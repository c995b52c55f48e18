/* Stand-in for the analytics SDK's registry of instances, one per tag. */
package com.huawei.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    /**
     * The instance created under the tag, or null when none was created.
     */
    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    static HiAnalyticsInstance register(String tag, HiAnalyticsInstance instance) {
        HiAnalyticsInstance previous = INSTANCES.putIfAbsent(tag, instance);
        return previous == null ? instance : previous;
    }
}
