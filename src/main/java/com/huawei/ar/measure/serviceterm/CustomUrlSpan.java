/*
 * Base clickable span that draws its text in a given color, bold and without underline. It also
 * lets subclasses open an activity through a debounced click. Subclasses call
 * startProtocolActivity from onClick, which skips a null context and any click that arrives too
 * soon after the previous one.
 */
package com.huawei.ar.measure.serviceterm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Base URL Span
 */
@SuppressLint({ "ParcelCreator" })
public class CustomUrlSpan extends URLSpan {
    private static final String TAG = "CustomUrlSpan";
    // Minimum gap, in milliseconds, between two accepted clicks.
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private int mUrlColor;
    private long mLastClickTime;

    /**
     * Constructor of the base URL span
     *
     * @param urlColor URL color
     */
    public CustomUrlSpan(int urlColor) {
        super("");
        mUrlColor = urlColor;
    }

    // The timestamp is updated on every call, accepted or not, so steady rapid tapping keeps being
    // rejected. For example, clicks at 5000, 5600 and 6700 ms give true, then false (a 600 ms
    // gap), then true (1100 ms after 5600).
    boolean isUsefulClick() {
        boolean isValid = false;
        long curTime = System.currentTimeMillis();
        if (curTime - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            isValid = true;
        }
        mLastClickTime = curTime;
        return isValid;
    }

    void startProtocolActivity(Context callContext, Class<?> cls) {
        if (callContext == null) {
            Log.warn(TAG, "startProtocolActivity, param invalid");
            return;
        }

        if (isUsefulClick()) {
            AppUtil.startActivity(callContext, new Intent(callContext, cls));
        }
    }

    /**
     * Overridden updateDrawState
     *
     * @param textPaint view text paint
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (textPaint == null) {
            return;
        }
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);   // hide underline
        textPaint.setColor(mUrlColor);       // set text color
        textPaint.setFakeBoldText(true);
    }
}
