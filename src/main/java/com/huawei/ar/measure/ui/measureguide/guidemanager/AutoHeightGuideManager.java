/*
 * Binds the auto-height guide panel from a host layout and supplies its views, ids, tip text and
 * animation frames to the MeasureGuide base class. Only the hint image is set at construction.
 * initGuideView fills the panel, animated image and mask fields, so getView, getImage and
 * getMaskView return null until it has run with a non-null host view. A tap on the panel calls the
 * inherited updateGuideView(true).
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
 * 自动高度引导界面
 *
 */
public class AutoHeightGuideManager extends MeasureGuide {
    private DrawableAnimationImageView mAutoHeightGuideImage;

    private LinearLayout mAutoHeightGuideView;

    private RelativeLayout mAutoHeightGuideMask;

    /**
     * Hint image handed in by the caller and returned unchanged by getHintImageView.
     */
    private ImageView mHintImageView;

    public AutoHeightGuideManager(ImageView hintImageView) {
        this.mHintImageView = hintImageView;
    }

    @Override
    public String getHintShown() {
        return "persist_never_restore_auto_height_guide_shown";
    }

    @Override
    public LinearLayout getView() {
        return mAutoHeightGuideView;
    }

    @Override
    public RelativeLayout getMaskView(View outerView) {
        return mAutoHeightGuideMask;
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return mAutoHeightGuideImage;
    }

    @Override
    public ImageView getHintImageView() {
        return mHintImageView;
    }

    @Override
    public String getGuideTips() {
        // Same string resource that initGuideView puts into the panel's text view, so the tip and
        // the on-screen text match.
        return AppUtil.getContext().getResources().getString(R.string.measure_guide_auto_height);
    }

    @Override
    public int[] getAnimationImageIds() {
        // The frame ids are cloned so that callers cannot alter the array UiConstants returned.
        return UiConstants.getAutoHeightGuideAnimationImageIds().clone();
    }

    @Override
    public int getItemId() {
        return R.id.measure_height;
    }

    @Override
    public int getMaskId() {
        return R.id.auto_height_guide_mask;
    }

    @Override
    public void initGuideView(View outerView, int title_content) {
        // With no host view nothing is looked up, and every view field stays null.
        if (outerView == null) {
            return;
        }
        mAutoHeightGuideView = outerView.findViewById(R.id.auto_height_guide);
        // The image is searched only under the guide panel, so this line needs the panel found
        // just above.
        mAutoHeightGuideImage = mAutoHeightGuideView.findViewById(R.id.iv_auto_height_guide);
        ImageView mAutoHeightImg = outerView.findViewById(R.id.auto_height_tip_img);
        mAutoHeightImg.setImageDrawable(AppUtil.getContext()
                .getDrawable(R.drawable.img_measure_auto_height));

        TextView guideText = outerView.findViewById(R.id.auto_height_text_content);
        guideText.setText(AppUtil.getContext().getResources()
                .getString(R.string.measure_guide_auto_height));

        // Tapping anywhere on the panel calls updateGuideView(true) from the base class.
        mAutoHeightGuideView.setOnClickListener(v -> {
            updateGuideView(true);
        });
        // The mask comes from the base helper using the host view and title id, and is cast to
        // RelativeLayout for getMaskView.
        mAutoHeightGuideMask = (RelativeLayout) initGuideMaskView(outerView, title_content).get();
    }
}
