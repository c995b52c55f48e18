/*
 * Stand-in for the device's file protection: keeps the labels set on each file, with their flags,
 * for the life of the process.
 */
package com.huawei.fileprotect;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HwSfpPolicyManager {
    private static final HwSfpPolicyManager INSTANCE = new HwSfpPolicyManager();

    private final Map<String, String> mValues = new ConcurrentHashMap<>();
    private final Map<String, Integer> mFlags = new ConcurrentHashMap<>();

    public static HwSfpPolicyManager getDefault() {
        return INSTANCE;
    }

    /**
     * The label's value on the file, or null when it has none.
     */
    public String getLabel(Context context, String path, String labelName) {
        return mValues.get(key(path, labelName));
    }

    /**
     * The label's flag on the file, 0 when it has none.
     */
    public int getFlag(Context context, String path, String labelName) {
        Integer flag = mFlags.get(key(path, labelName));
        return flag == null ? 0 : flag;
    }

    /**
     * Sets the label on the file; 0 on success.
     *
     * @throws IllegalArgumentException for an empty path, name or value
     */
    public int setLabel(Context context, String path, String labelName, String value, int flag) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("empty label value");
        }
        String key = key(path, labelName);
        mValues.put(key, value);
        mFlags.put(key, flag);
        return 0;
    }

    private static String key(String path, String labelName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(labelName)) {
            throw new IllegalArgumentException("empty path or label name");
        }
        return path + '\n' + labelName;
    }
}
