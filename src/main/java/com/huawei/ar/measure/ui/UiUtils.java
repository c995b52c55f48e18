package com.huawei.ar.measure.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.huawei.android.os.BuildEx;
import com.huawei.android.view.ViewEx;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Static view helpers. The private constructor prevents instances.
 */
public class UiUtils {
    private static final String TAG = UiUtils.class.getSimpleName();

    private UiUtils() {
    }

    /**
     * Sets bottom center tips show in the UI.
     *
     * @param context context of the activity
     * @param eventListener current event listener
     * @param isBottomFound whether plane bottom is found or not
     * @param tooFar whether the move farther away tip is shown
     */
    public static void setGuideTips(Context context, MeasureEventListener eventListener,
        boolean isBottomFound, boolean tooFar) {
        if (eventListener == null || context == null) {
            Log.warn(TAG, "setGuideTipsShow listener or context = null ");
            return;
        }
        // A missing bottom takes priority over the too-far tip. Tips are hidden only when the
        // bottom is found and the distance is fine.
        if (!isBottomFound) {
            eventListener.showGuideTips(context.getResources().getString(R.string.toast_measure_volumn_FindBottom));
            return;
        }
        if (tooFar) {
            eventListener.showGuideTips(context.getResources().getString(R.string.text_movefartheraway));
            return;
        }
        eventListener.hideGuideTips();
    }

    /**
     * A null layout is logged and skipped. setVisibility runs only on an actual change.
     */
    public static void setLayoutVisibility(ViewGroup layout, int visibility) {
        if (layout == null) {
            Log.warn(TAG, "setLayoutVisibility: layout == null");
            return;
        }
        if (layout.getVisibility() != visibility) {
            layout.setVisibility(visibility);
        }
    }

    /**
     * Set view shadow, supported on HUAWEI products with EMUI SDK 27 or higher.
     *
     * @param context the app activity context
     * @param tipsView the view which need to set shadow
     */
    static void setTipsViewShadow(Context context, TextView tipsView) {
        // Without a Huawei product and EMUI SDK 27 or higher, the view keeps its default outline
        // and gets no shadow.
        if (!AppUtil.isHuaweiProduct()) {
            Log.warn(TAG, "not support set View Shadow");
            return;
        }
        if (BuildEx.VERSION.EMUI_SDK_INT < 27) {
            Log.debug(TAG, "not support setShadow");
            return;
        }
        // The outline reads the view's current size on each call, so it follows resizes. The
        // radius is 73 dp in pixels, e.g. 219 px at a density of 3.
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
                float radius = context.getResources().getDisplayMetrics().density * 73.0F;
                outline.setRoundRect(
                    new Rect(0, 0, tipsView.getWidth(), tipsView.getHeight()), radius);
            }
        });
        ViewEx.setShadowStyle(
            tipsView, 1, -1, -1);
    }
}
