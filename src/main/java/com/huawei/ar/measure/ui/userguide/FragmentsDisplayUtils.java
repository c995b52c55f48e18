/*
 * Positions and rotates the user-guide bubble (an HwBubbleLayout) and the landscape
 * ConstraintLayout that holds it, for each guide page. A shared RotationParams object carries the
 * bubble, the layout, the fragment type (1 for the bubble below, 2 for the bubble to the right),
 * the last orientation and the saved bubble size. initFragment must run first because it sets the
 * fragment type; the rotate entry points do nothing for any type other than 1 or 2. Margins come
 * from getPadding, which picks a per-page padding helper by page name and by a "left", "top" or
 * "right" direction, and mirrors most values under AppUtil.isRtl(). Every rotation and translation
 * uses a zero-duration animation, so it applies at once, and all sizes are read from views that
 * must already have been laid out.
 */
package com.huawei.ar.measure.ui.userguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

public class FragmentsDisplayUtils {
    /**
     * Orientation codes accepted by rotateFragment. Any other value still records the view and the
     * last orientation, but changes no layout.
     */
    public static final int ROTATE_TO_LEFT = -1;
    public static final int ROTATE_TO_MIDDLE = 0;
    public static final int ROTATE_TO_RIGHT = 1;

    /**
     * Text views inside the bubble that setMaxFontMultiplier caps. An id that is not in the given
     * layout is skipped, because findViewById returns null for it.
     */
    private static final int[] BUBBLE_TEXT_IDS = {
        R.id.tip_title, R.id.tip_content, R.id.next_objects,
        R.id.next_length, R.id.next_area, R.id.next_volume, R.id.next_body, R.id.next_heart,
        R.id.next_height
    };

    private static final String TAG = FragmentsDisplayUtils.class.getSimpleName();

    /**
     * Moves the bubble by changing only its left and top margins, on new RelativeLayout params
     * built from the bubble's current ones. A null bubble or null params leaves the bubble
     * unchanged.
     */
    public static void changeBubblePosition(
        HwBubbleLayout bubble, RotationParams params, String fragmentName) {
        if (bubble == null || params == null) {
            return;
        }

        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(
            bubble.getLayoutParams());

        int left = getPadding(fragmentName, "left", params);
        int lastScreenHeight = params.getLastScreenHeight();
        // A left padding of zero or less falls back to dip2px(12). That covers unknown page names,
        // for which getPadding returns 0.
        left = left > 0 ? left : AppUtil.dip2px(12);

        // The height that is not covered by lastScreenHeight, and the top margin is 55% of it.
        // Example: activity height 2000 and lastScreenHeight 1200 give 800, so topMargin is 440.
        // initFragmentWhenBubbleInRight stores the activity height as lastScreenHeight, so the
        // margin stays 0 until that height changes.
        int leftAvailableScreenHeight =
            FragmentParamUtils.getUserGuideActivityHeight() - lastScreenHeight;
        bubbleParams.leftMargin = left;
        bubbleParams.topMargin = (int) (leftAvailableScreenHeight * 0.55f);

        bubble.setLayoutParams(bubbleParams);
    }

