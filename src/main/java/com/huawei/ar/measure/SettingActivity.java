package com.huawei.ar.measure;

import android.os.Bundle;
import android.view.MenuItem;

import com.huawei.ar.measure.ui.BaseActionBar;
import com.huawei.ar.measure.utils.AppUtil;

/**
 * Settings screen holding the unit, about and body agreement items of TextArrowPreferenceFragment.
 */
public class SettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        new BaseActionBar().init(this, R.id.setting_toolbar, getResources().getString(R.string.screen_settings_title));

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_fragment_container, new TextArrowPreferenceFragment())
                .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }
        // android.R.id.home is the up arrow of the toolbar.
        if (item.getItemId() == android.R.id.home) {
            AppUtil.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
