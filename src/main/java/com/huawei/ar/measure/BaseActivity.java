package com.huawei.ar.measure;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.huawei.ar.measure.ui.BaseActionBar;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.ExitController;

/**
 * Base of the app's activities: double-back exit, toolbar action bar and screen orientation.
 */
public class BaseActivity extends Activity {
    protected ExitController mExitController = new ExitController();

    /**
     * Declared here so subclasses reach this toolbar helper rather than the framework field of the
     * same name.
     */
    protected BaseActionBar mActionBar = new BaseActionBar();

    /**
     * Phones stay in portrait; tablets follow the device. Called right after super.onCreate.
     */
    protected void setScreenOrientation() {
        setRequestedOrientation(AppUtil.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
