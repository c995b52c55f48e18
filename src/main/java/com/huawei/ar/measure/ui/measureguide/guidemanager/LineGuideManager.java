/*
 * Binds the linear-measurement guide panel from a host layout and supplies its views, ids, tip
 * text and animation frames to the MeasureGuide base class. The constructor stores only the
 * caller's hint image. initGuideView must run with a non-null host view before getView, getImage
 * or getMaskView return anything but null. A tap on the panel calls the inherited
 * updateGuideView(true), and the mask is built last.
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
 * 线性测量引导界面
 *
 */
public class LineGuideManager extends MeasureGuide {
    private DrawableAnimationImageView mLineGuideImage;

    private LinearLayout mLineGuideView;

    private RelativeLayout mLineGuideMask;

    /**
     * Caller-supplied hint image, held as given and returned by getHintImageView.
     */
    private ImageView mHintImageView;

    public LineGuideManager(ImageView hintImageView) {
        this.mHintImageView = hintImageView;
    }

    @Override
    public String getHintShown() {
        return "persist_never_restore_line_guide_shown";
    }

    @Override
    public LinearLayout getView() {
        return mLineGuideView;
    }

    @Override
    public RelativeLayout getMaskView(View outerView) {
        return mLineGuideMask;
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return mLineGuideImage;
    }

    @Override
    public ImageView getHintImageView() {
        return mHintImageView;
    }

    @Override
    public String getGuideTips() {
        // Same string resource that initGuideView puts into the panel's text view.
        return AppUtil.getContext()
                .getResources().getString(R.string.measure_guide_line);
    }

    @Override
    public int[] getAnimationImageIds() {
        // A clone of the UiConstants array, so callers cannot change the shared frame ids through
        // it.
        return UiConstants.getLineGuideAnimationImageIds().clone();
    }

    @Override
    public int getItemId() {
        return R.id.measure_line;
    }

    @Override
    public int getMaskId() {
        return R.id.line_guide_mask;
    }

    @Override
    public void initGuideView(View outerView, int title_content) {
        // Without a host view nothing is bound, and the panel, image and mask stay null.
        if (outerView == null) {
            return;
        }
        mLineGuideView = outerView.findViewById(R.id.line_guide);
        // Looked up inside the panel found on the previous line, not in the whole host view.
        mLineGuideImage = mLineGuideView.findViewById(R.id.iv_line_guide);

        ImageView guideImage = outerView.findViewById(R.id.line_tip_img);
        guideImage.setImageDrawable(AppUtil.getContext()
                .getDrawable(R.drawable.img_measure_length));

        TextView guideText = outerView.findViewById(R.id.line_tip_text_content);
        guideText.setText(AppUtil.getContext().getString(R.string.measure_guide_line));

        // Any tap on the panel calls the inherited updateGuideView with true.
        mLineGuideView.setOnClickListener(v -> {
            updateGuideView(true);
        });

        // The mask is built from the same host view and title id and cast to RelativeLayout for
        // getMaskView.
        mLineGuideMask = (RelativeLayout) initGuideMaskView(outerView, title_content).get();
    }
}
