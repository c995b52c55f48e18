/*
 * Holds the fixed values shared by the measuring UI: integer message codes, timing and layout
 * ratios, quarter-turn angles, and ordered lists of drawable and view resource ids. The primitive
 * fields are constant expressions with package access, so classes in the same package read them
 * directly and can use them as switch case labels. Each image-id array lists frames in the order
 * of the number in their resource names, so index 0 holds the lowest-numbered frame. Seven
 * guide-animation arrays are also reachable from other packages, but only through public getters
 * that return a fresh copy on each call. Nothing here needs setup, and no call order matters.
 */
package com.huawei.ar.measure.ui;

import com.huawei.ar.measure.R;

import java.util.Arrays;

/**
 * Public so that GUIDE_HEIGHT and the getters can be reached from any package, while every other
 * field has no access modifier and is seen only inside this package. Every member is static, and
 * the private constructor means the type is used purely as a namespace for these values.
 */
public class UiConstants {
    /**
     * Plain int with no unit given in this class, so its scale is set entirely by the code that
     * reads it. Being a constant expression, it folds into other constant expressions; for
     * example, 16 / HALF_VALUE evaluates to 8.
     */
    static final int MESH_VIEW_OFFSET = 16;
    /**
     * Shares the 111 to 116 block with the five message codes around it. The six values are
     * pairwise distinct, with each of 111 through 116 used exactly once, so any of them can sit
     * beside the others as a case label in one switch without a duplicate-label error. A new code
     * added to this group should take a value outside 111 to 116, such as 117, to keep that
     * property.
     */
    static final int RESPIRATORY_MEASURE_FAILED = 115;
    /**
     * 112, exactly one below ARROW_STOP_ANIMATION_MSG. Nothing in this class links the two, so a
     * receiver has to handle each code separately, and the two values must stay different for a
     * receiver to tell a start from a stop.
     */
    static final int ARROW_START_ANIMATION_MSG = 112;
    /**
     * 113, one above the start code. If both codes are delivered through the same channel, this
     * value is the only thing that separates them, so changing it to 112 would merge the two
     * cases.
     */
    static final int ARROW_STOP_ANIMATION_MSG = 113;
    /**
     * 111, the lowest value in the message-code block. The code here does not link it to any of
     * the show times below; any pairing with a delay has to be made by the caller.
     */
    static final int MODE_CHANGE_TIPS_HIDE_MSG = 111;
    /**
     * 114, between the arrow codes (112, 113) and 115. Changing it to any value already in the
     * block would make a switch over these codes fail to compile with a duplicate case label,
     * which gives an early warning of a collision.
     */
    static final int DISCLAIMER_TIPS_STOP_MSG = 114;
    /**
     * 116, the highest code in the block. Because the block is contiguous from 111, a range check
     * of 111 to 116 covers all six codes today, but that holds only as long as no value is moved
     * out of or into the range.
     */
    static final int HISTORY_FULL_TIPS_STOP_MSG = 116;
    /**
     * Float counterpart of HALF_VALUE. Dividing an int by it promotes the division to float and
     * keeps the fraction, so 7 / HALF_DIVIDE_VALUE gives 3.5f, whereas 7 / HALF_VALUE gives 3. Use
     * this one wherever the fractional half matters.
     */
    static final float HALF_DIVIDE_VALUE = 2.0f;
    /**
     * Integer divisor. Int division truncates toward zero, so 7 / 2 = 3 and -7 / 2 = -3, and the
     * half is lost. Keeping it an int lets an int result stay an int without a cast.
     */
    static final int HALF_VALUE = 2;
    /**
     * 0.25f, smaller than RESULT_DIALOG_BOX_HEIGHT (0.32f). Used as a multiplier on a 2000-unit
     * height, it gives 500 against 640 for the other value, so the float-window variant comes out
     * 140 units smaller.
     */
    static final float RESULT_DIALOG_BOX_HEIGHT_FLOAT_WINDOW = 0.25f;
    /**
     * 0.32f. It is below 1, so as a multiplier it always shrinks what it scales; for example, 0.32
     * × 1500 = 480.
     */
    static final float RESULT_DIALOG_BOX_HEIGHT = 0.32f;
    /**
     * Written as 1 / 6f so the division is done in float and yields about 0.1667f; with int
     * operands, 1 / 6 would evaluate to 0 and silently drop the margin. Applied on both sides, it
     * totals 2 / 6 ≈ 0.333, for example about 167 units each side of a 1000-unit width, leaving
     * about 667 between them.
     */
    static final float TOAST_MARGIN_LEFT_AND_RIGHT = 1 / 6f;
    /**
     * 0.75f. As a cap on a 1000-unit extent, it allows at most 750. That is more than the roughly
     * 667 left between two TOAST_MARGIN_LEFT_AND_RIGHT margins on the same extent, so the two are
     * separate limits and neither can be derived from the other.
     */
    static final float TOAST_MAX_LEN = 0.75f;
    /**
     * 0.24f, the smaller of the two bottom-height limits; on a 2000-unit height it gives 480,
     * against 600 for TOAST_MAX_BOTTOM_HEIGHT_ON_FLOAT_WINDOW.
     */
    static final float TOAST_MAX_BOTTOM_HEIGHT = 0.24f;
    /**
     * 0.3f, larger than the 0.24f default. This is the opposite of the result-dialog pair, where
     * the float-window value (0.25f) is the smaller one, so the two float-window adjustments do
     * not move in the same direction.
     */
    static final float TOAST_MAX_BOTTOM_HEIGHT_ON_FLOAT_WINDOW = 0.3f;
    /**
     * 1f is the identity scale: multiplying a size by it leaves the size unchanged.
     * ANIMATION_SCALE_OUT and ANIMATION_SCALE_IN are fractions of this unscaled size.
     */
    static final float ANIMATION_SCALE_ORIGIN = 1f;
    /**
     * 0.9f shrinks a size by 10 percent; for example, a 200-unit view becomes 180.
     */
    static final float ANIMATION_SCALE_OUT = 0.9f;
    /**
     * 0.8f shrinks a size by 20 percent, so 200 becomes 160. Both this and ANIMATION_SCALE_OUT are
     * below ANIMATION_SCALE_ORIGIN, and this is the smaller of the two.
     */
    static final float ANIMATION_SCALE_IN = 0.8f;
    /**
     * 0.6f. As a cap on a 1000-unit extent, it allows at most 600, which is nearly three times the
     * roughly 222 that ANIMATION_PARA gives on the same extent.
     */
    static final float ANIMATION_MAX_LEN = 0.6f;
    /**
     * Written as 2 / 9f so the division is done in float and gives about 0.2222f; with int
     * operands, 2 / 9 would be 0. As a multiplier, 900 × 2 / 9 gives 200.
     */
    static final float ANIMATION_PARA = 2 / 9f;
    /**
     * 300, an int with no unit given here. It is one tenth of TIPS_SHOW_TIME_WITH_MODE_CHANGE
     * (3000), so if both are read in the same unit, the animation finishes well before such a
     * tip's show time runs out.
     */
    static final int ANIMATION_DURATION = 300;

