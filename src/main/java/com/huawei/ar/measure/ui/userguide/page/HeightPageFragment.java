/*
 * Shows the height page of the user guide. onCreateView inflates the layout, wires the next text
 * to ask the page callback to switch pages, picks the second-level menu image, sizes the
 * illustration and builds a global layout listener. onViewCreated registers that listener, which
 * on the first layout pass with a bubble present fills the shared RotationParams and calls
 * FragmentsDisplayUtils.initFragment once; onPause removes it again. Each rotate method hands the
 * previously recorded orientation and a direction code to FragmentsDisplayUtils.rotateFragment,
 * then records the new orientation for the next call.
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
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

import java.util.Optional;

/**
 * 测高页面
 */
public class HeightPageFragment extends BaseFragment {
    /**
     * Used as the log tag and as the label passed to the FragmentsDisplayUtils calls that take
     * one.
     */
    private static final String TAG = "HeightPageFragment";

    private ImageView mSecondLevelMenu;

    private ImageView mUserGuideIllustration;

    /**
     * Layout callbacks fire on every layout pass, so this flag limits the bubble setup to the
     * first pass that finds a bubble; nothing in this class sets it back to true.
     */
    private boolean mIsFirstEnter = true;

    private HwBubbleLayout mBubble;

    /**
     * Holds -1 until the first rotate call, then 90, 0 or 270 for a left, middle or right turn;
     * each rotate call reads the old value before overwriting it.
     */
    private int mLastOrientation = -1;

    /**
     * Kept so onPause removes the listener from the same observer it was added to; null when
     * addLayoutListener returned an empty Optional.
     */
    private ViewTreeObserver mViewTreeObserver = null;

    // 全局监听，检测刷新时调用
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

    /**
     * Shared by the layout listener, resetCurrentFragment and the rotate methods, so the bubble,
     * layout and heart-rate flag stored here carry into later rotation and repositioning.
     */
    private RotationParams mRotationParams = new RotationParams();

    private ConstraintLayout mLayout;

    private void initGlobalLayoutListener() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs initFragment only after the view has been laid out, when the bubble and its
                // container have real sizes to work from.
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
        View view = inflater.inflate(R.layout.height_page_fragment, container, false);
        mSecondLevelMenu = view.findViewById(R.id.second_level_menu);

        TextView nextView = view.findViewById(R.id.next_height);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing while no page callback is attached; once one is, the button is
                // disabled before the switch so a second tap cannot request it again.
                if (mUserGuidePageCallback != null) {
                    // No longer clickable
                    nextView.setClickable(false);
                    mUserGuidePageCallback.onPageSwitch(R.id.next_height);
                }
            }
        });
        mBubble = view.findViewById(R.id.bubble_view);
        mLayout = view.findViewById(R.id.bubble_con_layout);

        // Without heart-rate mode the height-only menu image is used; it is set before
        // onInitSecondLevelMenu so the callback receives the image already chosen.
        if ((mUserGuideActivity != null) && (!mUserGuideActivity.isSupportHeartRateMode())) {
            mSecondLevelMenu.setImageResource(R.drawable.user_guide_only_height_auto_mirror);
        }
        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }

        mUserGuideIllustration = view.findViewById(R.id.user_guide_illustration);

        resetIllustrationSize();

        // Must run here, before onViewCreated registers mOnGlobalLayoutListener; the fragment
        // lifecycle calls onCreateView first, so the field is set by then.
        initGlobalLayoutListener();

        setMaxFontMultiplier(view);
        setMaxTextWidthToBubbleInRight(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener on pause stops layout passes from reaching it while the page is
        // not in front.
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Optional<ViewTreeObserver> optionalViewTreeObserver = FragmentParamUtils.addLayoutListener(
            view, mOnGlobalLayoutListener);
        mViewTreeObserver = optionalViewTreeObserver.orElse(null);

        // Copies the activity's heart-rate support into the rotation parameters so later display
        // calls can read it.
        if (mRotationParams != null && mUserGuideActivity != null) {
            mRotationParams.setIsSupportHeartRate(mUserGuideActivity.isSupportHeartRateMode());
        }
    }

    @Override
    public void resetCurrentFragment() {
        // Reapplies the menu image through the callback, then lets FragmentsDisplayUtils move the
        // bubble using the stored rotation parameters.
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
    public void rotateToLeft(View view) {
        Log.info(TAG, "rotateToLeft last orientation=" + mLastOrientation);
        // Direction codes are -1 for left, 0 for middle and 1 for right; the stored orientation
        // after each call is 90, 0 or 270 respectively.
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration, mLastOrientation,
            -1);
        mLastOrientation = 90;
    }

    @Override
    public void rotateToMiddle(View view) {
        Log.info(TAG, "rotateToMiddle last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration, mLastOrientation,
            0);
        mLastOrientation = 0;
    }

    @Override
    public void rotateToRight(View view) {
        Log.info(TAG, "rotateToRight last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration, mLastOrientation,
                1);
        mLastOrientation = 270;
    }
}
