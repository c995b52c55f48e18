/*
 * Gives a tips TextView a rounded-rectangle outline and a shadow style, but only when AppUtil's
 * product check passes and the BuildEx SDK level is at least 27. On any other device it logs a
 * message and leaves the view unchanged. The outline is not fixed when it is installed: it is
 * worked out each time the view asks its outline provider.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.huawei.android.os.BuildEx;
import com.huawei.android.view.ViewEx;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

class UiTipsUtils {
    private static final String TAG = "UiTipsUtils";

    private UiTipsUtils() {
    }

    /**
     * 给tipsTextView设置阴影
     *
     * @param tipsView 需要设置阴影的TextView
     * @param context  Activity Context
     */
    static void setTipsViewShadow(Context context, TextView tipsView) {
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support set View Shadow");
            return;
        }
        if (BuildEx.VERSION.EMUI_SDK_INT < 27) {
            Log.debug(TAG, "not support setShadow");
            return;
        }
        // Width and height are read from the view at the moment the outline is requested, so the
        // rectangle follows later layout changes. The radius scales with screen density: density
        // 3.0 gives 73 × 3.0 = 219 px.
        tipsView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (context == null) {
                    Log.warn(TAG, "shadow context null");
                    return;
                }
                if (view == null || outline == null) {
                    Log.warn(TAG, "shadow outline input null");
                    return;
                }
                float density = context.getResources().getDisplayMetrics().density;
                float radius = density * 73.0F;
                outline.setRoundRect(new Rect(
                        0, 0,
                        tipsView.getWidth(),
                        tipsView.getHeight()), radius);
            }
        });
        // The shadow style is applied only after the outline provider is installed, so the style
        // has a shape to follow.
        ViewEx.setShadowStyle(tipsView, 1, -1, -1);
    }
}
