package com.huawei.ar.measure.utils;

/**
 * Control for display transition, action type and transaction type.
 */
public class DisplayProcessUtil {
    private static final String TAG = "OSGI_NCAM_" + DisplayProcessUtil.class.getSimpleName();

    /**
     * Process-wide action type. 49 stays in effect until setActionType is called.
     */
    private static int sTypeValue = 49;

    /**
     * Get the type of measurement task.
     *
     * @return  The int value sTypeValue as the task defined type.
     */
    public static int getActionType() {
        return sTypeValue;
    }

    /**
     * Check human body prompts within the scene.
     *
     * @return  Bool value showing whether needs to show human prompts.
     */
    public static boolean isBodyGuideViewShouldShow() {
        // Returns true when the key has never been written.
        return PreferencesUtil.readBoolean("persist_never_restore",
                "persist_never_restore_body_guide_shown", true);
    }

    /**
     * Check if is first time displaying tips.
     *
     * @return  Bool value describing whether is first time.
     */
    public static boolean isFirstToShowTips() {
        // "-1" means the key was never written. Writing "0" right away makes this return true only
        // once, until the key is reset.
        if ("-1".equals(PreferencesUtil.readString("persist_never_restore",
                "persist_never_restore_agree_guide_tips_or_not", "-1"))) {
            PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "0");
            return true;
        }
        return false;
    }

    /**
     * Check whether the heart rate declaration is shown for the first time.
     *
     * @return  false of true.
     */
    public static boolean isHeartRateDeclareFirstShown() {
        return PreferencesUtil.readBoolean("persist_never_restore",
                "persist_never_restore_heart_rate_declare_first_shown", true);
    }

    /**
     * Check if is agree with instructs.
     *
     * @return  Bool value describes whether users agree.
     */
    public static boolean isTipsStatusAgree() {
        // A missing key reads as "0" here, so it returns false. Any other stored value, such as
        // "1", is rewritten as "1" and returns true. Every call writes the key back.
        if ("0".equals(PreferencesUtil.readString("persist_never_restore",
                "persist_never_restore_agree_guide_tips_or_not", "0"))) {
            PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "0");
            return false;
        }
        PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "1");
        return true;
    }

    /**
     * Check heart rate declaration shown or not.
     *
     * @return false of true.
     */
    public static boolean needShowHeartRateDeclare() {
        // Returns false when the key has never been written, unlike the first-shown check, which
        // defaults to true.
        return PreferencesUtil.readBoolean("persist_never_restore",
                "persist_never_restore_heart_rate_declare_shown", false);
    }

    /**
     * Set the type of measurement task.
     *
     * @param typeValue Value input as the task defined type.
     */
    public static void setActionType(int typeValue) {
        DisplayProcessUtil.sTypeValue = typeValue;
    }
}
