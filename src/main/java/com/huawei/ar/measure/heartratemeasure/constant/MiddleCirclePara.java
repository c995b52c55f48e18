/*
 * Static helpers that turn screen size and rotation into pixel values for the heart-rate face
 * circle. Results are truncated by the int cast. For any rotation other than the listed ones, the
 * centre stays at half the length.
 */
package com.huawei.ar.measure.heartratemeasure.constant;

/**
 * 心率测量人脸圆圈的几何参数，单位像素
 *
 * <br>圆心位于界面上方、提示文字和测量结果之间。界面随旋转角转动时，圆心沿界面的向上方向移动：
 * 0度向上，90度向右，180度向下，270度向左。
 */
public class MiddleCirclePara {
    /**
     * 圆心到界面顶边的距离占该方向屏幕长度的比例
     */
    private static final float CIRCLE_CENTER_OFFSET_PERCENTAGE = 0.36f;

    /**
     * 圆半径占屏幕高度的比例
     */
    private static final float CIRCLE_RADIUS_PERCENTAGE = 0.15f;

    private static final float HALF_OF_LENGTH = 0.5f;

    private MiddleCirclePara() {
    }

    /**
     * 获取圆心横坐标
     *
     * @param activityWidth 界面宽度
     * @param orientation 旋转角，0、90、180或270
     * @return 圆心横坐标
     */
    public static int getCircleCenterX(int activityWidth, int orientation) {
        // With width 1080, rotation 90 gives 1080 * 0.64 = 691.2, so 691, and 270 gives 388; 0 and
        // 180 centre it at 540.
        switch (orientation) {
            case 90:
                return (int) (activityWidth * (1.0f - CIRCLE_CENTER_OFFSET_PERCENTAGE));
            case 270:
                return (int) (activityWidth * CIRCLE_CENTER_OFFSET_PERCENTAGE);
            default:
                return (int) (activityWidth * HALF_OF_LENGTH);
        }
    }

    /**
     * 获取圆心纵坐标
     *
     * @param activityHeight 界面高度
     * @param orientation 旋转角，0、90、180或270
     * @return 圆心纵坐标
     */
    public static int getCircleCenterY(int activityHeight, int orientation) {
        // With height 2340, rotation 0 gives 842 and 180 gives 1497 (2340 * 0.64 = 1497.6); 90 and
        // 270 give 1170.
        switch (orientation) {
            case 0:
                return (int) (activityHeight * CIRCLE_CENTER_OFFSET_PERCENTAGE);
            case 180:
                return (int) (activityHeight * (1.0f - CIRCLE_CENTER_OFFSET_PERCENTAGE));
            default:
                return (int) (activityHeight * HALF_OF_LENGTH);
        }
    }

    /**
     * 获取圆半径
     *
     * @param activityHeight 界面高度
     * @return 圆半径
     */
    public static int getAnimationCircleRadius(int activityHeight) {
        // Uses the height for every rotation, e.g. 2340 * 0.15 = 351.
        return (int) (activityHeight * CIRCLE_RADIUS_PERCENTAGE);
    }
}
