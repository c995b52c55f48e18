/*
 * Stores and reads app settings in SharedPreferences instances held in static fields that init
 * opens. Reads and group-based writes pick the no-restore store when the group equals
 * "persist_never_restore"; name-only writes pick it when the name starts with that text;
 * everything else goes to "preferences". Before init, reads return their default (or "" for
 * readScreenShotString) and writes are dropped. Boolean, int and name-only string calls use the
 * bare name as key, while readScreenShotString and the group-based writeString use a composite key
 * from generatePersistKey.
 */
package com.huawei.ar.measure.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Saving and reading data by sharedpreference
 */
public class PreferencesUtil {
    private static final String TAG = "OSGI_NCAM_" + (PreferencesUtil.class.getSimpleName());
    /**
     * Only "preferences" is added, and only when init first opens it, so the list holds no
     * duplicates.
     */
    private static List<SharedPreferences> api2SharedPreferencesNeedRestore = new ArrayList<>();
    private static SharedPreferences preferences;
    private static SharedPreferences oldPreferences;
    private static SharedPreferences noRestoredPreferences;

    private PreferencesUtil() {
    }

    /**
     * Builds "group|key", appends "|front" for 1 or "|back" for 2, and unless camera3rdOrBuildIn
     * is 63 appends "|main" when any bit of 0x30 is set, else "|3rd". Example: ("g", "k", 2, 16)
     * gives "g|k|back|main" since 16 & 0x30 is 16; ("g", "k", 1, 4) gives "g|k|front|3rd".
     */
    private static String generatePersistKey(String group, String key, int cameraFrontOrBack,
                                             int camera3rdOrBuildIn) {
        StringBuilder persistKey = new StringBuilder();
        persistKey.append(group);
        persistKey.append("|");
        persistKey.append(key);

        if (cameraFrontOrBack == 1) {
            persistKey.append("|");
            persistKey.append("front");
        }
        if (cameraFrontOrBack == 2) {
            persistKey.append("|");
            persistKey.append("back");
        }
        if (camera3rdOrBuildIn != 63) {
            String type = "3rd";
            if ((camera3rdOrBuildIn & 0x30) != 0) {
                type = "main";
            }
            persistKey.append("|");
            persistKey.append(type);
        }
        return persistKey.toString();
    }

