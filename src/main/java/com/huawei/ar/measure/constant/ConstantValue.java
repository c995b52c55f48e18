/*
 * Keys and values for app settings, photo files, history records, guide flags, agreement states
 * and UI timing. Several keys carry the "persist_never_restore" prefix, either by concatenating
 * PersistType.PERSIST_NEVER_RESTORE or by writing the prefix literally, so both forms depend on
 * that prefix text staying the same. Many flags are stored as the strings "0", "1" or "-1" rather
 * than booleans, and different constants share these values. As a result, a stored value is only
 * meaningful together with the key it was saved under.
 */
package com.huawei.ar.measure.constant;

/**
 *类文件描述:常量类
 */
public class ConstantValue {

    /**
     * File name suffix for saved photos, matching PHOTO_SAVE_MIME_TYPE "image/jpeg".
     */
    public static final String PHOTO_FORMAT_SUFFIXAL = ".jpg";

    /**
     * Suffix for a temporary photo file name.
     */
    public static final String PHOTO_TMP_SUFFIXAL = ".tmp";

    /**
     * Empty string used as blank content.
     */
    public static final String EMPTY_CONTENT = "";

    // 大单位 cm
    public static final String UNIT_CM = "cm";

    // inch
    public static final String UNIT_INCH = "inch";

    // none value
    public static final String NONE_VALUE = "2";

    // first enter application flag
    public static final String FIRST_ENTER_APPLICATION = "1";

    // primary directory key
    public static final String PRIMARY_DIRECTORY = "primary_directory";

    // secondary directory key
    public static final String SECONDARY_DIRECTORY = "secondary_directory";

    /**
     * Both parts are constant strings, so the result, "persist_never_restore_first_enter_value",
     * is a compile-time constant inlined wherever it is used.
     */
    public static final String FIRST_ENTER_APPLICATION_VALUE = PersistType.PERSIST_NEVER_RESTORE + "_first_enter"
        + "_value";

    /**
     * Stored value "1" for inches; paired with UNIT_VALUE_CENTIMETER "0".
     */
    public static final String UNIT_VALUE_INCH = "1";

    /**
     * Value "0", the same string as UNIT_VALUE_CENTIMETER and DISAGREE_STATUS; only the key
     * decides which meaning applies.
     */
    public static final String NOT_FIRST_ENTER_APPLICATION = "0";

    /**
     * Stored value "0" for centimeters, the counterpart of UNIT_VALUE_INCH.
     */
    public static final String UNIT_VALUE_CENTIMETER = "0";

    // the unit preference index
    public static final String PREFERENCE_UNIT_INDEX = "preference_unit";

    // the about preference index
    public static final String PREFERENCE_ABOUT_INDEX = "preference_about";

    // the body preference agreement
    public static final String PREFERENCE_BODY_AGREEMENT_INDEX = "preference_body_agreement";

    // the index of unit value
    public static final String UNIT_SINGLE_VALUE = PersistType.PERSIST_NEVER_RESTORE + "_unit_value";

    // the history measure mode key
    public static final String HISTORY_MEASURE_MODE_NAME = "mode";

    // the history measure mode names
    public static final String HISTORY_AUTO_VOLUME_MEASURE_MODE_NAME = "AutoVolumeMeasureMode";

    /**
     * Mode name stored under the HISTORY_MEASURE_MODE_NAME key "mode".
     */
    public static final String HISTORY_MANUAL_VOLUME_MEASURE_MODE_NAME = "ManualVolumeMeasureMode";

    /**
     * Same string as AREA_MEASURE_CATEGORY_NAME.
     */
    public static final String HISTORY_AREA_MEASURE_MODE_NAME = "AreaMeasureMode";

    /**
     * Same string as LINE_MEASURE_CATEGORY_NAME.
     */
    public static final String HISTORY_LINE_MEASURE_MODE_NAME = "LineMeasureMode";

    /**
     * History key for the length text.
     */
    public static final String HISTORY_LINE_INFORMATION = "lengthStr";

    /**
     * History key for the area text.
     */
    public static final String HISTORY_AREA_INFORMATION = "areaStr";

    /**
     * History key for the volume text.
     */
    public static final String HISTORY_VOLUME_INFORMATION = "volumeStr";

    // The camera directory name
    public static final String CAMERA_DIRECTORY_NAME = "Camera";

