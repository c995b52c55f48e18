/*
 * Rendering, geometry and camera settings for the measurement scene: scale factors, material and
 * render names, clip distances, line, text and sphere sizes, matrix and vector index positions,
 * and colors. Most values are literals, but INTERVAL_FRAME_DETECTED, AR_LINE_COLOR,
 * AR_LINE_DELETE_COLOR and the two FINAL colors come from static calls. Those calls run once, when
 * the class is initialized, and the fields keep that result afterwards. Field order matters for
 * them: FINAL_COLOR and FINAL_DELETE_COLOR read the line colors, so they must stay declared after
 * them.
 */
package com.huawei.ar.measure.constant;

import android.graphics.Color;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CustomConfigurationUtil;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

/**
 *类文件描述:配置常量
 */
public class ConfigParameter {
    // 帧间隔
    public static final int FRAME_INTERVAL = 3;

    /**
     * Filled from CustomConfigurationUtil when the class initializes, so it is not a compile-time
     * constant: it is not inlined into other classes and cannot serve as a switch case label.
     */
    public static final int INTERVAL_FRAME_DETECTED = CustomConfigurationUtil.getDetectedFrameNum();

    // 基础缩放比例，规定为1
    public static final float SCALE_BASIC_VALUE = 1.0f;

    // 相机缩放比例
    public static final float CAMERA_SCALE = 1.25f;

    // 相机缩放比例，用于圆
    public static final float CAMERA_SCALE_CIRCLE = 0.6f;

    // 相机缩放比例，用于包围盒
    public static final float CAMERA_SCALE_BOX = 5.5f;

    // 标尺渲染的相机缩放比例
    public static final float RULER_RENDER_CAMERA_SCALE = 1.2f;

    // 同心圆材质名
    public static final String CONCENTRIC_MATERIAL_NAME = "Concentric";

    /**
     * Render name paired with CONCENTRIC_MATERIAL_NAME; most pairs here are the material name
     * followed by "Render".
     */
    public static final String CONCENTRIC_MATERIAL_RENDER_NAME = "ConcentricCircleRender";

    /**
     * Material name for the dynamic circle, paired with the render name below.
     */
    public static final String DYNAMIC_CIRCLE_MATERIAL_NAME = "DynamicCircle";

    /**
     * Render name for the dynamic circle material.
     */
    public static final String DYNAMIC_CIRCLE_MATERIAL_RENDER_NAME = "DynamicCircleRender";

    // 实心圆材质名字
    public static final String SOLID_CIRCLE_MATERIAL_NAME = "SolidCircleRender";

    /**
     * Material name for the ring, paired with RING_MATERIAL_RENDER_NAME.
     */
    public static final String RING_MATERIAL_NAME = "Ring";

    /**
     * Render name for the ring material.
     */
    public static final String RING_MATERIAL_RENDER_NAME = "RingRender";

    // 球体材质名
    public static final String SPHERE_MATERIAL_NAME = "Sphere";

    /**
     * Render name paired with SPHERE_MATERIAL_NAME.
     */
    public static final String SPHERE_MATERIAL_RENDER_NAME = "SphereRender";

    /**
     * Material name for the text rectangle; no render-name partner is declared for it.
     */
    public static final String TEXT_RECT_MATERIAL_NAME = "TextRect";

    /**
     * Far clip distance, kept above CAMERA_NEAR_DISTANCE, which gives a far-to-near ratio of 1000.
     */
    public static final float CAMERA_FAR_DISTANCE = 100f;

    /**
     * Near clip distance; by the usual meaning of a near plane, geometry closer to the camera than
     * this is cut off.
     */
    public static final float CAMERA_NEAR_DISTANCE = 0.1f;

    // 颜色rgba分量的最大值
    public static final float COLOR_MAX_RGBA_VALUE = 255.0f;

    /**
     * Opaque white as RGBA in the 0 to 1 range, the same range that the division by 255 produces
     * for FINAL_COLOR.
     */
    public static final Vector4 INIT_COLOR = new Vector4(1.0f, 1.0f, 1.0f, 1f);

    /**
     * Unit vector pointing along negative z, in line with VECTOR_ORIGIN_NEGATIVE_DIRECTION being
     * -1.
     */
    public static final Vector3 Z_AXIS_NORMAL_VECTOR = new Vector3(0f, 0f, -1.0f);

    // 默认选中结果类型
    public static final int DEFAULT_PICK_RESULT_TYPE = -1;

    // 初始Line粗细
    public static final float INIT_LINE_WIDTH = 0.002f;

    // 基础纹理宽度
    public static final int INIT_BASE_TEXTURE_WIDTH = 1080;

    // 基础纹理高度
    public static final int INIT_BASE_TEXTURE_HEIGHT = 2128;

