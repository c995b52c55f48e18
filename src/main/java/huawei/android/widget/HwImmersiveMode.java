/*
 * Provides a RelativeLayout built from an Activity, with setters for overlay colors, blur flags
 * and multi-window changes. Every setter accepts its arguments and does nothing, so calls have no
 * visible effect.
 */
package huawei.android.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.RelativeLayout;

public class HwImmersiveMode extends RelativeLayout
{
    public HwImmersiveMode(Activity activity) {
        super(activity);
    }

    public void setStatusBarOverlayColor(int i) {
    }

    public void setNavigationBarOverlayColor(int i) {
    }

    public void setMultiWindowModeChanged(boolean z) {
    }

    public void setActionBarBlurEnable(ActionBar bar, boolean z) {
    }

    public void setNavigationBarBlurEnable(boolean z) {
    }

    /**
     * Overloaded with a HwToolbar version below; both bodies are empty.
     */
    public void setSpiltViewBlurEnable(ActionBar bar, boolean z) {
    }

    public void setHwToolbarBlurEnable(HwToolbar hwToolbar, boolean z) {
    }

    public void setSpiltViewBlurEnable(HwToolbar hwToolbar, boolean z) {
    }

    public void setStatusBarBlurEnable(boolean z) {
    }
}
