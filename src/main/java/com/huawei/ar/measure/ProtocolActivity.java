/*
 * Shows the user agreement in a WebView loaded from the URL in R.string.url_agreement_file. It
 * exposes one HwMeasureAgreementJs object to page scripts, repaints the background black in night
 * mode, and maps the toolbar home arrow to back navigation.
 */
package com.huawei.ar.measure;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.huawei.ar.measure.function.HwMeasureAgreementJs;
import com.huawei.ar.measure.utils.AppUtil;

/**
 * 用户协议页面
 *
 */
public class ProtocolActivity extends BaseActivity {
    private WebView mAgreement;

    private void initWebViewSettings(WebView webView) {
        // This static call turns off remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);
        AppUtil.initWebSettings(webView.getSettings());
        HwMeasureAgreementJs hwAgrJs = new HwMeasureAgreementJs(mContext);
        // The same bridge object is registered under three script names, so page code can reach it
        // through any of them.
        webView.addJavascriptInterface(hwAgrJs, "checkMore");
        webView.addJavascriptInterface(hwAgrJs, "agrattr");
        webView.addJavascriptInterface(hwAgrJs, "path");
    }

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenOrientation();

        mContext = AppUtil.getContext();

        setContentView(R.layout.activity_protocol);

        mActionBar.init(this, R.id.protocol_toolbar, "");

        mAgreement = findViewById(R.id.agreement_web);

        // If AppUtil.getContext returns null, the WebView is neither configured nor loaded and
        // stays blank.
        if (mContext != null) {
            initWebViewSettings(mAgreement);
            mAgreement.loadUrl(mContext.getResources().getString(R.string.url_agreement_file));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }
        int id = item.getItemId();

        //android.R.id.home为左上角箭头按钮的id
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares the whole uiMode to an exact value, so night mode with a type other than normal
        // does not match and keeps the default background.
        if (mContext != null && mContext.getResources().getConfiguration().uiMode
                == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES)) {
            mAgreement.setBackgroundColor(mContext.getResources().getColor(R.color.black, null));
        }
    }
}