    // 初始化纹理图片宽
    public static final int INIT_TEXTURE_WIDTH = 128;

    // 初始化纹理图片高
    public static final int INIT_TEXTURE_HEIGHT = 128;

    // 文字到线的默认偏移
    public static final float INIT_TEXT_OFFSET_FROM_LINE = INIT_TEXTURE_HEIGHT / 16000.0f;

    // 初始化高度测量水平线段长度
    public static final float INIT_HEIGHT_HORIZONTAL_LENGTH = INIT_TEXTURE_HEIGHT / 6400.0f;

    // pick挑选距离
    public static final float PICK_DISTANCE = 0.02f;

    public static final float RADIUS_LINE_WIDTH = 0.3f;

    public static final float RECT_LINE_CROSS_WIDTH = 0.5f;

    // 初始球的大小，最终视觉尺寸看camera离球的远近
    public static final float INIT_SPHERE_SIZE = 0.002f;

    // 屏幕坐标转射线，计算结果正负值
    public static final int SCREEN_POINT_TO_RAY_ORIENTATION = -1;

    // DotLine的长度
    public static final float DOT_LINE_LENGTH = 0.003f;

    // 无限长射线的延长倍数
    public static final float RAY_EXTEND_FACTOR = 100.0f;

    // 取一半时用到的系数
    public static final float HALF_VALUE = 2.0f;

    // 求解直线上的点，用到的系数
    public static final float MIDDLE_POSITION_VALUE = 0.5f;

    /**
     * 求中点时用到的系数
     */
    public static final float MIDPOINT_HALF_VALUE = 2.0f;

    // 文字位置取一半时用到的系数
    public static final float TEXT_POSITION_HALF_VALUE = 2.0f;

    /**
     * Multiplier 0.5, the reciprocal of TEXT_POSITION_HALF_VALUE; for a length of 4, 4 * 0.5 and 4
     * / 2.0 both give 2.
     */
    public static final float TEXT_DISPLAY_POSITION_VALUE = 0.5f;

    public static final int TEXT_BOX_PRIORITY_NUMBER = 2;

    // 包围盒含有的角点数
    public static final int CUBE_POINT_SIZE = 8;

    /**
     * 矩形中的点个数
     */
    public static final int RECT_POINT_SIZE = 4;

    /**
     * 圆中的点个数
     */
    public static final int CIRCLE_POINT_SIZE = 3;

    /**
     * 直线中的点个数
     */
    public static final int LINE_POINT_SIZE = 2;

    // 齐次坐标矩阵大小
    public static final int HOMOGENEOUS_COORDINATE_MATRIX_SIZE = 16;

    // Renderer类中定义的矩阵含有的大小
    public static final int RENDER_MATRIX_SIZE = 16;

    // 四元数转换矩阵大小
    public static final int QUATERNION_CONVERT_MATRIX_SIZE = 16;

    /**
     * Exponent of 2 for squaring: raising 3 to it gives 9.
     */
    public static final int EULER_SQUARE_VALUE = 2;

    /**
     * Same exponent of 2 as EULER_SQUARE_VALUE, for squaring a value.
     */
    public static final int POW_SQUARE_VALUE = 2;

    // 像素坐标大小
    public static final int SCREEN_COORDINATE_SIZE = 2;

    /**
     * Element count of a 4×4 matrix held as a flat array (4 * 4 = 16).
     */
    public static final int MAX_POSITION_MATRIX_NUM = 16;

    // 位置矩阵x, y, z的索引
    public static final int MATRIX_WORLD_POSITION_X = 12;

    /**
     * In a 16-element 4×4 matrix stored column by column, elements 12, 13 and 14 hold the
     * translation; this one is the y component.
     */
    public static final int MATRIX_WORLD_POSITION_Y = 13;

    /**
     * Translation z component, the last of elements 12 to 14; element 15 is the w of that column.
     */
    public static final int MATRIX_WORLD_POSITION_Z = 14;

    /**
     * Component count of a homogeneous vector (x, y, z, w).
     */
    public static final int HOMOGENEOUS_COORDINATE_SIZE = 4;

    /**
     * Integer divisor for halving; with integer division 7 / 2 gives 3, not 3.5.
     */
    public static final int HALF_VALUE_DIVIDE = 2;

    /**
     * Zero quarter turns, 0 degrees.
     */
    public static final int REVERSE_ZERO_QUARTER_CIRCLE = 0;

    /**
     * One quarter turn, 90 degrees.
     */
    public static final int REVERSE_ONE_QUARTER_CIRCLE = 90;

    /**
     * Two quarter turns, 180 degrees.
     */
    public static final int REVERSE_TWO_QUARTER_CIRCLE = 180;

