package com.huawei.ar.measure.utils;

import android.view.WindowManager;

/**
 * 刘海屏区域适配工具
 *
 */
public final class DisplayCutoutUtil {
    /**
     * layoutInDisplayCutout Mode 设置
     * @param layoutParams   布局参数
     * @param cutoutMode     刘海屏区域的布局模式
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams,
                                                    int cutoutMode) {
        // layoutInDisplayCutoutMode exists from API level 28, so callers must check the SDK level
        // first.
        layoutParams.layoutInDisplayCutoutMode = cutoutMode;
    }
}
