package com.huawei.ar.measure.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Range;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Methods for reading the system properties of the app's runtime environment, with the values cached.
 */
public class CustomConfigurationUtil {
    private static final String TAG = "OSGI_NCAM_" + "CustomConfigurationUtil";

    /**
     * The default OFF value of a switch property.
     */
    private static final String DFX_SWITCH_DEFAULT_OFF_VALUE = "OFF";

    /**
     * The default ON value of a switch property.
     */
    private static final String DFX_SWITCH_DEFAULT_ON_VALUE = "ON";

    /**
     * Landscape product state is not cached yet.
     **/
    private static final int IS_LANDSCAPE_PRODUCT_UNKNOWN = -1;

    /**
     * The product is a landscape product.
     **/
    private static final int IS_LANDSCAPE_PRODUCT_TRUE = 1;

    /**
     * The product is not a landscape product.
     **/
    private static final int IS_LANDSCAPE_PRODUCT_FALSE = 0;

    /**
     * The split point limit.
     **/
    private static final int RANGE_SPLIT_LIMIT_NUM = 2;

    /**
     * Only a panel orientation of exactly 90 counts as landscape. Any other value, 270 included,
     * does not.
     */
    private static final int ORIENTATION_DEGREE = 90;

    /**
     * reflection system properties support read and write boolean type.
     */
    private static ReflectClass sProperties = null;

    /**
     * Stays null when the class cannot be found.
     */
    private static Class<?> sHwDeliverInfoClass;

    /**
     * Three-state cache: -1 means not read yet, 1 means landscape, 0 means not landscape.
     */
    private static int sIsLandscapeProduct = IS_LANDSCAPE_PRODUCT_UNKNOWN;

    /**
     * Switch to obtain parameters from the system configuration file.
     *
     */
    static {
        // sProperties is assigned before the HwDeliverInfo lookup, so a ClassNotFoundException
        // from that lookup only leaves sHwDeliverInfoClass null.
        try {
            sProperties = new ReflectClass("android.os.SystemProperties");
            Log.info(TAG, "Initialize sHwDeliverInfoClass.");
            sHwDeliverInfoClass = Class.forName("com.huawei.deliver.info.HwDeliverInfo");
        } catch (ClassNotFoundException ex) {
            Log.error(TAG, "Initialize HwDeliverInfoClass class name invalid!");
        }
        // A SecurityException here is logged and does not stop the class from loading.
        try {
            sProperties = new ReflectClass("android.os.SystemProperties");
        } catch (SecurityException e) {
            Log.error(TAG, "Initialize SystemProperties failed.");
        }
    }

    /**
     * The cache is keyed by property name only. It is read and written only inside synchronized
     * static methods, which share the class lock.
     */
    private static Map<String, Object> sSystemPropertiesMaps = new HashMap<>();

    private CustomConfigurationUtil() {
    }

    /**
     * Get adsorption corner point value.
     */
    static String getAdsorptionCornerPoint() {
        return getStringSystemProperty("sys.huaweiar.measure.adsorption.switch", DFX_SWITCH_DEFAULT_ON_VALUE,
                String.class);
    }

    /**
     * Obtain the defined boolean value according to the system property KEY.
     *
     * @param key  The system properties KEY.
     * @param defaultValue Default values ​​used in incorrect situations.
     * @return  press the KEY value return boolean value.
     */
    private static synchronized boolean getBooleanSystemProperty(String key, boolean defaultValue) {
        Object object = getSystemProperty(key, defaultValue, Boolean.class).orElse(null);
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return defaultValue;
    }

    /**
     * Get detected frame num
     *
     * @return result num
     */
    public static int getDetectedFrameNum() {
        // Returns 0 when the property is absent or cannot be read.
        return getIntSystemProperty("ro.ar.measure.detect_num", 0);
    }

    /**
     * Get the hit point data save path.
     *
     */
    static String getHitDataDirectoryPath() {
        return getStringSystemProperty("sys.huaweiar.hsdk.record.path", "", String.class);
    }

    /**
     * Get hit point json file path.
     *
     */
    static String getHitInfoFilePath() {
        return getStringSystemProperty("sys.huaweiar.hsdk.replay.HitTestInfo.path", "", String.class);
    }

