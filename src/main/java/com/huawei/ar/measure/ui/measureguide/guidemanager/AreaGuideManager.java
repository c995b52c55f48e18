/*
 * Binds the area-measurement guide panel found in a host layout and hands its views, resource ids,
 * tip text and animation frame ids to the MeasureGuide base class. The constructor keeps only the
 * caller's hint image. initGuideView must run with a non-null host view before getView, getImage
 * or getMaskView return anything but null. Tapping the panel calls the inherited
 * updateGuideView(true), and the mask is built last from the same host view.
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
 * 面积引导界面
 *
 */
public class AreaGuideManager extends MeasureGuide {
    /**
     * Animated image inside the guide panel; it is looked up under the panel rather than the whole
     * host view, so its id only has to be unique in that subtree.
     */
    private DrawableAnimationImageView mAreaGuideImage;

    private LinearLayout mAreaGuideView;

    private RelativeLayout mAreaGuideMask;

    /**
     * Caller-supplied hint image, stored as given and only returned by getHintImageView.
     */
    private ImageView mHintImageView;

    public AreaGuideManager(ImageView hintImageView) {
        this.mHintImageView = hintImageView;
    }

    @Override
    public String getHintShown() {
        return "persist_never_restore_area_guide_shown";
    }

    @Override
    public LinearLayout getView() {
        return mAreaGuideView;
    }

    @Override
    public RelativeLayout getMaskView(View outerView) {
        return mAreaGuideMask;
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return mAreaGuideImage;
    }

    @Override
    public ImageView getHintImageView() {
        return mHintImageView;
    }

    @Override
    public String getGuideTips() {
        return AppUtil.getContext().getResources().getString(R.string.measure_guide_area);
    }

    @Override
    public int[] getAnimationImageIds() {
        // Returns a copy, so a caller that edits the array cannot change the frame ids UiConstants
        // returned.
        return UiConstants.getAreaGuideAnimationImageIds().clone();
    }

    @Override
    public int getItemId() {
        return R.id.measure_area;
    }

    @Override
    public int getMaskId() {
        return R.id.area_guide_mask;
    }

    @Override
    public void initGuideView(View outerView, int title_content) {
        // A null host view leaves every field unset, so the view getters keep returning null.
        if (outerView == null) {
            return;
        }
        mAreaGuideView = outerView.findViewById(R.id.area_guide);
        mAreaGuideImage = mAreaGuideView.findViewById(R.id.iv_area_guide);

        ImageView guideImage = outerView.findViewById(R.id.area_tip_img);
        guideImage.setImageDrawable(AppUtil.getContext()
                .getDrawable(R.drawable.img_measure_area));
        TextView guideText = outerView.findViewById(R.id.area_tip_text_content);
        guideText.setText(AppUtil.getContext()
                .getString(R.string.measure_guide_area_rect_circle));

        // Any tap on the panel, not just on a button, calls the inherited updateGuideView with
        // true.
        mAreaGuideView.setOnClickListener(v -> {
            updateGuideView(true);
        });

        // The mask is looked up last with the same title content id, and the result is cast to
        // RelativeLayout to match getMaskView.
        mAreaGuideMask = (RelativeLayout) initGuideMaskView(outerView, title_content).get();
    }
}
