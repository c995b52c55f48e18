/*
 * Fills in the camera-permission denial panel: it finds the tip text and settings icon in the main
 * view, turns the trailing confirm label of the tip into a tappable link, and forwards taps on the
 * icon to the listener passed in. All setup runs once from the constructor; if the main view, an
 * Activity context, the panel or the text view is missing, it stops early and leaves later fields
 * null, which setCameraViewRotation tolerates.
 */
package com.huawei.ar.measure.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.function.HwClickSpan;
import com.huawei.ar.measure.permission.PermissionAdapter;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Prompt to open camera permissions without obtaining views
 */
class CameraDenyView implements View.OnClickListener {
    private static final String TAG = CameraDenyView.class.getSimpleName();

    /**
     * Zero-width character appended after the link label so the label is not the last character of
     * the text.
     */
    private static final String CLICK_END_FLAG = "\u200b";

    private View mMainView;

    private Context mContext;

    private TextView mCameraDenyTextView;

    private ImageView mCameraDenySettingView;

    private View.OnClickListener mSettingClickListener;

    CameraDenyView(Context context, View mainView, View.OnClickListener settingClickListener) {
        mContext = context;
        mMainView = mainView;
        mSettingClickListener = settingClickListener;
        initCameraDenyView();
    }

    /**
     * Builds tips + confirm label + end flag and marks the label's range; lastIndexOf picks the
     * label at the end even if the same words occur inside the tips. The intent only carries a
     * goto_setting flag, which is always true.
     */
    private void goToCameraPermission() {
        final Intent intent = new Intent();
        intent.putExtra("goto_setting", true);
        String str = mContext.getResources().getString(R.string.text_permission_dialog_confirm);
        SpannableString text = new SpannableString(mContext.getResources()
                .getString(R.string.text_camera_permission_deny_tips) + str + CLICK_END_FLAG);
        int startIndex = text.toString().lastIndexOf(str);
        if (startIndex < 0) {
            Log.warn(TAG, "goToCameraPermission startIndex invalid");
            return;
        }
        int endIndex = startIndex + str.length();
        // In screen-reader mode the label is only coloured with the accent colour and a click
        // anywhere on the text view opens the permission guide; otherwise the label carries an
        // HwClickSpan given the same intent and activity.
        if (AppUtil.isInScreenReadMode()) {
            int color = AppUtil.getAccentColor();
            text.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mCameraDenyTextView.setText(text);
            mCameraDenyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mCameraDenyTextView.setOnClickListener(view -> {
                boolean isGotoSetting = intent.getBooleanExtra("goto_setting", false);
                if (isGotoSetting) {
                    PermissionAdapter.lastGuideToSetting(
                            new String[]{Manifest.permission.CAMERA}, (Activity) mContext, 10);
                }
            });
        } else {
            HwClickSpan clickSpan = new HwClickSpan(intent, (Activity) mContext);
            text.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mCameraDenyTextView.setText(text);
            mCameraDenyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initCameraDenyView() {
        if (mMainView == null) {
            Log.warn(TAG, "initCameraDenyView mMainView null.");
            return;
        }
        // Required because goToCameraPermission casts the context to Activity.
        if (!(mContext instanceof Activity)) {
            Log.warn(TAG, "initCameraDenyView mContext invalid.");
            return;
        }
        RelativeLayout cameraDenyView = mMainView.findViewById(R.id.camera_deny_layout_view);
        if (cameraDenyView == null) {
            Log.warn(TAG, "initCameraDenyView cameraDenyView null.");
            return;
        }
        mCameraDenyTextView = cameraDenyView.findViewById(R.id.tv_camera_permission_deny_tips);
        if (mCameraDenyTextView == null) {
            Log.warn(TAG, "showCameraDenyTextView mCameraDenyTextView is null");
            return;
        }
        // Must run after the text view lookup, since it writes the text into that view.
        goToCameraPermission();
        mCameraDenySettingView = cameraDenyView.findViewById(R.id.camera_deny_setting);

        // No highlight when the link text is tapped
        mCameraDenyTextView.setHighlightColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        if (mCameraDenySettingView != null) {
            mCameraDenySettingView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        mSettingClickListener.onClick(view);
    }

    /**
     * Rotates the text and the icon by the same value; each is skipped if setup stopped before
     * finding it.
     */
    void setCameraViewRotation(int rotationValue) {
        if (mCameraDenyTextView != null) {
            mCameraDenyTextView.setRotation(rotationValue);
        }
        if (mCameraDenySettingView != null) {
            mCameraDenySettingView.setRotation(rotationValue);
        }
    }
}
