/* Stand-in for the phone framework's view extras: a shadow style becomes the view's elevation. */
package com.huawei.android.view;

import android.view.View;

public class ViewEx {
    private static final float ELEVATION_DP_PER_LEVEL = 2.0f;

    /**
     * Gives the view a shadow of the level; level 0 or less removes it. The size and color
     * arguments are -1 for the defaults of the level.
     */
    public static void setShadowStyle(View view, int level, int size, int color) {
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        view.setElevation(Math.max(level, 0) * ELEVATION_DP_PER_LEVEL * density);
        if (color != -1) {
            view.setOutlineSpotShadowColor(color);
        }
    }
}
