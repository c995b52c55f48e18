package com.huawei.ar.measure;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.huawei.ar.measure.constant.ConstantValue;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.DisplayProcessUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * Body measurement declaration page of the settings. Shows the declaration and lets the user
 * withdraw an earlier agreement; the measuring screen then asks again before any body measurement.
 */
public class BodyAgreementActivity extends BaseActivity {
    private static final String TAG = "BodyAgreementActivity";

    private HwButton mWithdrawButton;

    private View mNotAgreedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        setContentView(R.layout.activity_body_agreement);
        mActionBar.init(this, R.id.body_agreement_toolbar, getResources().getString(R.string.text_body_agreement));

        mNotAgreedText = findViewById(R.id.body_agreement_status);
        mWithdrawButton = findViewById(R.id.btn_withdraw_body_agreement);
        mWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawAgreement();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAgreementView();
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

    /**
     * Clears the agreement and marks the next resume of the measuring screen as coming from the
     * settings, so a body mode left open there goes back to geometry.
     */
    private void withdrawAgreement() {
        Log.info(TAG, "withdraw body measurement agreement");
        PreferencesUtil.writeString(ConstantValue.AGREE_GUIDE_TIPS_OR_NOT, ConstantValue.DISAGREE_STATUS);
        DisplayProcessUtil.setActionType(ConstantValue.TYPE_RESUME_FROM_SETTING);
        updateAgreementView();
    }

    private void updateAgreementView() {
        boolean isAgreed = DisplayProcessUtil.isTipsStatusAgree();
        mWithdrawButton.setEnabled(isAgreed);
        mNotAgreedText.setVisibility(isAgreed ? View.GONE : View.VISIBLE);
    }
}
