/*
 * Provides static helpers for screenshot files: timestamped JPEG names and a directory to save
 * them in. Names come from one shared ImageFileNamer under FILE_NAME_LOCK, so several calls in the
 * same second get _1, _2 suffixes. save reads a storage preference to decide whether the SD card
 * or internal storage is tried first. A location is used only if its space checker reports enough
 * room; otherwise the other one is tried. The result is "" when neither qualifies.
 * getPreferStoragePath sets the static StoragePath that getStoragePath then reads, so those two
 * must run in that order.
 */
package com.huawei.ar.measure.function;

import android.content.Context;

import com.huawei.ar.measure.utils.CustomConfigurationUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.ar.measure.utils.storageservice.InternalStorageSpaceChecker;
import com.huawei.ar.measure.utils.storageservice.SdCardStorageSpaceChecker;
import com.huawei.ar.measure.utils.storageservice.StoragePath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

/**
 * ScreenShot class.
 */
public class ScreenShot {
    private static final String TAG = "ScreenShot";

    /**
     * SimpleDateFormat pattern: the quoted IMG is literal, followed by an 8-digit date and a
     * 6-digit time.
     */
    private static final String IMAGE_NAME_FORMAT = "'IMG'_yyyyMMdd_HHmmss";

    /**
     * Guards sImageFileNamer and sFileName.
     */
    private static final Object FILE_NAME_LOCK = new Object();

    /**
     * Passed as an argument to PreferencesUtil.readScreenShotString in save.
     */
    private static final int CAMERA_ENTRY_MAIN_NORMAL = 0x00000010;

    /**
     * Index values understood by getStoragePath.
     */
    private static final int INTERNAL_STORAGE_PREFER = 0;

    private static final int SDCARD_STORAGE_PREFER = 1;

    private static ImageFileNamer sImageFileNamer;

    /**
     * Replaced on each getPreferStoragePath call and read by getStoragePath.
     */
    private static StoragePath sStoragePathManager;

    private static String sFileName;

    private ScreenShot() {
    }

    /**
     * Create JPEG file name.
     *
     * @param data Current time
     * @return the file name
     */
    public static String createJpegName(long data) {
        synchronized (FILE_NAME_LOCK) {
            if (sImageFileNamer == null) {
                sImageFileNamer = new ImageFileNamer(IMAGE_NAME_FORMAT);
            }
            return sImageFileNamer.generateName(data);
        }
    }

    /**
     * Get screen shot file name.
     *
     * @return file name
     */
    public static String getFileName() {
        long timeData = System.currentTimeMillis();
        // The name is also kept in sFileName, which is written and read under the lock.
        synchronized (FILE_NAME_LOCK) {
            sFileName = createJpegName(timeData);
            return sFileName;
        }
    }

    /**
     * Returns empty for a null context or when neither location has enough space. ofNullable is
     * used because getStoragePath can return null.
     */
    private static Optional<String> getPreferStoragePath(Context context, boolean isSdcardDefault) {
        if (context == null) {
            return Optional.empty();
        }
        sStoragePathManager = new StoragePath(context.getApplicationContext());
        InternalStorageSpaceChecker internalStorageChecker =
                new InternalStorageSpaceChecker(sStoragePathManager);
        SdCardStorageSpaceChecker sdcardStorageChecker =
                new SdCardStorageSpaceChecker(sStoragePathManager);
        if (isSdcardDefault) {
            if (sdcardStorageChecker.hasEnoughStorageSpace()) {
                return Optional.ofNullable(getStoragePath(SDCARD_STORAGE_PREFER));
            } else if (internalStorageChecker.hasEnoughStorageSpace()) {
                return Optional.ofNullable(getStoragePath(INTERNAL_STORAGE_PREFER));
            } else {
                return Optional.empty();
            }
        } else {
            if (internalStorageChecker.hasEnoughStorageSpace()) {
                return Optional.ofNullable(getStoragePath(INTERNAL_STORAGE_PREFER));
            } else if (sdcardStorageChecker.hasEnoughStorageSpace()) {
                return Optional.ofNullable(getStoragePath(SDCARD_STORAGE_PREFER));
            } else {
                return Optional.empty();
            }
        }
    }

    /**
     * Index 0 gives the internal camera path. Index 1 gives the first SD card path in the set's
     * iteration order, or null when no set or an empty set is returned. Any other index logs and
     * gives null.
     */
    private static String getStoragePath(int index) {
        String path;
        switch (index) {
            case INTERNAL_STORAGE_PREFER:
                path = sStoragePathManager.getCameraInternalStoragePath();
                break;
            case SDCARD_STORAGE_PREFER:
                Set<String> sdcardPaths = sStoragePathManager.getCameraSdcardStoragePathSet()
                        .orElse(null);
                List<String> paths = new ArrayList<>();
                if (sdcardPaths == null || sdcardPaths.size() == 0) {
                    path = null;
                    break;
                } else {
                    int sdcardPathsSize = sdcardPaths.size();
                    String[] sdcardPathsArray = new String[sdcardPathsSize];
                    sdcardPaths.toArray(sdcardPathsArray);
                    for (int i = 0; i < sdcardPathsSize; i++) {
                        paths.add(sdcardPathsArray[i]);
                    }

                    if (paths.size() == 0) {
                        path = null;
                    } else {
                        path = paths.get(0);
                    }
                    break;
                }
            default:
                Log.debug(TAG, "getStoragePath index is invalid");
                path = null;
                break;
        }
        return path;
    }

    /**
     * Only chooses and returns a directory path; no file is written. The preference defaults to
     * "off" when the phone is the default storage location, otherwise "on", and "on" puts the SD
     * card first.
     */
    public static String save(Context context) {
        boolean isChecked = "on".equals(PreferencesUtil.readScreenShotString("persist_forever",
                "storage_location_extension", 2, CAMERA_ENTRY_MAIN_NORMAL,
                CustomConfigurationUtil.isDefaultStorageLocOnPhone(context) ? "off" : "on"));
        return getPreferStoragePath(context, isChecked).orElse("");
    }

    /**
     * Not synchronized itself; createJpegName serialises its use.
     */
    private static class ImageFileNamer {
        private static final int SECOND_TO_MILLISECOND = 1000;

        private int mSameSecondCount;

        private SimpleDateFormat mFormat;

        /**
         * The time of the first name in the current second; it changes only when a new second
         * begins.
         */
        private long mLastDate;

        ImageFileNamer(String format) {
            mFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        }

        /**
         * Seconds are compared as epoch milliseconds divided by 1000. Calls at 1000, 1500 and 1999
         * ms give the base name, then "_1" and "_2"; a call at 2000 ms starts a new second without
         * a suffix.
         */
        private String generateName(long dateTaken) {
            Date date = new Date(dateTaken);
            // The zone is reset on every call, so a change to the default time zone applies to the
            // next name.
            mFormat.setTimeZone(TimeZone.getDefault());
            String result = mFormat.format(date);
            // If the last name was generated for the same second,
            // we append _1, _2, etc to the name.
            if (dateTaken / SECOND_TO_MILLISECOND == mLastDate / SECOND_TO_MILLISECOND) {
                mSameSecondCount++;
                result += "_" + mSameSecondCount;
            } else {
                mLastDate = dateTaken;
                mSameSecondCount = 0;
            }
            return result;
        }
    }
}
