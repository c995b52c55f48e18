package com.huawei.ar.measure.ui;

import android.app.ActionBar;
import android.app.Activity;

import com.huawei.ar.measure.utils.Log;

import huawei.android.widget.HwToolbar;

/**
 * Base class for action bar operation
 */
public class BaseActionBar {

    private static final String TAG = BaseActionBar.class.getSimpleName();

    /**
     * init BaseActionBar
     *
     * @param activity current activity
     * @param actionBar actionBar res id
     * @param title showing title
     */
    public void init(Activity activity, int actionBar, String title) {
        if (activity == null) {
            Log.warn(TAG, "replace actionbar activity invalid");
            return;
        }

        // The view with this id must be an HwToolbar, or the cast throws. The action bar is read
        // back afterwards so that the title and the up arrow go to this toolbar.
        activity.setActionBar((HwToolbar) activity.findViewById(actionBar));

        ActionBar actionBarTemp = activity.getActionBar();
        if (actionBarTemp != null) {
            actionBarTemp.setDisplayHomeAsUpEnabled(true);
            actionBarTemp.setTitle(title);
        }
    }
}
