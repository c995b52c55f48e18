/*
 * Wraps a non-cancelable AlertDialog that explains one permission, either camera or external
 * storage, with confirm and cancel listeners supplied by the caller. The constructor checks all
 * four arguments and stores them. It then builds the dialog and attaches an inflated content view
 * whose title and text are chosen from the permission string. If any argument is null, the
 * constructor stops early and no dialog exists, so show, dismiss and isShowing check for that and
 * do nothing or report false. Callers construct the object once, then call show and dismiss as
 * needed.
 */
package com.huawei.ar.measure.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.Log;

/**
 * Dialog that guides the user to grant a single permission.
 */
public class PermissionGuideSettingDialog {
    private static final String TAG = "PermissionGuideSettingDialog";

    /**
     * Stays null when the constructor rejected its arguments; every public method checks for this
     * before using it.
     */
    private AlertDialog mPermissionDialog;

    private Context mContext;

    /**
     * Compared against the camera and external storage permission names to pick the text the
     * dialog shows.
     */
    private String mPermissionCode;

    private DialogInterface.OnClickListener mPositiveButtonListener;

    private DialogInterface.OnClickListener mNegativeButtonListener;

    /**
     * Constructor.
     * @param context context
     * @param permissionCode permission whose information is shown
     * @param positiveButtonListener listener of the positive button
     * @param negativeButtonListener listener of the negative button
     */
    public PermissionGuideSettingDialog(Context context, String permissionCode,
            DialogInterface.OnClickListener positiveButtonListener,
            DialogInterface.OnClickListener negativeButtonListener) {
        // Each null check returns before any field is set, so a bad argument leaves an instance
        // that does nothing instead of throwing.
        if (context == null) {
            Log.error(TAG, "PermissionGuideSettingDialog, context = null");
            return;
        }

        if (permissionCode == null) {
            Log.error(TAG, "PermissionGuideSettingDialog, permissionCode = null");
            return;
        }

        if (positiveButtonListener == null) {
            Log.error(TAG, "PermissionGuideSettingDialog, positiveButtonListener = null");
            return;
        }

        if (negativeButtonListener == null) {
            Log.error(TAG, "PermissionGuideSettingDialog, negativeButtonListener = null");
            return;
        }

        // The listeners must be stored before createAlertDialog runs, because the builder reads
        // them from the fields and not from the constructor parameters.
        this.mContext = context;
        this.mPermissionCode = permissionCode;
        this.mPositiveButtonListener = positiveButtonListener;
        this.mNegativeButtonListener = negativeButtonListener;
        mPermissionDialog = createAlertDialog(context);
        View dialogView = inflateDialogView();
        // The view is attached only when inflation succeeded; otherwise the dialog shows just its
        // two buttons.
        if (dialogView != null) {
            mPermissionDialog.setView(dialogView);
        }
    }

    /**
     * Dismisses any existing dialog first, then builds one that the back key and outside taps
     * cannot close, so the user must press one of the two buttons.
     */
    private AlertDialog createAlertDialog(Context context) {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false)
                .setPositiveButton(R.string.text_permission_dialog_confirm, mPositiveButtonListener)
                .setNegativeButton(R.string.text_permission_dialog_cancel, mNegativeButtonListener)
                .create();
        final Window dialogWindow = dialog.getWindow();
        // The translucent status flag is applied only when the dialog has a window.
        if (dialogWindow != null) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    /**
     * Returns null when there is no permission or no layout inflater is available, and the caller
     * then skips setView.
     */
    private View inflateDialogView() {
        if (mPermissionCode == null) {
            Log.error(TAG, "inflateDialogView, permissionCode == null");
            return null;
        }

        if (!(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater)) {
            Log.error(TAG, "inflateDialogView, get inflater error");
            return null;
        }

        LayoutInflater inflater =
            (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.error(TAG, "inflateDialogView, inflater = null");
            return null;
        }

        // updated permission info
        View contentView = inflater.inflate(R.layout.permission_info_dialog_content, null);
        if (contentView == null) {
            Log.error(TAG, "inflateDialogView, mContentView = null");
            return contentView;
        }

        TextView titleView = contentView.findViewById(R.id.dialog_view_title);
        TextView contentViewText = contentView.findViewById(R.id.dialog_view_content);
        // Camera and external storage each map to their own title and introduction strings. Any
        // other permission is only logged, and the layout keeps whatever text it defines.
        if (Manifest.permission.CAMERA.equals(mPermissionCode)) {
            titleView.setText(mContext.getResources().getString(
                R.string.text_camera_permission_dialog_title));
            contentViewText.setText(mContext.getResources().getString(
                R.string.camera_permission_introduction));
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(mPermissionCode)) {
            titleView.setText(mContext.getResources().getString(
                R.string.text_memory_permission_dialog_title));
            contentViewText.setText(mContext.getResources().getString(
                R.string.storage_permission_introduction));
        } else {
            Log.error(TAG, "showDialog, permissionCode error");
        }

        return contentView;
    }

    /**
     * Dismiss the permission dialog
     */
    public void dismiss() {
        // Does nothing when construction was aborted and no dialog was built.
        if (mPermissionDialog == null) {
            return;
        }

        mPermissionDialog.dismiss();
    }

    /**
     * get if the permission dialog is showing
     *
     * @return boolean
     */
    public boolean isShowing() {
        // Reports false, not an error, when no dialog exists.
        if (mPermissionDialog == null) {
            return false;
        }

        return mPermissionDialog.isShowing();
    }

    /**
     * show the permission dialog
     */
    public void show() {
        // When construction was aborted, calling show has no visible effect.
        if (mPermissionDialog == null) {
            return;
        }

        mPermissionDialog.show();
    }
}
