/*
 * Static helpers and shared state for placing user-guide bubbles and menus. Fixed margins and
 * sizes are converted from dp to pixels through AppUtil.dip2px on each call, the bubble corner
 * trim is derived from the bubble radius, and the second-level menu position is derived from the
 * activity height stored by setUserGuideActivitySize. Global layout listeners are added through
 * addLayoutListener, which returns the observer that removeLayoutListener later needs. Orientation
 * and activity size live in static fields shared by every caller; orientation starts at
 * INVALID_ANGLE and both sizes start at 0 until their setters run.
 */
package com.huawei.ar.measure.ui.userguide;

import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

import java.util.Optional;

/**
 * 计算fragment显示相关的工具类.
 */
public class FragmentParamUtils {

    public static final String OBJECTS_PAGER_FRAGMENT = "ObjectsPageFragment";

    public static final String HEART_PAGER_FRAGMENT = "HeartPageFragment";

    public static final String LENGTH_PAGER_FRAGMENT = "LengthPageFragment";

    public static final String AREA_PAGER_FRAGMENT = "AreaPageFragment";

    public static final String VOLUME_PAGER_FRAGMENT = "VolumePageFragment";

    public static final String HEIGHT_PAGER_FRAGMENT = "HeightPageFragment";

    public static final String BODY_PAGER_FRAGMENT = "BodyPageFragment";

    public static final float HALF_VALUE = 0.5f;

    public static final int DOUBLE_VALUE = 2;

    public static final int BUBBLE_RIGHT_MARGIN = 58;

    public static final int FIRST_MENU_ICON_WIDTH = 56;

    public static final int SECOND_MENU_ICON_SIZE = 40;

    public static final int SECOND_MENU_ICON_PADDING = 8;

    public static final int SECOND_MENU_RIGHT_MARGIN = 12;

    public static final int NOT_SUPPORT_HEART_SECOND_MENU_HEIGHT = 44;

    public static final int SECOND_LEVEL_MENU_LEFT_TO_SCREEN_RIGHT_MARGIN = 60;

    public static final String RIGHT = "right";

    public static final String LEFT = "left";

    public static final String TOP = "top";

    public static final int INVALID_ANGLE = -1;

    public static final int MAX_ORIENTATION_CHANGE_ANGLE = 70;

    public static final float SECOND_LEVEL_MENU_LOCATION_OF_SCREEN_HEIGHT = 0.55f;

    /**
     * Holds INVALID_ANGLE (-1) until setCurrentOrientation is first called.
     */
    private static int sCurrentOrientation = INVALID_ANGLE;

    /**
     * Zero until setUserGuideActivitySize runs; shared by all callers since it is static.
     */
    private static int mUserGuideActivityWidth;

    private static int mUserGuideActivityHeight;

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private FragmentParamUtils() {}

    private static final int BUBBLE_ARROW_HALF_WIDTH = 11;

    private static final int BOTTOM_LEFT_AND_RIGHT_MARGIN = 30;

    private static final String TAG = FragmentParamUtils.class.getSimpleName();

    /**
     * 添加布局监听.
     *
     * @param view 根显示view
     * @param listener 监听对象
     * @return 布局监听服务对象
     */
    public static Optional<ViewTreeObserver> addLayoutListener(View view,
        ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null view registers nothing and yields an empty Optional.
        if (view == null) {
            return Optional.empty();
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(listener);
        }
        // The observer is handed back so the caller can pass the same one to removeLayoutListener.
        return Optional.of(viewTreeObserver);
    }

    /**
     * 获取底部菜单关联的气泡的两边边距.
     *
     * @return 边距长度
     */
    public static int getBottomLeftAndRightMargin() {
        // Converts the fixed dp margin to pixels at call time, so the result follows the current
        // display density.
        return AppUtil.dip2px(BOTTOM_LEFT_AND_RIGHT_MARGIN);
    }

    public static int getBubbleArrowHalfWidth() {
        return AppUtil.dip2px(BUBBLE_ARROW_HALF_WIDTH);
    }

    /**
     * 根据圆角值计算需要截去的多余的尖角宽度.
     */
    public static int getBubbleRadiusWidth(HwBubbleLayout bubbleLayout) {
        // Without a bubble there is nothing to trim, so the width is 0.
        if (bubbleLayout == null) {
            return 0;
        }

        int radius = bubbleLayout.getBubbleRadius();
        // Computes 2 * (2 - sqrt 2) * radius, about 1.17 * radius; for radius 10 that is 11.7,
        // truncated by the cast to 11.
        return (int) (DOUBLE_VALUE * (DOUBLE_VALUE - Math.sqrt(2.0f)) * radius);
    }

    public static int getCurrentOrientation() {
        // Logs on every read of the shared orientation.
        Log.info(TAG, "getCurrentOrientation = " + sCurrentOrientation);
        return sCurrentOrientation;
    }

    /**
     * 获取屏幕宽度.
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        return AppUtil.getScreenWidth(AppUtil.getContext());
    }

    /**
     * 获取二级菜单的Recyclerview明区域和屏幕右边距离，固定距离.
     *
     * @return 距离值
     */
    public static int getSecondLevelMenuLeftToScreenRightMargin() {
        return AppUtil.dip2px(SECOND_LEVEL_MENU_LEFT_TO_SCREEN_RIGHT_MARGIN);
    }

    /**
     * 获取二级菜单的位置，其位置初定位于用户引导页面高度的0.55f.
     *
     * @return 二级菜单的位置
     */
    public static int getSecondLevelMenuLocation() {
        // For a stored height of 2000 px this gives 1100; before setUserGuideActivitySize runs the
        // height is 0, so the result is 0.
        return (int) (getUserGuideActivityHeight() * SECOND_LEVEL_MENU_LOCATION_OF_SCREEN_HEIGHT);
    }

    /**
     * 获取用户引导页面高度.
     *
     * @return 高度
     */
    public static int getUserGuideActivityHeight() {
        return mUserGuideActivityHeight;
    }

    /**
     * 获取用户引导页面宽度.
     *
     * @return 宽度
     */
    public static int getUserGuideActivityWidth() {
        return mUserGuideActivityWidth;
    }

    /**
     * 删除布局监听.
     *
     * @param viewTreeObserver 布局监听服务对象
     * @param listener 监听对象
     */
    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver,
        ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Skips dead observers, since calling removeOnGlobalLayoutListener on an observer that is
        // no longer alive throws IllegalStateException.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    public static void setCurrentOrientation(int currentOrientation) {
        Log.info(TAG, "setCurrentOrientation = " + currentOrientation);
        sCurrentOrientation = currentOrientation;
    }

    /**
     * Both values are stored together; getSecondLevelMenuLocation derives its result from the
     * height.
     */
    public static void setUserGuideActivitySize(int width, int height) {
        mUserGuideActivityWidth = width;
        mUserGuideActivityHeight = height;
    }
}
