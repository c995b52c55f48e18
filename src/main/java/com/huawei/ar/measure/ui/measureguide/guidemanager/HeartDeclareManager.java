/*
 * Binds the heart-rate declaration panel from a host layout and supplies its views, ids, combined
 * tip text and animation frames to the MeasureGuide base class. The constructor keeps the caller's
 * hint image. initGuideView finds the panel, gives it a translucent black background, fills its
 * image and two texts, hides it and attaches a tap handler that calls the inherited
 * updateGuideView(true). Only then is the mask built, and without a host view or panel every view
 * getter returns null.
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
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.ui.measureguide.MeasureGuide;
import com.huawei.ar.measure.utils.AppUtil;

/**
 * 心率测量声明界面
 *
 */
public class HeartDeclareManager extends MeasureGuide {
    private DrawableAnimationImageView mHeartRateDeclareImage;

    private LinearLayout mHeartRateDeclareView;

    private RelativeLayout mHeartRateGuideMask;

    /**
     * Hint image from the caller, returned unchanged by getHintImageView.
     */
    private ImageView mHintImageView;

    public HeartDeclareManager(ImageView hintImageView) {
        this.mHintImageView = hintImageView;
    }

    @Override
    public String getHintShown() {
        return "persist_never_restore_heart_rate_declare_shown";
    }

    @Override
    public LinearLayout getView() {
        return mHeartRateDeclareView;
    }

    @Override
    public RelativeLayout getMaskView(View outerView) {
        return mHeartRateGuideMask;
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return mHeartRateDeclareImage;
    }

    @Override
    public ImageView getHintImageView() {
        return mHintImageView;
    }

    @Override
    public String getGuideTips() {
        // Joins the heart tip and its extra tip with no separator; on screen they appear in two
        // separate text views.
        return AppUtil.getContext().getResources().getString(R.string.measure_guide_heart)
                + AppUtil.getContext().getResources().getString(R.string.measure_guide_heart_tip);
    }

    @Override
    public int[] getAnimationImageIds() {
        // Returns a clone, so callers cannot change the array UiConstants returned.
        return UiConstants.getHeartGuideAnimationImageIds().clone();
    }

    @Override
    public int getItemId() {
        // Same item id as BodyGuideManager, but getMaskId returns a different mask id, so the two
        // panels have separate masks.
        return R.id.measure_heart_rate;
    }

    @Override
    public int getMaskId() {
        return R.id.heart_rate_declare_mask;
    }

    @Override
    public void initGuideView(View outerView, int title_content) {
        // A null host view leaves all view fields null.
        if (outerView == null) {
            return;
        }
        mHeartRateDeclareView = outerView.findViewById(R.id.heart_rate_declare);
        // This is the only guide manager here that also returns early when its panel is missing,
        // in which case the image and mask are never looked up.
        if (mHeartRateDeclareView == null) {
            return;
        }
        // Uses the black_80 color rather than plain black, as read from resources through
        // AppUtil's context.
        mHeartRateDeclareView
                .setBackgroundColor(AppUtil.getContext().getResources().getColor(R.color.black_80, null));
        mHeartRateDeclareImage = mHeartRateDeclareView
                .findViewById(R.id.iv_heart_rate_declare_guide);

        ImageView guideImage = outerView.findViewById(R.id.heart_rate_declare_tip_img);
        guideImage.setImageDrawable(AppUtil.getContext()
                .getDrawable(R.drawable.img_measure_heart));

        TextView guideText = outerView.findViewById(R.id.heart_text_content);
        guideText.setText(AppUtil.getContext().getResources().getString(R.string.measure_guide_heart));

        TextView guideTextBelow = outerView.findViewById(R.id.heart_text_content_below);
        guideTextBelow.setText(AppUtil.getContext().getResources().getString(R.string.measure_guide_heart_tip));

        // The panel starts hidden every time it is set up, before its tap handler and mask are
        // attached.
        UiUtils.setLayoutVisibility(mHeartRateDeclareView, View.GONE);
        mHeartRateDeclareView.setOnClickListener(v -> updateGuideView(true));
        // Built last from the host view and title id, and cast to RelativeLayout for getMaskView.
        mHeartRateGuideMask = (RelativeLayout) initGuideMaskView(outerView, title_content).get();
    }
}