    /**
     * Three quarter turns, 270 degrees; the next step, 360, is a full turn back to 0.
     */
    public static final int REVERSE_THREE_QUARTER_CIRCLE = 270;

    // 外圈缩放比例
    public static final float OUT_CIRCLE_SCALE = 5f;

    // 预置材质粗糙度系数
    public static final float MATERIAL_ROUGHNESS_FACTOR = 0.8f;

    // 理论几何坐标系和生成矩阵坐标系z方向相反
    public static final float VECTOR_ORIGIN_NEGATIVE_DIRECTION = -1.0f;

    // 向量齐次坐标w的值
    public static final float VECTOR_INDEX_W_VALUE = 1.0f;

    // 向量的w值索引位置
    public static final int VECTOR_INDEX_W = 3;

    /**
     * Same position, 3, as VECTOR_INDEX_W: the homogeneous coordinate is the w component.
     */
    public static final int VECTOR_INDEX_HOMOGENEOUS_COORDINATE = 3;

    // 向量的x值索引位置
    public static final int VECTOR_INDEX_X = 0;

    // 向量的y值索引位置
    public static final int VECTOR_INDEX_Y = 1;

    // 向量的z值索引位置
    public static final int VECTOR_INDEX_Z = 2;

    // 中心圆默认缩放比例
    public static final float DEFAULT_CENTER_CIRCLE_SCALE = 0.5f;

    // 中心圆放大后的缩放比例
    public static final float ZOOM_CENTER_CIRCLE_SCALE = 0.8f;

    /**
     * 遮罩缩放比例
     */
    public static final float MASK_SCALE = 0.15f;

    // 每个点的浮点数个数
    public static final int FLOATS_PER_POINT = 3;

    // 自动测高状态切换的帧间隔
    public static final int AUTO_HEIGHT_STATE_CHANGE_FRAME_INTERVAL = 5;

    /**
     * 自动测量高度
     */
    public static final int AUTO_HEIGHT_MEASURE = 102;

    /**
     * 心率分析模式
     */
    public static final int HEART_RATE_MEASURE = 103;

    /**
     * 手动测量高度
     */
    public static final int MANUAL_HEIGHT_MEASURE = 104;

    /**
     * 基于网格测量体积
     */
    public static final int VOLUME_MEASURE_BY_MESH = 101;

    /**
     * 抗锯齿因子
     */
    public static final float ANTI_ALIASING_FACTOR = 0.8f;

    /**
     * White at 60% opacity, RGBA in the 0 to 1 range.
     */
    public static final Vector4 WHITE_COLOR_WITH_ALPHA = new Vector4(1f, 1f, 1f, 0.6f);

    /**
     * Fully opaque white, the same components as INIT_COLOR.
     */
    public static final Vector4 WHITE_COLOR_WITHOUT_ALPHA = new Vector4(1f, 1f, 1f, 1f);

    // 文字字号
    public static final float TEXT_FONT_SIZE = 60.0f;

    // 单位换算系数
    public static final float UNIT_CONVERSION_VALUE = 1000.0f;

    public static final int ORIENTATION_NINETY_DEGREE = 90;

    public static final int ARRAY_INIT_NUM = 3;

    /**
     * Packed ARGB color int read from AppUtil once at class initialization; FINAL_COLOR derives
     * from it.
     */
    public static final int AR_LINE_COLOR = AppUtil.getAccentColor();

    /**
     * Packed ARGB color int for the delete state, read once at class initialization;
     * FINAL_DELETE_COLOR derives from it.
     */
    public static final int AR_LINE_DELETE_COLOR = AppUtil.getDeleteColor();

    /**
     * Unpacks AR_LINE_COLOR with android.graphics.Color and divides each 0 to 255 channel by 255
     * to get 0 to 1, so 255 becomes 1.0 and 51 becomes 0.2.
     */
    public static final Vector4 FINAL_COLOR = new Vector4(Color.red(AR_LINE_COLOR) / 255.0f,
            Color.green(AR_LINE_COLOR) / 255.0f, Color.blue(AR_LINE_COLOR) / 255.0f,
            Color.alpha(AR_LINE_COLOR) / 255.0f);

    /**
     * Same unpacking as FINAL_COLOR, applied to AR_LINE_DELETE_COLOR.
     */
    public static final Vector4 FINAL_DELETE_COLOR = new Vector4(Color.red(AR_LINE_DELETE_COLOR) / 255.0f,
            Color.green(AR_LINE_DELETE_COLOR) / 255.0f, Color.blue(AR_LINE_DELETE_COLOR) / 255.0f,
            Color.alpha(AR_LINE_DELETE_COLOR) / 255.0f);

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private ConfigParameter() {}
}