    /**
     * Synchronized so concurrent calls open each store once; a null context does nothing, and
     * repeat calls keep the stores already opened.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Log.begin(TAG, "PreferencesUtil.init");
        if (noRestoredPreferences == null) {
            noRestoredPreferences = context.getSharedPreferences("noRestoredPreferences",
                    Context.MODE_PRIVATE);
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences("preferences",
                    Context.MODE_PRIVATE);
            api2SharedPreferencesNeedRestore.add(preferences);
        }
        if (oldPreferences == null) {
            oldPreferences = context.getSharedPreferences("com.huawei.camera_preferences",
                    Context.MODE_PRIVATE);
        }
        Log.end(TAG, "PreferencesUtil.init");
    }

    public static boolean readBoolean(String group, String name, boolean defaultValue) {
        if ((group == null) || (name == null)) {
            Log.error(TAG, "read input null");
            return defaultValue;
        }
        SharedPreferences preferencesForUse;

        // Exact match on the group; every other group shares the "preferences" store.
        if ("persist_never_restore".equals(group)) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }
        // Null means init has not run with a valid context.
        if (preferencesForUse == null) {
            return defaultValue;
        }
        try {
            // getBoolean throws ClassCastException when the stored value under this name has
            // another type; the default is then returned.
            defaultValue = preferencesForUse.getBoolean(name, defaultValue);
        } catch (ClassCastException e) {
            Log.error(TAG, "readBoolean share preference exception, name = " + name);
        }
        return defaultValue;
    }

    /**
     * Same routing and fallback rules as readBoolean, for int values.
     */
    public static int readInt(String group, String name, int defaultValue) {
        if ((group == null) || (name == null)) {
            Log.error(TAG, "readInt input null");
            return defaultValue;
        }
        SharedPreferences preferencesForUse;

        if ("persist_never_restore".equals(group)) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }
        if (preferencesForUse == null) {
            return defaultValue;
        }
        try {
            defaultValue = preferencesForUse.getInt(name, defaultValue);
        } catch (ClassCastException e) {
            Log.error(TAG, "readInt share preference exception, name = " + name);
        }
        return defaultValue;
    }

    /**
     * Returns "" rather than defaultValue when any argument is null or the store is missing;
     * otherwise looks up the composite key and falls back to defaultValue.
     */
    public static String readScreenShotString(String group, String name, int cameraType,
                                              int preSelection, String defaultValue) {
        String str = "";
        if ((group == null) || (name == null) || (defaultValue == null)) {
            Log.error(TAG, "screen string input null");
            return str;
        }
        Log.begin(TAG, "readScreenShotString " + name);
        SharedPreferences preferencesForUse;
        if ("persist_never_restore".equals(group)) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }
        if (preferencesForUse == null) {
            return str;
        }
        // Matches entries written by the five-argument writeString with the same group, name and
        // camera values.
        String persistKey = generatePersistKey(group, name, cameraType, preSelection);
        Log.end(TAG, "readScreenShotString " + name);
        return preferencesForUse.getString(persistKey, defaultValue);
    }

    public static String readString(String group, String name, String defaultValue) {
        if ((group == null) || (name == null)) {
            Log.error(TAG, "read input null");
            return defaultValue;
        }
        Log.begin(TAG, "readString " + name);
        SharedPreferences preferencesForUse;
        if ("persist_never_restore".equals(group)) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }

        if (preferencesForUse == null) {
            return defaultValue;
        }
        try {
            // Uses the bare name, so it does not see values written by writeString(group, name,
            // value), which stores under "group|name".
            defaultValue = preferencesForUse.getString(name, defaultValue);
        } catch (ClassCastException e) {
            Log.error(TAG, "readString share preference exception.");
        }
        Log.end(TAG, "readString " + name);
        return defaultValue;
    }

    public static void writeBoolean(String name, boolean value) {
        if (name == null) {
            Log.error(TAG, "write boolean input null");
            return;
        }

        SharedPreferences preferencesForUse;

        // Prefix test, not the exact group test the readers use: "persist_never_restore_x" lands
        // in the no-restore store and must be read with group "persist_never_restore".
        if (name.startsWith("persist_never_restore")) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }

        if (preferencesForUse == null) {
            return;
        }
        SharedPreferences.Editor edit = preferencesForUse.edit();
        edit.putBoolean(name, value);
        // apply updates the in-memory store at once and writes to disk in the background.
        edit.apply();
    }

    public static void writeInt(String name, int value) {
        if (name == null) {
            Log.error(TAG, "write int input null");
            return;
        }

        SharedPreferences preferencesForUse;

        if (name.startsWith("persist_never_restore")) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }

        if (preferencesForUse == null) {
            return;
        }
        SharedPreferences.Editor edit = preferencesForUse.edit();
        edit.putInt(name, value);
        edit.apply();
    }

    /**
     * Both name and value must be non-null; otherwise nothing is written and an error is logged.
     */
    public static void writeString(String name, String value) {
        if ((name != null) && (value != null)) {
            SharedPreferences preferencesForUse;
            if (name.startsWith("persist_never_restore")) {
                preferencesForUse = noRestoredPreferences;
            } else {
                preferencesForUse = preferences;
            }
            if (preferencesForUse == null) {
                return;
            }

            SharedPreferences.Editor edit = preferencesForUse.edit();
            edit.putString(name, value);
            edit.apply();
        } else {
            Log.error(TAG, "write string input null");
        }
    }

    /**
     * Passing 3 and 63 adds no camera qualifiers: 3 matches neither 1 nor 2, and 63 skips the type
     * suffix, so group "g" and name "n" give key "g|n".
     */
    public static void writeString(String group, String name, String value) {
        writeString(group, name, 3, 63, value);
    }

    private static void writeString(String group, String key, int cameraFrontOrBack,
                                    int camera3rdOrBuildIn, String value) {
        if ((group == null) || (key == null)) {
            Log.error(TAG, "write input null");
            return;
        }
        SharedPreferences preferencesForUse;

        if ("persist_never_restore".equals(group)) {
            preferencesForUse = noRestoredPreferences;
        } else {
            preferencesForUse = preferences;
        }
        if (preferencesForUse == null) {
            return;
        }

        // The group is part of the key, so the same name under different groups is stored
        // separately.
        String persistKey = generatePersistKey(group, key, cameraFrontOrBack, camera3rdOrBuildIn);
        SharedPreferences.Editor edit = preferencesForUse.edit();
        edit.putString(persistKey, value);
        edit.apply();
        Log.debug(TAG, "writeString success");
    }
}