    // 提示信息显示时间
    static final int TIPS_SHOW_TIME_WITH_MODE_CHANGE = 3000;
    /**
     * 5000, the longest of the three show times: 1500 more than HISTORY_FULL_TIPS_SHOW_TIME and
     * 2000 more than TIPS_SHOW_TIME_WITH_MODE_CHANGE.
     */
    static final int DISCLAIMER_TIPS_SHOW_TIME = 5000;
    /**
     * 3500, between the mode-change time (3000) and the disclaimer time (5000); reordering these
     * values would change which tip stays up the longest.
     */
    static final int HISTORY_FULL_TIPS_SHOW_TIME = 3500;
    // 根据界面显示而定的常量
    static final int ANGLE_UNKNOWN_DEGREE = -1;
    /**
     * Zero is the first of four quarter-turn orientations; the constants step by 90, so an index i
     * from 0 to 3 maps to i × 90, and index 2 gives 180. The unknown value of -1 above lies
     * outside 0 to 359, so it can never equal a real quarter turn and works as a sentinel in
     * equality checks.
     */
    static final int ANGLE_0_DEGREE = 0;
    /**
     * 90 is one quarter turn. Adding 90 to any of these angles and reducing modulo 360 gives the
     * next one; for example, (90 + 90) % 360 = 180 and (270 + 90) % 360 = 0.
     */
    static final int ANGLE_90_DEGREE = 90;
    /**
     * 180, a half turn. It is as far from ANGLE_0_DEGREE as ANGLE_270_DEGREE is from
     * ANGLE_90_DEGREE, so 0/180 and 90/270 form the two opposite pairs.
     */
    static final int ANGLE_180_DEGREE = 180;
    /**
     * 270, the last quarter turn. There is no 360 constant because 360 wraps back to
     * ANGLE_0_DEGREE under modulo 360, so a computed angle has to be reduced into 0 to 359 before
     * it is compared with these.
     */
    static final int ANGLE_270_DEGREE = 270;
    // 识别出的点的个数为1个
    static final int DETECT_ONE_POINT = 1;
    // 识别出的点的个数为2个
    static final int DETECT_TWO_POINTS = 2;
    // 识别出的点的个数为3个
    static final int DETECT_THREE_POINTS = 3;
    // 识别出的点的个数为4个
    static final int DETECT_FOUR_POINTS = 4;
    // 进入界面动画图片资源id
    static final int[] ENTER_ANIMATION_IMAGE_ID = {
        R.drawable.scanning01_0046, R.drawable.scanning01_0047, R.drawable.scanning01_0048,
        R.drawable.scanning01_0049, R.drawable.scanning01_0050, R.drawable.scanning01_0051,
        R.drawable.scanning01_0052, R.drawable.scanning01_0053, R.drawable.scanning01_0054,
        R.drawable.scanning01_0055, R.drawable.scanning01_0056, R.drawable.scanning01_0057,
        R.drawable.scanning01_0058, R.drawable.scanning01_0059
    };
    /**
     * Fourteen frames numbered 0046 to 0059, the same count and numbering as
     * ENTER_ANIMATION_IMAGE_ID above. Any index from 0 to 13 is therefore valid in both arrays and
     * picks the same frame position; index i holds frame 46 + i, so index 13 is 0059. A change to
     * one array's length should be mirrored in the other to keep that index match.
     */
    static final int[] MESH_ENTER_ANIMATION_IMAGE_ID = {
        R.drawable.scanning_v_s_0046, R.drawable.scanning_v_s_0047, R.drawable.scanning_v_s_0048,
        R.drawable.scanning_v_s_0049, R.drawable.scanning_v_s_0050, R.drawable.scanning_v_s_0051,
        R.drawable.scanning_v_s_0052, R.drawable.scanning_v_s_0053, R.drawable.scanning_v_s_0054,
        R.drawable.scanning_v_s_0055, R.drawable.scanning_v_s_0056, R.drawable.scanning_v_s_0057,
        R.drawable.scanning_v_s_0058, R.drawable.scanning_v_s_0059
    };
    // 扫描动画图片资源id
    static final int[] SCAN_ANIMATION_IMAGE_ID = {
        R.drawable.scanning02_0060, R.drawable.scanning02_0061, R.drawable.scanning02_0062, R.drawable.scanning02_0063,
        R.drawable.scanning02_0064, R.drawable.scanning02_0065, R.drawable.scanning02_0066, R.drawable.scanning02_0067,
        R.drawable.scanning02_0068, R.drawable.scanning02_0069, R.drawable.scanning02_0070, R.drawable.scanning02_0071,
        R.drawable.scanning02_0072, R.drawable.scanning02_0073, R.drawable.scanning02_0074, R.drawable.scanning02_0075,
        R.drawable.scanning02_0076, R.drawable.scanning02_0077, R.drawable.scanning02_0078, R.drawable.scanning02_0079,
        R.drawable.scanning02_0080, R.drawable.scanning02_0081, R.drawable.scanning02_0082, R.drawable.scanning02_0083,
        R.drawable.scanning02_0084, R.drawable.scanning02_0085, R.drawable.scanning02_0086, R.drawable.scanning02_0087,
        R.drawable.scanning02_0088, R.drawable.scanning02_0089, R.drawable.scanning02_0090, R.drawable.scanning02_0091,
        R.drawable.scanning02_0092, R.drawable.scanning02_0093, R.drawable.scanning02_0094, R.drawable.scanning02_0095,
        R.drawable.scanning02_0096, R.drawable.scanning02_0097, R.drawable.scanning02_0098, R.drawable.scanning02_0099,
        R.drawable.scanning02_0100, R.drawable.scanning02_0101, R.drawable.scanning02_0102, R.drawable.scanning02_0103,
        R.drawable.scanning02_0104, R.drawable.scanning02_0105, R.drawable.scanning02_0106, R.drawable.scanning02_0107,
        R.drawable.scanning02_0108, R.drawable.scanning02_0109, R.drawable.scanning02_0110, R.drawable.scanning02_0111,
        R.drawable.scanning02_0112, R.drawable.scanning02_0113, R.drawable.scanning02_0114, R.drawable.scanning02_0115,
        R.drawable.scanning02_0116, R.drawable.scanning02_0117, R.drawable.scanning02_0118, R.drawable.scanning02_0119,
        R.drawable.scanning02_0120, R.drawable.scanning02_0121, R.drawable.scanning02_0122, R.drawable.scanning02_0123,
        R.drawable.scanning02_0124, R.drawable.scanning02_0125, R.drawable.scanning02_0126, R.drawable.scanning02_0127,
        R.drawable.scanning02_0128, R.drawable.scanning02_0129, R.drawable.scanning02_0130, R.drawable.scanning02_0131,
        R.drawable.scanning02_0132, R.drawable.scanning02_0133, R.drawable.scanning02_0134, R.drawable.scanning02_0135,
        R.drawable.scanning02_0136, R.drawable.scanning02_0137, R.drawable.scanning02_0138, R.drawable.scanning02_0139,
        R.drawable.scanning02_0140, R.drawable.scanning02_0141, R.drawable.scanning02_0142, R.drawable.scanning02_0143,
        R.drawable.scanning02_0144, R.drawable.scanning02_0145, R.drawable.scanning02_0146, R.drawable.scanning02_0147,
        R.drawable.scanning02_0148, R.drawable.scanning02_0149, R.drawable.scanning02_0150, R.drawable.scanning02_0151,
        R.drawable.scanning02_0152, R.drawable.scanning02_0153, R.drawable.scanning02_0154, R.drawable.scanning02_0155,
        R.drawable.scanning02_0156, R.drawable.scanning02_0157, R.drawable.scanning02_0158, R.drawable.scanning02_0159,
        R.drawable.scanning02_0160, R.drawable.scanning02_0161, R.drawable.scanning02_0162, R.drawable.scanning02_0163,
        R.drawable.scanning02_0164, R.drawable.scanning02_0165, R.drawable.scanning02_0166, R.drawable.scanning02_0167,
        R.drawable.scanning02_0168, R.drawable.scanning02_0169, R.drawable.scanning02_0170, R.drawable.scanning02_0171,
        R.drawable.scanning02_0172, R.drawable.scanning02_0173, R.drawable.scanning02_0174, R.drawable.scanning02_0175,
        R.drawable.scanning02_0176, R.drawable.scanning02_0177, R.drawable.scanning02_0178, R.drawable.scanning02_0179
    };
    /**
     * 120 frames numbered 0060 to 0179, matching SCAN_ANIMATION_IMAGE_ID in length and numbering;
     * index i holds frame 60 + i, so index 119 is 0179. The numbering continues straight after
     * MESH_ENTER_ANIMATION_IMAGE_ID ends at 0059, so the two mesh lists together span 0046 to
     * 0179, which is 134 frames.
     */
    static final int[] MESH_SCAN_ANIMATION_IMAGE_ID = {
        R.drawable.scanning_v_0060, R.drawable.scanning_v_0061, R.drawable.scanning_v_0062, R.drawable.scanning_v_0063,
        R.drawable.scanning_v_0064, R.drawable.scanning_v_0065, R.drawable.scanning_v_0066, R.drawable.scanning_v_0067,
        R.drawable.scanning_v_0068, R.drawable.scanning_v_0069, R.drawable.scanning_v_0070, R.drawable.scanning_v_0071,
        R.drawable.scanning_v_0072, R.drawable.scanning_v_0073, R.drawable.scanning_v_0074, R.drawable.scanning_v_0075,
        R.drawable.scanning_v_0076, R.drawable.scanning_v_0077, R.drawable.scanning_v_0078, R.drawable.scanning_v_0079,
        R.drawable.scanning_v_0080, R.drawable.scanning_v_0081, R.drawable.scanning_v_0082, R.drawable.scanning_v_0083,
        R.drawable.scanning_v_0084, R.drawable.scanning_v_0085, R.drawable.scanning_v_0086, R.drawable.scanning_v_0087,
        R.drawable.scanning_v_0088, R.drawable.scanning_v_0089, R.drawable.scanning_v_0090, R.drawable.scanning_v_0091,
        R.drawable.scanning_v_0092, R.drawable.scanning_v_0093, R.drawable.scanning_v_0094, R.drawable.scanning_v_0095,
        R.drawable.scanning_v_0096, R.drawable.scanning_v_0097, R.drawable.scanning_v_0098, R.drawable.scanning_v_0099,
        R.drawable.scanning_v_0100, R.drawable.scanning_v_0101, R.drawable.scanning_v_0102, R.drawable.scanning_v_0103,
        R.drawable.scanning_v_0104, R.drawable.scanning_v_0105, R.drawable.scanning_v_0106, R.drawable.scanning_v_0107,
        R.drawable.scanning_v_0108, R.drawable.scanning_v_0109, R.drawable.scanning_v_0110, R.drawable.scanning_v_0111,
        R.drawable.scanning_v_0112, R.drawable.scanning_v_0113, R.drawable.scanning_v_0114, R.drawable.scanning_v_0115,
        R.drawable.scanning_v_0116, R.drawable.scanning_v_0117, R.drawable.scanning_v_0118, R.drawable.scanning_v_0119,
        R.drawable.scanning_v_0120, R.drawable.scanning_v_0121, R.drawable.scanning_v_0122, R.drawable.scanning_v_0123,
        R.drawable.scanning_v_0124, R.drawable.scanning_v_0125, R.drawable.scanning_v_0126, R.drawable.scanning_v_0127,
        R.drawable.scanning_v_0128, R.drawable.scanning_v_0129, R.drawable.scanning_v_0130, R.drawable.scanning_v_0131,
        R.drawable.scanning_v_0132, R.drawable.scanning_v_0133, R.drawable.scanning_v_0134, R.drawable.scanning_v_0135,
        R.drawable.scanning_v_0136, R.drawable.scanning_v_0137, R.drawable.scanning_v_0138, R.drawable.scanning_v_0139,
        R.drawable.scanning_v_0140, R.drawable.scanning_v_0141, R.drawable.scanning_v_0142, R.drawable.scanning_v_0143,
        R.drawable.scanning_v_0144, R.drawable.scanning_v_0145, R.drawable.scanning_v_0146, R.drawable.scanning_v_0147,
        R.drawable.scanning_v_0148, R.drawable.scanning_v_0149, R.drawable.scanning_v_0150, R.drawable.scanning_v_0151,
        R.drawable.scanning_v_0152, R.drawable.scanning_v_0153, R.drawable.scanning_v_0154, R.drawable.scanning_v_0155,
        R.drawable.scanning_v_0156, R.drawable.scanning_v_0157, R.drawable.scanning_v_0158, R.drawable.scanning_v_0159,
        R.drawable.scanning_v_0160, R.drawable.scanning_v_0161, R.drawable.scanning_v_0162, R.drawable.scanning_v_0163,
        R.drawable.scanning_v_0164, R.drawable.scanning_v_0165, R.drawable.scanning_v_0166, R.drawable.scanning_v_0167,
        R.drawable.scanning_v_0168, R.drawable.scanning_v_0169, R.drawable.scanning_v_0170, R.drawable.scanning_v_0171,
        R.drawable.scanning_v_0172, R.drawable.scanning_v_0173, R.drawable.scanning_v_0174, R.drawable.scanning_v_0175,
        R.drawable.scanning_v_0176, R.drawable.scanning_v_0177, R.drawable.scanning_v_0178, R.drawable.scanning_v_0179
    };
    /**
     * 122 frames numbered 00030 to 00151, so index i holds frame 30 + i; index 0 is 00030 and
     * index 121 is 00151. Unlike the guide arrays below, it has no getter, so same-package code
     * reads the shared array itself, not a copy. Writing an element changes it for every reader,
     * because final fixes only the reference, not the contents.
     */
    static final int[] AUTO_HEIGHT_SCAN_ANIMATION_IMAGE_IDS = {
        R.drawable.scanning_h__00030, R.drawable.scanning_h__00031, R.drawable.scanning_h__00032,
        R.drawable.scanning_h__00033, R.drawable.scanning_h__00034, R.drawable.scanning_h__00035,
        R.drawable.scanning_h__00036, R.drawable.scanning_h__00037, R.drawable.scanning_h__00038,
        R.drawable.scanning_h__00039, R.drawable.scanning_h__00040, R.drawable.scanning_h__00041,
        R.drawable.scanning_h__00042, R.drawable.scanning_h__00043, R.drawable.scanning_h__00044,
        R.drawable.scanning_h__00045, R.drawable.scanning_h__00046, R.drawable.scanning_h__00047,
        R.drawable.scanning_h__00048, R.drawable.scanning_h__00049, R.drawable.scanning_h__00050,
        R.drawable.scanning_h__00051, R.drawable.scanning_h__00052, R.drawable.scanning_h__00053,
        R.drawable.scanning_h__00054, R.drawable.scanning_h__00055, R.drawable.scanning_h__00056,
        R.drawable.scanning_h__00057, R.drawable.scanning_h__00058, R.drawable.scanning_h__00059,
        R.drawable.scanning_h__00060, R.drawable.scanning_h__00061, R.drawable.scanning_h__00062,
        R.drawable.scanning_h__00063, R.drawable.scanning_h__00064, R.drawable.scanning_h__00065,
        R.drawable.scanning_h__00066, R.drawable.scanning_h__00067, R.drawable.scanning_h__00068,
        R.drawable.scanning_h__00069, R.drawable.scanning_h__00070, R.drawable.scanning_h__00071,
        R.drawable.scanning_h__00072, R.drawable.scanning_h__00073, R.drawable.scanning_h__00074,
        R.drawable.scanning_h__00075, R.drawable.scanning_h__00076, R.drawable.scanning_h__00077,
        R.drawable.scanning_h__00078, R.drawable.scanning_h__00079, R.drawable.scanning_h__00080,
        R.drawable.scanning_h__00081, R.drawable.scanning_h__00082, R.drawable.scanning_h__00083,
        R.drawable.scanning_h__00084, R.drawable.scanning_h__00085, R.drawable.scanning_h__00086,
        R.drawable.scanning_h__00087, R.drawable.scanning_h__00088, R.drawable.scanning_h__00089,
        R.drawable.scanning_h__00090, R.drawable.scanning_h__00091, R.drawable.scanning_h__00092,
        R.drawable.scanning_h__00093, R.drawable.scanning_h__00094, R.drawable.scanning_h__00095,
        R.drawable.scanning_h__00096, R.drawable.scanning_h__00097, R.drawable.scanning_h__00098,
        R.drawable.scanning_h__00099, R.drawable.scanning_h__00100, R.drawable.scanning_h__00101,
        R.drawable.scanning_h__00102, R.drawable.scanning_h__00103, R.drawable.scanning_h__00104,
        R.drawable.scanning_h__00105, R.drawable.scanning_h__00106, R.drawable.scanning_h__00107,
        R.drawable.scanning_h__00108, R.drawable.scanning_h__00109, R.drawable.scanning_h__00110,
        R.drawable.scanning_h__00111, R.drawable.scanning_h__00112, R.drawable.scanning_h__00113,
        R.drawable.scanning_h__00114, R.drawable.scanning_h__00115, R.drawable.scanning_h__00116,
        R.drawable.scanning_h__00117, R.drawable.scanning_h__00118, R.drawable.scanning_h__00119,
        R.drawable.scanning_h__00120, R.drawable.scanning_h__00121, R.drawable.scanning_h__00122,
        R.drawable.scanning_h__00123, R.drawable.scanning_h__00124, R.drawable.scanning_h__00125,
        R.drawable.scanning_h__00126, R.drawable.scanning_h__00127, R.drawable.scanning_h__00128,
        R.drawable.scanning_h__00129, R.drawable.scanning_h__00130, R.drawable.scanning_h__00131,
        R.drawable.scanning_h__00132, R.drawable.scanning_h__00133, R.drawable.scanning_h__00134,
        R.drawable.scanning_h__00135, R.drawable.scanning_h__00136, R.drawable.scanning_h__00137,
        R.drawable.scanning_h__00138, R.drawable.scanning_h__00139, R.drawable.scanning_h__00140,
        R.drawable.scanning_h__00141, R.drawable.scanning_h__00142, R.drawable.scanning_h__00143,
        R.drawable.scanning_h__00144, R.drawable.scanning_h__00145, R.drawable.scanning_h__00146,
        R.drawable.scanning_h__00147, R.drawable.scanning_h__00148, R.drawable.scanning_h__00149,
        R.drawable.scanning_h__00150, R.drawable.scanning_h__00151
    };
    /**
     * 测量结果中复制按钮和放弃按钮的资源id
     */
    static final int[] MEASURE_RESULT_BUTTON_IDS = {
        R.id.measure_result_copy, R.id.measure_result_radius_copy, R.id.measure_result_area_rect_copy,
        R.id.measure_result_area_circle_copy, R.id.measure_result_volume_copy, R.id.measure_result_height_copy,
        R.id.measure_result_cancel, R.id.measure_result_radius_cancel, R.id.measure_result_area_rect_cancel,
        R.id.measure_result_area_circle_cancel, R.id.measure_result_volume_cancel, R.id.measure_result_height_cancel
    };

