/* Stand-in for the UI kit's text-and-arrow preference: an androidx Preference that shows a detail text at the end of its row. */
package com.huawei.uikit.hwtextarrowpreference.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class HwTextArrowPreference extends Preference {
    private static final String ARROW = "\u2003\u203A";

    private CharSequence mDetail;

    public HwTextArrowPreference(Context context) {
        super(context);
    }

    public HwTextArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextArrowPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text shown at the end of the row, before the arrow.
     *
     * @param detail detail text, null or empty for none
     */
    public void setDetail(CharSequence detail) {
        if (TextUtils.equals(mDetail, detail)) {
            return;
        }
        mDetail = detail;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        if (widgetFrame.getChildCount() != 2 || !(widgetFrame.getChildAt(0) instanceof TextView)) {
            widgetFrame.removeAllViews();
            if (widgetFrame instanceof LinearLayout) {
                ((LinearLayout) widgetFrame).setOrientation(LinearLayout.HORIZONTAL);
            }
            widgetFrame.addView(new TextView(getContext()));
            TextView arrowView = new TextView(getContext());
            arrowView.setText(ARROW);
            widgetFrame.addView(arrowView);
        }
        ((TextView) widgetFrame.getChildAt(0)).setText(mDetail);
        widgetFrame.setVisibility(View.VISIBLE);
    }
}
