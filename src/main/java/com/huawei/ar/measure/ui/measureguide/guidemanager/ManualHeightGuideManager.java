/*
 * Supplies the manual-height variant of the measurement guide to the MeasureGuide base class,
 * which reads the animation frame ids, tip text, hint image, stored "shown" key, menu item id and
 * mask id through the overridden getters. initGuideView has to run before the view getters are
 * useful: it looks up the guide container, the animated image and the mask from the common layout,
 * and until then getView, getImage and getMaskView return null. Tapping the guide container hands
 * control back to the base class through updateGuideView(true).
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
 * 手动测量的高度引导提示类.
 */
public class ManualHeightGuideManager extends MeasureGuide {
    private LinearLayout mManualHeightGuideView;

    private DrawableAnimationImageView mManualHeightGuideImage;

    private ImageView mHintImageView;

    private RelativeLayout mManualHeightGuideMask;

    /**
     * The hint image is kept exactly as passed in; it is not null-checked here.
     */
    public ManualHeightGuideManager(ImageView hintImageView) {
        mHintImageView = hintImageView;
    }

    @Override
    public int[] getAnimationImageIds() {
        // clone gives each caller its own array, so edits to the result do not reach the array
        // UiConstants returned.
        return UiConstants.getManualHeightGuideAnimationImageIds().clone();
    }

    @Override
    public String getGuideTips() {
        return AppUtil.getContext().getResources().getString(R.string.measure_guide_manual_height);
    }

    @Override
    public ImageView getHintImageView() {
        return mHintImageView;
    }

    @Override
    public String getHintShown() {
        // Fixed key handed to the base class; it differs from the volume guide's key, so the two
        // guides never share it.
        return "persist_never_restore_manual_height_guide_shown";
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return mManualHeightGuideImage;
    }

    @Override
    public int getItemId() {
        return R.id.measure_height;
    }

    @Override
    public int getMaskId() {
        return R.id.manual_height_guide_mask;
    }

    @Override
    public RelativeLayout getMaskView(View measureCommonLayoutView) {
        // The parameter is ignored: the mask cached by initGuideView is returned, which is null if
        // that method has not run or got a null layout.
        return mManualHeightGuideMask;
    }

    @Override
    public LinearLayout getView() {
        return mManualHeightGuideView;
    }

    @Override
    public void initGuideView(View measureCommonLayoutView, int viewId) {
        // A null layout leaves every view field null, so the view getters keep returning null.
        if (measureCommonLayoutView == null) {
            return;
        }
        mManualHeightGuideView = measureCommonLayoutView.findViewById(R.id.manual_height_guide);
        // The animated image is searched only inside the guide container, not the whole layout.
        mManualHeightGuideImage = mManualHeightGuideView.findViewById(R.id.iv_manual_height_guide);
        ImageView tips = measureCommonLayoutView.findViewById(R.id.manual_height_tip_img);
        tips.setImageDrawable(AppUtil.getContext().getDrawable(R.drawable.img_measure_manual_height));
        TextView textView = measureCommonLayoutView.findViewById(R.id.manual_height_text_content);
        textView.setText(AppUtil.getContext().getResources().getString(R.string.measure_guide_manual_height));
        mManualHeightGuideView.setOnClickListener(view -> updateGuideView(true));
        // initGuideMaskView must yield a mask here, because Optional.get throws
        // NoSuchElementException when the Optional is empty.
        mManualHeightGuideMask = initGuideMaskView(measureCommonLayoutView, viewId).get();
    }
}
