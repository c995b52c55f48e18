/*
 * Stand-in for the phone framework's build information. The framework API level comes from the
 * Java system property "hw.emui_sdk_int" (0 when unset); the field is not a constant, so it can
 * also be assigned.
 */
package com.huawei.android.os;

public class BuildEx {
    public static class VERSION {
        public static int EMUI_SDK_INT = Integer.getInteger("hw.emui_sdk_int", 0);
    }
}
