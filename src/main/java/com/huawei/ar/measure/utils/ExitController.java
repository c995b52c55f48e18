package com.huawei.ar.measure.utils;

import android.widget.Toast;

import com.huawei.ar.measure.BaseActivity;
import com.huawei.ar.measure.BaseFragmentActivity;
import com.huawei.ar.measure.R;

/**
 * Control for safe exit from users.
 */
public class ExitController {
    private Toast mToast;

    /**
     * Starting at 0 makes the first back press always show the hint. Both back-press methods share
     * this timestamp.
     */
    private long mPressedTime = 0;

    /**
     * Cancel the exit hint toast.
     *
     */
    public void cancelExitToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Exit from the activity on a second back press.
     *
     * @param activity  The activity to finish.
     */
    public void onActivityBackPressed(BaseActivity activity) {
        if (activity == null) {
            return;
        }

        long mNowTime = System.currentTimeMillis();
        // A second press within 2000 ms exits, and exactly 2000 ms also exits. The timestamp is
        // updated only when the hint is shown. For example, presses at 0 and 1500 ms exit, while
        // presses at 0 and 2500 ms show the hint again.
        if ((mNowTime - mPressedTime) > 2000) {
            mToast = Toast.makeText(activity, R.string.text_exit_app, Toast.LENGTH_SHORT);
            mToast.show();
            mPressedTime = mNowTime;
        } else {
            // The hint is cancelled before finishing so it does not stay on screen after the
            // activity closes.
            cancelExitToast();
            AppUtil.finishActivity(activity);
        }
    }

    /**
     * Exit from the fragment activity on a second back press.
     *
     * @param activity  The activity to finish.
     */
    public void onFragmentActivityBackPressed(BaseFragmentActivity activity) {
        if (activity == null) {
            return;
        }

        long mNowTime = System.currentTimeMillis();
        if ((mNowTime - mPressedTime) > 2000) {
            mToast = Toast.makeText(activity, R.string.text_exit_app, Toast.LENGTH_SHORT);
            mToast.show();
            mPressedTime = mNowTime;
        } else {
            cancelExitToast();
            AppUtil.finishActivity(activity);
        }
    }
}
