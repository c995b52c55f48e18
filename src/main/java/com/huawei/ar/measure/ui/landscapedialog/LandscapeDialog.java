/*
 * Wraps a single non-cancelable AlertDialog in the rotating dialog fragment. newInstance stores
 * the message in the arguments, onCreateDialog builds the AlertDialog once and keeps it in
 * mAlertDialog, and cancel, isShowing and showLandscape post work on that dialog to the activity's
 * UI thread. Each of those three does nothing while mAlertDialog is null, that is before
 * onCreateDialog has run.
 */
package com.huawei.ar.measure.ui.landscapedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.Log;

/**
 * Alert dialog that can be shown rotated for landscape.
 *
 */
public class LandscapeDialog extends BaseDefaultContentDialog {
    private static final String TAG = "LandscapeDialog";
    private static final String MESSAGE = "message";
    private AlertDialog mAlertDialog;
    /**
     * Last value read from mAlertDialog.isShowing(); false until a UI-thread check has run.
     */
    private boolean mIsShowing = false;

    /**
     * new Instance.
     *
     * @param message dialog message
     * @return new LandscapeDialog.
     */
    public static LandscapeDialog newInstance(String message) {
        Log.debug(TAG, "newInstance()+message" + message);
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        LandscapeDialog fragment = new LandscapeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void cancel(Activity activity) {
        if (activity == null || mAlertDialog == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
           @Override
            public void run() {
               mAlertDialog.cancel();
           }
        });
    }

    public boolean isShowing(Activity activity) {
        if (activity == null || mAlertDialog == null) {
            return mIsShowing;
        }
        // runOnUiThread runs at once on the UI thread but only queues from other threads, so a
        // call from another thread returns the value from an earlier check.
        activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               mIsShowing = mAlertDialog.isShowing();
           }
        });
        Log.debug(TAG, "isShowing = " + mIsShowing);
        return mIsShowing;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.debug(TAG, "onCreateDialog()");
        // Returning the kept instance makes a recreated dialog reuse the same AlertDialog and
        // message instead of reading the arguments again.
        if (mAlertDialog != null) {
            Log.warn(TAG, "mAlertDialog != null return null");
            return mAlertDialog;
        }
        Bundle arguments = getArguments();
        // Expects the arguments set by newInstance; a null or empty message leaves the dialog with
        // only its button.
        String message = arguments.getString(MESSAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // The positive button has no listener, so pressing it just closes the dialog, while
        // setCancelable(false) stops back presses and outside taps from closing it.
        mAlertDialog = builder.setCancelable(false)
                .setPositiveButton(R.string.text_tips_got_it, null)
                .create();
        return mAlertDialog;
    }

    @Override
    public void showDialog(FragmentManager fragmentManager, int rotation, Activity activity) {
        // call base dialog first,expect base dialog rotate
        super.showDialog(fragmentManager, rotation, activity);
        // The base show only commits a fragment transaction; this also shows directly an
        // AlertDialog already built by an earlier onCreateDialog.
        showLandscape(activity);
    }

    /**
     * show dialog Landscape.
     *
     * @param activity activity
     */
    public void showLandscape(Activity activity) {
        if (activity == null || mAlertDialog == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAlertDialog.show();
            }
        });
    }
}
