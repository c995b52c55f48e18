/*
 * Integer constants for angle math and for index positions inside the measurement shapes' arrays.
 * They cover line ends, the 7 rectangle slots, the 21 bounding-box points (8 corners, 12 edge
 * midpoints and a center), circle points, per-shape info-string slots, and pick result codes. Each
 * *_MAX_* or *_NUM count is one past the highest index of its group: RECT_MAX_INFO_STRING_NUM is 5
 * for slots 0 to 4, and CUBE_MAX_POINT_NUM is 21 for CUBE_DOWN_RECT_TOP_LEFT (0) through
 * CUBE_CUBE_CENTER (20). Adding a slot means raising the matching count.
 */
package com.huawei.ar.measure.constant;

/**
 *类文件描述:公共常量
 */
public class CommonPara {
    // 0度角，用于角度计算
    public static final int ANGLE_0_DEGREES = 0;

    // 90度角，用于角度计算
    public static final int ANGLE_90_DEGREES = 90;

    // 180度角，用于角度计算
    public static final int ANGLE_180_DEGREES = 180;

    // 270度角，用于角度计算
    public static final int ANGLE_270_DEGREES = 270;

    // 360度角，用于角度计算
    public static final int ANGLE_360_DEGREES = 360;

    /**
     * 该点在对应线的起点处
     */
    public static final int POINT_START = 0;

    /**
     * 该点在对应线的终点处
     */
    public static final int POINT_END = 1;

    /**
     * 该点在对应线的中点处，目前用于高度的水平线
     */
    public static final int POINT_MIDDLE = 2;

    /**
     * 包围盒中的点个数
     */
    public static final int CUBE_MAX_POINT_NUM = 21;

    // 矩形中从左上角开始按照顺时针方向，第1个点的索引
    public static final int RECT_TOP_LEFT = 0;

    // 矩形中从左上角开始按照顺时针方向，第2个点的索引
    public static final int RECT_TOP_RIGHT = 1;

    // 矩形中从左上角开始按照顺时针方向，第3个点的索引
    public static final int RECT_BOTTOM_RIGHT = 2;

    // 矩形中从左上角开始按照顺时针方向，第4个点的索引
    public static final int RECT_BOTTOM_LEFT = 3;

    // 矩形上边中点的索引
    public static final int RECT_TOP_MIDDLE = 4;

    // 矩形右边中点的索引
    public static final int RECT_RIGHT_MIDDLE = 5;

    // 矩形中中间的点的索引
    public static final int RECT_CENTER = 6;

    // x方向信息
    public static final int RECT_WIDTH_INFO_STRING = 0;
    // y方向信息
    public static final int RECT_HEIGHT_INFO_STRING = 1;
    // 面积信息
    public static final int RECT_AREA_INFO_STRING = 2;
    // 对角信息
    public static final int RECT_DIAGONAL_INFO_STRING = 3;
    // 周长信息
    public static final int RECT_PERIMETER_INFO_STRING = 4;
    // 最大辅助线信息索引数目
    public static final int RECT_MAX_INFO_STRING_NUM = 5;

