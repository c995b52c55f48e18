/*
 * Shows at most one alert dialog at a time, keeping it in a static Optional and building it from
 * three wrappers: ResIdWrap gives title, message and button text resource IDs, RunnableWrap gives
 * the actions, and ResColorWrap gives optional button colors. showPromptDialog skips the request
 * when the activity is null or finishing or a dialog is already showing, then builds a
 * non-cancelable dialog, shows it and colors its buttons afterwards. A positive or negative click
 * runs its action and then cancels the dialog, which also fires the cancel action.
 * cancelPromptDialog dismisses the dialog and forgets it.
 */
package com.huawei.ar.measure.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Optional;

/**
 * prompt dialog show and hide function
 */
public class PromptDialogUtil {
    private static final String TAG = "PromptDialogUtil";
    /**
     * Empty means no dialog is recorded; a recorded dialog that has since closed no longer blocks
     * a new one, because showPromptDialog checks isShowing.
     */
    private static Optional<AlertDialog> sAlertDialog = Optional.empty();

    private PromptDialogUtil() {

    }

    public static void cancelPromptDialog() {
        if (!sAlertDialog.isPresent()) {
            return;
        }
        // IllegalArgumentException from cancel is caught and logged so the reference below is
        // still cleared.
        try {
            if (sAlertDialog.get().isShowing()) {
                sAlertDialog.get().cancel();
            }
        } catch (IllegalArgumentException exception) {
            Log.error(TAG, "cancelPromptDialog IllegalArgumentException");
        }
        // Cleared even when the dialog was not showing or cancel threw.
        sAlertDialog = Optional.empty();
    }

