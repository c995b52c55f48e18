/*
 * Shows the privacy statement web page in a WebView under a toolbar. onCreate takes the
 * application context from AppUtil and, when it exists, configures the WebView, adds the
 * JavaScript bridge and loads the URL from the string resources. onResume darkens the WebView
 * background in night mode, and the up arrow goes through onBackPressed.
 */
package com.huawei.ar.measure;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.huawei.ar.measure.function.HwMeasurePrivacyStatementJs;
import com.huawei.ar.measure.utils.AppUtil;

/**
 * Privacy statement page
 *
 */
public class PrivacyStatementActivity extends BaseActivity {
    private WebView mPrivacyStatement;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenOrientation();

        mContext = AppUtil.getContext();

        setContentView(R.layout.activity_privacy_statement);

        mActionBar.init(this, R.id.privacy_statement_toolbar, "");

        mPrivacyStatement = findViewById(R.id.privacy_statement_web);

        // Without a context the WebView is neither configured nor loaded and stays blank.
        if (mContext != null) {
            // The flag is static, so it turns off remote debugging for every WebView in the
            // process.
            WebView.setWebContentsDebuggingEnabled(false);
            AppUtil.initWebSettings(mPrivacyStatement.getSettings());
            // Added before loadUrl because an interface is visible only to pages loaded after it
            // is added.
            mPrivacyStatement.addJavascriptInterface(new HwMeasurePrivacyStatementJs(mContext),
                HwMeasurePrivacyStatementJs.JS_AGRATTR_NAME);
            mPrivacyStatement.loadUrl(mContext.getResources().getString(R.string.screen_url_privacy_statement));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }
        // android.R.id.home is the up arrow of the toolbar.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same night-mode test as the agreement page.
        if (mContext != null && mContext.getResources().getConfiguration().uiMode
                == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES)) {
            mPrivacyStatement.setBackgroundColor(mContext.getResources().getColor(R.color.black, null));
        }
    }
}
