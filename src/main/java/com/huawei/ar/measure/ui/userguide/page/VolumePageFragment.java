/*
 * Shows the volume page of the user guide. onCreateView inflates the layout, wires the next text
 * to ask the page callback to switch pages, hands the second-level menu image to the callback,
 * sizes the illustration and builds a global layout listener. onViewCreated registers it, and on
 * the first layout pass that finds a bubble it fills the shared RotationParams and calls
 * FragmentsDisplayUtils.initFragment once; onPause removes it. The rotate methods pass the last
 * recorded orientation and a direction code to rotateFragment and then store the new orientation.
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
 * 测量体积页面
 */
public class VolumePageFragment extends BaseFragment {
    private static final String TAG = "VolumePageFragment";

    private ImageView mSecondLevelMenu;

    private ImageView mUserGuideIllustration;

    /**
     * Keeps the bubble setup to a single run, because global layout callbacks repeat on every
     * pass; it is not reset anywhere in this class.
     */
    private boolean mIsFirstEnter = true;

    private HwBubbleLayout mBubble;

    /**
     * Starts at -1, meaning no turn yet; afterwards holds 90, 0 or 270 from the last rotate call.
     */
    private int mLastOrientation = -1;

    /**
     * Needed so onPause removes the listener from the observer it was added to; null if
     * addLayoutListener returned nothing.
     */
    private ViewTreeObserver mViewTreeObserver = null;

    // 全局监听，检测刷新调用
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

    /**
     * Shared between the layout listener, changeBubblePosition and rotateFragment so the stored
     * bubble and container are reused after the first layout.
     */
    private RotationParams mRotationParams = new RotationParams();
    private ConstraintLayout mLayout;

    private void initGlobalLayoutListener() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the bubble is checked; the container is stored as found, even if null.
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
        View view = inflater.inflate(R.layout.volume_page_fragment, container, false);
        mSecondLevelMenu = view.findViewById(R.id.second_level_menu);

        TextView nextView = view.findViewById(R.id.next_volume);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a page callback is attached.
                if (mUserGuidePageCallback != null) {
                    mUserGuidePageCallback.onPageSwitch(R.id.next_volume);
                }
            }
        });
        mBubble = view.findViewById(R.id.bubble_view);
        mLayout = view.findViewById(R.id.bubble_con_layout);

        if (mUserGuidePageCallback != null) {
            mUserGuidePageCallback.onInitSecondLevelMenu(mSecondLevelMenu);
        }

        mUserGuideIllustration = view.findViewById(R.id.user_guide_illustration);

        resetIllustrationSize();

        // Must precede onViewCreated, which registers the listener built here.
        initGlobalLayoutListener();

        setMaxFontMultiplier(view);
        setMaxTextWidthToBubbleInRight(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the layout listener while the page is paused.
        FragmentParamUtils.removeLayoutListener(mViewTreeObserver, mOnGlobalLayoutListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Optional<ViewTreeObserver> optionalViewTreeObserver = FragmentParamUtils.addLayoutListener(
            view, mOnGlobalLayoutListener);
        // Saved, possibly null, for the removal in onPause.
        mViewTreeObserver = optionalViewTreeObserver.orElse(null);
    }

    @Override
    public void resetCurrentFragment() {
        // Reapplies the menu image through the callback, then moves the bubble from the stored
        // rotation parameters.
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
        // Direction codes -1, 0 and 1 mean left, middle and right; the orientation stored
        // afterwards is 90, 0 or 270.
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
