/*
 * Drives the body-measurement declaration panel, which has cancel and agree buttons, and passes
 * the user's choice to the UiController given at construction. The constructor resolves the black
 * background color. initGuideView finds the panel, fills its image and two texts, finds both
 * buttons, wires their click handlers and then builds the mask. showGuide and hideGuide post
 * visibility changes to the UI thread. Unlike the other guide managers, this one returns null for
 * its hint key, image, hint image and tips, and an empty array of animation ids.
 */
package com.huawei.ar.measure.ui.measureguide.guidemanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.heartratemeasure.listener.OnGuideViewButtonClickListener;
import com.huawei.ar.measure.ui.DrawableAnimationImageView;
import com.huawei.ar.measure.ui.UiController;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.ui.measureguide.MeasureGuide;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.DisplayProcessUtil;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * 身体测量声明界面
 *
 */
public class BodyGuideManager extends MeasureGuide {
    private LinearLayout mBodyMeasureGuideLayout;

    private RelativeLayout mBodyMeasureDeclareMaskLayout;

    private HwButton mCancelBtn;

    private HwButton mAgreeBtn;

    /**
     * Receives the cancel and agree callbacks; it is the UiController given to the constructor,
     * and a null value turns both callbacks into no-ops.
     */
    private OnGuideViewButtonClickListener mGuideViewButtonClickListener;

    private Context mContext;

    /**
     * Black resolved once at construction; if the context was null it stays 0, which is a fully
     * transparent ARGB color.
     */
    private int mBlack;

    public BodyGuideManager(Context context, UiController uiListener) {
        this.mContext = context;
        this.mGuideViewButtonClickListener = uiListener;
        if (context != null) {
            mBlack = context.getResources().getColor(R.color.black, null);
        }
    }