    /* === 以下是引导动画所需 === */
    // 测量长度引导动画对应图片的资源id
    static final int[] LINE_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.line_00000, R.drawable.line_00001, R.drawable.line_00002, R.drawable.line_00003,
        R.drawable.line_00004, R.drawable.line_00005, R.drawable.line_00006, R.drawable.line_00007,
        R.drawable.line_00008, R.drawable.line_00009, R.drawable.line_00010, R.drawable.line_00011,
        R.drawable.line_00012, R.drawable.line_00013, R.drawable.line_00014, R.drawable.line_00015,
        R.drawable.line_00016, R.drawable.line_00017, R.drawable.line_00018, R.drawable.line_00019,
        R.drawable.line_00020, R.drawable.line_00021, R.drawable.line_00022, R.drawable.line_00023,
        R.drawable.line_00024, R.drawable.line_00025, R.drawable.line_00026, R.drawable.line_00027,
        R.drawable.line_00028, R.drawable.line_00029, R.drawable.line_00030, R.drawable.line_00031,
        R.drawable.line_00032, R.drawable.line_00033, R.drawable.line_00034, R.drawable.line_00035,
        R.drawable.line_00036, R.drawable.line_00037, R.drawable.line_00038, R.drawable.line_00039,
        R.drawable.line_00040, R.drawable.line_00041, R.drawable.line_00042, R.drawable.line_00043,
        R.drawable.line_00044, R.drawable.line_00045, R.drawable.line_00046, R.drawable.line_00047,
        R.drawable.line_00048, R.drawable.line_00049, R.drawable.line_00050, R.drawable.line_00051,
        R.drawable.line_00052, R.drawable.line_00053, R.drawable.line_00054, R.drawable.line_00055,
        R.drawable.line_00056, R.drawable.line_00057, R.drawable.line_00058, R.drawable.line_00059,
        R.drawable.line_00060, R.drawable.line_00061, R.drawable.line_00062, R.drawable.line_00063,
        R.drawable.line_00064, R.drawable.line_00065, R.drawable.line_00066, R.drawable.line_00067,
        R.drawable.line_00068, R.drawable.line_00069, R.drawable.line_00070, R.drawable.line_00071,
        R.drawable.line_00072, R.drawable.line_00073, R.drawable.line_00074, R.drawable.line_00075,
        R.drawable.line_00076, R.drawable.line_00077
    };
    // 计算面积时动画对应的资源id
    static final int[] AREA_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.area_auto_00000, R.drawable.area_auto_00001, R.drawable.area_auto_00002,
        R.drawable.area_auto_00003, R.drawable.area_auto_00004, R.drawable.area_auto_00005,
        R.drawable.area_auto_00006, R.drawable.area_auto_00007, R.drawable.area_auto_00008,
        R.drawable.area_auto_00009, R.drawable.area_auto_00010, R.drawable.area_auto_00011,
        R.drawable.area_auto_00012, R.drawable.area_auto_00013, R.drawable.area_auto_00014,
        R.drawable.area_auto_00015, R.drawable.area_auto_00016, R.drawable.area_auto_00017,
        R.drawable.area_auto_00018, R.drawable.area_auto_00019, R.drawable.area_auto_00020,
        R.drawable.area_auto_00021, R.drawable.area_auto_00022, R.drawable.area_auto_00023,
        R.drawable.area_auto_00024, R.drawable.area_auto_00025, R.drawable.area_auto_00026,
        R.drawable.area_auto_00027, R.drawable.area_auto_00028, R.drawable.area_auto_00029,
        R.drawable.area_auto_00030, R.drawable.area_auto_00031, R.drawable.area_auto_00032,
        R.drawable.area_auto_00033, R.drawable.area_auto_00034, R.drawable.area_auto_00035,
        R.drawable.area_auto_00036, R.drawable.area_auto_00037, R.drawable.area_auto_00038,
        R.drawable.area_auto_00039, R.drawable.area_auto_00040, R.drawable.area_auto_00041,
        R.drawable.area_auto_00042, R.drawable.area_auto_00043, R.drawable.area_auto_00044,
        R.drawable.area_auto_00045, R.drawable.area_auto_00046, R.drawable.area_auto_00047,
        R.drawable.area_auto_00048, R.drawable.area_auto_00049, R.drawable.area_auto_00050,
        R.drawable.area_auto_00051, R.drawable.area_auto_00052, R.drawable.area_auto_00053,
        R.drawable.area_auto_00054, R.drawable.area_auto_00055, R.drawable.area_auto_00056,
        R.drawable.area_auto_00057, R.drawable.area_auto_00058, R.drawable.area_auto_00059,
        R.drawable.area_auto_00060, R.drawable.area_auto_00061, R.drawable.area_auto_00062,
        R.drawable.area_auto_00063, R.drawable.area_auto_00064, R.drawable.area_auto_00065,
        R.drawable.area_auto_00066, R.drawable.area_auto_00067, R.drawable.area_auto_00068,
        R.drawable.area_auto_00069, R.drawable.area_auto_00070, R.drawable.area_auto_00071,
        R.drawable.area_auto_00072, R.drawable.area_auto_00073, R.drawable.area_auto_00074,
        R.drawable.area_auto_00075, R.drawable.area_auto_00076, R.drawable.area_auto_00077,
        R.drawable.area_auto_00078, R.drawable.area_auto_00079, R.drawable.area_auto_00080,
        R.drawable.area_auto_00081, R.drawable.area_auto_00082, R.drawable.area_auto_00083,
        R.drawable.area_auto_00084, R.drawable.area_auto_00085, R.drawable.area_auto_00086,
        R.drawable.area_auto_00087, R.drawable.area_auto_00088, R.drawable.area_auto_00089,
        R.drawable.area_auto_00090, R.drawable.area_auto_00091, R.drawable.area_auto_00092,
        R.drawable.area_auto_00093, R.drawable.area_auto_00094, R.drawable.area_auto_00095,
        R.drawable.area_auto_00096, R.drawable.area_auto_00097, R.drawable.area_auto_00098,
        R.drawable.area_auto_00099, R.drawable.area_auto_00100, R.drawable.area_auto_00101,
        R.drawable.area_auto_00102, R.drawable.area_auto_00103, R.drawable.area_auto_00104,
        R.drawable.area_auto_00105, R.drawable.area_auto_00106, R.drawable.area_auto_00107,
        R.drawable.area_auto_00108, R.drawable.area_auto_00109, R.drawable.area_auto_00110,
        R.drawable.area_auto_00111, R.drawable.area_auto_00112, R.drawable.area_auto_00113,
        R.drawable.area_auto_00114, R.drawable.area_auto_00115, R.drawable.area_auto_00116,
        R.drawable.area_auto_00117, R.drawable.area_auto_00118, R.drawable.area_auto_00119,
        R.drawable.area_auto_00120, R.drawable.area_auto_00121, R.drawable.area_auto_00122,
        R.drawable.area_auto_00123, R.drawable.area_auto_00124, R.drawable.area_auto_00125,
        R.drawable.area_auto_00126, R.drawable.area_auto_00127, R.drawable.area_auto_00128,
        R.drawable.area_auto_00129, R.drawable.area_auto_00130, R.drawable.area_auto_00131,
        R.drawable.area_auto_00132, R.drawable.area_auto_00133, R.drawable.area_auto_00134,
        R.drawable.area_auto_00135, R.drawable.area_auto_00136, R.drawable.area_auto_00137,
        R.drawable.area_auto_00138, R.drawable.area_auto_00139, R.drawable.area_auto_00140,
        R.drawable.area_auto_00141, R.drawable.area_auto_00142, R.drawable.area_auto_00143,
        R.drawable.area_auto_00144, R.drawable.area_auto_00145, R.drawable.area_auto_00146,
        R.drawable.area_auto_00147, R.drawable.area_auto_00148, R.drawable.area_auto_00149,
        R.drawable.area_auto_00150, R.drawable.area_auto_00151, R.drawable.area_auto_00152,
        R.drawable.area_auto_00153, R.drawable.area_auto_00154, R.drawable.area_auto_00155,
        R.drawable.area_auto_00156, R.drawable.area_auto_00157, R.drawable.area_auto_00158,
        R.drawable.area_auto_00159, R.drawable.area_auto_00160, R.drawable.area_auto_00161,
        R.drawable.area_auto_00162, R.drawable.area_auto_00163, R.drawable.area_auto_00164,
        R.drawable.area_auto_00165, R.drawable.area_auto_00166, R.drawable.area_auto_00167,
        R.drawable.area_auto_00168, R.drawable.area_auto_00169, R.drawable.area_auto_00170
    };
    // 测量心率时对应的图片id
    static final int[] HEART_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.heart_00000, R.drawable.heart_00001, R.drawable.heart_00002,
        R.drawable.heart_00003, R.drawable.heart_00004, R.drawable.heart_00005,
        R.drawable.heart_00006, R.drawable.heart_00007, R.drawable.heart_00008,
        R.drawable.heart_00009, R.drawable.heart_00010, R.drawable.heart_00011,
        R.drawable.heart_00012, R.drawable.heart_00013, R.drawable.heart_00014,
        R.drawable.heart_00015, R.drawable.heart_00016, R.drawable.heart_00017,
        R.drawable.heart_00018, R.drawable.heart_00019, R.drawable.heart_00020,
        R.drawable.heart_00021, R.drawable.heart_00022, R.drawable.heart_00023,
        R.drawable.heart_00024, R.drawable.heart_00025, R.drawable.heart_00026,
        R.drawable.heart_00027, R.drawable.heart_00028, R.drawable.heart_00029,
        R.drawable.heart_00030, R.drawable.heart_00031, R.drawable.heart_00032,
        R.drawable.heart_00033, R.drawable.heart_00034, R.drawable.heart_00035,
        R.drawable.heart_00036, R.drawable.heart_00037, R.drawable.heart_00038,
        R.drawable.heart_00039, R.drawable.heart_00040, R.drawable.heart_00041,
        R.drawable.heart_00042, R.drawable.heart_00043, R.drawable.heart_00044,
        R.drawable.heart_00045, R.drawable.heart_00046, R.drawable.heart_00047,
        R.drawable.heart_00048, R.drawable.heart_00049, R.drawable.heart_00050,
        R.drawable.heart_00051, R.drawable.heart_00052, R.drawable.heart_00053,
        R.drawable.heart_00054, R.drawable.heart_00055, R.drawable.heart_00056,
        R.drawable.heart_00057, R.drawable.heart_00058, R.drawable.heart_00059,
        R.drawable.heart_00060, R.drawable.heart_00061, R.drawable.heart_00062,
        R.drawable.heart_00063, R.drawable.heart_00064, R.drawable.heart_00065,
        R.drawable.heart_00066, R.drawable.heart_00067, R.drawable.heart_00068,
        R.drawable.heart_00069, R.drawable.heart_00070, R.drawable.heart_00071,
        R.drawable.heart_00072, R.drawable.heart_00073, R.drawable.heart_00074,
        R.drawable.heart_00075, R.drawable.heart_00076, R.drawable.heart_00077,
        R.drawable.heart_00078, R.drawable.heart_00079, R.drawable.heart_00080,
        R.drawable.heart_00081, R.drawable.heart_00082, R.drawable.heart_00083,
        R.drawable.heart_00084, R.drawable.heart_00085, R.drawable.heart_00086,
        R.drawable.heart_00087, R.drawable.heart_00088, R.drawable.heart_00089,
        R.drawable.heart_00090, R.drawable.heart_00091, R.drawable.heart_00092,
        R.drawable.heart_00093, R.drawable.heart_00094, R.drawable.heart_00095,
        R.drawable.heart_00096, R.drawable.heart_00097, R.drawable.heart_00098,
        R.drawable.heart_00099, R.drawable.heart_00100, R.drawable.heart_00101,
        R.drawable.heart_00102, R.drawable.heart_00103, R.drawable.heart_00104,
        R.drawable.heart_00105, R.drawable.heart_00106
    };
    // 使用自动测量测量体积时对应的动画图片id
    static final int[] AUTO_VOLUME_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.volume_auto_00000, R.drawable.volume_auto_00001, R.drawable.volume_auto_00002,
        R.drawable.volume_auto_00003, R.drawable.volume_auto_00004, R.drawable.volume_auto_00005,
        R.drawable.volume_auto_00006, R.drawable.volume_auto_00007, R.drawable.volume_auto_00008,
        R.drawable.volume_auto_00009, R.drawable.volume_auto_00010, R.drawable.volume_auto_00011,
        R.drawable.volume_auto_00012, R.drawable.volume_auto_00013, R.drawable.volume_auto_00014,
        R.drawable.volume_auto_00015, R.drawable.volume_auto_00016, R.drawable.volume_auto_00017,
        R.drawable.volume_auto_00018, R.drawable.volume_auto_00019, R.drawable.volume_auto_00020,
        R.drawable.volume_auto_00021, R.drawable.volume_auto_00022, R.drawable.volume_auto_00023,
        R.drawable.volume_auto_00024, R.drawable.volume_auto_00025, R.drawable.volume_auto_00026,
        R.drawable.volume_auto_00027, R.drawable.volume_auto_00028, R.drawable.volume_auto_00029,
        R.drawable.volume_auto_00030, R.drawable.volume_auto_00031, R.drawable.volume_auto_00032,
        R.drawable.volume_auto_00033, R.drawable.volume_auto_00034, R.drawable.volume_auto_00035,
        R.drawable.volume_auto_00036, R.drawable.volume_auto_00037, R.drawable.volume_auto_00038,
        R.drawable.volume_auto_00039, R.drawable.volume_auto_00040, R.drawable.volume_auto_00041,
        R.drawable.volume_auto_00042, R.drawable.volume_auto_00043, R.drawable.volume_auto_00044,
        R.drawable.volume_auto_00045, R.drawable.volume_auto_00046, R.drawable.volume_auto_00047,
        R.drawable.volume_auto_00048, R.drawable.volume_auto_00049, R.drawable.volume_auto_00050,
        R.drawable.volume_auto_00051, R.drawable.volume_auto_00052, R.drawable.volume_auto_00053,
        R.drawable.volume_auto_00054, R.drawable.volume_auto_00055, R.drawable.volume_auto_00056,
        R.drawable.volume_auto_00057, R.drawable.volume_auto_00058, R.drawable.volume_auto_00059,
        R.drawable.volume_auto_00060, R.drawable.volume_auto_00061, R.drawable.volume_auto_00062,
        R.drawable.volume_auto_00063, R.drawable.volume_auto_00064, R.drawable.volume_auto_00065,
        R.drawable.volume_auto_00066, R.drawable.volume_auto_00067, R.drawable.volume_auto_00068,
        R.drawable.volume_auto_00069, R.drawable.volume_auto_00070, R.drawable.volume_auto_00071,
        R.drawable.volume_auto_00072, R.drawable.volume_auto_00073, R.drawable.volume_auto_00074,
        R.drawable.volume_auto_00075, R.drawable.volume_auto_00076, R.drawable.volume_auto_00077,
        R.drawable.volume_auto_00078, R.drawable.volume_auto_00079, R.drawable.volume_auto_00080,
        R.drawable.volume_auto_00081, R.drawable.volume_auto_00082, R.drawable.volume_auto_00083,
        R.drawable.volume_auto_00084, R.drawable.volume_auto_00085, R.drawable.volume_auto_00086,
        R.drawable.volume_auto_00087, R.drawable.volume_auto_00088, R.drawable.volume_auto_00089,
        R.drawable.volume_auto_00090, R.drawable.volume_auto_00091, R.drawable.volume_auto_00092,
        R.drawable.volume_auto_00093, R.drawable.volume_auto_00094, R.drawable.volume_auto_00095,
        R.drawable.volume_auto_00096, R.drawable.volume_auto_00097, R.drawable.volume_auto_00098,
        R.drawable.volume_auto_00099, R.drawable.volume_auto_00100, R.drawable.volume_auto_00101,
        R.drawable.volume_auto_00102, R.drawable.volume_auto_00103, R.drawable.volume_auto_00104,
        R.drawable.volume_auto_00105, R.drawable.volume_auto_00106, R.drawable.volume_auto_00107
    };
    // 使用手动测量测量体积时对应的动画图片id
    static final int[] MANUAL_VOLUME_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.volume_hand_00000, R.drawable.volume_hand_00001, R.drawable.volume_hand_00002,
        R.drawable.volume_hand_00003, R.drawable.volume_hand_00004, R.drawable.volume_hand_00005,
        R.drawable.volume_hand_00006, R.drawable.volume_hand_00007, R.drawable.volume_hand_00008,
        R.drawable.volume_hand_00009, R.drawable.volume_hand_00010, R.drawable.volume_hand_00011,
        R.drawable.volume_hand_00012, R.drawable.volume_hand_00013, R.drawable.volume_hand_00014,
        R.drawable.volume_hand_00015, R.drawable.volume_hand_00016, R.drawable.volume_hand_00017,
        R.drawable.volume_hand_00018, R.drawable.volume_hand_00019, R.drawable.volume_hand_00020,
        R.drawable.volume_hand_00021, R.drawable.volume_hand_00022, R.drawable.volume_hand_00023,
        R.drawable.volume_hand_00024, R.drawable.volume_hand_00025, R.drawable.volume_hand_00026,
        R.drawable.volume_hand_00027, R.drawable.volume_hand_00028, R.drawable.volume_hand_00029,
        R.drawable.volume_hand_00030, R.drawable.volume_hand_00031, R.drawable.volume_hand_00032,
        R.drawable.volume_hand_00033, R.drawable.volume_hand_00034, R.drawable.volume_hand_00035,
        R.drawable.volume_hand_00036, R.drawable.volume_hand_00037, R.drawable.volume_hand_00038,
        R.drawable.volume_hand_00039, R.drawable.volume_hand_00040, R.drawable.volume_hand_00041,
        R.drawable.volume_hand_00042, R.drawable.volume_hand_00043, R.drawable.volume_hand_00044,
        R.drawable.volume_hand_00045, R.drawable.volume_hand_00046, R.drawable.volume_hand_00047,
        R.drawable.volume_hand_00048, R.drawable.volume_hand_00049, R.drawable.volume_hand_00050,
        R.drawable.volume_hand_00051, R.drawable.volume_hand_00052, R.drawable.volume_hand_00053,
        R.drawable.volume_hand_00054, R.drawable.volume_hand_00055, R.drawable.volume_hand_00056,
        R.drawable.volume_hand_00057, R.drawable.volume_hand_00058, R.drawable.volume_hand_00059,
        R.drawable.volume_hand_00060, R.drawable.volume_hand_00061, R.drawable.volume_hand_00062,
        R.drawable.volume_hand_00063, R.drawable.volume_hand_00064, R.drawable.volume_hand_00065,
        R.drawable.volume_hand_00066, R.drawable.volume_hand_00067, R.drawable.volume_hand_00068,
        R.drawable.volume_hand_00069, R.drawable.volume_hand_00070, R.drawable.volume_hand_00071,
        R.drawable.volume_hand_00072, R.drawable.volume_hand_00073, R.drawable.volume_hand_00074,
        R.drawable.volume_hand_00075, R.drawable.volume_hand_00076, R.drawable.volume_hand_00077,
        R.drawable.volume_hand_00078, R.drawable.volume_hand_00079, R.drawable.volume_hand_00080,
        R.drawable.volume_hand_00081, R.drawable.volume_hand_00082, R.drawable.volume_hand_00083,
        R.drawable.volume_hand_00084, R.drawable.volume_hand_00085, R.drawable.volume_hand_00086,
        R.drawable.volume_hand_00087, R.drawable.volume_hand_00088, R.drawable.volume_hand_00089,
        R.drawable.volume_hand_00090, R.drawable.volume_hand_00091, R.drawable.volume_hand_00092,
        R.drawable.volume_hand_00093, R.drawable.volume_hand_00094, R.drawable.volume_hand_00095,
        R.drawable.volume_hand_00096, R.drawable.volume_hand_00097, R.drawable.volume_hand_00098,
        R.drawable.volume_hand_00099, R.drawable.volume_hand_00100, R.drawable.volume_hand_00101,
        R.drawable.volume_hand_00102, R.drawable.volume_hand_00103
    };
    // 使用手动测量测量高度时对应的动画图片id
    static final int[] MANUAL_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.height_hand_00000, R.drawable.height_hand_00001, R.drawable.height_hand_00002,
        R.drawable.height_hand_00003, R.drawable.height_hand_00004, R.drawable.height_hand_00005,
        R.drawable.height_hand_00006, R.drawable.height_hand_00007, R.drawable.height_hand_00008,
        R.drawable.height_hand_00009, R.drawable.height_hand_00010, R.drawable.height_hand_00011,
        R.drawable.height_hand_00012, R.drawable.height_hand_00013, R.drawable.height_hand_00014,
        R.drawable.height_hand_00015, R.drawable.height_hand_00016, R.drawable.height_hand_00017,
        R.drawable.height_hand_00018, R.drawable.height_hand_00019, R.drawable.height_hand_00020,
        R.drawable.height_hand_00021, R.drawable.height_hand_00022, R.drawable.height_hand_00023,
        R.drawable.height_hand_00024, R.drawable.height_hand_00025, R.drawable.height_hand_00026,
        R.drawable.height_hand_00027, R.drawable.height_hand_00028, R.drawable.height_hand_00029,
        R.drawable.height_hand_00030, R.drawable.height_hand_00031, R.drawable.height_hand_00032,
        R.drawable.height_hand_00033, R.drawable.height_hand_00034, R.drawable.height_hand_00035,
        R.drawable.height_hand_00036, R.drawable.height_hand_00037, R.drawable.height_hand_00038,
        R.drawable.height_hand_00039, R.drawable.height_hand_00040, R.drawable.height_hand_00041,
        R.drawable.height_hand_00042, R.drawable.height_hand_00043, R.drawable.height_hand_00044,
        R.drawable.height_hand_00045, R.drawable.height_hand_00046, R.drawable.height_hand_00047,
        R.drawable.height_hand_00048, R.drawable.height_hand_00049, R.drawable.height_hand_00050,
        R.drawable.height_hand_00051, R.drawable.height_hand_00052, R.drawable.height_hand_00053,
        R.drawable.height_hand_00054, R.drawable.height_hand_00055, R.drawable.height_hand_00056,
        R.drawable.height_hand_00057, R.drawable.height_hand_00058, R.drawable.height_hand_00059,
        R.drawable.height_hand_00060, R.drawable.height_hand_00061, R.drawable.height_hand_00062,
        R.drawable.height_hand_00063, R.drawable.height_hand_00064, R.drawable.height_hand_00065,
        R.drawable.height_hand_00066, R.drawable.height_hand_00067, R.drawable.height_hand_00068,
        R.drawable.height_hand_00069, R.drawable.height_hand_00070, R.drawable.height_hand_00071,
        R.drawable.height_hand_00072, R.drawable.height_hand_00073, R.drawable.height_hand_00074,
        R.drawable.height_hand_00075, R.drawable.height_hand_00076, R.drawable.height_hand_00077,
        R.drawable.height_hand_00078, R.drawable.height_hand_00079, R.drawable.height_hand_00080,
        R.drawable.height_hand_00081, R.drawable.height_hand_00082, R.drawable.height_hand_00083,
        R.drawable.height_hand_00084, R.drawable.height_hand_00085, R.drawable.height_hand_00086,
        R.drawable.height_hand_00087, R.drawable.height_hand_00088, R.drawable.height_hand_00089,
        R.drawable.height_hand_00090, R.drawable.height_hand_00091, R.drawable.height_hand_00092,
        R.drawable.height_hand_00093, R.drawable.height_hand_00094
    };
    // 使用自动测量测量高度时对应的动画图片id
    static final int[] AUTO_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS = {
        R.drawable.height_auto_00000, R.drawable.height_auto_00001, R.drawable.height_auto_00002,
        R.drawable.height_auto_00003, R.drawable.height_auto_00004, R.drawable.height_auto_00005,
        R.drawable.height_auto_00006, R.drawable.height_auto_00007, R.drawable.height_auto_00008,
        R.drawable.height_auto_00009, R.drawable.height_auto_00010, R.drawable.height_auto_00011,
        R.drawable.height_auto_00012, R.drawable.height_auto_00013, R.drawable.height_auto_00014,
        R.drawable.height_auto_00015, R.drawable.height_auto_00016, R.drawable.height_auto_00017,
        R.drawable.height_auto_00018, R.drawable.height_auto_00019, R.drawable.height_auto_00020,
        R.drawable.height_auto_00021, R.drawable.height_auto_00022, R.drawable.height_auto_00023,
        R.drawable.height_auto_00024, R.drawable.height_auto_00025, R.drawable.height_auto_00026,
        R.drawable.height_auto_00027, R.drawable.height_auto_00028, R.drawable.height_auto_00029,
        R.drawable.height_auto_00030, R.drawable.height_auto_00031, R.drawable.height_auto_00032,
        R.drawable.height_auto_00033, R.drawable.height_auto_00034, R.drawable.height_auto_00035,
        R.drawable.height_auto_00036, R.drawable.height_auto_00037, R.drawable.height_auto_00038,
        R.drawable.height_auto_00039, R.drawable.height_auto_00040, R.drawable.height_auto_00041,
        R.drawable.height_auto_00042, R.drawable.height_auto_00043, R.drawable.height_auto_00044,
        R.drawable.height_auto_00045, R.drawable.height_auto_00046, R.drawable.height_auto_00047,
        R.drawable.height_auto_00048, R.drawable.height_auto_00049, R.drawable.height_auto_00050,
        R.drawable.height_auto_00051, R.drawable.height_auto_00052, R.drawable.height_auto_00053,
        R.drawable.height_auto_00054, R.drawable.height_auto_00055, R.drawable.height_auto_00056,
        R.drawable.height_auto_00057, R.drawable.height_auto_00058, R.drawable.height_auto_00059,
        R.drawable.height_auto_00060, R.drawable.height_auto_00061, R.drawable.height_auto_00062,
        R.drawable.height_auto_00063, R.drawable.height_auto_00064, R.drawable.height_auto_00065,
        R.drawable.height_auto_00066, R.drawable.height_auto_00067, R.drawable.height_auto_00068,
        R.drawable.height_auto_00069, R.drawable.height_auto_00070, R.drawable.height_auto_00071,
        R.drawable.height_auto_00072, R.drawable.height_auto_00073, R.drawable.height_auto_00074,
        R.drawable.height_auto_00075, R.drawable.height_auto_00076, R.drawable.height_auto_00077,
        R.drawable.height_auto_00078, R.drawable.height_auto_00079, R.drawable.height_auto_00080,
        R.drawable.height_auto_00081, R.drawable.height_auto_00082, R.drawable.height_auto_00083,
        R.drawable.height_auto_00084, R.drawable.height_auto_00085, R.drawable.height_auto_00086,
        R.drawable.height_auto_00087
    };


    /**
     * The only public field, so code outside this package can read it directly. As a float below
     * 1, it scales down whatever it multiplies; for example, 0.55 of 2000 is 1100.
     */
    public static final float GUIDE_HEIGHT = 0.55f; // 指导框距顶部高度，包含工具栏
    // 相机距阴影的距离
    static final int SHADOW_RADIUS = 73;
    // 相机移动过快
    static final int CAMERA_MOVING_FAST_CONFIDENCE = 701;
    // 相机离平面太近
    static final int CAMERA_TOO_NEAR_CONFIDENCE = 705;

    /**
     * Private and empty, so no instance can be created from outside, and the class is used only
     * through its static members. There is no state to initialise.
     */
    private UiConstants() {
    }

    /**
     * Returns Arrays.copyOf of the 171-frame area list (area_auto_00000 to 00170), sized to its
     * own length, so the copy has the same 171 entries in the same order with nothing padded or
     * cut. A new array is allocated on every call, so a caller that steps through the frames
     * repeatedly can keep one copy rather than calling this for each frame. Changes to the
     * returned array never reach AREA_GUIDE_ANIMATION_IMAGE_IDS.
     */
    public static int[] getAreaGuideAnimationImageIds() {
        return Arrays.copyOf(AREA_GUIDE_ANIMATION_IMAGE_IDS, AREA_GUIDE_ANIMATION_IMAGE_IDS.length);
    }

    /**
     * Copies the 88 entries of AUTO_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS, frames 00000 to 00087, so
     * valid indexes in the result run from 0 to 87. The result is never null, because the source
     * array is initialised in its declaration and, being final, is never reassigned. This is a
     * different list from AUTO_HEIGHT_SCAN_ANIMATION_IMAGE_IDS, which has no getter.
     */
    public static int[] getAutoHeightGuideAnimationImageIds() {
        return Arrays.copyOf(AUTO_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS, AUTO_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS.length);
    }

    /**
     * Copies the 108 automatic volume frames, 00000 to 00107. The manual volume list from
     * getManualVolumeGuideAnimationImageIds has 104, so the two results differ in length, and
     * indexes 104 to 107 are valid only in this one.
     */
    public static int[] getAutoVolumeGuideAnimationImageIds() {
        return Arrays.copyOf(AUTO_VOLUME_GUIDE_ANIMATION_IMAGE_IDS, AUTO_VOLUME_GUIDE_ANIMATION_IMAGE_IDS.length);
    }

    /**
     * Returns a fresh 107-element copy of frames 00000 to 00106. Passing the source's own length
     * makes copyOf a plain full copy, so the last valid index in the result is 106.
     */
    public static int[] getHeartGuideAnimationImageIds() {
        return Arrays.copyOf(HEART_GUIDE_ANIMATION_IMAGE_IDS, HEART_GUIDE_ANIMATION_IMAGE_IDS.length);
    }

    /**
     * The shortest guide list, with 78 frames from 00000 to 00077. Like every getter here, it
     * returns a copy rather than the field itself, so sorting or overwriting the result leaves the
     * shared list intact for the next caller.
     */
    public static int[] getLineGuideAnimationImageIds() {
        return Arrays.copyOf(LINE_GUIDE_ANIMATION_IMAGE_IDS, LINE_GUIDE_ANIMATION_IMAGE_IDS.length);
    }

    /**
     * 95 frames, 00000 to 00094, which is seven more than the automatic height guide list (88).
     * Callers that loop over both must use each array's own length rather than one shared bound,
     * or the shorter one will throw ArrayIndexOutOfBoundsException.
     */
    public static int[] getManualHeightGuideAnimationImageIds() {
        return Arrays.copyOf(MANUAL_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS, MANUAL_HEIGHT_GUIDE_ANIMATION_IMAGE_IDS.length);
    }

    /**
     * 104 frames, 00000 to 00103. This is the last of the seven public getters, one for each guide
     * list; the enter, scan, mesh and result-button arrays have no getter and remain visible only
     * inside this package.
     */
    public static int[] getManualVolumeGuideAnimationImageIds() {
        return Arrays.copyOf(MANUAL_VOLUME_GUIDE_ANIMATION_IMAGE_IDS, MANUAL_VOLUME_GUIDE_ANIMATION_IMAGE_IDS.length);
    }
}