    /**
     * The positive button is always added, labelled with the given ID when it is above 0, else the
     * platform "OK" string.
     */
    private static void setDialogButton(final AlertDialog.Builder builder,
                                        final ResIdWrap resIdWrap, final RunnableWrap dialogRunnableWrap) {
        builder.setPositiveButton(
                resIdWrap.isPositiveAvailable() ? resIdWrap.getPositiveButtonResId() : android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog == null) {
                            return;
                        }
                        dialogRunnableWrap.runPositiveRunnable();
                        // cancel fires the OnCancelListener, so after a positive click
                        // runCancelRunnable runs too.
                        dialog.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogRunnableWrap.runCancelRunnable();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both volume keys while the dialog has focus; other keys
                // get default handling.
                if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
                    return true;
                }
                return false;
            }
        });
        // The negative button depends on a negative runnable being set, not on its resource ID:
        // with a runnable and ID -1 it shows the platform "Cancel" text, and without a runnable no
        // negative button is added.
        if (!dialogRunnableWrap.isNegativeAvailable()) {
            return;
        }
        builder.setNegativeButton(
                resIdWrap.isNegativeAvailable() ? resIdWrap.getNegativeButtonResId() : android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog == null) {
                            return;
                        }
                        dialogRunnableWrap.runNegativeRunnable();
                        // As with the positive button, cancel also runs the cancel action after
                        // the negative one.
                        dialog.cancel();
                    }
                });
    }

    /**
     * Applies each color that is not INVALID_COLOR; it must run after the dialog is shown, because
     * getButton returns null before then.
     */
    private static void setDialogButtonColor(Optional<AlertDialog> alertDialog, ResColorWrap colorWrap) {
        if (!sAlertDialog.isPresent()) {
            return;
        }
        if (colorWrap == null) {
            return;
        }
        if (colorWrap.isPositiveColorAvailable()) {
            alertDialog.get().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorWrap.getPositiveColor());
        }
        if (colorWrap.isNegativeColorAvailable()) {
            alertDialog.get().getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorWrap.getNegativeColor());
        }
        if (colorWrap.isNeutralColorAvailable()) {
            alertDialog.get().getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(colorWrap.getNeutralColor());
        }
    }

    /**
     * Title and message are set only for IDs above 0, so -1 leaves them out.
     */
    private static void setDialogMessage(AlertDialog.Builder builder, ResIdWrap resIdWrap) {
        if (resIdWrap.isTitleAvailable()) {
            builder.setTitle(resIdWrap.getTitleResId());
        }
        if (resIdWrap.isMessageAvailable()) {
            builder.setMessage(resIdWrap.getMessageResId());
        }
    }

    public static void showPromptDialog(Activity activity, ResIdWrap resIdWrap, RunnableWrap dialogRunnableWrap,
                                        ResColorWrap colorWrap) {
        if (activity == null) {
            Log.warn(TAG, "show dialog activity invalid");
            return;
        }
        if (activity.isFinishing()) {
            Log.info(TAG, "show dialog activity finishing");
            return;
        }
        // A second request while one is showing is dropped, not queued.
        if (sAlertDialog.isPresent() && sAlertDialog.get().isShowing()) {
            Log.info(TAG, "dialog is showing");
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The back key and touches outside do not close the dialog; only its buttons or
            // cancelPromptDialog do.
            builder.setCancelable(false);
            setDialogMessage(builder, resIdWrap);
            setDialogButton(builder, resIdWrap, dialogRunnableWrap);
            // Stored before coloring, because setDialogButtonColor checks this static field.
            sAlertDialog = Optional.of(builder.show());
            setDialogButtonColor(sAlertDialog, colorWrap);
        } catch (WindowManager.BadTokenException e) {
            Log.warn(TAG, "cause BadTokenException when show dialog");
        }
    }

    /**
     * Resource wrap
     */
    public static class ResIdWrap {
        /**
         * Any ID of 0 or below counts as not set, so the caller's default applies or the part is
         * omitted.
         */
        public static final int USE_DEFAULT_RES_ID = -1;

        private int mPositiveButtonResId = USE_DEFAULT_RES_ID;

        private int mNegativeButtonResId = USE_DEFAULT_RES_ID;

        private int mTitleResId = USE_DEFAULT_RES_ID;

        private int mMessageResId = USE_DEFAULT_RES_ID;

        /**
         * Positive button and message only; no negative text and no title.
         */
        public ResIdWrap(int positiveId, int messageId) {
            this(positiveId, USE_DEFAULT_RES_ID, messageId);
        }

        /**
         * No title.
         */
        public ResIdWrap(int positiveId, int negativeId, int messageId) {
            this(positiveId, negativeId, USE_DEFAULT_RES_ID, messageId);
        }

        public ResIdWrap(int positiveId, int negativeId, int titleId, int messageId) {
            mPositiveButtonResId = positiveId;
            mNegativeButtonResId = negativeId;
            mTitleResId = titleId;
            mMessageResId = messageId;
        }

        public int getMessageResId() {
            return mMessageResId;
        }

        public int getNegativeButtonResId() {
            return mNegativeButtonResId;
        }

        public int getPositiveButtonResId() {
            return mPositiveButtonResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public boolean isMessageAvailable() {
            return mMessageResId > 0;
        }

        public boolean isNegativeAvailable() {
            return mNegativeButtonResId > 0;
        }

        public boolean isPositiveAvailable() {
            return mPositiveButtonResId > 0;
        }

        public boolean isTitleAvailable() {
            return mTitleResId > 0;
        }
    }

    /**
     * Runnable wrap
     */
    public static class RunnableWrap {
        /**
         * Any of the three runnables may be null; the run methods skip a null one.
         */
        private Runnable mCancelRunnable;

        private Runnable mNegativeRunnable;

        private Runnable mPositiveRunnable;

        /**
         * Positive action only, so no negative button is added.
         */
        public RunnableWrap(Runnable positiveRunnable) {
            this(positiveRunnable, null);
        }

        public RunnableWrap(Runnable positiveRunnable, Runnable negativeRunnable) {
            this(positiveRunnable, negativeRunnable, null);
        }

        public RunnableWrap(Runnable positiveRunnable, Runnable negativeRunnable, Runnable cancelRunnable) {
            mPositiveRunnable = positiveRunnable;
            mNegativeRunnable = negativeRunnable;
            mCancelRunnable = cancelRunnable;
        }

        /**
         * Drives whether setDialogButton adds a negative button at all.
         */
        public boolean isNegativeAvailable() {
            return mNegativeRunnable != null;
        }

        public void runCancelRunnable() {
            if (mCancelRunnable != null) {
                mCancelRunnable.run();
            }
        }

        public void runNegativeRunnable() {
            if (mNegativeRunnable != null) {
                mNegativeRunnable.run();
            }
        }

        public void runPositiveRunnable() {
            if (mPositiveRunnable != null) {
                mPositiveRunnable.run();
            }
        }
    }

    /**
     * Resource color wrap
     */
    public static class ResColorWrap {
        /**
         * Marks "keep the default color"; since -1 equals 0xFFFFFFFF, opaque white cannot be
         * requested through this wrapper.
         */
        public static final int INVALID_COLOR = -1;
        private int mNeutralColor = INVALID_COLOR;
        private int mPositiveColor = INVALID_COLOR;
        private int mNegativeColor = INVALID_COLOR;
        /**
         * Colors are ARGB ints passed straight to setTextColor.
         */
        public ResColorWrap(final int positiveColor, final int negativeColor, final int neutralColor) {
            mPositiveColor = positiveColor;
            mNegativeColor = negativeColor;
            mNeutralColor = neutralColor;
        }

        private int getNegativeColor() {
            return mNegativeColor;
        }

        private int getNeutralColor() {
            return mNeutralColor;
        }

        private int getPositiveColor() {
            return mPositiveColor;
        }

        public boolean isNegativeColorAvailable() {
            return mNegativeColor != ResColorWrap.INVALID_COLOR;
        }

        public boolean isNeutralColorAvailable() {
            return mNeutralColor != ResColorWrap.INVALID_COLOR;
        }

        public boolean isPositiveColorAvailable() {
            return mPositiveColor != ResColorWrap.INVALID_COLOR;
        }
    }
}
