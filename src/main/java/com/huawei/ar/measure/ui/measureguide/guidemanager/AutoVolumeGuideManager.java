/*
 * Binds the smart volume guide panel from a host layout and feeds its views, ids, combined tip
 * text and animation frames to the MeasureGuide base class. The constructor keeps the caller's
 * hint image, and initGuideView later fills the panel, animated image and mask. Until
 * initGuideView has run with a non-null host view, getView, getImage and getMaskView return null.
 * The panel shows its two tip strings in separate text views, and a tap on it calls the inherited
 * updateGuideView(true).
 */
package com.huawei.ar.measure.ui.measureguide.guidemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.ui.DrawableAnimationImageView;
import com.huawei.ar.measure.ui.UiConstants;
import com.huawei.ar.measure.ui.measureguide.MeasureGuide;
import com.huawei.ar.measure.utils.AppUtil;

/**
 * 智能算量引导界面
 *
 */

public class AutoVolumeGuideManager extends MeasureGuide {
    private DrawableAnimationImageView mAutoVolumeGuideImage;

    private LinearLayout mAutoVolumeGuideView;

    private RelativeLayout mAutoVolumeGuideMask;

    /**
     * Hint image passed in by the caller and returned as is by getHintImageView.
     */
    private ImageView mHintImageView;

    public AutoVolumeGuideManager(ImageView hintImageView) {
        this.mHintImageView = hintImageView;
    }

    @Override
    public String getHintShown() {
        return "persist_never_restore_auto_volume_guide_shown";
    }

    @Override
    public LinearLayout getView() {
        return mAutoVolumeGuideView;
    }

    @Override
    public RelativeLayout getMaskView(View outerView) {
        return mAutoVolumeGuideMask;
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return mAutoVolumeGuideImage;
    }

    @Override
    public ImageView getHintImageView() {
        return mHintImageView;
    }

    @Override
    public String getGuideTips() {
        // Joins the main volume tip and its extra tip with no separator; initGuideView shows the
        // same two strings in an upper and a lower text view instead.
        return AppUtil.getContext().getResources().getString(R.string.measure_guide_auto_volume)
                + AppUtil.getContext().getResources().getString(R.string.measure_guide_auto_volume_tip);
    }

    @Override
    public int[] getAnimationImageIds() {
        // A cloned array, so changes by the caller do not reach the ids returned by UiConstants.
        return UiConstants.getAutoVolumeGuideAnimationImageIds().clone();
    }

    @Override
    public int getItemId() {
        return R.id.measure_volume;
    }

    @Override
    public int getMaskId() {
        return R.id.auto_volume_guide_mask;
    }

    @Override
    public void initGuideView(View outerView, int title_content) {
        // A null host view skips every lookup and leaves all view fields null.
        if (outerView == null) {
            return;
        }
        mAutoVolumeGuideView = outerView.findViewById(R.id.auto_volume_guide);
        // The animated image is looked up inside the panel, so the panel lookup must come first.
        mAutoVolumeGuideImage = mAutoVolumeGuideView.findViewById(R.id.iv_auto_volume_guide);
        ImageView mAutoVolumeGuideImg = outerView.findViewById(R.id.auto_volume_tip_img);
        mAutoVolumeGuideImg.setImageDrawable(AppUtil.getContext()
                .getDrawable(R.drawable.img_measure_volume));

        TextView guideText = outerView.findViewById(R.id.auto_volume_text_content);
        guideText.setText(AppUtil.getContext().getResources()
                .getString(R.string.measure_guide_auto_volume));
        // The second string goes into its own text view below the first, rather than being joined
        // as in getGuideTips.
        TextView guideTextBelow = outerView.findViewById(R.id.auto_volume_text_content_below);
        guideTextBelow.setText(AppUtil.getContext().getResources()
                .getString(R.string.measure_guide_auto_volume_tip));

        // Any tap on the panel calls the inherited updateGuideView with true.
        mAutoVolumeGuideView.setOnClickListener(v -> {
            updateGuideView(true);
        });
        // Built last from the host view and title id, and cast to RelativeLayout to match the mask
        // getter.
        mAutoVolumeGuideMask = (RelativeLayout) initGuideMaskView(outerView, title_content).get();
    }
}
