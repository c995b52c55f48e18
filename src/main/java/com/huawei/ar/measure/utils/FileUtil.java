package com.huawei.ar.measure.utils;

import com.huawei.ar.measure.utils.storageservice.StoragePath;

import java.io.Closeable;

/**
 * File helpers.
 */
public class FileUtil {
    private FileUtil() {
    }

    /**
     * Close without throwing; a null is ignored and a failure is only logged.
     *
     * @param closeObject stream or reader to close
     */
    public static void closeSilently(Closeable closeObject) {
        DfxAutoMeasureUtils.closeSilently(closeObject);
    }

    /**
     * Free bytes at path, or a negative code as StoragePath.getAvailableSpace returns.
     *
     * @param path directory on the volume to check
     * @return free bytes, or -1, -2 or -4
     */
    public static long getAvailableSpace(String path) {
        return new StoragePath(AppUtil.getContext()).getAvailableSpace(path);
    }
}
