package com.huawei.ar.measure.serviceterm;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;

import com.huawei.ar.measure.ProtocolActivity;

/**
 * Service Agreement URL Span
 */
public class AgreementUrlSpan extends CustomUrlSpan {
    private static final String TAG = "AgreementUrlSpan";
    private Context mContext;

    /**
     * Constructor of Service Agreement URL Span
     *
     * @param context view context
     * @param urlColor URL color
     */
    public AgreementUrlSpan(Context context, int urlColor) {
        super(urlColor);
        mContext = context;
    }

    /**
     * Overridden onClick event
     *
     * @param widget view
     */
    @Override
    public void onClick(View widget) {
        // Goes through the base debounce, so a tap within 1000 ms of the previous one opens
        // nothing.
        startProtocolActivity(mContext, ProtocolActivity.class);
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
        // Keeps the base color and hidden underline but undoes the base bold text.
        super.updateDrawState(textPaint);
        textPaint.setFakeBoldText(false);
    }
}
