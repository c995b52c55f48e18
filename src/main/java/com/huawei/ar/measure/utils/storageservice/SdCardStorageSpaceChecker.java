/*
 * Reports state and free space for the removable storage paths that StoragePath lists, one map per
 * path. An absent Optional or an empty list means no card: MEDIA_REMOVED for state and false for
 * space. getStorageState reads only the first entry. hasEnoughStorageSpace scans the entries in
 * list order and stops at the first one above the threshold, which it records as the camera's
 * preferred storage through StoragePath.
 */
package com.huawei.ar.measure.utils.storageservice;

import android.os.Environment;

import com.huawei.ar.measure.utils.Log;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SdCardStorageSpaceChecker implements StorageSpaceChecker {
    private static final String TAG = "SdcardStorageSpace";

    private StoragePath mStoragePath;

    public SdCardStorageSpaceChecker(StoragePath storagePath) {
        mStoragePath = storagePath;
    }

    @Override
    public String getStorageState() {
        Optional<List<Map<String, String>>> sdcardStoragePathData = mStoragePath.getSdcardStoragePathInformation();
        if (!sdcardStoragePathData.isPresent()) {
            return Environment.MEDIA_REMOVED;
        }
        List<Map<String, String>> sdcardStoragePathList = sdcardStoragePathData.get();
        if (sdcardStoragePathList.size() == 0) {
            return Environment.MEDIA_REMOVED;
        }
        Log.debug(TAG, "sdcard storage is mounted");
        // Only the first listed path decides the state; later entries are ignored here.
        return mStoragePath.getStoragePathState(sdcardStoragePathList.get(0).get("storage_path"));
    }

    @Override
    public boolean hasEnoughStorageSpace() {
        Optional<List<Map<String, String>>> sdcardStoragePathData = mStoragePath.getSdcardStoragePathInformation();
        if (!sdcardStoragePathData.isPresent()) {
            return false;
        }
        List<Map<String, String>> sdcardStoragePathList = sdcardStoragePathData.get();
        if (sdcardStoragePathList.size() == 0) {
            return false;
        }
        int storagePathSize = sdcardStoragePathList.size();
        // The first entry that passes wins. For example, with entries of 50 MiB and 200 MiB free,
        // the second one is recorded and true is returned; any entries after it are not checked.
        for (int index = 0; index < storagePathSize; index++) {
            Map<String, String> tempStoragePathMap = sdcardStoragePathList.get(index);
            String sdcardData = tempStoragePathMap.get("storage_path");
            String sdcardDescription =  tempStoragePathMap.get("storage_path_description");
            long sdcardAvalibleSpace = mStoragePath.getAvailableSpace(sdcardData);
            // more than 100 MB must be available
            if (sdcardAvalibleSpace > 104857600L) {
                mStoragePath.updateCameraPreferStoragePath(sdcardData, sdcardDescription, sdcardAvalibleSpace);
                Log.debug(TAG, "sdcard storage has enough storage space");
                return true;
            }
        }
        // Reached only when every listed entry is at or below the threshold, so no preferred path
        // is updated.
        Log.debug(TAG, "sdcard storage has not enough storage space");
        return false;
    }

    @Override
    public void updateStoragePathManager(StoragePath storagePath) {
        mStoragePath = storagePath;
    }
}
