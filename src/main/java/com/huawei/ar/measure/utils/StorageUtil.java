/*
 * Resolves storage volume paths by calling StorageManager.getVolumeList and StorageVolume methods
 * through reflection, and builds on them helpers that map paths between volumes, check free space
 * and pick the camera directory. getStoragePath walks the volume list once. For internal storage
 * it takes the primary volume; otherwise it takes the first mounted volume that is removable and
 * not primary. The internal path is cached in a static field once a lookup succeeds, while the
 * external path is looked up again on every call and falls back to the internal one. The
 * orientation, float and string helpers are independent of the rest.
 */
package com.huawei.ar.measure.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

/**
 * 存储相关工具类
 *
 */
public class StorageUtil {
    private static final String TAG = "StorageUtil";
    private static final String DEFAULT_CAMERA_SUB_DIR = "/DCIM/Camera/";
    private static final int BASE_DEGREE = 45;
    private static final int NORMAL_DEGREE = 90;
    private static final int ONE_CYCLE_DEGREE = 360;
    /**
     * Absolute tolerance, so floatEqual treats 1.0000005f and 1.0f as equal.
     */
    private static final float EQUAL_JUDGEMENT_VALUE = 0.000001f;

    /**
     * Stays null after a failed lookup, so each later call retries until a path is found.
     */
    private static String sInternalStoragePath;

    private StorageUtil() {
    }

    /**
     * Returns null for anything that is not a String, including null.
     */
    private static <E> String objectToString(E e) {
        if (e instanceof String) {
            return (String) e;
        }

        return null;
    }

    /**
     * Only a Boolean true counts; null or any other type reads as false.
     */
    private static boolean booleanEquals(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }

