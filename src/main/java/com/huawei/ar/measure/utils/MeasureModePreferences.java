package com.huawei.ar.measure.utils;

/**
 * Remembers the mode menu: the selected item of each menu and the manual or auto type of the
 * height and volume modes. All keys live in the never-restore store.
 */
public class MeasureModePreferences {
    private static final String TAG = "MeasureModePreferences";

    private static final String PERSIST_NEVER_RESTORE = "persist_never_restore";

    private static final String[] ITEM_INDEX_KEYS = {
        "persist_never_restore_bottom_item_index",
        "persist_never_restore_object_item_index",
        "persist_never_restore_health_item_index"
    };

    private static final String[] MODE_TYPE_KEYS = {
        "persist_never_restore_height_measure_mode_type",
        "persist_never_restore_volume_measure_mode_type"
    };

    /**
     * Index 0, the first item, is selected until another is recorded.
     */
    private static final int DEFAULT_ITEM_INDEX = 0;

    /**
     * "1" is the auto type, "0" the manual one. Auto is tried first until a type is recorded.
     */
    private static final String DEFAULT_MODE_TYPE = "1";

    private MeasureModePreferences() {
    }

    public static void recordItemIndex(String key, int index) {
        PreferencesUtil.writeInt(key, index);
    }

    public static int getItemIndex(String key) {
        return PreferencesUtil.readInt(PERSIST_NEVER_RESTORE, key, DEFAULT_ITEM_INDEX);
    }

    public static void recordMeasureModeType(String key, String type) {
        PreferencesUtil.writeString(key, type);
    }

    /**
     * Never null: writeString stores no nulls, so callers may compare the result directly.
     */
    public static String getMeasureModeType(String key) {
        return PreferencesUtil.readString(PERSIST_NEVER_RESTORE, key, DEFAULT_MODE_TYPE);
    }

    /**
     * Put every menu item and mode type back to its default.
     */
    public static void resetAllMenuItem() {
        Log.info(TAG, "resetAllMenuItem");
        for (String key : ITEM_INDEX_KEYS) {
            recordItemIndex(key, DEFAULT_ITEM_INDEX);
        }
        for (String key : MODE_TYPE_KEYS) {
            recordMeasureModeType(key, DEFAULT_MODE_TYPE);
        }
    }
}
