/*
 * Guards the camera permission and the external-storage write permission for activities that
 * extend it. The check methods ask for a missing permission through PermissionAdapter. The system
 * answer comes back in onRequestPermissionsResult, which shows the camera-deny tip view or a
 * settings guide dialog. Returning from the settings screen lands in onActivityResult, which
 * recounts camera state. mPermissionDialog and mCurrentPermissionCode are shared between
 * showDialog, the two dialog listeners, dismissDialog and hasPermissionListChange.
 */
package com.huawei.ar.measure;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ar.measure.permission.PermissionAdapter;
import com.huawei.ar.measure.permission.PermissionGuideSettingDialog;
import com.huawei.ar.measure.permission.RequestPermission;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

public abstract class PermissionActivityBase extends BaseActivity implements RequestPermission {
    private static final String TAG = "PermissionActivityBase";

    private static final String[] CORE_PERMISSION_LIST = new String[]{Manifest.permission.CAMERA};

    private static final String[] COMMON_PERMISSION_LIST = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Used for the settings screen. It must stay distinct from the two request codes below,
     * because onActivityResult and onRequestPermissionsResult tell the flows apart only by these
     * values.
     */
    private static final int TO_SETTING_REQUEST_CODE = 10;

    private static final int REQUEST_CORE_PERMISSION = 1000;

    private static final int REQUEST_COMMON_PERMISSION = 3;

    /**
     * Cleared whenever a common-permission result arrives; subclasses read and set it.
     */
    protected boolean isGotoGetCommonPermission = false;

    /**
     * When false, returning from settings with the camera still denied shows the deny tip view.
     */
    protected boolean isNeedApply = true;

    private PermissionGuideSettingDialog mPermissionDialog;

    /**
     * Last permission a guide dialog was shown for; stays null until showDialog first runs, which
     * makes hasPermissionListChange a no-op.
     */
    private String mCurrentPermissionCode = null;

    protected RelativeLayout mCameraDenyTipsView;

