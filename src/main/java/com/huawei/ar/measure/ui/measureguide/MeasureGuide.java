/*
 * Drives a measurement mode's guide animation and hint. Subclasses supply the views, resource ids,
 * animation frames, tip text and a preference key, and this class turns them into show, hide and
 * accessibility behaviour. initTipDrawable loads a stored flag; updateGuideView may flip and save
 * it, then shows or hides the guide and updates the hint view to match. View changes in showGuide
 * and hideGuide are posted to the UI thread.
 */
package com.huawei.ar.measure.ui.measureguide;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ar.measure.ui.DrawableAnimationImageView;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.PreferencesUtil;

import java.util.Optional;

/**
 * Measure Mode Guide, defines the behavior between mode and user.
 *
 */
public abstract class MeasureGuide {
    /**
     * True means the guide stays hidden; false until initTipDrawable reads a stored value.
     */
    private boolean mIsHintShown;

    public abstract void initGuideView(View view, int screenHeight);

    /**
     * initGuideMaskView.
     *
     * @param view guide layout
     * @param screenHeight screen height
     * @return mRelativeLayout
     */
    public Optional<RelativeLayout> initGuideMaskView(View view, int screenHeight) {
        RelativeLayout mRelativeLayout = view.findViewById(getMaskId());
        ViewGroup.LayoutParams layoutParams = mRelativeLayout.getLayoutParams();
        if (layoutParams != null) {
            // The mask takes 55% of the screen height, truncated: 2340 px gives 1287 px. The view
            // found by getMaskId must exist in the layout before getLayoutParams is called.
            layoutParams.height = (int) (screenHeight * 0.55f);
            mRelativeLayout.setLayoutParams(layoutParams);
        }
        return Optional.of(mRelativeLayout);
    }

    public abstract RelativeLayout getMaskView(View view);

    /**
     * get GuideTips.
     *
     * @return guide tips.
     */
    public abstract String getGuideTips();

    public abstract int getMaskId();

    public abstract int[] getAnimationImageIds();

    public abstract int getItemId();

    public abstract ImageView getHintImageView();

    public abstract DrawableAnimationImageView getImage();

    public abstract String getHintShown();

    public abstract LinearLayout getView();

    /**
     * initTipDrawable.
     */
    public void initTipDrawable() {
        // getHintShown() is the preference key; a missing value gives false, and parseBoolean
        // gives true only for "true" in any letter case, so any other text also means false.
        String mIsShown = PreferencesUtil.readString("persist_never_restore", getHintShown(), null);
        if (mIsShown == null) {
            mIsHintShown = false;
        } else {
            mIsHintShown = Boolean.parseBoolean(mIsShown);
        }
    }

    /**
     * updateGuideView.
     *
     * @param isChecked if checkbox is checked.
     */
    public void updateGuideView(boolean isChecked) {
        if (isChecked) {
            // A checked call toggles rather than sets the flag and saves it, so two checked calls
            // restore the old state; e.g. stored true, then updateGuideView(true) saves false and
            // shows the guide.
            mIsHintShown = !mIsHintShown;
            PreferencesUtil.writeString(getHintShown(), String.valueOf(mIsHintShown));
        }
        if (mIsHintShown) {
            hideGuide();
            processInfoDeclare(true);
        } else {
            showGuide();
            processInfoDeclare(false);
        }
    }

    /**
     * show the guide.
     */
    public void showGuide() {
        // Views are fetched on the calling thread and used inside the posted task; with no image
        // view nothing is shown, not even the layout.
        final DrawableAnimationImageView aniImageView = getImage();
        final LinearLayout linearView = getView();
        AppUtil.runOnUiThread(() -> {
            if (aniImageView == null) {
                return;
            }
            UiUtils.setLayoutVisibility(linearView, View.VISIBLE);
            aniImageView.setVisibility(View.VISIBLE);
            aniImageView.setImageDrawable(null);
            aniImageView.setImageIds(getAnimationImageIds());
            // Restarting from onEnd replays the frame animation each time it finishes.
            aniImageView.setAnimationListener(new DrawableAnimationImageView.AnimationListener() {

                @Override
                public void onEnd() {
                    aniImageView.start();
                }

                @Override
                public void onStart() {
                }
            });
            aniImageView.start();
        });
    }

    public void hideGuide() {
        final DrawableAnimationImageView aniImageView = getImage();
        final LinearLayout linearView = getView();
        AppUtil.runOnUiThread(() -> {
            // The layout is hidden even when there is no image view.
            UiUtils.setLayoutVisibility(linearView, View.GONE);
            if (aniImageView != null) {
                aniImageView.setVisibility(View.GONE);
                aniImageView.stop();
                aniImageView.setImageDrawable(null);
            }
        });
    }

    /**
     * processInfoDeclare.
     *
     * @param isHide whether the guide is hidden.
     */
    public void processInfoDeclare(boolean isHide) {
        View view = getHintImageView();
        if (view == null) {
            return;
        }
        // Both branches set the same description and context-clickable state; only the shown-guide
        // branch also moves focus.
        if (isHide) {
            view.setContextClickable(true);
            view.setContentDescription(getGuideTips());
        } else {
            // move focus to the hint view so accessibility services announce it
            view.setFocusableInTouchMode(true);
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            view.requestFocus();
            view.setContextClickable(true);
            view.setContentDescription(getGuideTips());
        }
    }
}
