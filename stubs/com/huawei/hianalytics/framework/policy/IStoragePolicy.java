/* Stand-in for the analytics SDK's IStoragePolicy: storage policy that config/ only passes around. */
package com.huawei.hianalytics.framework.policy;

public interface IStoragePolicy {
}
