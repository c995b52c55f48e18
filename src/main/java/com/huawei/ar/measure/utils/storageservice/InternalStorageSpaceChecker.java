/*
 * Reports whether the internal storage path, read from StoragePath under the "storage_path" key,
 * is mounted and has room. getStorageState turns a missing path into MEDIA_REMOVED and otherwise
 * asks StoragePath for that path's state. hasEnoughStorageSpace reads the path's free space; when
 * it passes the threshold, it also records the path as the camera's preferred storage. Both
 * methods go through mStoragePath, which updateStoragePathManager can replace at any time.
 */
package com.huawei.ar.measure.utils.storageservice;

import android.os.Environment;

import com.huawei.ar.measure.utils.Log;

import java.util.Map;

public class InternalStorageSpaceChecker implements StorageSpaceChecker {
    private static final String TAG = "InternalStorageSpace";

    private StoragePath mStoragePath;

    public InternalStorageSpaceChecker(StoragePath storagePath) {
        mStoragePath = storagePath;
    }

    @Override
    public String getStorageState() {
        Map<String, String> internalStorageInfoMap = mStoragePath.getInternalStoragePathInformation();
        String internalStoragePathData = internalStorageInfoMap.get("storage_path");
        // A map without the "storage_path" key is reported the same way as removed media.
        if (internalStoragePathData == null) {
            // internal is disable
            return Environment.MEDIA_REMOVED;
        }
        Log.debug(TAG, "internal storage is mounted");
        return mStoragePath.getStoragePathState(internalStoragePathData);
    }

    @Override
    public boolean hasEnoughStorageSpace() {
        Map<String, String> internalStorageInfoMap = mStoragePath.getInternalStoragePathInformation();
        String internalStorageData = internalStorageInfoMap.get("storage_path");
        String internalStorageDescription = internalStorageInfoMap.get("storage_path_description");
        long internalStorageSpaceSize = mStoragePath.getAvailableSpace(internalStorageData);
        // more than 100 MB must be available
        if (internalStorageSpaceSize > 104857600L) {
            // A passing check is not read-only: it also stores this path, its description and its
            // free space as the preferred camera storage.
            mStoragePath.updateCameraPreferStoragePath(internalStorageData, internalStorageDescription,
                    internalStorageSpaceSize);
            Log.debug(TAG, "internal storage has enough storage space");
            return true;
        } else {
            Log.debug(TAG, "internal storage has not enough storage space");
            return false;
        }
    }

    @Override
    public void updateStoragePathManager(StoragePath storagePath) {
        mStoragePath = storagePath;
    }
}
