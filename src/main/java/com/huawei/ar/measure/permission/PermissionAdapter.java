package com.huawei.ar.measure.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

/**
 * A set of methods to process permissions, including determining system version and requesting
 * permissions.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionAdapter {
    /**
     * Request permission code.
     */
    public static final int CORE_PERMISSION_REQUEST_CODE = 1000;

    /**
     * Access file permission requestCode.
     */
    public static final int SNAPSHOT_STORAGE_PERMISSION_REQUEST_CODE = 3;

    /**
     * Hw system manager last guide code.
     */
    public static final int HW_SYSTEM_MANGER_LAST_GUIDE_CODE = 10;

    /**
     * Threshold for the value from getVersion(): at or above it the app details settings screen is
     * used, below it the system manager screen. A release such as "8.1.0" does not parse and
     * counts as 0.
     */
    private static final int VERSION_DISTINGUISH = 10;
    private static final String TAG = "PermissionAdapter";
    private static final String REQUEST_PERMISSIONS_ARRAY_EXTRA = "KEY_HW_PERMISSION_ARRAY";
    private static final String REQUEST_PERMISSIONS_PACKAGE_NAME_EXTRA = "KEY_HW_PERMISSION_PKG";
    private static final String REQUEST_MULTI_PERMISSIONS_ACTION =
        "huawei.intent.action.REQUEST_MULTI_PERMISSIONS";
    /**
     * Preference key whose presence alone, not its stored value, marks that the system manager
     * multi-permission screen was already tried.
     */
    private static final String PERMISSION_PROMPTED = "permission_prompted";
    private static final String GUIDE_AND_OPEN_PERMISSION_ACTION =
        "huawei.intent.action.REQUEST_PERMISSIONS";
    private static final String SYSTEM_MANAGER_PACKAGE_NAME = "com.huawei.systemmanager";

    private PermissionAdapter() {
    }

    /**
     * Builds an intent containing permission information.
     *
     * @param permissionArray Permission array.
     * @param packageName {Package name}.
     * @return Intent that contains the permission information.
     */
    private static Intent createRequestPermissionIntent(String[] permissionArray,
        String packageName) {
        Intent intent;
        // An unparsable release falls back to 0, which selects the system manager branch. Example:
        // "10" gives 10 and the settings branch; "9" gives 9 and the other branch.
        int version = getVersion().orElse(0);
        if (version >= VERSION_DISTINGUISH) {
            // This branch opens the app details screen for a fixed package; permissionArray and
            // packageName are not attached here.
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = Uri.fromParts("package", "com.huawei.ar.measure", null);
            intent.setData(uri);
        } else {
            intent = new Intent(GUIDE_AND_OPEN_PERMISSION_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setPackage(SYSTEM_MANAGER_PACKAGE_NAME);
            intent.putExtra(REQUEST_PERMISSIONS_ARRAY_EXTRA, permissionArray);
            // The package extra is optional; a null packageName just leaves it out.
            if (packageName != null) {
                intent.putExtra(REQUEST_PERMISSIONS_PACKAGE_NAME_EXTRA, packageName);
            }
        }
        return intent;
    }

    /**
     * Obtains the system release version as an integer.
     *
     * @return Version number, or empty if the release string is not a plain number.
     */
    public static OptionalInt getVersion() {
        try {
            // Build.VERSION.RELEASE is a display string, so any value with a dot or letters throws
            // here instead of giving a number.
            return OptionalInt.of(Integer.parseInt(Build.VERSION.RELEASE));
        } catch (NumberFormatException e) {
            Log.error(TAG, "getVersion version string invalid!");
            return OptionalInt.empty();
        }
    }

    /**
     * Checks whether the system manager permission prompt has already been shown.
     *
     * @param activity Requesting activity.
     * @return Indication result.
     */
    private static boolean isHwPermissionPrompted(Activity activity) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
        // contains, not getBoolean: any value stored under the key counts as prompted.
        return preference.contains(PERMISSION_PROMPTED);
    }

    /**
     * Records that the system manager permission prompt has been shown.
     *
     * @param activity Requesting activity.
     */
    private static void applyHwPermissionPrompted(Activity activity) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean(PERMISSION_PROMPTED, true);
        edit.apply();
    }

    /**
     * Guides users to the setting screen to authorize the permission to be set in the array.
     *
     * @param permissions Array of the permissions to be set.
     * @param activity Requesting activity.
     * @param requestCode Permission request code.
     */
    public static void lastGuideToSetting(String[] permissions,
        Activity activity, int requestCode) {
        // Null input is logged and ignored; no screen is started.
        if (permissions == null || activity == null) {
            Log.error(TAG, "lastGuide2Setting permissions or activity invalid!");
            return;
        }
        List<String> permissionList = noPermissionLists(permissions, activity);
        // Nothing to ask for when every permission is already granted.
        if (permissionList.size() == 0) {
            return;
        }
        Log.debug(TAG, "lastGuideToSetting =" + permissionList.toString());
        String[] permissionArray = permissionList.toArray(new String[0]);
        Intent intent = createRequestPermissionIntent(permissionArray,
            activity.getPackageName());
        try {
            // The outcome returns to the activity's onActivityResult with this requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "Activity not find!");
            // When no screen handles the intent, the requesting activity is handed to
            // AppUtil.finishActivity.
            AppUtil.finishActivity(activity);
        }
    }

    /**
     * Obtains permissions that are not granted in the array.
     *
     * @param permissions Permission array.
     * @param activity Requesting activity.
     * @return List of permissions that are not granted.
     */
    private static List<String> noPermissionLists(
        String[] permissions, Activity activity) {
        // Keeps input order and any duplicates; an empty array gives an empty list.
        List<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    /**
     * Requests the permissions that are not granted yet. A single permission is requested the
     * common way; several permissions are requested once through the system manager.
     *
     * @param permissionArray Array of permissions.
     * @param activity Requesting activity.
     * @param requestCode Permission request code.
     */
    public static void requestPermissions(String[] permissionArray, Activity activity,
        int requestCode) {
        if (permissionArray == null || activity == null) {
            Log.error(TAG, "requestPermissions permissionList or activity invalid!");
            return;
        }
        List<String> permissionList = noPermissionLists(permissionArray, activity);
        if (permissionList.size() == 0) {
            return;
        }
        Log.debug(TAG, "permission requestPermissions=" + permissionList.toString());
        String[] permissions = permissionList.toArray(new String[0]);
        // A single missing permission always goes through the standard platform dialog.
        if (permissions.length == 1) {
            requestPermissionsWithAndroid(activity, permissions, requestCode);
            return;
        }
        // Once the system manager screen has been tried, later multi-permission requests use the
        // standard dialog.
        if (isHwPermissionPrompted(activity)) {
            requestPermissionsWithAndroid(activity, permissions, requestCode);
            return;
        }
        // If the system manager screen cannot be started, the request is still made the standard
        // way.
        if (!requestPermissionsWithHwSystemManager(activity, permissions, requestCode)) {
            requestPermissionsWithAndroid(activity, permissions, requestCode);
        }
        // Recorded whichever path ran, so the system manager screen is tried at most once while
        // the preference exists.
        applyHwPermissionPrompted(activity);
    }

    private static void requestPermissionsWithAndroid(Activity activity,
        String[] permissions,
        int requestCode) {
        try {
            activity.requestPermissions(permissions, requestCode);
        } catch (IllegalArgumentException e) {
            // The platform rejects a negative requestCode with this exception; it is only logged,
            // so no result callback follows.
            Log.error(TAG, "requestPermissions requestCode invalid!");
        }
    }

    /**
     * Returns true only when the system manager screen was started; false tells the caller to fall
     * back.
     */
    private static boolean requestPermissionsWithHwSystemManager(
            Activity activity,
            String[] permissions,
            int requestCode) {
        if (activity == null) {
            Log.error(TAG, "requestPermissionsWithHwSystemManager params activity is null ");
            return false;
        }
        if (permissions == null || permissions.length == 0) {
            Log.error(TAG, "requestPermissionsWithHwSystemManager params permissions is empty ");
            return false;
        }
        // Unlike createRequestPermissionIntent, no package name extra is sent with this action.
        Intent intent = new Intent(REQUEST_MULTI_PERMISSIONS_ACTION);
        intent.setPackage(SYSTEM_MANAGER_PACKAGE_NAME);
        intent.putExtra(REQUEST_PERMISSIONS_ARRAY_EXTRA, permissions);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "requestPermissionsWithHwSystemManager activity invalid!");
        }
        return false;
    }
}
