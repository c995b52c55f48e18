/*
 * Shows the length page of the user guide. onCreateView inflates the layout, makes the next text
 * ask the page callback to switch pages, passes the second-level menu image to the callback, sizes
 * the illustration and builds a global layout listener. onViewCreated registers that listener,
 * which on the first layout pass that finds both the bubble and its container fills the shared
 * RotationParams and calls FragmentsDisplayUtils.initFragment once; onPause removes it. The rotate
 * methods pass the last recorded orientation and a direction code to
 * FragmentsDisplayUtils.rotateFragment, then record the new orientation.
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

import java.util.Optional;

/**
 * 测距页面
 */
public class LengthPageFragment extends BaseFragment {
    private static final String TAG = "LengthPageFragment";

    private ImageView mSecondLevelMenu;

    private ImageView mUserGuideIllustration;

    /**
     * Guards the one-time bubble setup, since the layout callback fires on every pass; it stays
     * false once set.
     */
    private boolean mIsFirstEnter = true;

    private HwBubbleLayout mBubble;

    /**
     * -1 until a rotate method runs; afterwards 90, 0 or 270 for the last left, middle or right
     * turn.
     */
    private int mLastOrientation = -1;

    /**
     * Remembered so onPause removes the listener from the observer it was added to; null if
     * addLayoutListener gave back an empty Optional.
     */
    private ViewTreeObserver mViewTreeObserver = null;

    // 全局监听，监听刷新调用
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

    /**
     * Shared state for initFragment, changeBubblePosition and rotateFragment, so the bubble and
     * container stored on first layout are reused by later rotations.
     */
    private RotationParams mRotationParams = new RotationParams();
    private ConstraintLayout mLayout;

    private void initGlobalLayoutListener() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the bubble and its container both exist and have been laid out; if
                // either is missing the flag stays true and the next pass tries again.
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
        View view = inflater.inflate(R.layout.length_page_fragment, container, false);

        TextView nextView = view.findViewById(R.id.next_length);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while no page callback is attached; the button stays clickable
                // afterwards.
                if (mUserGuidePageCallback != null) {
                    mUserGuidePageCallback.onPageSwitch(R.id.next_length);
                }
            }
        });
        mSecondLevelMenu = view.findViewById(R.id.second_level_menu);
        mBubble = view.findViewById(R.id.bubble_view);
        mLayout = view.findViewById(R.id.bubble_con_layout);

        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }

        mUserGuideIllustration = view.findViewById(R.id.user_guide_illustration);

        resetIllustrationSize();
        // Builds the listener before onViewCreated, which the lifecycle calls after this method,
        // registers it.
        initGlobalLayoutListener();

        setMaxFontMultiplier(view);
        setMaxTextWidthToBubbleInRight(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the layout listener so it stops receiving layout passes while the page is
        // paused.
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Optional<ViewTreeObserver> optionalViewTreeObserver = FragmentParamUtils.addLayoutListener(
            view, mOnGlobalLayoutListener);
        // Keeps the observer, or null, for the matching removal in onPause.
        mViewTreeObserver = optionalViewTreeObserver.orElse(null);
    }

    @Override
    public void resetCurrentFragment() {
        // Reapplies the second-level menu through the callback and then repositions the bubble
        // from the stored rotation parameters.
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
        // Direction code -1 means left, 0 middle and 1 right; each call then stores 90, 0 or 270
        // as the new last orientation.
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration,
                mLastOrientation, -1);
        mLastOrientation = 90;
    }

    @Override
    public void rotateToMiddle(View view) {
        Log.info(TAG, "rotateToMiddle last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration,
                mLastOrientation, 0);
        mLastOrientation = 0;
    }

    @Override
    public void rotateToRight(View view) {
        Log.info(TAG, "rotateToRight last orientation=" + mLastOrientation);
        FragmentsDisplayUtils.rotateFragment(mRotationParams, view, mUserGuideIllustration,
                mLastOrientation, 1);
        mLastOrientation = 270;
    }
}