    // 包围盒下平面的左上角点
    public static final int CUBE_DOWN_RECT_TOP_LEFT = 0;
    // 包围盒下平面的右上角点
    public static final int CUBE_DOWN_RECT_TOP_RIGHT = 1;
    // 包围盒下平面的右下角点
    public static final int CUBE_DOWN_RECT_BOTTOM_RIGHT = 2;
    // 包围盒下平面的左下角点
    public static final int CUBE_DOWN_RECT_BOTTOM_LEFT = 3;
    // 包围盒上平面的左上角点
    public static final int CUBE_UP_RECT_TOP_LEFT = 4;
    // 包围盒上平面的右上角点
    public static final int CUBE_UP_RECT_TOP_RIGHT = 5;
    // 包围盒上平面的右下角点
    public static final int CUBE_UP_RECT_BOTTOM_RIGHT = 6;
    // 包围盒上平面的左下角点
    public static final int CUBE_UP_RECT_BOTTOM_LEFT = 7;
    // 包围盒边的中点索引1
    public static final int CUBE_TOP_LEFT_MIDDLE = 8;
    // 包围盒边的中点索引2
    public static final int CUBE_TOP_RIGHT_MIDDLE = 9;
    // 包围盒边的中点索引3
    public static final int CUBE_BOTTOM_RIGHT_MIDDLE = 10;
    // 包围盒边的中点索引4
    public static final int CUBE_BOTTOM_LEFT_MIDDLE = 11;
    // 包围盒上平面边的中点索引1
    public static final int CUBE_TOP_MIDDLE_UP = 12;
    // 包围盒上平面边的中点索引2
    public static final int CUBE_RIGHT_MIDDLE_UP = 13;
    // 包围盒上平面边的中点索引3
    public static final int CUBE_BOTTOM_MIDDLE_UP = 14;
    // 包围盒上平面边的中点索引4
    public static final int CUBE_LEFT_MIDDLE_UP = 15;
    // 包围盒下平面边的中点索引1
    public static final int CUBE_TOP_MIDDLE_DOWN = 16;
    // 包围盒下平面边的中点索引2
    public static final int CUBE_RIGHT_MIDDLE_DOWN = 17;
    // 包围盒下平面边的中点索引3
    public static final int CUBE_BOTTOM_MIDDLE_DOWN = 18;
    // 包围盒下平面边的中点索引4
    public static final int CUBE_LEFT_MIDDLE_DOWN = 19;
    // 包围盒中心点
    public static final int CUBE_CUBE_CENTER = 20;

    // 无顶点（该类型点无意义）
    public static final int PICK_NO_POINT = -1;

    // 文字信息
    public static final int PICK_TEXT = 0;

    // 包围盒线框点 顶/头
    public static final int PICK_HEAD = 1;

    // 包围盒线框点 脚
    public static final int PICK_FOOT = 2;

    // 包围盒线框点 左侧边的中点
    public static final int PICK_LEFT = 3;

    // 包围盒线框点 右侧边的中点
    public static final int PICK_RIGHT = 4;

    // 圆半径信息
    public static final int CIRCLE_RADIUS_INFO_STRING = 0;

    // 半径点索引
    public static final int CIRCLE_CENTER_RIGHT = 1;

    /**
     * A count of 2 placed among the circle radius indices; nothing here ties it to an array, and
     * circle points separately use indices 0 through 2.
     */
    public static final int RADIUS_MAX_NUM = 2;

    // 中点信息
    public static final int CIRCLE_CENTER = 0;

    // 新增的圆半径中点索引
    public static final int CIRCLE_CENTER_LEFT = 2;

    // 周长信息索引
    public static final int CIRCLE_PERIMETER_INFO_STRING = 2;

    // 面积信息索引
    public static final int CIRCLE_AREA_INFO_STRING = 1;

    // 最大辅助线信息索引数目
    public static final int CIRCLE_MAX_INFO_STRING_NUM = 3;

    // 宽度信息索引
    public static final int CUBE_WIDTH_INFO_STRING = 1;

    // 高度信息索引
    public static final int CUBE_HEIGHT_INFO_STRING = 2;

    // 体积信息索引
    public static final int CUBE_VOLUME_INFO_STRING = 3;

    /**
     * Slot 0 of the box info-string array, ahead of width at 1, height at 2 and volume at 3
     * declared above.
     */
    public static final int CUBE_LENGTH_INFO_STRING = 0;

    /**
     * Length of the box info-string array, covering indices 0 through 3; a new box text would take
     * index 4 and need this raised to 5.
     */
    public static final int CUBE_MAX_INFO_STRING_NUM = 4;

    /**
     * Pick code for the circle radius text; at 7 it lies outside the 0 to 4 range of PICK_TEXT
     * through PICK_RIGHT, so the two sets cannot be mistaken for each other.
     */
    public static final int PICK_CIRCLE_RADIUS_TEXT = 7;

    /**
     * Pick code for the circle area text, one above the radius text code and also clear of the 0
     * to 4 pick codes.
     */
    public static final int PICK_CIRCLE_AREA_TEXT = 8;

    // ROG信息默认值
    public static final int ROG_INFO_DEFAULT_VALUE = -1;

    /**
     * Private, so the class cannot be instantiated from outside and only serves its static fields.
     */
    private CommonPara() {
    }
}