        return false;
    }

    /**
     * A result that is not an array becomes an empty array, so the volume loop does nothing and
     * the lookup yields empty.
     */
    private static <E> Object[] objectToArray(E obj) {
        if (obj instanceof Object[]) {
            return (Object[]) obj;
        }
        Log.warn(TAG, "get storage convert object invalid");

        return new Object[0];
    }

    /**
     * get storage path according to type
     *
     * @param context        context
     * @param isInternalFlag isInternalFlag
     * @return storage path path string
     */
    private static Optional<String> getStoragePath(Context context, boolean isInternalFlag) {
        String target = null;
        String storagePath = null;
        final String storageString = "storage";
        final String storageClassNameString = "android.os.storage.StorageVolume";
        final String isPrimaryString = "isPrimary";
        final String getPathString = "getPath";
        try {
            // "storage" is the value of Context.STORAGE_SERVICE.
            Object service = context.getSystemService(storageString);
            final StorageManager storageManager = service instanceof StorageManager
                    ? (StorageManager) service : null;

            // Loaded before the manager check; if the class is absent, the catch below leads to an
            // empty result.
            Class<?> mStoragevolumeclass = Class.forName(storageClassNameString);

            if (storageManager == null) {
                Log.error(TAG, "getStoragePath mStorageManager invalid!");
                return Optional.empty();
            }
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Object[] volumes = objectToArray(getVolumeList.invoke(storageManager));

            for (Object volume : volumes) {
                // Internal lookup: the first volume whose isPrimary returns true wins.
                if (isInternalFlag) {
                    if (booleanEquals(mStoragevolumeclass.getMethod(isPrimaryString).invoke(volume))) {
                        storagePath = objectToString(mStoragevolumeclass.getMethod(getPathString).invoke(volume));
                        break;
                    }
                } else {
                    // External lookup: primary volumes and non-removable ones are skipped.
                    if (!booleanEquals(mStoragevolumeclass.getMethod(isPrimaryString).invoke(volume))
                            && booleanEquals(mStoragevolumeclass.getMethod("isRemovable").invoke(volume))) {
                        target = objectToString(mStoragevolumeclass.getMethod("getUuid").invoke(volume));
                    } else {
                        continue;
                    }

                    // A volume with no UUID, or one whose state is not MEDIA_MOUNTED, is passed
                    // over and the search continues.
                    if (target != null) {
                        if (mStoragevolumeclass.getMethod("getState").invoke(volume).
                                equals(Environment.MEDIA_MOUNTED)) {
                            storagePath = objectToString(mStoragevolumeclass.getMethod(getPathString).invoke(volume));
                            break;
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            // Each reflection failure is logged and falls through. Because storagePath is set only
            // right before a break, a failure returns empty.
            Log.error(TAG, "getStoragePath method name invalid!");
        } catch (InvocationTargetException e) {
            Log.error(TAG, "getStoragePath target invalid!");
        } catch (IllegalAccessException e) {
            Log.error(TAG, "getStoragePath access failed!");
        } catch (ClassNotFoundException e) {
            Log.error(TAG, "getStoragePath class name invalid!");
        }

        // A null or blank path becomes Optional.empty.
        return (storagePath != null && !storagePath.trim().equals(""))
                ? Optional.of(storagePath) : Optional.empty();
    }

    private static String getInternalStoragePath(Context context) {
        // The cache is filled only by a non-null result.
        if (sInternalStoragePath == null) {
            sInternalStoragePath = getStoragePath(context, true).orElse(null);
        }
        return sInternalStoragePath;
    }

    /**
     * get external storage path
     *
     * @param context context
     * @return external storage path
     */
    private static String getExternalStoragePath(Context context) {
        // orElseGet runs the internal lookup only when no mounted removable volume exists.
        return getStoragePath(context, false).orElseGet(() -> getInternalStoragePath(context));
    }

    /**
     * storage path shared in multi applications
     *
     * @param path storage path
     * @return new path
     */
    public static String generateInternalStoragePath(String path) {
        Context context = AppUtil.getContext();
        String internalStoragePath = getInternalStoragePath(context);
        String externalStoragePath = getExternalStoragePath(context);

        // A null path returns the internal root itself rather than null.
        if (path == null || externalStoragePath == null) {
            return internalStoragePath;
        }

        // With external /storage/X and internal /storage/emulated/0, the path
        // /storage/X/DCIM/a.jpg becomes /storage/emulated/0/DCIM/a.jpg. Paths outside the external
        // root are returned unchanged, and with no card the external root is the internal one, so
        // paths map onto themselves.
        return path.startsWith(externalStoragePath)
                ? internalStoragePath.concat(path.substring(externalStoragePath.length())) : path;
    }

    /**
     * is string empty
     *
     * @param str judged string
     * @return string empty true,not empty false
     */
    public static boolean isEmptyString(String str) {
        // Whitespace-only strings count as empty.
        return (str == null || str.trim().equals(""));
    }

    /**
     * 取用户自定义的存储路径，没有则使用系统默认的
     *
     * @return 自定义存储路径
     */
    public static String getCameraStorageDir() {
        String storagePath = CustomConfigurationUtil.getStorageDir();

        if (TextUtils.isEmpty(storagePath)) {
            storagePath = DEFAULT_CAMERA_SUB_DIR;
        }
        // Guarantees a trailing slash, so a configured Pictures becomes Pictures/ and callers can
        // append file names directly.
        return storagePath.endsWith("/") ? storagePath : (storagePath + "/");
    }

    /**
     * is external path
     *
     * @param filePath file path
     * @return true external path,false inner path
     */
    public static boolean isExternalStoragePath(String filePath) {
        boolean result = false;

        if (filePath == null) {
            return result;
        }
        // Unlike getExternalStoragePath, there is no fallback to internal storage here, so without
        // a mounted removable volume the result is false.
        String externalStoragePath = getStoragePath(AppUtil.getContext(), false).orElse(null);

        if (externalStoragePath != null) {
            result = filePath.startsWith(externalStoragePath);
        }
        return result;
    }

    /**
     * is internal storage has enough storage space
     *
     * @return true if storage has enough storage space or false
     */
    public static boolean isInternalStorageHasEnoughStorageSpace() {
        String internalStoragePath = getInternalStoragePath(AppUtil.getContext());
        // 100 * 1024 * 1024 = 104857600 bytes, which fits in int arithmetic before widening to
        // long.
        final long limitStorageSpace = 100 * 1024 * 1024;
        long availableSpace = FileUtil.getAvailableSpace(internalStoragePath);

        // The check is strict, so exactly 100 MiB free counts as not enough.
        if (availableSpace > limitStorageSpace) {
            Log.debug(TAG, "internal storage has enough storage space:" + availableSpace);
            return true;
        } else {
            Log.debug(TAG, "internal storage has not enough storage space:" + availableSpace);
            return false;
        }
    }

    /**
     * Round orientation
     *
     * @param orientation orientation
     * @return orientation
     */
    public static int roundOrientation(int orientation) {
        // Snaps to the nearest multiple of 90 by adding 45 and truncating: 44 gives 0, 45 gives
        // 90, and 350 gives 395 / 90 * 90 = 360, which % 360 turns into 0.
        return ((orientation + BASE_DEGREE) / NORMAL_DEGREE * NORMAL_DEGREE) % ONE_CYCLE_DEGREE;
    }

    /**
     * floatEqual
     *
     * @param a a
     * @param b b
     * @return if equal
     */
    public static boolean floatEqual(float a, float b) {
        // NaN never compares equal, because the difference is NaN and fails the < test.
        return Math.abs(a - b) < EQUAL_JUDGEMENT_VALUE;
    }

    /**
     * 设置最新的图片uri，当前为空实现
     *
     * @param uri 图片uri
     */
    public static synchronized void setLatestUri(Uri uri) {
    }
}
