package com.huawei.ar.measure.function;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.ar.measure.permission.PermissionAdapter;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Add click listener to specified strings.
 *
 */
public class HwClickSpan extends ClickableSpan {
    private static final String TAG = "HwClickSpan";
    private Activity mActivity;
    private int mColor;
    private Intent mIntent;

    /**
     * HwClickSpan public constructor
     *
     * @param intent the intent that be triggered when the string be clicked.
     * @param activity the activity current state
     */
    public HwClickSpan(Intent intent, Activity activity) {
        mIntent = intent;
        mActivity = activity;
        // The color is read once here and reused on every redraw.
        mColor = AppUtil.getFunctionalBlue();
    }

    @Override
    public void onClick(@NonNull View widget) {
        try {
            // add click sound for the string
            widget.playSoundEffect(SoundEffectConstants.CLICK);
            if (mIntent == null) {
                Log.warn(TAG, "HwClickSpan onclick mIntent null.");
                return;
            }

            if (mActivity == null) {
                Log.warn(TAG, "HwClickSpan onclick mActivity null.");
                return;
            }

            // The "goto_setting" extra sends the click to the camera permission guide with request
            // code 10, and the intent is not started.
            if (mIntent.getBooleanExtra("goto_setting", false)) {
                PermissionAdapter.lastGuideToSetting(new String[]{"android.permission.CAMERA"}, mActivity, 10);
            } else {
                mActivity.startActivity(mIntent);
            }
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "start privacy policy failed!");
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // set the string color and style
        ds.setColor(mColor);
        // The span keeps its own color without an underline instead of the default link style.
        ds.setUnderlineText(false);
    }
}
