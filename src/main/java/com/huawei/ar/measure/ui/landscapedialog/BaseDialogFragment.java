package com.huawei.ar.measure.ui.landscapedialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.ar.measure.utils.Log;

/**
 * Base DialogFragment that shows without a title and remembers the rotation.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";
    private static final String MESSAGE = "message";
    protected int mRotation;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.debug(TAG, "BaseDialogFragment onCreateDialog()");
        Dialog result = super.onCreateDialog(savedInstanceState);

        // requestFeature must come before the window content is set, which is why it is done while
        // the dialog is created.
        result.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return result;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A null tag shows nothing and gives no error.
        if (manager == null || tag == null) {
            return;
        }
        try {
            // Removing this fragment first lets show() be called again on an instance that is
            // already added.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException exception) {
            Log.error(TAG, "BaseDialogFragment show err " + exception.getClass().getSimpleName());
        }
    }

    /**
     * show Dialog.
     *
     * @param fragmentManager the FragmentManager for this fragment.
     * @param rotation rotation applied to the dialog.
     * @param activity activity whose class name is used as the tag
     */
    public void showDialog(FragmentManager fragmentManager, int rotation, Activity activity) {
        Log.debug(TAG, "showDialog()");
        // The rotation is kept even when activity is null, so onShow can still apply it later.
        mRotation = rotation;
        if (activity == null) {
            return;
        }
        show(fragmentManager, activity.getClass().getSimpleName());
    }

    public abstract void setRotation(int rotation);
}
