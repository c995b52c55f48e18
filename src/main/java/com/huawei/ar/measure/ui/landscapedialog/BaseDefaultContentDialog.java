/*
 * Sizes and turns a dialog's content so it can appear rotated. When the dialog is shown it records
 * the content view's unrotated width and height, then applies the rotation that showDialog stored
 * in mRotation. Later setRotation calls reuse those saved sizes, so repeated calls don't compound.
 */
package com.huawei.ar.measure.ui.landscapedialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.huawei.ar.measure.utils.AppUtil;

public class BaseDefaultContentDialog extends BaseDialogFragment {
    private static final float HALF_DIVIDE_VALUE = 2.0f;
    private static final String TAG = "BaseDefaultContentDialog";
    /**
     * Content size captured in onShow; stays 0 until a show happens with a laid-out decor view.
     */
    private int mBeginDialogHeight;
    private int mBeginDialogWidth;
    private View mContent;
    private Dialog mDialogShown;
    private Window mWindow;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mDialogShown = super.onCreateDialog(savedInstanceState);
        if (mDialogShown == null) {
            return mDialogShown;
        }
        mDialogShown.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mWindow = mDialogShown.getWindow();
                // A decor height of 0 means the window isn't laid out yet, so sizes would read as
                // 0; returning leaves mContent null, which makes setRotation a no-op.
                if (mWindow == null || mWindow.getDecorView().getHeight() == 0) {
                    return;
                }
                mContent = mWindow.findViewById(Window.ID_ANDROID_CONTENT);
                mBeginDialogWidth = mContent.getWidth();
                mBeginDialogHeight = mContent.getHeight();
                setRotation(mRotation);
            }
        });
        return mDialogShown;
    }

    @Override
    public void setRotation(int rotation) {
        if (mDialogShown == null || mContent == null) {
            return;
        }
        if (mWindow == null || mWindow.getDecorView() == null) {
            return;
        }
        int dialogWidth = mBeginDialogWidth;
        int dialogHeight = mBeginDialogHeight;
        // The window gets height and width swapped so the content, once turned 90 degrees, fits;
        // e.g. 800x400 content gives a 400x800 window.
        mWindow.setLayout(dialogHeight, dialogWidth);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        mContent.getLayoutParams().width = dialogWidth;
        mContent.getLayoutParams().height = dialogHeight;
        mContent.setLayoutParams(mContent.getLayoutParams());
        // For ROTATION_0 and ROTATION_180 only the resize above applies, with no turn or shift.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return;
        }
        // For the 800x400 example, transX is (400-800)/2 = -200 and transY is 200 (both 200 under
        // RTL), recentring the turned view; rotation*90 turns the Surface index into degrees and
        // duration 0 applies it at once.
        float transX;
        if (AppUtil.isRtl()) {
            transX = -((dialogHeight - dialogWidth) / HALF_DIVIDE_VALUE);
        } else {
            transX = (dialogHeight - dialogWidth) / HALF_DIVIDE_VALUE;
        }
        float transY = AppUtil.isRtl() ? transX : (dialogWidth - dialogHeight) / HALF_DIVIDE_VALUE;
        mContent.animate().rotation(rotation * 90).translationX(transX).translationY(transY).setDuration(0);
    }
}