    /**
     * Margins for the Area page. Left is dip2px(56) in RTL and getLeftPadding otherwise; right is
     * always dip2px(56). Top uses the same base as the Length page plus an extra dip2px(48). Any
     * direction other than the three known strings gives 0. params is used without a null check,
     * and getPadding is what guarantees it is non-null.
     */
    private static int getAreaFragmentPadding(String direction, RotationParams params) {
        if (direction == null) {
            return 0;
        }

        int padding = 0;
        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ?
                AppUtil.dip2px(56) : getLeftPadding(params);
        }
        if (direction.equals("top")) {
            // In RTL the top is menuLocation - oriBubbleHeight + arrowHalf + radius + offsets. So
            // compared with getTopPadding, it is lifted by the saved bubble height and the arrow
            // and radius terms change sign. The saved bubble height comes from
            // initFragmentWhenBubbleInRight.
            padding = AppUtil.isRtl() ?
                FragmentParamUtils.getSecondLevelMenuLocation() - (
                    params.getOriBubbleHeight() - FragmentParamUtils.getBubbleArrowHalfWidth()
                        - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble()))
                    + AppUtil.dip2px(20) + AppUtil.dip2px(48) :
                getTopPadding(params) + AppUtil.dip2px(20) + AppUtil.dip2px(48);
        }
        if (direction.equals("right")) {
            padding = AppUtil.dip2px(56);
        }
        return padding;
    }

    private static int getBodyFragmentPadding(String direction, RotationParams params) {
        if (direction == null) {
            return 0;
        }

        int padding = 0;
        // internalPadding is half of the space between the bottom margin and the screen midline.
        // Example: width 2000 and margin 100 give (1000 - 100) * 0.5 = 450. With a radius of 20
        // and an arrow half-width of 10, maxPadding is 100 + 450 - 20 - 10 = 520.
        int internalPadding = (int) ((FragmentParamUtils.getUserGuideActivityWidth() * 0.5f
            - FragmentParamUtils.getBottomLeftAndRightMargin()) * 0.5f);
        int maxPadding = FragmentParamUtils.getBottomLeftAndRightMargin() + internalPadding
            - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble())
            - FragmentParamUtils.getBubbleArrowHalfWidth();
        // On the Body page, left and right mirror each other. One side gets maxPadding and the
        // other gets dip2px(12); RTL swaps which side is which.
        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ? maxPadding : AppUtil.dip2px(12);
        }
        if (direction.equals("top")) {
            padding = 0;
        }
        if (direction.equals("right")) {
            padding = AppUtil.isRtl() ? AppUtil.dip2px(12) : maxPadding;
        }

        return padding;
    }

    /**
     * Returns the bubble's own LayoutParams instance, changed in place rather than copied, so
     * callers must still call setLayoutParams. The cast requires a RelativeLayout parent.
     * isRotateMode true always gives a landscape shape (width >= height), and false gives a
     * portrait shape. Example: a 300x100 bubble stays 300x100 in rotate mode and becomes 100x300
     * otherwise. The same holds for a 100x300 bubble.
     */
    private static RelativeLayout.LayoutParams getBubbleParams(
        HwBubbleLayout bubble, boolean isRotateMode) {
        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams)
            bubble.getLayoutParams();
        int bubbleWidth = bubble.getWidth();
        int bubbleHeight = bubble.getHeight();

        if (bubbleHeight > bubbleWidth) {
            bubbleParams.width = isRotateMode ? bubbleHeight : bubbleWidth;
            bubbleParams.height = isRotateMode ? bubbleWidth : bubbleHeight;
        } else {
            bubbleParams.width = isRotateMode ? bubbleWidth : bubbleHeight;
            bubbleParams.height = isRotateMode ? bubbleHeight : bubbleWidth;
        }
        return bubbleParams;
    }

    /**
     * Margins for the Heart page. They are the same as the Length page: the top is the base top
     * plus dip2px(20).
     */
    private static int getHeartFragmentPadding(String direction, RotationParams params) {
        int padding = 0;
        if (direction == null) {
            return padding;
        }

        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ?
                AppUtil.dip2px(56) : getLeftPadding(params);
        }
        if (direction.equals("top")) {
            padding = AppUtil.isRtl() ?
                FragmentParamUtils.getSecondLevelMenuLocation() - (
                    params.getOriBubbleHeight() - FragmentParamUtils.getBubbleArrowHalfWidth()
                        - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble()))
                    + AppUtil.dip2px(20) :
                getTopPadding(params) + AppUtil.dip2px(20);
        }
        if (direction.equals("right")) {
            padding = AppUtil.dip2px(56);
        }
        return padding;
    }

    private static int getHeightFragmentPadding(String direction, RotationParams params) {
        if (direction == null) {
            return 0;
        }

        int padding = 0;
        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ?
                AppUtil.dip2px(56) : getLeftPadding(params);
        }
        // The Height page's top offset depends on heart-rate support. It adds dip2px(68) when
        // heart rate is supported and dip2px(44) when it is not, on either the RTL base or the
        // getTopPadding base.
        if (direction.equals("top")) {
            padding = AppUtil.isRtl() ?
                FragmentParamUtils.getSecondLevelMenuLocation() - (
                    params.getOriBubbleHeight() - FragmentParamUtils.getBubbleArrowHalfWidth()
                        - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble()))
                    + (params.getIsSupportHeartRate() ? AppUtil.dip2px(68) : AppUtil.dip2px(44)) :
                getTopPadding(params) + (
                    params.getIsSupportHeartRate() ? AppUtil.dip2px(68) : AppUtil.dip2px(44));
        }
        if (direction.equals("right")) {
            padding = AppUtil.dip2px(56);
        }
        return padding;
    }

    /**
     * Builds fresh FrameLayout params from the layout's last laid-out size. This assumes a
     * FrameLayout parent, and any margins or gravity on the old params are not carried over.
     * Before the first layout pass the size is 0x0.
     */
    private static FrameLayout.LayoutParams getLayoutParams(ConstraintLayout layoutLandscape) {
        int width = layoutLandscape.getWidth();
        int height = layoutLandscape.getHeight();

        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * The space left of the bubble when it sits against the second-level menu: activity width
     * minus the saved bubble width minus the menu's distance to the right edge. Example: 2000 -
     * 600 - 300 = 1100. It uses oriBubbleWidth, which initFragmentWhenBubbleInRight records.
     */
    private static int getLeftPadding(RotationParams params) {
        if (params == null) {
            return 0;
        }

        return FragmentParamUtils.getUserGuideActivityWidth()
            - params.getOriBubbleWidth()
            - FragmentParamUtils.getSecondLevelMenuLeftToScreenRightMargin();
    }

    /**
     * Margins for the Length page. Left and right follow the Area page; top is the base plus
     * dip2px(20) only.
     */
    private static int getLengthFragmentPadding(String direction, RotationParams params) {
        if (direction == null) {
            return 0;
        }

        int padding = 0;
        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ?
                AppUtil.dip2px(56) : getLeftPadding(params);
        }
        if (direction.equals("top")) {
            padding = AppUtil.isRtl() ?
                FragmentParamUtils.getSecondLevelMenuLocation() - (
                    params.getOriBubbleHeight() - FragmentParamUtils.getBubbleArrowHalfWidth()
                        - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble()))
                    + AppUtil.dip2px(20) :
                getTopPadding(params) + AppUtil.dip2px(20);
        }
        if (direction.equals("right")) {
            padding = AppUtil.dip2px(56);
        }
        return padding;
    }

    private static int getObjectFragmentPadding(String direction, RotationParams params) {
        if (direction == null) {
            return 0;
        }

        int padding = 0;
        // Same maxPadding formula as the Body page. It is the bottom margin plus half of the gap
        // to the screen midline, less the bubble radius and the arrow half-width.
        int maxPadding = (int) ((FragmentParamUtils.getUserGuideActivityWidth() * 0.5f
            - FragmentParamUtils.getBottomLeftAndRightMargin()) * 0.5f)
            + FragmentParamUtils.getBottomLeftAndRightMargin()
            - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble())
            - FragmentParamUtils.getBubbleArrowHalfWidth();
        int rightPadding = maxPadding > AppUtil.dip2px(56) ? 56 : (int) (maxPadding * 0.5f);
        // Any right padding below dip2px(64) is replaced by dip2px(12).
        rightPadding = rightPadding < AppUtil.dip2px(64) ? AppUtil.dip2px(12) : rightPadding;
        // On the Objects page the left side is the reverse of the Body page. LTR uses maxPadding
        // on the left, and RTL uses dip2px(12).
        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ? AppUtil.dip2px(12) : maxPadding;
        }
        if (direction.equals("top")) {
            padding = 0;
        }
        if (direction.equals("right")) {
            padding = AppUtil.isRtl() ? maxPadding : rightPadding;
        }

        return padding;
    }

    /**
     * Sends the request to the padding helper for the page, matched by exact page name. A null
     * params, a null name or an unknown name gives 0. A null direction gives 0 inside each helper.
     */
    private static int getPadding(String paddingName, String direction, RotationParams params) {
        if (params == null || paddingName == null) {
            return 0;
        }

        int padding = 0;
        switch (paddingName) {
            case "ObjectsPageFragment":
                padding = getObjectFragmentPadding(direction, params);
                break;
            case "LengthPageFragment":
                padding = getLengthFragmentPadding(direction, params);
                break;
            case "AreaPageFragment":
                padding = getAreaFragmentPadding(direction, params);
                break;
            case "VolumePageFragment":
                padding = getVolumeFragmentPadding(direction, params);
                break;
            case "BodyPageFragment":
                padding = getBodyFragmentPadding(direction, params);
                break;
            case "HeartPageFragment":
                padding = getHeartFragmentPadding(direction, params);
                break;
            case "HeightPageFragment":
                padding = getHeightFragmentPadding(direction, params);
                break;
            default:
                break;
        }

        return padding;
    }

    /**
     * 获取气泡顶部边距
     *
     * @param params 参数
     * @return topPadding
     */
    public static int getTopPadding(RotationParams params) {
        if (params == null) {
            return 0;
        }
        // Base top margin: the menu location minus the arrow half-width and the bubble corner
        // radius. Example: 800 - 10 - 20 = 770. The page helpers add their own offsets on top of
        // this.
        int topPadding = FragmentParamUtils.getSecondLevelMenuLocation()
            - FragmentParamUtils.getBubbleArrowHalfWidth()
            - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble());

        return topPadding;
    }

    /**
     * Margins for the Volume page. It is the lowest of the shown top offsets: the base plus
     * dip2px(20) plus twice dip2px(48).
     */
    private static int getVolumeFragmentPadding(String direction, RotationParams params) {
        if (direction == null) {
            return 0;
        }

        int padding = 0;
        if (direction.equals("left")) {
            padding = AppUtil.isRtl() ?
                AppUtil.dip2px(56) : getLeftPadding(params);
        }
        if (direction.equals("top")) {
            padding = AppUtil.isRtl() ?
                FragmentParamUtils.getSecondLevelMenuLocation() - (
                    params.getOriBubbleHeight() - FragmentParamUtils.getBubbleArrowHalfWidth()
                        - FragmentParamUtils.getBubbleRadiusWidth(params.getBubble()))
                    + AppUtil.dip2px(20) + 2 * AppUtil.dip2px(48) :
                getTopPadding(params) + AppUtil.dip2px(20) + 2 * AppUtil.dip2px(48);
        }
        if (direction.equals("right")) {
            padding = AppUtil.dip2px(56);
        }
        return padding;
    }

    /**
     * 气泡显示模式下，针对首次打开UserGuide执行的初始化方法
     *
     * @param params           参数
     * @param fragmentTypeName 页面类型
     * @return 参数
     */
    public static RotationParams initFragment(RotationParams params, String fragmentTypeName) {
        // A null input is returned as null.
        if (params == null) {
            return params;
        }

        // If bubble and layout are present but the fragment type is neither 1 nor 2, the caller
        // gets back this fresh RotationParams rather than its input.
        RotationParams currentFragmentParams = new RotationParams();

        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        if (bubble != null && layout != null) {
            int fragmentType = params.getFragmentType();
            if (fragmentType == 1) {
                currentFragmentParams = initFragmentWhenBubbleInBottom(params, fragmentTypeName);
            }
            if (fragmentType == 2) {
                currentFragmentParams = initFragmentWhenBubbleInRight(params, fragmentTypeName);
            }
            return currentFragmentParams;
        }

        // When the bubble or the layout is missing, the input is returned unchanged and no view is
        // touched.
        return params;
    }

    /**
     * 气泡显示模式下，针对首次打开UserGuide，且气泡在下方嵌入展示的初始化方法
     *
     * @param params           参数
     * @param fragmentTypeName 页面类型
     * @return 参数
     */
    private static RotationParams initFragmentWhenBubbleInBottom(
        RotationParams params, String fragmentTypeName) {
        if (params == null) {
            return params;
        }

        // This is the same object as the input, not a copy. The setters below change the caller's
        // params.
        RotationParams currentFragmentParams = params;

        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        if (bubble != null && layout != null) {
            int curLastOrientation = params.getLastOrientation();
            // 初始化模式：气泡位于下方
            RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams)
                params.getBubble().getLayoutParams();
            // Left, top and right margins come from the page helpers, and the bottom margin is a
            // fixed dip2px(8.0f). The cast requires the bubble's parent to be a RelativeLayout.
            bubbleParams.setMargins(
                getPadding(fragmentTypeName, "left", params),
                getPadding(fragmentTypeName, "top", params),
                getPadding(fragmentTypeName, "right", params),
                AppUtil.dip2px(8.0f));
            bubble.setLayoutParams(bubbleParams);

            currentFragmentParams.setLastOrientation(curLastOrientation);
            // Fragment type 1 sends later rotateBubbleTo* calls to the *WhenBubbleInBottom
            // routines.
            currentFragmentParams.setFragmentType(1);
            currentFragmentParams.setBubble(bubble);
            currentFragmentParams.setLayout(layout);
        }

        return currentFragmentParams;
    }

    /**
     * 气泡显示模式下，针对首次打开UserGuide，且气泡在右侧嵌入展示的初始化方法
     *
     * @param params           参数
     * @param fragmentTypeName 页面类型
     * @return 参数
     */
    private static RotationParams initFragmentWhenBubbleInRight(
        RotationParams params, String fragmentTypeName) {
        if (params == null) {
            return params;
        }

        HwBubbleLayout bubble = params.getBubble();
        if (bubble == null) {
            return params;
        }
        // Records the bubble's size before rotation. getLeftPadding and the RTL top paddings read
        // these values, so this must happen before any getPadding call in the init routines below.
        params.setOriBubbleWidth(bubble.getWidth());
        params.setOriBubbleHeight(bubble.getHeight());

        // Stores the current activity height as lastScreenHeight. That makes the free height used
        // in changeBubblePosition 0 until the activity height changes.
        params.setLastScreenHeight(FragmentParamUtils.getUserGuideActivityHeight());

        ConstraintLayout layout = params.getLayout();
        if (layout == null) {
            return params;
        }

        // RTL and LTR need mirrored translations. Only the LTR routine sets fragment type 2; the
        // RTL routine keeps the type the caller passed, which initFragment has already checked is
        // 2.
        return AppUtil.isRtl() ? initRtlFragmentWhenBubbleInRight(params, fragmentTypeName) :
            initNormalFragmentWhenBubbleInRight(params, fragmentTypeName);
    }

    private static RotationParams initNormalFragmentWhenBubbleInRight(
        RotationParams params, String fragmentTypeName) {
        if (params == null) {
            return params;
        }

        RotationParams currentFragmentParams = params;

        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        if (bubble != null && layout != null) {
            int bubbleWidth = bubble.getWidth();
            // The bubble's long side is taken from the layout height rather than from the bubble,
            // so that the rotated bubble spans the layout's height.
            int bubbleHeight = layout.getHeight();

            // Width and height are swapped here because the bubble is then turned 90 degrees. Only
            // the left margin is set; the top margin is applied as a translation instead.
            RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(
                bubbleHeight, bubbleWidth);
            int bubbleLeftMargin = getPadding(fragmentTypeName, "left", params);
            int bubbleTopMargin = getPadding(fragmentTypeName, "top", params);

            bubbleParams.setMargins(bubbleLeftMargin, 0, 0, 0);
            bubble.setLayoutParams(bubbleParams);
            // Rotation is about the center, so the translations move the rotated box back to the
            // top-left corner. Example: layout height 1000 and bubble width 400 give translationX
            // -300 and translationY 300 + top margin.
            bubble.animate()
                .rotation(90.0f)
                .translationX(-(0.5f * (bubbleHeight - bubbleWidth)))
                .translationY(-(0.5f * (bubbleWidth - bubbleHeight)) + bubbleTopMargin)
                .setDuration(0);

            int currentLayoutWidth = layout.getWidth();
            // Turns the layout 270 degrees and moves its visual box to the origin. Example: width
            // 2000 and height 1000 give translationX -500 and translationY 500, so the rotated
            // 1000x2000 box starts at (0,0).
            layout.animate()
                .rotation(270.0f)
                .translationX(0.5f * (bubbleHeight - currentLayoutWidth))
                .translationY(0.5f * (currentLayoutWidth - bubbleHeight))
                .setDuration(0);

            layout.setLayoutParams(new FrameLayout.LayoutParams(currentLayoutWidth, bubbleHeight));

            // Arrow position 0 is used for the bubble-on-right placement, and the middle and RTL
            // routines restore it to 0.
            bubble.setArrowPosition(0);
            currentFragmentParams.setFragmentType(2);
            currentFragmentParams.setBubble(bubble);
            currentFragmentParams.setLayout(layout);
        }

        return currentFragmentParams;
    }

    private static RotationParams initRtlFragmentWhenBubbleInRight(
        RotationParams params, String fragmentTypeName) {
        if (params == null) {
            return params;
        }

        RotationParams currentFragmentParams = params;

        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        if (bubble != null && layout != null) {
            int bubbleWidth = bubble.getWidth();
            int bubbleHeight = bubble.getHeight();
            Log.debug(fragmentTypeName,
                "bubbleWidth = " + bubbleWidth + " | bubbleHeight = " + bubbleHeight);

            // The difference between bubble and layout heights. It can be negative, and it is
            // added to both the top and the right offsets.
            int layoutTopMargin = bubbleHeight - layout.getHeight();
            int layoutHeight = layout.getHeight();
            int bubbleTopMargin = layoutTopMargin + getPadding(fragmentTypeName, "top", params);
            int bubbleRightMargin = layoutTopMargin + getPadding(fragmentTypeName, "right", params);
            RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(
                layoutHeight, bubbleWidth);
            bubble.setLayoutParams(bubbleParams);
            // The x translation has the opposite sign to the LTR version. It lines up the rotated
            // bubble's visual right edge with its laid-out right edge, then pulls it left by
            // bubbleRightMargin.
            bubble.animate()
                .rotation(90.0f)
                .translationX(0.5f * (layoutHeight - bubbleWidth) - bubbleRightMargin)
                .translationY(0.5f * (layoutHeight - bubbleWidth) + bubbleTopMargin)
                .setDuration(0);

            int width = layout.getWidth();
            // The mirror of the LTR layout rotation: both translations are (width - height) / 2,
            // which lines the rotated box up with the right edge.
            layout.animate()
                .rotation(270.0f)
                .translationX(0.5f * (width - layoutHeight))
                .translationY(0.5f * (width - layoutHeight))
                .setDuration(0);
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, layoutHeight));

            bubble.setArrowPosition(0);
            currentFragmentParams.setBubble(bubble);
            currentFragmentParams.setLayout(layout);
            currentFragmentParams.setBubble(bubble);
            currentFragmentParams.setLayout(layout);
        }

        return currentFragmentParams;
    }

    /**
     * 气泡显示模式下，针对页面跳转之前恢复页面信息的方法
     *
     * @param params           参数
     * @param fragmentTypeName 页面类型
     */
    public static void resetFragmentWhenBubbleInBottom(
        RotationParams params, String fragmentTypeName) {
        if (params == null) {
            return;
        }

        // Despite its name, this variable holds the bubble.
        View layout = params.getBubble();
        ConstraintLayout parentLayoutLand = params.getLayout();
        if (layout != null && parentLayoutLand != null) {
            RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams)
                params.getBubble().getLayoutParams();
            // Uses the same margins as initFragmentWhenBubbleInBottom, so calling this puts back
            // the bottom-mode placement. Rotation and translation are left as they are.
            bubbleParams.setMargins(
                getPadding(fragmentTypeName, "left", params),
                getPadding(fragmentTypeName, "top", params),
                getPadding(fragmentTypeName, "right", params),
                AppUtil.dip2px(8.0f));
            layout.setLayoutParams(bubbleParams);
        }
    }

    /**
     * 气泡显示模式下，初始化完成后，根据屏幕高度重置图标大小
     *
     * @param illustration 插画
     */
    public static void resetIllustrationSize(ImageView illustration) {
        if (illustration == null) {
            Log.warn(TAG, "resetIllustrationSize: illustration=null, return");
            return;
        }
        // The illustration becomes a square whose side is half the activity height. Example: 2000
        // gives 1000x1000.
        int availableScreenHeight = (int) (FragmentParamUtils.getUserGuideActivityHeight() * 0.5f);
        ViewGroup.LayoutParams illustrationParams = illustration.getLayoutParams();
        illustrationParams.height = availableScreenHeight;
        illustrationParams.width = availableScreenHeight;
        illustration.setLayoutParams(illustrationParams);
    }

    /**
     * 气泡显示模式下，根据params参数，将气泡切换到向左方向的布局
     *
     * @param params 参数
     */
    public static void rotateBubbleToLeft(RotationParams params) {
        if (params == null) {
            return;
        }
        // Only fragment types 1 and 2 are handled, and any other type leaves the views unchanged.
        // The middle and right entry points below follow the same rule.
        int fragmentType = params.getFragmentType();
        if (fragmentType == 1) {
            rotateToLeftWhenBubbleInBottom(params);
        }
        if (fragmentType == 2) {
            rotateToLeftWhenBubbleInRight(params);
        }
    }

    /**
     * 气泡显示模式下，根据params参数，将气泡切换到居中方向的布局
     *
     * @param params 参数
     */
    public static void rotateBubbleToMiddle(RotationParams params) {
        if (params == null) {
            return;
        }
        int fragmentType = params.getFragmentType();
        if (fragmentType == 1) {
            rotateToMiddleWhenBubbleInBottom(params);
        }
        if (fragmentType == 2) {
            rotateToMiddleWhenBubbleInRight(params);
        }
    }

    /**
     * 气泡显示模式下，根据params参数，将气泡切换到向右方向的布局
     *
     * @param params 参数
     */
    public static void rotateBubbleToRight(RotationParams params) {
        if (params == null) {
            return;
        }
        int fragmentType = params.getFragmentType();

        if (fragmentType == 1) {
            rotateToRightWhenBubbleInBottom(params);
        }
        if (fragmentType == 2) {
            rotateToRightWhenBubbleInRight(params);
        }
    }

    /**
     * 气泡显示模式下，根据params参数，将当前页面进行旋转
     *
     * @param params           参数
     * @param rotateRange      旋转的视图
     * @param illustration     插画
     * @param lastOrientation  上一次方向
     * @param currentOrientation 当前方向
     */
    public static void rotateFragment(
        RotationParams params, View rotateRange, ImageView illustration,
        int lastOrientation, int currentOrientation) {
        // A null params, rotate view or illustration aborts the call before anything is recorded.
        if (params == null || rotateRange == null || illustration == null) {
            Log.warn(TAG, "rotateFragment: params=null, return");
            return;
        }

        // These are stored first because every rotate routine reads the view and the last
        // orientation from params. Each routine returns early when the view is null, and compares
        // the last orientation against 90 and 270.
        params.setView(rotateRange);
        params.setLastOrientation(lastOrientation);
        // The illustration is rotated directly to match: 270 degrees for left, 0 for middle and 90
        // for right.
        switch (currentOrientation) {
            case ROTATE_TO_LEFT:
                rotateBubbleToLeft(params);
                illustration.setRotation(270.0f);
                break;
            case ROTATE_TO_MIDDLE:
                rotateBubbleToMiddle(params);
                illustration.setRotation(0.0f);
                break;
            case ROTATE_TO_RIGHT:
                rotateBubbleToRight(params);
                illustration.setRotation(90.0f);
                break;
            default:
        }
    }

    private static void rotateToLeftWhenBubbleInBottom(RotationParams params) {
        if (params == null) {
            return;
        }
        View rotateRange = params.getView();
        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        int lastOrientation = params.getLastOrientation();

        if (rotateRange == null || bubble == null || layout == null) {
            return;
        }

        // The size is read before new params are set, because getWidth and getHeight only change
        // after the next layout pass.
        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();

        // 旋转气泡，恢复位置
        if (lastOrientation == 90) {
            // After a 90 orientation, any horizontal shift left by a right-placed bubble is
            // cleared. A 270 orientation is cleared further down, after the layout has moved.
            bubble.animate().translationX(0).setDuration(0);
        }
        // 旋转气泡
        bubble.setLayoutParams(getBubbleParams(bubble, false));

        // 旋转布局，恢复位置
        layout.setLayoutParams(getLayoutParams(layout));
        // Example: width 2000 and height 1000 give translationX -500 and translationY 500 in LTR.
        // In RTL both values are 500, which lines the box up with the right edge.
        if (AppUtil.isRtl()) {
            layout.animate()
                .rotation(270.0f)
                .translationX(0.5f * (layoutWidth - layoutHeight))
                .translationY(0.5f * (layoutWidth - layoutHeight))
                .setDuration(0);
        } else {
            layout.animate()
                .rotation(270.0f)
                .translationX(0.5f * (layoutHeight - layoutWidth))
                .translationY(0.5f * (layoutWidth - layoutHeight))
                .setDuration(0);
        }

        if (lastOrientation == 270) {
            bubble.animate().translationX(0).setDuration(0);
        }
    }

    private static void rotateToLeftWhenBubbleInRight(RotationParams params) {
        if (params == null) {
            return;
        }
        View rotateRange = params.getView();
        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();

        if (rotateRange == null || bubble == null || layout == null) {
            return;
        }
        int curBubbleWidth = bubble.getWidth();
        // A zero width or height means the bubble has not been laid out, so nothing is changed.
        if (bubble.getHeight() == 0 || curBubbleWidth == 0) {
            return;
        }

        RelativeLayout.LayoutParams bubbleParams = getBubbleParams(bubble, true);
        bubble.setLayoutParams(bubbleParams);

        // 旋转布局到左边
        if (AppUtil.isRtl()) {
            // A 180-degree turn about the center keeps the same bounds, so both translations are
            // reset to 0.
            layout.animate()
                .rotation(180.0f)
                .translationX(0)
                .translationY(0)
                .setDuration(0);
            layout.setLayoutParams(getLayoutParams(layout));

            bubble.setArrowPosition(0);

            // 重新设置适配的布局参数
            int curLayoutWidth = layout.getWidth();
            int curLayoutHeight = layout.getHeight();
            // In RTL the bubble keeps only a right margin of dip2px(56). It is then shifted by
            // half the difference between layout width and height.
            bubbleParams.setMargins(0, 0, AppUtil.dip2px(56), 0);
            bubble.setLayoutParams(bubbleParams);
            bubble.animate()
                .translationX(0.5f * (curLayoutWidth - curLayoutHeight))
                .setDuration(0);
        } else {
            layout.animate()
                .rotation(180.0f)
                .translationX(0)
                .translationY(0)
                .setDuration(0);
            layout.setLayoutParams(getLayoutParams(layout));
            // The arrow moves by the landscape bubble's width minus its height. Example: 600x200
            // gives 400, which is never negative here because getBubbleParams(…, true) returns a
            // landscape shape.
            bubble.setArrowPosition(bubbleParams.width - bubbleParams.height);
        }
    }

    private static void rotateToMiddleWhenBubbleInBottom(RotationParams params) {
        if (params == null) {
            return;
        }
        View rotateRange = params.getView();
        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        int lastOrientation = params.getLastOrientation();

        if (rotateRange == null || bubble == null || layout == null) {
            return;
        }

        int bubbleWidth = bubble.getWidth();
        int bubbleHeight = bubble.getHeight();

        // Translation left over from a 270 or 90 orientation is cleared before the layout is
        // reset.
        if (lastOrientation == 270) {
            bubble.animate().translationX(0).setDuration(0);
        }
        if (lastOrientation == 90) {
            bubble.animate().translationX(0).setDuration(0);
        }
        // The shape and rotation are reset only for a laid-out bubble. The layout returns to 0
        // degrees with no translation.
        if (bubbleHeight != 0 && bubbleWidth != 0) {
            bubble.setLayoutParams(getBubbleParams(bubble, true));
            layout.animate()
                .rotation(0.0f)
                .translationX(0)
                .translationY(0)
                .setDuration(0);
            layout.setLayoutParams(getLayoutParams(layout));
        }
    }

    private static void rotateToMiddleWhenBubbleInRight(RotationParams params) {
        if (params == null) {
            return;
        }
        View rotateRange = params.getView();
        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();

        if (rotateRange == null || bubble == null || layout == null) {
            return;
        }
        // The arrow goes back to position 0, matching the placement set up by the right-side init
        // routines.
        bubble.setArrowPosition(0);

        bubble.setLayoutParams(getBubbleParams(bubble, false));
        layout.setLayoutParams(getLayoutParams(layout));

        int width = layout.getWidth();
        int height = layout.getHeight();
        // In RTL both layout translations are (width - height) / 2, the mirror of the LTR values
        // in the else branch. The bubble is shifted back by the same half difference only after a
        // 90 or 270 orientation.
        if (AppUtil.isRtl()) {
            int lastOrientation = params.getLastOrientation();
            if (lastOrientation == 270) {
                bubble.animate()
                    .translationX(-0.5f * (width - height))
                    .setDuration(0);
            }
            if (lastOrientation == 90) {
                bubble.animate()
                    .translationX(-0.5f * (width - height))
                    .setDuration(0);
            }
            layout.animate()
                .rotation(270.0f)
                .translationX(-0.5f * (height - width))
                .translationY(-0.5f * (height - width))
                .setDuration(0);
        } else {
            layout.animate()
                .rotation(270.0f)
                .translationX(0.5f * (height - width))
                .translationY(0.5f * (width - height))
                .setDuration(0);
        }
    }

    /**
     * Rotating by 90 degrees gives the same visual box as 270, so the translations match
     * rotateToLeftWhenBubbleInBottom.
     */
    private static void rotateToRightWhenBubbleInBottom(RotationParams params) {
        if (params == null) {
            return;
        }
        View rotateRange = params.getView();
        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();

        if (rotateRange == null || bubble == null || layout == null) {
            return;
        }

        int width = layout.getWidth();
        int height = layout.getHeight();
        bubble.setLayoutParams(getBubbleParams(bubble, false));
        layout.setLayoutParams(getLayoutParams(layout));

        if (AppUtil.isRtl()) {
            layout.animate()
                .rotation(90.0f)
                .translationX(0.5f * (width - height))
                .translationY(0.5f * (width - height))
                .setDuration(0);
        } else {
            layout.animate()
                .rotation(90.0f)
                .translationX(0.5f * (height - width))
                .translationY(0.5f * (width - height))
                .setDuration(0);
        }
    }

    private static void rotateToRightWhenBubbleInRight(RotationParams params) {
        if (params == null) {
            return;
        }
        View rotateRange = params.getView();
        HwBubbleLayout bubble = params.getBubble();
        ConstraintLayout layout = params.getLayout();
        int lastOrientation = params.getLastOrientation();

        if (rotateRange == null || bubble == null || layout == null) {
            return;
        }

        int curBubbleWidth = bubble.getWidth();
        int curBubbleHeight = bubble.getHeight();
        // If the last orientation was already 90, nothing is changed. A bubble that has not been
        // laid out is also skipped.
        if (lastOrientation == 90) {
            return;
        }
        if (curBubbleHeight == 0 || curBubbleWidth == 0) {
            return;
        }
        RelativeLayout.LayoutParams bubbleParams = getBubbleParams(bubble, true);
        // The layout goes back to 0 degrees and is placed by its own params again.
        layout.animate()
            .rotation(0.0f)
            .translationX(0)
            .translationY(0)
            .setDuration(0);
        layout.setLayoutParams(getLayoutParams(layout));
        // This arrow offset is kept only in LTR; the RTL branch resets it to 0.
        bubble.setArrowPosition(bubbleParams.width - bubbleParams.height);

        if (AppUtil.isRtl()) {
            bubble.setArrowPosition(0);
            // RTL uses the same placement as rotateToLeftWhenBubbleInRight: a right margin of
            // dip2px(56) and a shift of (width - height) / 2.
            bubbleParams.setMargins(0, 0, AppUtil.dip2px(56), 0);
            bubble.setLayoutParams(bubbleParams);
            int width = layout.getWidth();
            int height = layout.getHeight();

            bubble.animate()
                .translationX(0.5f * (width - height))
                .setDuration(0);
        }
    }

    /**
     * 设置TextView的最大字体大小
     *
     * @param layout 气泡View
     */
    public static void setMaxFontMultiplier(View layout) {
        Context context = AppUtil.getContext();
        if (layout == null || context == null) {
            return;
        }
        // Each known text id is looked up in the given view. Every match is passed to
        // AppUtil.resetTextViewSize with a multiplier of 1.3f, and ids that are not found are
        // skipped.
        for (int i = 0; i < BUBBLE_TEXT_IDS.length; i++) {
            TextView textView = layout.findViewById(BUBBLE_TEXT_IDS[i]);
            if (textView != null) {
                AppUtil.resetTextViewSize(context, textView, 1.3f);
            }
        }
    }

    /**
     * 设置TextView的展示范围，避免文字显示在另外半边屏幕
     *
     * @param layout 气泡View
     */
    public static void setMaxTextWidthToBubbleInRight(View layout) {
        Context context = AppUtil.getContext();
        // Runs only when AppUtil.isFoldOpened() is true and both the view and the context exist.
        if (layout == null || context == null || !AppUtil.isFoldOpened()) {
            return;
        }
        TextView tipContentText = layout.findViewById(R.id.tip_content);
        // Limits the tip text to half the activity width minus dip2px(96). Example: width 2200
        // with dip2px(96) at 288 gives 1100 - 288 = 812.
        tipContentText.setMaxWidth((int) (FragmentParamUtils.getUserGuideActivityWidth() * 0.5f
            - AppUtil.dip2px(96)));
    }
}