    // The temp directory name of the best photo
    public static final String BEST_PHOTO_TEMP_DIR_NAME = ".burst";

    // low storage threshold, 100 MB
    public static final long LOW_STORAGE_THRESHOLD = 104857600L;

    // unavailable index
    public static final int UNAVAILABLE_INDEX = -1;

    // invalid value
    public static final int INVALID_VALUE = -1;

    /**
     * Orientation code -1, the same value as INVALID_VALUE and UNAVAILABLE_INDEX.
     */
    public static final int ORIENTATION_UNKNOWN = -1;

    // image mime type
    public static final String PHOTO_SAVE_MIME_TYPE = "image/jpeg";

    /**
     * 屏幕截图参数不合法
     */
    public static final int SCREENSHOT_INVALID_VALUE = -1;

    /**
     * Agreement value "1"; with DISAGREE_STATUS "0" and DEFAULT_DISAGREE_STATUS "-1" it gives
     * three distinct states.
     */
    public static final String AGREE_STATUS = "1";

    // 是否需要跳转到设置
    public static final String IS_NEED_TO_GOTO_SETTING = "goto_setting";

    // 默认未同意状态
    public static final String DEFAULT_DISAGREE_STATUS = "-1";

    /**
     * Key for screen display information.
     */
    public static final String SCREEN_DISPLAY_INFO = "screen_display_info";

    // TAG的前缀符
    public static final String TAG_PREFIX = "OSGI_NCAM_";

    // 开关状态：开
    public static final String VALUE_ON = "on";

    // 开关状态：关
    public static final String VALUE_OFF = "off";

    // 最小平面阈值
    public static final float MIN_PLANE_THRESHOLD = 0.4f;

    // 大小未知
    public static final long UNKNOWN_SIZE = -3L;

    // 不可写
    public static final long UNWRITABLE = -4L;

    // 默认字体大小
    public static final float DEFAULT_FONT = 1.0f;

    // 大字体
    public static final float BIG_FONT = 1.3f;
    // 特大字体
    public static final float HUGE_FONT = 1.45f;
    /**
     * Font scale above HUGE_FONT (1.45), the largest of the scales declared here.
     */
    public static final float HUGE_FONT_SCALE_ONE = 1.75f;
    /**
     * 远程日志应用标签
     */
    public static final String REMOTE_LOG_APP_TAG = "907";

    /**
     * 远程日志状态
     */
    public static final String REMOTE_LOG_STATUS = "hiview_remote_log_state";

    /**
     * 模式切换类型
     */
    public static final int TYPE_MODE_CHANGE = 48;

    /**
     * 正常恢复类型
     */
    public static final int TYPE_RESUME_NORMAL = 49;

    /**
     * 从设置返回恢复类型
     */
    public static final int TYPE_RESUME_FROM_SETTING = 50;

    /**
     * 自动测体积引导是否已显示
     */
    public static final String AUTO_VOLUME_GUIDE_SHOWN = "persist_never_restore_auto_volume_guide_shown";

    /**
     * 手动测体积引导是否已显示
     */
    public static final String MANUAL_VOLUME_GUIDE_SHOWN = "persist_never_restore_manual_volume_guide_shown";

    /**
     * 测面积引导是否已显示
     */
    public static final String AREA_GUIDE_SHOWN = "persist_never_restore_area_guide_shown";

    /**
     * 测线段引导是否已显示
     */
    public static final String LINE_GUIDE_SHOWN = "persist_never_restore_line_guide_shown";

    /**
     * 人体测量引导是否已显示
     */
    public static final String BODY_GUIDE_SHOWN = "persist_never_restore_body_guide_shown";

    /**
     * 自动测高引导是否已显示
     */
    public static final String AUTO_HEIGHT_GUIDE_SHOWN = "persist_never_restore_auto_height_guide_shown";

    /**
     * 手动测高引导是否已显示
     */
    public static final String MANUAL_HEIGHT_GUIDE_SHOWN = "persist_never_restore_manual_height_guide_shown";

    /**
     * 用户引导是否已显示
     */
    public static final String USER_GUIDE_SHOWN = "persist_never_restore_user_guide_shown";

    /**
     * ROG支持信息
     */
    public static final String ROG_SUPPORT_INFO = "rog_support_info";

