/*
 * Clickable span that, when tapped, shows a dialog listing the app's permissions, each with a
 * title and an introduction text. The constructor inflates the notice layout once, fills in its
 * title, its subtitle and a list built from the PERMISSIONS table, and keeps that view for reuse.
 * Each accepted click builds a new non-cancelable dialog around the same view. The dialog's
 * confirm button dismisses it and detaches the view from its parent, so the next dialog can attach
 * the view again. If the context is null or inflation fails, the view stays null and clicks are
 * ignored.
 */
package com.huawei.ar.measure.serviceterm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.CustomListView;
import com.huawei.ar.measure.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Permission notice URL Span
 */
public class PermissionNoticeUrlSpan extends CustomUrlSpan {
    private static final String TAG = "PermissionNoticeUrlSpan";
    /**
     * Each row pairs a title string resource with its description resource. Rows become list items
     * in this order: camera first, then files and media.
     */
    private static final int[][] PERMISSIONS;

    static {
        PERMISSIONS = new int[][] { {
            R.string.text_measure_camera_word, R.string.camera_permission_introduction }, {
            R.string.text_files_and_media, R.string.storage_permission_introduction } };
    }

    private Context mContext;
    private View mPermissionView;
    /**
     * Filled once by initPermissionView, with an initial capacity equal to the number of table
     * rows.
     */
    private List<PermissionItem> mPermissionList = new ArrayList<>(PERMISSIONS.length);

    /**
     * Constructor of Permission notice URL Span
     *
     * @param context view context
     * @param urlColor URL color
     */
    public PermissionNoticeUrlSpan(Context context, int urlColor) {
        super(urlColor);
        mContext = context;
        initPermissionView();
    }

    /**
     * Any null here returns early and can leave mPermissionView null, which turns onClick into a
     * no-op.
     */
    private void initPermissionView() {
        if (mContext == null) {
            Log.warn(TAG, "initPermissionView, mContext is null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (inflater == null) {
            Log.warn(TAG, "initPermissionView, inflater is null");
            return;
        }
        mPermissionView = inflater.inflate(R.layout.layout_permission_notice, null, false);
        if (mPermissionView == null) {
            Log.warn(TAG, "initPermissionView, mPermissionView is null");
            return;
        }

        TextView titleView = mPermissionView.findViewById(R.id.permissions_notice_title);
        // The instruction title is a format string whose placeholder receives the permission
        // label; Locale.ROOT makes the formatting independent of the device locale.
        titleView.setText(String.format(Locale.ROOT,
            mContext.getResources().getString(R.string.text_measure_permission_instruction_title),
            mContext.getResources().getString(R.string.hw_ar_measure_permission)));
        TextView descriptionView =
            mPermissionView.findViewById(R.id.permissions_notice_description);
        descriptionView.setText(mContext.getResources().getString(
            R.string.text_measure_permission_instruction_subtitle));

        CustomListView listView = mPermissionView.findViewById(R.id.permissions_notice_list);
        for (int i = 0; i < PERMISSIONS.length; i++) {
            PermissionItem item =
                new PermissionItem(mContext.getResources().getString(PERMISSIONS[i][0]),
                    mContext.getResources().getString(PERMISSIONS[i][1]));
            mPermissionList.add(item);
        }
        listView.setAdapter(new PermissionSpanAdapter(mContext,
            R.layout.layout_permission_item, mPermissionList));
    }

    private void showPermissionDialog() {
        AlertDialog dialog =
            new AlertDialog.Builder(mContext).setView(mPermissionView).setPositiveButton(
                R.string.text_tips_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            Log.info(TAG, "user click to know");
                            dialog.dismiss();
                        }
                        // A view can belong to only one parent, so it is detached here before a
                        // later click adds it to a new dialog. Because of setCancelable(false),
                        // this button is the only way the dialog closes, so the detach always
                        // runs.
                        ViewParent viewParent = mPermissionView.getParent();
                        if (viewParent instanceof ViewGroup) {
                            ((ViewGroup) viewParent).removeView(mPermissionView);
                        }
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Overridden onClick event
     *
     * @param widget view
     */
    @Override
    public void onClick(View widget) {
        // Clicks within a second of the previous one are dropped by isUsefulClick, which keeps a
        // second dialog from opening while one is still open.
        if (mContext == null || mPermissionView == null) {
            Log.warn(TAG, "onClick, param invalid");
            return;
        }
        if (isUsefulClick()) {
            showPermissionDialog();
        }
    }

    /**
     * Overridden updateDrawState
     *
     * @param textPaint view text paint
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (textPaint == null) {
            return;
        }
        // The base class applies the color and removes the underline; this span then turns bold
        // off.
        super.updateDrawState(textPaint);
        textPaint.setFakeBoldText(false);
    }
}
