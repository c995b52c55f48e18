/* Stand-in for the analytics SDK's IStorageHandler: storage access that config/ only passes around. */
package com.huawei.hianalytics.core.storage;

public interface IStorageHandler {
}
