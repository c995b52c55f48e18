/*
 * Full-screen notice shown when the app runs in a multi-window mode it does not support. Back is
 * swallowed, so the notice cannot be dismissed by hand. It closes itself when a configuration
 * change shows that the window no longer matches one of the two kept cases. Light or dark
 * background and image are picked on every resume.
 */
package com.huawei.ar.measure;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ar.measure.utils.AppUtil;

/**
 * Processing for not supporting multi-screen window prompts
 *
 */
public class MultiWindowMaskActivity extends BaseActivity {
    private static final String TAG = "MultiWindowMaskActivity";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int windowType = AppUtil.getWindowType(this);

        // is resizable window and split screen displaying
        WindowManager windowManager = getWindowManager();
        DisplayMetrics newMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(newMetrics);
        int newWidth = newMetrics.widthPixels;
        int newHeight = newMetrics.heightPixels;

        // Height divided by width of the current window; for example, 1080 by 1600 pixels gives
        // about 1.48.
        float screenRatio = (float) newHeight / (float) newWidth;
        // Stays open for split screen with a ratio under 1.65 (the 1.48 example) and for any
        // multi-window display on a tablet; 1080 by 2340 in split screen gives about 2.17 and
        // closes.
        if ((AppUtil.isSplitScreenDisplay(windowType) && (screenRatio < 1.65F))
                || (AppUtil.isMultiWindowDisplay(windowType) && AppUtil.isTablet())) {
            return;
        }
        // Any other window type or ratio closes the notice.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_window_mask);

        TextView multiWindowMaskTip = findViewById(R.id.multi_window_mask_tip);
        TextView multiWindowMaskTitle = findViewById(R.id.multi_window_mask_title);
        // Both texts are scaled with factor 1.3 through AppUtil.resetTextViewSize.
        AppUtil.resetTextViewSize(AppUtil.getContext(), multiWindowMaskTip, 1.3F);
        AppUtil.resetTextViewSize(AppUtil.getContext(), multiWindowMaskTitle, 1.3F);

        // Tablets replace the layout's tip with the text for unsupported multi-window.
        if (AppUtil.isTablet()) {
            multiWindowMaskTip.setText(R.string.text_not_support_multi_window_tips);
        }
    }

    /**
     * Override the Back Key Operation
     *
     * @param keyCode keyCode
     * @param keyEvent KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Consuming Back keeps the notice open; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageView mBackgroundImage = findViewById(R.id.background_img);
        RelativeLayout mSplitScreenMaskLayout = findViewById(R.id.split_screen_mask);
        Context context = AppUtil.getContext();

        // Returns without recoloring if either view or the context is missing.
        if (mBackgroundImage == null || mSplitScreenMaskLayout == null || context == null) {
            return;
        }

        // Exact equality, so only night-yes plus the normal type counts as dark; every other mode
        // gets the white background and the light image.
        boolean isDarkMode = context.getResources().getConfiguration().uiMode
            == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL);
        if (isDarkMode) {
            mSplitScreenMaskLayout.setBackgroundColor(context.getResources().getColor(R.color.black, null));
            mBackgroundImage.setImageResource(R.drawable.ic_img_not_support_multi_window_dark);
        } else {
            mSplitScreenMaskLayout.setBackgroundColor(context.getResources().getColor(R.color.white, null));
            mBackgroundImage.setImageResource(R.drawable.ic_img_not_support_multi_window);
        }
    }
}
