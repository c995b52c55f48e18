/*
 * Contract for reporting storage state, checking free space, and taking a StoragePath.
 */
package com.huawei.ar.measure.utils.storageservice;

public interface StorageSpaceChecker {

   String getStorageState();

   boolean hasEnoughStorageSpace();

   void updateStoragePathManager(StoragePath storagePath);
}
