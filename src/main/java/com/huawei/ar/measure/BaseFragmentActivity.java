package com.huawei.ar.measure;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ar.measure.utils.ExitController;

/**
 * Base of the app's fragment activities: double-back exit.
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected ExitController mExitController = new ExitController();
}
