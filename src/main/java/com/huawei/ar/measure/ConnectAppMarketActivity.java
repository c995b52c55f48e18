package com.huawei.ar.measure;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

/**
 * Opened when the AR engine is not installed: leads the user to the app market to install it.
 */
public class ConnectAppMarketActivity extends BaseActivity {
    private static final String TAG = "ConnectAppMarketActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        setContentView(R.layout.activity_connect_app_market);

        findViewById(R.id.btn_market_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppMarket();
                AppUtil.finishActivity(ConnectAppMarketActivity.this);
            }
        });
        findViewById(R.id.btn_market_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.finishActivity(ConnectAppMarketActivity.this);
            }
        });
    }

    /**
     * Searches the market for the engine. Without a market app the failure is only logged.
     */
    private void openAppMarket() {
        String engineName = getResources().getString(R.string.text_huawei_ar_engien);
        Log.info(TAG, "open app market");
        Uri marketUri = Uri.parse("market://search?q=" + Uri.encode(engineName));
        AppUtil.startActivity(this, new Intent(Intent.ACTION_VIEW, marketUri));
    }
}
