/*
 * Builds the heart guide page with the same lifecycle as the other pages. onCreateView wires the
 * next button, places the bubble arrow at a fixed horizontal offset, gives the second-level menu
 * to the activity and creates the layout listener. onViewCreated registers the listener and
 * onPause removes it. The listener's first pass stores bubble, layout and fragment type 2 in
 * RotationParams. The rotate methods record 90, 0 or 270 after passing the previous value to
 * rotateFragment.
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
import com.huawei.ar.measure.ui.userguide.FragmentParamUtils;
import com.huawei.ar.measure.ui.userguide.FragmentsDisplayUtils;
import com.huawei.ar.measure.ui.userguide.RotationParams;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

/**
 * 心跳指导页
 */
public class HeartPageFragment extends BaseFragment {
    /**
     * 日志打印TAG
     */
    private static final String TAG = HeartPageFragment.class.getSimpleName();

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
                // Unlike the area page, this check does not require the layout, so RotationParams
                // may receive a null layout.
                if (mIsFirstEnter && mBubble != null) {
                    mRotationParams.setBubble(mBubble);
                    mRotationParams.setLayout(mLayout);
                    mRotationParams.setFragmentType(2);
                    FragmentsDisplayUtils.initFragment(mRotationParams, TAG);
                    mIsFirstEnter = false;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View heartPageFragment = inflater.inflate(R.layout.heart_page_fragment, container, false);
        mSecondLevelMenu = heartPageFragment.findViewById(R.id.second_level_menu);
        TextView nextHeartText = heartPageFragment.findViewById(R.id.next_heart);
        nextHeartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserGuidePageCallback != null) {
                    mUserGuidePageCallback.onPageSwitch(R.id.next_heart);
                }
            }
        });

        mBubble = heartPageFragment.findViewById(R.id.bubble_view);
        mLayout = heartPageFragment.findViewById(R.id.bubble_con_layout);
        // The offset is the value AppUtil.dip2px returns for 58, minus the bubble's corner radius
        // width and half the arrow width. For example, 174 − 36 − 12 gives 126.
        int sumWidth = AppUtil.dip2px(58) 
                - FragmentParamUtils.getBubbleRadiusWidth(mBubble) - FragmentParamUtils.getBubbleArrowHalfWidth();
        // The arrow position is made relative to the bubble's left edge. Here in onCreateView,
        // that edge is whatever getLeft reports before the layout pass, so a left of 0 keeps the
        // example at 126.
        int newArrowLeftPosition = sumWidth - mBubble.getLeft();
        mBubble.setArrowPosition(newArrowLeftPosition);

        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        mUserGuideIllustration = heartPageFragment.findViewById(R.id.user_guide_illustration);
        resetIllustrationSize();
        initGlobalLayoutListener();

        setMaxFontMultiplier(heartPageFragment);

        setMaxTextWidthToBubbleInRight(heartPageFragment);

        return heartPageFragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow onCreateView, which built the listener. The same observer is needed to
        // unregister it in onPause.
        mViewTreeObserver = FragmentParamUtils.addLayoutListener(view, mOnGlobalLayoutListener).orElse(null);
    }

    @Override
    public void resetCurrentFragment() {
        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        // This re-lays the bubble from the RotationParams that the first layout pass filled in.
        FragmentsDisplayUtils.changeBubblePosition(mBubble, mRotationParams, TAG);
    }

    @Override
    public void resetIllustrationSize() {
        FragmentsDisplayUtils.resetIllustrationSize(mUserGuideIllustration);
    }

    @Override
    public void rotateToLeft(View leveMenu) {
        Log.info(TAG, "rotateToLeft last orientation=" + mLastOrientation);
        // The previous orientation goes in as -1 before any rotation. After that it is 90, 0 or
        // 270.
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, -1);
        mLastOrientation = 90;
    }

    @Override
    public void rotateToMiddle(View leveMenu) {
        Log.info(TAG, "rotateToMiddle last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, 0);
        mLastOrientation = 0;
    }

    @Override
    public void rotateToRight(View leveMenu) {
        Log.info(TAG, "rotateToRight last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, 1);
        mLastOrientation = 270;
    }

}
