/*
 * Shows the measurement settings screen and handles its three arrow preferences: a unit picker,
 * the About screen and the body agreement screen. The stored unit is "0" for centimetres and "1"
 * for inches; resumeUnitValue reads it on each resume into defaultUnitValue and shows it as the
 * unit row's detail. showUnitDialog parses that value to preselect a choice, and builds the dialog
 * once and reuses it. processUnitButton saves the picked unit, updates the detail, reports the
 * choice and closes the dialog. onDestroy dismisses the dialog if it exists.
 */
package com.huawei.ar.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.uikit.hwtextarrowpreference.widget.HwTextArrowPreference;

/**
 * AR measure settings fragment
 */
public class TextArrowPreferenceFragment extends PreferenceFragmentCompat {
    private static final String TAG = "TextArrowPreferenceFragment";

    // if the unit button is press cm, it return 0
    private static final int DIALOG_BUTTON_CENTIMETER = 0;

    // if the unit button is press inch, it return 1
    private static final int DIALOG_BUTTON_INCH = 1;

    private HwTextArrowPreference preferenceUnit;

    private HwTextArrowPreference preferenceAbout;

    private HwTextArrowPreference preferenceBodyAgreement;

    /**
     * Created once by showUnitDialog and reused on every later opening; onDestroy dismisses it.
     */
    private AlertDialog alertDialog;

    private AlertDialog.Builder builder;

    /**
     * Unit code read from preferences in resumeUnitValue; showUnitDialog parses it as the
     * preselected list index.
     */
    private String defaultUnitValue;

    private void initActivityView() {
        // findPreference works here because PreferenceFragmentCompat's onCreate has already called
        // onCreatePreferences, which loads the XML screen.
        Preference preUnitId = findPreference("preference_unit");
        // Each preference gets a listener only if the found object is an HwTextArrowPreference, so
        // a missing or differently typed entry leaves that field null.
        if (preUnitId instanceof HwTextArrowPreference) {
            preferenceUnit = (HwTextArrowPreference) preUnitId;
            preferenceUnit.setOnPreferenceClickListener((Preference preference) -> {
                showUnitDialog();
                return true;
            });
        }

        Preference preAboutId = findPreference("preference_about");
        if (preAboutId instanceof HwTextArrowPreference) {
            preferenceAbout = (HwTextArrowPreference) preAboutId;
            preferenceAbout.setOnPreferenceClickListener((Preference preference) -> {
                Intent intent = new Intent(getActivity(), SettingAboutActivity.class);
                AppUtil.startActivity(getActivity(), intent);
                return true;
            });
        }

        Preference preBodyAgreementId = findPreference("preference_body_agreement");
        if (preBodyAgreementId instanceof HwTextArrowPreference) {
            preferenceBodyAgreement = (HwTextArrowPreference) preBodyAgreementId;
            preferenceBodyAgreement.setOnPreferenceClickListener((Preference preference) -> {
                Intent intent = new Intent(getActivity(), BodyAgreementActivity.class);
                AppUtil.startActivity(getActivity(), intent);
                return true;
            });
        }
    }

    /**
     * Item 0 writes "0" and item 1 writes "1", the same codes resumeUnitValue maps back to the cm
     * and inch labels; any other index changes nothing and leaves the dialog open.
     */
    private void processUnitButton(int item) {
        if (item == DIALOG_BUTTON_CENTIMETER) {
            preferenceUnit.setDetail(this.getResources().getString(R.string.item_measure_settings_cm));
            ReporterWrap.atMeasureUnitSetting("cm");
            PreferencesUtil.writeString("persist_never_restore_unit_value", "0");
            alertDialog.dismiss();
        } else if (item == DIALOG_BUTTON_INCH) {
            preferenceUnit.setDetail(this.getResources().getString(R.string.item_measure_settings_inch));
            ReporterWrap.atMeasureUnitSetting("inch");
            PreferencesUtil.writeString("persist_never_restore_unit_value", "1");
            alertDialog.dismiss();
        } else {
            Log.debug(TAG, "unit button other");
        }
    }

    private void resumeUnitValue() {
        defaultUnitValue = PreferencesUtil.readString("persist_never_restore",
            "persist_never_restore_unit_value", "0");
        // defaultUnitValue is read before this check, so the value is refreshed even when the unit
        // row is missing.
        if (preferenceUnit == null) {
            Log.warn(TAG, "onResume: preferenceUnit is null");
            return;
        }
        // A stored value other than "0" or "1" leaves the detail text unchanged.
        if ("0".equals(defaultUnitValue)) {
            preferenceUnit.setDetail(this.getResources().getString(R.string.item_measure_settings_cm));
        } else if ("1".equals(defaultUnitValue)) {
            preferenceUnit.setDetail(this.getResources().getString(R.string.item_measure_settings_inch));
        } else {
            Log.debug(TAG, "onResume: other unit");
        }
    }

    private void showUnitDialog() {
        if (preferenceUnit == null) {
            Log.warn(TAG, "onResume: preferenceUnit is null");
            return;
        }

        int item = 0;
        try {
            // A non-numeric stored unit makes the dialog not open at all, rather than falling back
            // to item 0.
            item = Integer.parseInt(defaultUnitValue);
        } catch (NumberFormatException ex) {
            // process default unit value
            Log.error(TAG, "unitValue parse Int failed");
            return;
        }

        // The initial checked item is taken only when the builder is first created; later openings
        // reuse the same dialog and keep the selection last made in it.
        if (builder == null) {
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.list_measure_settings_title_unitsetting);
            builder.setSingleChoiceItems(R.array.select_dialog_items2, item,
                new DialogInterface.OnClickListener() {
                /**
                 * OnClick.
                 * @param dialog Click the "cm" or "inch" button and record the value so that it can display the
                 *               current unit when the dialog box is opened next time.
                 * @param item Click kind of button
                 */
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    processUnitButton(item);
                }
            });

            // The negative button has no listener, so it only closes the dialog and leaves the
            // stored unit unchanged.
            builder.setNegativeButton(R.string.accessibility_review_cancel,
                null);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityView();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.activity_setting_screen_preference, rootKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.debug(TAG, "onDestroy: ");
        Dialog dialog = alertDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debug(TAG, "onResume: ");
        resumeUnitValue();
    }
}