    /**
     * The positive button passes the common list and TO_SETTING_REQUEST_CODE on, so the later
     * result is routed to onActivityResult.
     */
    private DialogInterface.OnClickListener mPositiveCommonPermissionListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionAdapter.lastGuideToSetting(
                            COMMON_PERMISSION_LIST, PermissionActivityBase.this,
                            TO_SETTING_REQUEST_CODE);
                }
            };

    private DialogInterface.OnClickListener mNegativeCommonPermissionListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike dismissDialog, this also drops the reference, so
                    // hasPermissionListChange and dismissDialog then have nothing to close.
                    if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                        mPermissionDialog.dismiss();
                    }
                    mPermissionDialog = null;
                }
            };

    /**
     * GotoSetting is necessary when choose "no prompt" or close system refuse
     * PERMISSION_GRANTED = 0; PERMISSION_DENIED = -1.
     */
    private String isNeedJumpToSetting(String[] permissions) {
        // Returns the first permission that is denied while no rationale may be shown, or an empty
        // string when none matches. Empty input also yields the empty string. Example: storage
        // denied with rationale suppressed returns that permission name.
        String tempPermission = "";
        for (String permission : permissions) {
            if (!shouldShowRequestPermission(permission)
                    && checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                tempPermission = permission;
                break;
            }
        }
        return tempPermission;
    }

    /**
     * request the COMMON_PERMISSION_LIST permissions
     */
    private void requestCommonPermission() {
        PermissionAdapter.requestPermissions(COMMON_PERMISSION_LIST, this,
                REQUEST_COMMON_PERMISSION);
    }

    /**
     * request the camera permission
     */
    private void requestCorePermission() {
        Log.debug(TAG, "requestCorePermission start");
        PermissionAdapter.requestPermissions(CORE_PERMISSION_LIST, this, REQUEST_CORE_PERMISSION);
    }

    /**
     * check the COMMON_PERMISSION_LIST state, and request the permission
     */
    protected void checkCommonPermission() {
        // Asks only when at least one common permission is missing, so repeated calls while
        // granted do nothing.
        if (!hasCommonPermission()) {
            requestCommonPermission();
        }
    }

    /**
     * check camera permission is ok, if there is not found it, call requestCorePermission
     */
    protected void checkCorePermission() {
        Log.debug(TAG, "checkCorePermission");
        if (!hasCorePermission()) {
            requestCorePermission();
        }
    }

    protected void dismissDialog() {
        // Keeps the reference, so a later showDialog still dismisses this same instance before
        // replacing it.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
    }

    /**
     * to judge local whether have COMMON_PERMISSION_LIST permission, if all permission is ok, then return true
     *
     * @return true:if all COMMON_PERMISSION_LIST is ok  false: if any one COMMON_PERMISSION_LIST is not ok
     */
    protected boolean hasCommonPermission() {
        for (String permission : COMMON_PERMISSION_LIST) {
            if (checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * check camera permission state, and return the permission result
     *
     * @return true: camera permission is ok  false: camera permission is not ok
     */
    protected boolean hasCorePermission() {
        for (String permission : CORE_PERMISSION_LIST) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Log.debug(TAG, "hasCorePermission false");
                return false;
            }
        }
        Log.debug(TAG, "hasCorePermission true");
        return true;
    }

    protected void hasPermissionListChange() {
        // Meant to be called when the user may have changed permissions elsewhere, for example on
        // returning from settings. It closes the guide once the remembered permission is granted.
        if (mCurrentPermissionCode == null) {
            return;
        }
        if (checkSelfPermission(mCurrentPermissionCode) == PackageManager.PERMISSION_GRANTED) {
            dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TO_SETTING_REQUEST_CODE:
                int denyCount = 0;
                int denyNoShowCount = 0;
                String denyNoShowPermission = null;
                // Only the core (camera) list is recounted here, whichever dialog sent the user to
                // settings. Denials with and without a rationale are counted apart, but both lead
                // to the same tip.
                for (String permission : CORE_PERMISSION_LIST) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermission(permission)) {
                            denyCount++;
                        } else {
                            denyNoShowCount++;
                            if (denyNoShowPermission == null) {
                                denyNoShowPermission = permission;
                            }
                        }
                    }
                }
                Log.debug(TAG, "onActivityResult Denied:" + denyCount + " DeniedNoShow:"
                        + denyNoShowCount);
                if (denyCount != 0 || denyNoShowCount != 0) {
                    if (!isNeedApply) {
                        setCameraDenyTextViewVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An interrupted request can deliver empty arrays; treating that as a denial would wrongly
        // show the tip or dialog.
        if (permissions == null || grantResults == null || grantResults.length == 0
                || permissions.length == 0) {
            Log.error(TAG, "onRequestPermissionsResult has null result");
            return;
        }
        boolean isAllGranted = true;
        switch (requestCode) {
            case REQUEST_CORE_PERMISSION:
                // A single non-granted entry is enough to show the camera-deny tip; the loop stops
                // at the first denial.
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (!isAllGranted) {
                    setCameraDenyTextViewVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_COMMON_PERMISSION:
                isGotoGetCommonPermission = false;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (!isAllGranted) {
                    // A guide dialog appears only for a permission the system will no longer
                    // prompt for. An ordinary denial that can still show a rationale gets no
                    // dialog.
                    String showPermissionCode = isNeedJumpToSetting(permissions);
                    if (showPermissionCode != null && showPermissionCode.length() > 0) {
                        showDialog(showPermissionCode);
                    }
                }
                break;
            default:
                Log.warn(TAG,
                        "onRequestPermissionsResult requestCode invalid, requestCode:"
                                + requestCode);
                break;
        }
    }

    /**
     * Posts the change through AppUtil.runOnUiThread, so callers on any thread can use it; the
     * visibility value is captured as final for the runnable.
     */
    protected void setCameraDenyTextViewVisibility(final int visibility) {
        Log.debug(TAG, "setCameraDenyTextViewVisibility visibility:" + visibility);
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.setLayoutVisibility(mCameraDenyTipsView, visibility);
            }
        });
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    public void showDialog(String showPermissionCode) {
        // Avoids showing a window on an activity that is finishing.
        if (isFinishing()) {
            Log.warn(TAG, "showErrorAndFinish return because activity.isFinishing");
            return;
        }
        if (showPermissionCode == null) {
            return;
        }
        mCurrentPermissionCode = showPermissionCode;
        // Dismisses the previous dialog before the field is reassigned, so two guide dialogs never
        // stack.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }

        // Only the storage permission has a guide dialog; any other code is logged, yet still
        // stored in mCurrentPermissionCode above.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(showPermissionCode)) {
            mPermissionDialog = new PermissionGuideSettingDialog(this, showPermissionCode,
                    mPositiveCommonPermissionListener, mNegativeCommonPermissionListener);
            mPermissionDialog.show();
        } else {
            Log.error(TAG, "No need other permission.");
        }
    }
}
