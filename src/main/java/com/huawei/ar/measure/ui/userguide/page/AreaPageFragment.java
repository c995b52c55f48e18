/*
 * Builds the area guide page and keeps its bubble placed across layout passes and rotations.
 * onCreateView inflates the layout, wires the next button, gives the second-level menu to the
 * activity and creates a layout listener. onViewCreated registers that listener and onPause
 * removes it. On its first useful pass the listener fills the shared RotationParams for
 * FragmentsDisplayUtils. Each rotate method passes the previous orientation to rotateFragment and
 * then records the new one, so each call depends on the one before it.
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
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

/**
 * 面积指导页
 */
public class AreaPageFragment extends BaseFragment {
    /**
     * 日志打印TAG
     */
    private static final String TAG = AreaPageFragment.class.getSimpleName();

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
    
    /**
     * The layout listener fills this with bubble, layout and fragment type 2. The reset and rotate
     * calls later read the same instance.
     */
    private RotationParams mRotationParams = new RotationParams();

    /**
     * This only builds the listener. Nothing happens until onViewCreated registers it, so it must
     * run inside onCreateView first.
     */
    private void initGlobalLayoutListener() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks fire on every pass. The flag limits setup to the first pass
                // that has both views, and this page never sets it back.
                if (mIsFirstEnter && mBubble != null && mLayout != null) {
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
        View areaPageFragment = inflater.inflate(R.layout.area_page_fragment, container, false);
        // The button reports its own id, which tells the activity which page asked to move on.
        // With no callback attached, the click is ignored.
        TextView nextAreaText = areaPageFragment.findViewById(R.id.next_area);
        nextAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserGuidePageCallback != null) {
                    mUserGuidePageCallback.onPageSwitch(R.id.next_area);
                }
            }
        });
        mSecondLevelMenu = areaPageFragment.findViewById(R.id.second_level_menu);

        mBubble = areaPageFragment.findViewById(R.id.bubble_view);
        mLayout = areaPageFragment.findViewById(R.id.bubble_con_layout);

        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        mUserGuideIllustration = areaPageFragment.findViewById(R.id.user_guide_illustration);
        resetIllustrationSize();

        initGlobalLayoutListener();

        setMaxFontMultiplier(areaPageFragment);

        setMaxTextWidthToBubbleInRight(areaPageFragment);

        return areaPageFragment;
    }


    @Override
    public void onPause() {
        super.onPause();
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView, so the listener already exists here. The observer
        // is kept because onPause must remove the listener from that same observer.
        mViewTreeObserver = FragmentParamUtils.addLayoutListener(view, mOnGlobalLayoutListener).orElse(null);
    }

    @Override
    public void resetCurrentFragment() {
        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        FragmentsDisplayUtils.changeBubblePosition(mBubble, mRotationParams, TAG);
    }

    @Override
    public void resetIllustrationSize() {
        FragmentsDisplayUtils.resetIllustrationSize(mUserGuideIllustration);
    }

    @Override
    public void rotateToLeft(View leveMenu) {
        Log.info(TAG, "rotateToLeft last orientation=" + mLastOrientation);
        // Only the left rotation stops early when no bubble was found, and mLastOrientation then
        // keeps its old value.
        if (mBubble == null) {
            return;
        }
        // The previous orientation is passed in, and it is -1 before any rotation. Here left
        // stores 90 and right stores 270, as on the other pages.
        FragmentsDisplayUtils.rotateFragment(mRotationParams, leveMenu, mUserGuideIllustration, mLastOrientation, -1);
        mLastOrientation = 90;
    }

    @Override
    public void rotateToMiddle(View leveMenu) {
        Log.info(TAG, "rotateToMiddle last orientation=" + mLastOrientation);
        // The target codes are -1 for left, 0 for middle and 1 for right. For example, after a
        // right turn, rotateFragment receives 270 and 0, and then 0 is stored.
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