    /**
     * 用户网络确认的键值
     */
    public static final String KEY_USER_NET_CONFIRM = "key_user_net_confirm";

    /**
     * 用户网络确认默认值
     */
    public static final String VALUE_USER_NET_CONFIRM_DEFAULT = "0";

    /**
     * 用户已确认网络
     */
    public static final String VALUE_USER_NET_CONFIRMED = "1";

    /**
     * 自动测高类别名
     */
    public static final String AUTO_HEIGHT_MEASURE_CATEGORY_NAME = "AutoHeightMeasureMode";

    /**
     * 测体积类别名
     */
    public static final String VOLUME_MEASURE_CATEGORY_NAME = "VolumeMeasureMode";

    /**
     * 心率类别名
     */
    public static final String HEART_RATE_MEASURE_CATEGORY_NAME = "HeartRateMeasureMode";

    /**
     * 测高类别名
     */
    public static final String HEIGHT_MEASURE_CATEGORY_NAME = "HeightMeasureMode";

    /**
     * 测面积类别名
     */
    public static final String AREA_MEASURE_CATEGORY_NAME = "AreaMeasureMode";

    /**
     * 线段测量类别名
     */
    public static final String LINE_MEASURE_CATEGORY_NAME = "LineMeasureMode";

    /**
     * 用户第一次使用《心率分析隐私声明》的键值
     */
    public static final String HEART_RATE_DECLARE_FIRST_SHOWN = "persist_never_restore_heart_rate_declare_first_shown";

    /**
     * 判断用户第一次出《健身心率分析隐私声明》下的提示文字的键值
     */
    public static final String HEART_RATE_DECLARE_SHOWN = "persist_never_restore_heart_rate_declare_shown";

    /**
     * Divisor from milliseconds to seconds; as a long, 2500L / 1000L gives 2.
     */
    public static final long MS_TO_SECOND = 1000L;

    /**
     * Code -1; together with PREPARING -2, UNKNOWN_SIZE -3 and UNWRITABLE -4, each negative long
     * code can be told apart by value.
     */
    public static final long UNAVAILABLE = -1L;

    /**
     * Code -2, one below UNAVAILABLE.
     */
    public static final long PREPARING = -2L;

    /**
     * Key for the mode passed toward the gallery.
     */
    public static final String MEASURE_TO_GALLERY_MODE = "measure_to_gallery_mode";

    public static final String GALLERY_START_BY_MEASURE = "local-merge-camera-album";

    /**
     * Boolean value true for a guide-shown flag.
     */
    public static final boolean VALUE_USER_GUIDE_SHOWN_TRUE = true;

    /**
     * Boolean value false for a guide-shown flag.
     */
    public static final boolean VALUE_USER_GUIDE_SHOWN_FALSE = false;

    /**
     * Key that spells the persist_never_restore prefix literally rather than concatenating
     * PersistType.
     */
    public static final String AGREE_FIRST_PROTOCOL_OR_NOT = "persist_never_restore_agree_first_protocol_or_not";

    /**
     * Key with the same literal prefix as AGREE_FIRST_PROTOCOL_OR_NOT.
     */
    public static final String AGREE_GUIDE_TIPS_OR_NOT = "persist_never_restore_agree_guide_tips_or_not";

    /**
     * Tab bar height; adding TAB_BAR_TO_BOTTOM_MENU_MARGIN gives 72 + 16 = 88 for the bar plus its
     * gap.
     */
    public static final int TAB_BAR_HEIGHT = 72;

    // 导航栏到底部菜单的间距
    public static final int TAB_BAR_TO_BOTTOM_MENU_MARGIN = 16;

    /**
     * Guide delay of 1000, the same value as MS_TO_SECOND.
     */
    public static final long GUIDE_DELAY_TIME = 1000L;

    /**
     * Disagree value "0", distinct from the default "-1" in DEFAULT_DISAGREE_STATUS.
     */
    public static final String DISAGREE_STATUS = "0";

    /**
     * Delay of 1000 for reverting an auto-height step.
     */
    public static final long AUTO_HEIGHT_REVOKE_PROCESS_TIME = 1000L;

    /**
     * Duration of 2000, declared as int, unlike the long durations above.
     */
    public static final int PREVIEW_EXIST_DURATION = 2000;

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private ConstantValue() {
    }
}