    /**
     * The handlers use mCancelBtn, mAgreeBtn and the panel, so this must run only after
     * initGuideView has looked all three up.
     */
    private void setClickEvent() {
        mBodyMeasureGuideLayout.setOnClickListener(v -> {
            // Once the tips status is agree, a tap on the panel background does nothing and the
            // panel stays up.
            if (DisplayProcessUtil.isTipsStatusAgree()) {
                return;
            }
            // Otherwise a background tap acts like the cancel button, running its whole handler,
            // and then writes the same shown flag as false again.
            mCancelBtn.performClick();
            PreferencesUtil.writeBoolean("persist_never_restore_body_guide_shown", false);
        });

        mCancelBtn.setOnClickListener(v -> {
            // The listener hears about cancel only while the user has not agreed; the panel is
            // hidden and the flag is cleared in either case.
            if (!DisplayProcessUtil.isTipsStatusAgree()) {
                setOnCancelClick();
            }
            UiUtils.setLayoutVisibility(mBodyMeasureGuideLayout, View.GONE);
            PreferencesUtil.writeBoolean("persist_never_restore_body_guide_shown", false);
            mCancelBtn.announceForAccessibility(AppUtil.getContext()
                    .getString(R.string.text_measure_objects));
        });

        mAgreeBtn.setOnClickListener(v -> {
            // Stores "1" under the agree key before hiding the panel, then notifies the listener
            // last, so the stored value is already written when setOnAgreeClicked runs.
            PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "1");
            PreferencesUtil.writeBoolean("persist_never_restore_body_guide_shown", false);
            UiUtils.setLayoutVisibility(mBodyMeasureGuideLayout, View.GONE);
            // Sets the black background again after hiding, the same color initGuideView applies.
            mBodyMeasureGuideLayout.setBackgroundColor(mBlack);
            mAgreeBtn.announceForAccessibility(AppUtil.getContext()
                    .getString(R.string.text_measure_body));
            setOnAgreeClick();
        });
    }

    @Override
    public String getHintShown() {
        // Null here means this guide has no hint key, unlike the other guide managers.
        return null;
    }

    @Override
    public LinearLayout getView() {
        return mBodyMeasureGuideLayout;
    }

    @Override
    public RelativeLayout getMaskView(View outerView) {
        return mBodyMeasureDeclareMaskLayout;
    }

    @Override
    public DrawableAnimationImageView getImage() {
        return null;
    }

    @Override
    public ImageView getHintImageView() {
        return null;
    }

    @Override
    public String getGuideTips() {
        return null;
    }

    @Override
    public int[] getAnimationImageIds() {
        // An empty array rather than null, so callers can iterate over it without a null check.
        return new int[0];
    }

    @Override
    public int getItemId() {
        // Uses the heart-rate item id, the same id HeartDeclareManager returns, though each uses
        // its own mask id.
        return R.id.measure_heart_rate;
    }

    @Override
    public int getMaskId() {
        return R.id.heart_rate_guide_mask;
    }

    @Override
    public void initGuideView(View outerView, int title_content) {
        if (outerView == null) {
            return;
        }
        mBodyMeasureGuideLayout = outerView.findViewById(R.id.heart_rate_guide);
        mBodyMeasureGuideLayout.setBackgroundColor(mBlack);

        ImageView bodyHealthTipImg = outerView.findViewById(R.id.heart_rate_tip_img);
        bodyHealthTipImg.setImageDrawable(AppUtil.getContext().getDrawable(R.drawable.img_measure_body_tip));

        TextView guideText = outerView.findViewById(R.id.heart_rate_tip_text_content);
        // The texts are read through the constructor's context, while the image above comes from
        // AppUtil's context.
        guideText.setText(mContext.getResources().getString(R.string.text_health_Instructions_description));

        TextView guideTextBelow = outerView.findViewById(R.id.heart_rate_tip_text_content_below);
        guideTextBelow.setText(mContext.getResources().getString(R.string.text_health_Instructions_use));

        mCancelBtn = outerView.findViewById(R.id.btn_cancel);
        mAgreeBtn = outerView.findViewById(R.id.btn_agree);
        // Handlers are attached only now, after both buttons have been found.
        setClickEvent();
        // The agree button's color is reset only when isHuaweiProduct is true and isChineseVersion
        // is false.
        if (AppUtil.isHuaweiProduct() && !AppUtil.isChineseVersion()) {
            AppUtil.resetButtonColorStyle(mContext, mAgreeBtn);
        }

        mBodyMeasureDeclareMaskLayout = (RelativeLayout) initGuideMaskView(outerView, title_content).get();
    }

    @Override
    public void showGuide() {
        AppUtil.runOnUiThread(() -> {
            // The panel is shown if the user has not agreed, if tips are due for the first time,
            // or if the body guide view should show; when none of these holds, its visibility is
            // left unchanged and it is not hidden.
            if (!DisplayProcessUtil.isTipsStatusAgree()
                    || DisplayProcessUtil.isFirstToShowTips()
                    || DisplayProcessUtil.isBodyGuideViewShouldShow()) {
                UiUtils.setLayoutVisibility(mBodyMeasureGuideLayout, View.VISIBLE);
            }
        });
    }

    @Override
    public void hideGuide() {
        // Hides without any condition, also posted to the UI thread.
        AppUtil.runOnUiThread(() -> UiUtils.setLayoutVisibility(mBodyMeasureGuideLayout, View.GONE));
    }

    /**
     * Cancel click
     */
    public void setOnCancelClick() {
        // Does nothing when no listener was given.
        if (mGuideViewButtonClickListener != null) {
            mGuideViewButtonClickListener.setOnCancelClicked();
        }
    }

    /**
     * Agree click
     */
    public void setOnAgreeClick() {
        // Called last in the agree handler; a null listener makes it a no-op.
        if (mGuideViewButtonClickListener != null) {
            mGuideViewButtonClickListener.setOnAgreeClicked();
        }
    }
}
