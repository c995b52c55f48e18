/*
 * Shows the page listing measurable objects in the user guide, with its bubble pointing down.
 * onCreateView inflates the layout, wires the next text to the page callback, sets the bubble
 * arrow, passes the menu image to the callback, sizes the illustration and builds a global layout
 * listener. onViewCreated registers the listener, which on the first layout pass with a bubble
 * stores bubble and container in the shared RotationParams and calls
 * FragmentsDisplayUtils.initFragment; onPause removes it. resetCurrentFragment rebuilds the
 * bottom-bubble layout and re-arms that first-pass setup. Each rotate call passes the last
 * orientation to rotateFragment and records the new one, and a right turn also slides the bubble
 * sideways.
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

import java.util.Optional;

/**
 * 可测物体页面
 */
public class ObjectsPageFragment extends BaseFragment {
    private static final String TAG = "ObjectsPageFragment";

    private ImageView mSecondLevelMenu;

    private ImageView mUserGuideIllustration;

    /**
     * Limits initFragment to one run per arming; resetCurrentFragment sets it back to true, so the
     * listener, while still registered, runs the setup again on its next pass.
     */
    private boolean mIsFirstEnter = true;

    private HwBubbleLayout mBubble;

    /**
     * -1 before any rotation; later 90, 0 or 270 as set by the rotate methods.
     */
    private int mLastOrientation = -1;

    /**
     * Lets onPause remove the listener from the observer it was registered on; null when
     * addLayoutListener returned an empty Optional.
     */
    private ViewTreeObserver mViewTreeObserver = null;

    // 全局监听，检测刷新时调用
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

    /**
     * Carries the bubble and container between the layout listener, the bottom-bubble reset and
     * the rotate methods.
     */
    private RotationParams mRotationParams = new RotationParams();

    private ConstraintLayout mLayout;

    private void initGlobalLayoutListener() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // No fragment type is set here before initFragment, so the rotation parameters
                // keep whatever type they already hold.
                if (mIsFirstEnter && mBubble != null) {
                    mRotationParams.setBubble(mBubble);
                    mRotationParams.setLayout(mLayout);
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
        View view = inflater.inflate(R.layout.objects_page_fragment, container, false);

        TextView nextView = view.findViewById(R.id.next_objects);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserGuidePageCallback != null) {
                    mUserGuidePageCallback.onPageSwitch(R.id.next_objects);
                }
            }
        });
        mSecondLevelMenu = view.findViewById(R.id.second_level_menu);
        mBubble = view.findViewById(R.id.bubble_view);
        // The arrow points down on this page, which is why resetCurrentFragment uses the
        // bottom-bubble reset instead of changeBubblePosition.
        mBubble.setArrowDirection(HwBubbleLayout.ArrowDirection.BOTTOM);
        mLayout = view.findViewById(R.id.bubble_con_layout);

        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }

        mUserGuideIllustration = view.findViewById(R.id.user_guide_illustration);

        resetIllustrationSize();

        // Created here so that onViewCreated, which runs after onCreateView, has a listener to
        // register.
        initGlobalLayoutListener();
        setMaxFontMultiplier(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the layout listener while the page is paused.
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Optional<ViewTreeObserver> optionalViewTreeObserver = FragmentParamUtils.addLayoutListener(
            view, mOnGlobalLayoutListener);
        // Stored, possibly as null, for the removal in onPause.
        mViewTreeObserver = optionalViewTreeObserver.orElse(null);
    }

    @Override
    public void resetCurrentFragment() {
        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }
        // The bubble is reset immediately, and clearing mIsFirstEnter afterwards lets the next
        // layout pass run initFragment again with the new sizes.
        resetBubbleOnWindowChanged();
        mIsFirstEnter = true;
    }

    private void resetBubbleOnWindowChanged() {
        // Refreshes both references before the reset so it works even if the first layout pass has
        // not stored them yet.
        mRotationParams.setBubble(mBubble);
        mRotationParams.setLayout(mLayout);
        FragmentsDisplayUtils.resetFragmentWhenBubbleInBottom(mRotationParams, TAG);
    }

    @Override
    public void resetIllustrationSize() {
        FragmentsDisplayUtils.resetIllustrationSize(mUserGuideIllustration);
    }

    @Override
    public void rotateToLeft(View view) {
        Log.info(TAG, "rotateToLeft last orientation =" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration, mLastOrientation,
            -1);
        // Left is stored as 90 and right as 270, the device angles for these turns. These become
        // the previous orientation for the next call.
        mLastOrientation = 90;
    }

    @Override
    public void rotateToMiddle(View view) {
        Log.info(TAG, "rotateToMiddle last orientation =" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration, mLastOrientation,
            0);
        mLastOrientation = 0;
    }

    @Override
    public void rotateToRight(View view) {
        Log.info(TAG, "rotateToRight last orientation =" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration, mLastOrientation,
            1);
        // The shift is half the activity width minus the bottom side margin, truncated to int:
        // with a width of 1080 and a margin of 48.5, 540 − 48.5 = 491.5, giving 491.
        float bubbleLayoutWidth = FragmentParamUtils.getUserGuideActivityWidth() * 0.5f;
        float bubbleWidth = FragmentParamUtils.getBottomLeftAndRightMargin();
        int changeBubbleLength = (int) (bubbleLayoutWidth - bubbleWidth);
        if (mBubble == null) {
            return;
        }
        // In right-to-left layouts the bubble moves the opposite way, so the same distance is
        // applied with its sign flipped.
        if (AppUtil.isRtl()) {
            // A zero duration moves the bubble to its new translation without a visible animation.
            mBubble.animate().translationX(-changeBubbleLength).setDuration(0);
        } else {
            mBubble.animate().translationX(changeBubbleLength).setDuration(0);
        }
        mLastOrientation = 270;

    }
}
