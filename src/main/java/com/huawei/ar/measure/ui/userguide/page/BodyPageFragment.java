/*
 * Builds the body guide page, whose bubble arrow points down. Its lifecycle matches the other
 * pages: onCreateView creates the layout listener, onViewCreated registers it, and onPause removes
 * it. The listener's first pass fills RotationParams and lays the page out. Reset re-lays the
 * bubble and re-arms that first-pass setup. A right rotation also shifts the bubble sideways by
 * about half the activity width, in the direction that depends on layout direction.
 */
package com.huawei.ar.measure.ui.userguide.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.UserGuideActivity;
import com.huawei.ar.measure.ui.userguide.FragmentParamUtils;
import com.huawei.ar.measure.ui.userguide.FragmentsDisplayUtils;
import com.huawei.ar.measure.ui.userguide.RotationParams;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

/**
 * 身体指导页
 */
public class BodyPageFragment extends BaseFragment {
    /**
     * 日志打印TAG
     */
    private static final String TAG = BodyPageFragment.class.getSimpleName();

    /**
     * 第一次打开页面标志位
     */
    private boolean mIsFirstEnter = true;

    /**
     * 上一次旋转角度
     */
    private int mLastOrientation = -1;

    /**
     * 主画面上动画背景
     */
    private ImageView mUserGuideIllustration;

    /**
     * 添加监听
     */
    private ViewTreeObserver mViewTreeObserver = null;

    /**
     * 变化监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

    /**
     * 二级菜单
     */
    private ImageView mSecondLevelMenu;

    private HwBubbleLayout mBubble;

    private ConstraintLayout mLayout;

    private RotationParams mRotationParams = new RotationParams();

    private void initGlobalLayoutListener() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the bubble is checked here, so the layout stored next may be null if the
                // layout lookup found nothing.
                if (mIsFirstEnter && mBubble != null) {
                    mRotationParams.setBubble(mBubble);
                    mRotationParams.setLayout(mLayout);
                    FragmentsDisplayUtils.initFragment(mRotationParams, TAG);
                    mIsFirstEnter = false;
                }
            }
        };
    }

    /**
     * This refills RotationParams before the bottom-bubble reset, so the reset uses the current
     * views even if the first layout pass never ran.
     */
    private void resetBubbleOnWindowChanged() {
        mRotationParams.setBubble(mBubble);
        mRotationParams.setLayout(mLayout);
        FragmentsDisplayUtils.resetFragmentWhenBubbleInBottom(mRotationParams, TAG);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View bodyPageFragment = inflater.inflate(R.layout.body_page_fragment, container, false);
        mSecondLevelMenu = bodyPageFragment.findViewById(R.id.second_level_menu);
        mLayout = bodyPageFragment.findViewById(R.id.bubble_con_layout);
        mBubble = bodyPageFragment.findViewById(R.id.bubble_view);
        mBubble.setArrowDirection(HwBubbleLayout.ArrowDirection.BOTTOM);

        TextView nextBodyText = bodyPageFragment.findViewById(R.id.next_body);
        nextBodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserGuidePageCallback != null) {
                    mUserGuidePageCallback.onPageSwitch(R.id.next_body);
                }
            }
        });
        // When the host reports no heart-rate support, the menu image and tip text switch to the
        // height-only resources. This happens before the menu is handed to the activity, so the
        // activity receives the swapped image.
        if (mUserGuideActivity != null && !mUserGuideActivity.isSupportHeartRateMode()) {
            mSecondLevelMenu.setImageResource(R.drawable.user_guide_only_height_auto_mirror);
            TextView tipText = bodyPageFragment.findViewById(R.id.tip_content);
            tipText.setText(R.string.text_user_guide_height);
        }
        mBubble.setArrowDirection(HwBubbleLayout.ArrowDirection.BOTTOM);
        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        mUserGuideIllustration = bodyPageFragment.findViewById(R.id.user_guide_illustration);
        resetIllustrationSize();
        initGlobalLayoutListener();
        setMaxFontMultiplier(bodyPageFragment);
        return bodyPageFragment;
    }


    @Override
    public void onPause() {
        super.onPause();
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This depends on onCreateView having built the listener, and the returned observer is
        // kept for removal in onPause.
        mViewTreeObserver = FragmentParamUtils.addLayoutListener(view, mOnGlobalLayoutListener).orElse(null);
    }

    @Override
    public void resetCurrentFragment() {
        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        resetBubbleOnWindowChanged();
        // Re-arming the flag makes the next layout pass run initFragment again, as long as the
        // listener is still registered.
        mIsFirstEnter = true;
    }

    @Override
    public void resetIllustrationSize() {
        FragmentsDisplayUtils.resetIllustrationSize(mUserGuideIllustration);
    }

    @Override
    public void rotateToLeft(View leveMenu) {
        Log.info(TAG, "rotateToLeft last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, -1);
        // Left stores 90 and right stores 270, the device angles that turn every page this way.
        mLastOrientation = 90;
    }

    @Override
    public void rotateToMiddle(View leveMenu) {
        Log.info(TAG, "rotateToMiddle last orientation =" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, 0);
        mLastOrientation = 0;
    }

    @Override
    public void rotateToRight(View leveMenu) {
        Log.info(TAG, "rotateToRight last orientation =" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, 1);
        // The cast truncates toward zero. For example, a width of 1081 and a margin of 48 give
        // 540.5 − 48 = 492.5, which becomes 492.
        int translation = (int) (FragmentParamUtils.getUserGuideActivityWidth() * 0.5f
                - FragmentParamUtils.getBottomLeftAndRightMargin());
        // This check comes after rotateFragment, so a missing bubble still gets the rotation but
        // not the shift, and mLastOrientation stays unchanged.
        if (mBubble == null) {
            return;
        }
        // The shift is +492 in right-to-left layouts and −492 otherwise. The zero duration applies
        // it without a visible slide.
        if (AppUtil.isRtl()) {
            mBubble.animate().translationX(translation).setDuration(0);
        } else {
            mBubble.animate().translationX(-translation).setDuration(0);
        }
        mLastOrientation = 270;
    }

}
