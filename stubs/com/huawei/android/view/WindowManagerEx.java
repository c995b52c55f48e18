/* Stand-in for the phone framework's window manager extras: the display side mode a window asks for. */
package com.huawei.android.view;

import android.view.WindowManager;

public class WindowManagerEx {
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams mLayoutParams;

        public LayoutParamsEx(WindowManager.LayoutParams layoutParams) {
            mLayoutParams = layoutParams;
        }

        /**
         * Mode 1 lets the window use the display's side areas, as it may use a cutout.
         */
        public void setDisplaySideMode(int mode) {
            mLayoutParams.layoutInDisplayCutoutMode = mode == 1
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
    }
}