    private static synchronized int getIntSystemProperty(String key, int defaultValue) {
        Object object = getSystemProperty(key, defaultValue, Integer.class).orElse(null);
        if (object instanceof Integer) {
            return (int) object;
        }

        return defaultValue;
    }

    /**
     * get notch screen properties.
     *
     * @return notch size, e.g. "0,104"
     */
    public static String getNotchScreenProp() {
        // On non-Huawei products, "" is returned without reading the property.
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support NotchScreen");
            return "";
        }
        return getStringSystemProperty("ro.config.hw_notch_size", "", String.class);
    }

    /**
     * Interface to get the big power-saving delay time feature.
     *
     * @return power saving delay time. (ms)
     */
    public static int getPowerSavingDelayTime() {
        return getIntSystemProperty("ro.hwcamera.power_saving_delay", 0);
    }

    /**
     * Interface to get the range of screen brightness.
     *
     * @return the range of screen brightness, if no such property, return null.
     */
    public static Range<Integer> getScreenBrightnessRange() {
        // The expected format is "low,high". For example, "10,255" gives the range [10, 255].
        String brightnessRangeString = getStringSystemProperty("ro.hwcamera.brightness_range", "", String.class);
        if (StorageUtil.isEmptyString(brightnessRangeString)) {
            return null;
        }

        // The limit of 2 keeps any further commas in the second part. For example, "1,2,3" gives
        // "2,3", which fails to parse and yields null.
        String[] splitStrings = brightnessRangeString.split(",", RANGE_SPLIT_LIMIT_NUM);
        Range<Integer> value = null;
        // A value with no comma yields null. A low value above the high value makes the Range
        // constructor throw.
        if (splitStrings.length == RANGE_SPLIT_LIMIT_NUM) {
            try {
                int lowValue = AppUtil.convertIntegerToInt(Integer.valueOf(splitStrings[0]));
                int highValue = AppUtil.convertIntegerToInt(Integer.valueOf(splitStrings[1]));
                value = new Range<Integer>(lowValue, highValue);
            } catch (NumberFormatException e) {
                Log.warn(TAG, "Error translating brightness_range: " + brightnessRangeString);
            }
        }
        return value;
    }

    /**
     * Get recording status.
     *
     */
    static String getStartRecordingData() {
        return getStringSystemProperty("sys.huaweiar.hsdk.record.switch", DFX_SWITCH_DEFAULT_OFF_VALUE, String.class);
    }

    /**
     * Get playback status.
     *
     */
    static String getStartReplayingData() {
        return getStringSystemProperty("sys.huaweiar.hsdk.replay.switch", DFX_SWITCH_DEFAULT_OFF_VALUE, String.class);
    }

    /**
     * Get storage directory of camera.
     *
     * @return storage directory
     */
    static String getStorageDir() {
        return getStringSystemProperty("ro.hwcamera.directory", "/DCIM/Camera", String.class);
    }

    /**
     * Get a string system property, or the default value if it is not available.
     */
    private static synchronized String getStringSystemProperty(String key, String defaultValue, Class<?> clazz) {
        // Always served from the cache when a value of the same type is present, because force is
        // false.
        Object object = getSystemProperty(key, defaultValue, clazz, false).orElse(null);
        if (object instanceof String) {
            return (String) object;
        }
        return defaultValue;
    }

    /**
     * Get the system control switch method.
     *
     * @param key key
     * @param defaultValue default value
     * @param type value type
     * @return obj
     */
    public static synchronized Optional<Object> getSystemProperty(String key, Object defaultValue, Class<?> type) {
        return getSystemProperty(key, defaultValue, type, false);
    }

    /**
     * get BG base level for different ddr for photo.
     *
     * @return base level
     */
    public static int getThermalLevelConfig() {
        return getIntSystemProperty("hw_mc.thermal.bg_ctrl_type_for_photos", 0);
    }

    /**
     * Central plane switch control.
     */
    static boolean isCenterPlaneEnable() {
        return getBooleanSystemProperty("ro.ar.measure.center_plane", false);
    }

    /**
     * Switch of override thermal dialog.
     */
    static boolean isCloseThermalDialog() {
        return getBooleanSystemProperty("ro.measure.close_thermal", false);
    }

    /**
     * Check whether the default storage location is the phone.
     *
     * @param context  context
     * @return boolean
     */
    public static boolean isDefaultStorageLocOnPhone(Context context) {
        if (context == null || context.getContentResolver() == null) {
            Log.warn(TAG, "isDefaultStorageLocOnPhone" + " context == null or ContentResolver == null");
            return false;
        }
        // The literal is compared first, so a missing setting (null) gives false.
        return "phone".equals(
                Settings.System.getString(context.getContentResolver(), "hw_default_camera_save_loc"));
    }

    /**
     * The switch that controls whether edge points are displayed.
     */
    static boolean isEdgePointEnable() {
        return getBooleanSystemProperty("ro.ar.measure.edge_point", false);
    }

    /**
     * render & draw switch.
     */
    static boolean isJustSlamAndBackgroundDraw() {
        return getBooleanSystemProperty("ro.ar.measure.just_slam_and_background_draw", false);
    }

    /**
     * Whether the product is a landscape product.
     */
    static boolean isLandscapeProduct() {
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support isLandscape");
            return false;
        }
        // The property is read once. Later calls use the cached result until the process restarts.
        if (sIsLandscapeProduct == IS_LANDSCAPE_PRODUCT_UNKNOWN) {
            int screenOrientation = getIntSystemProperty("ro.panel.hw_orientation", 0);
            sIsLandscapeProduct = screenOrientation == ORIENTATION_DEGREE ? IS_LANDSCAPE_PRODUCT_TRUE :
                    IS_LANDSCAPE_PRODUCT_FALSE;
        }

        return sIsLandscapeProduct == IS_LANDSCAPE_PRODUCT_TRUE;
    }

    /**
     * Plane point serial cloud control switch.
     */
    static boolean isPlaneEnable() {
        return getBooleanSystemProperty("ro.ar.measure.plane_point_cloud", false);
    }

    /**
     * Draw switch
     */
    static boolean isRenderDrawEnable() {
        // The render_draw, render_engine and shape_detect switches default to true. The other
        // switches here default to false.
        return getBooleanSystemProperty("ro.ar.measure.render_draw", true);
    }

    /**
     * new engine switch.
     */
    static boolean isRenderEngineEnable() {
        return getBooleanSystemProperty("ro.ar.measure.render_engine", true);
    }

    /**
     * Control detection switch of geometric model.
     */
    static boolean isShapeDetectEnable() {
        return getBooleanSystemProperty("ro.ar.measure.shape_detect", true);
    }

    /**
     * Get the system control switch method.
     * force: will force reading the value from the system instead of the cache
     *
     * @param key key
     * @param defaultValue default value
     * @param type value's type
     * @param force will we force get key value from system
     * @return obj
     */
    private static synchronized Optional<Object> getSystemProperty(String key, Object defaultValue, Class<?> type,
            boolean force) {
        // The property is read again when forced, when it is not cached, when the cached value is
        // null, or when the cached value has a different type. For example, reading one key as
        // Integer and then as String re-reads it and overwrites the entry.
        Object paramObject = sSystemPropertiesMaps.get(key);
        if (force || paramObject == null || paramObject.getClass() != type) {
            Optional<Object> object = Optional.empty();
            if (type == String.class) {
                // The two-string get needs a String default, so String lookups must pass a String
                // defaultValue.
                ReflectMethod method = new ReflectMethod(sProperties, "get", String.class, String.class);
                object = method.invokeS(key, defaultValue);
            } else if (type == Boolean.class) {
                object = sProperties.invokeS("getBoolean", key, defaultValue);
            } else if (type == Integer.class) {
                object = sProperties.invokeS("getInt", key, defaultValue);
            } else {
                // An unsupported type returns empty and leaves the cache untouched.
                return object;
            }
            // A failed read is cached as null, and a null entry triggers a new read on the next
            // call.
            paramObject = object.orElse(null);
            sSystemPropertiesMaps.put(key, paramObject);
        }
        return Optional.ofNullable(paramObject);
    }
}
