/*
 * Shows the open source licence layout under a toolbar whose up arrow closes the page.
 */
package com.huawei.ar.measure;

import android.os.Bundle;
import android.view.MenuItem;

import com.huawei.ar.measure.utils.AppUtil;

/**
 * Open source licence page, opened from the about page.
 */
public class OpenSourceLicenseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones stay in portrait and tablets follow the device.
        setScreenOrientation();
        setContentView(R.layout.activity_open_source_license);
        mActionBar.init(this, R.id.open_source_license_toolbar,
            getResources().getString(R.string.open_source_license));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }
        // android.R.id.home is the up arrow of the toolbar.
        if (item.getItemId() == android.R.id.home) {
            // Finishes directly, whereas the privacy page goes through onBackPressed.
            AppUtil.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
