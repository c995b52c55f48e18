/*
 * Declares two screenshot hooks: prepare the preview animation from a bitmap, and remove a view
 * for a layout type.
 */
package com.huawei.ar.measure.function;

import android.graphics.Bitmap;
import android.view.View;

interface HwScreenshotItf {
    public void preAnimationStart(final Bitmap screenBitmap);

    public void removeView(View view, int layoutType);
}
