/*
 * Stand-in for the UI kit's bottom navigation bar: a LinearLayout that shows one item view (icon and
 * title) per item of the menu resource named by the layout's app:menu attribute, keeps one item
 * checked and tells its listener about selection changes synchronously.
 */
package com.huawei.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class HwBottomNavigationView extends LinearLayout {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private final Menu mMenu;
    private int mCheckedIndex = -1;
    private BottomNavListener mListener;

    /**
     * Receives the selection changes of the bar, on the thread that made them.
     */
    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem item, int index);

        void onBottomNavItemUnselected(MenuItem item, int index);

        void onBottomNavItemReselected(MenuItem item, int index);
    }

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMenu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NAMESPACE, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, mMenu);
        }
        for (int i = 0; i < mMenu.size(); i++) {
            addItemView(mMenu.getItem(i), i);
        }
    }

    private void addItemView(MenuItem item, final int index) {
        TextView itemView = new TextView(getContext());
        itemView.setId(View.generateViewId());
        itemView.setGravity(Gravity.CENTER);
        itemView.setText(item.getTitle());
        // Readable over the camera preview; the checked item in the accent blue.
        itemView.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {Color.rgb(0x1E, 0x88, 0xE5), Color.WHITE}));
        itemView.setContentDescription(item.getTitle());
        itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, item.getIcon(), null, null);
        itemView.setEnabled(item.isEnabled());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setItemChecked(index);
            }
        });
        addView(itemView, newItemLayoutParams());
    }

    private LayoutParams newItemLayoutParams() {
        return getOrientation() == HORIZONTAL ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    }

    /**
     * Lays the items out along the new orientation, sharing the length evenly.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(newItemLayoutParams());
        }
    }

    public void setBottomNavListener(BottomNavListener listener) {
        mListener = listener;
    }

    /**
     * Checks the item at the index. The listener hears "reselected" when it was already checked,
     * otherwise "unselected" for the previous item and "selected" for this one. An index outside
     * the menu changes nothing.
     *
     * @param index item position in the menu
     */
    public void setItemChecked(int index) {
        if (index < 0 || index >= mMenu.size()) {
            return;
        }
        int previous = mCheckedIndex;
        mCheckedIndex = index;
        for (int i = 0; i < mMenu.size(); i++) {
            boolean isChecked = i == index;
            mMenu.getItem(i).setCheckable(true).setChecked(isChecked);
            getChildAt(i).setSelected(isChecked);
            getChildAt(i).setActivated(isChecked);
        }
        if (mListener == null) {
            return;
        }
        if (previous == index) {
            mListener.onBottomNavItemReselected(mMenu.getItem(index), index);
            return;
        }
        if (previous >= 0) {
            mListener.onBottomNavItemUnselected(mMenu.getItem(previous), previous);
        }
        mListener.onBottomNavItemSelected(mMenu.getItem(index), index);
    }

    /**
     * Replaces the icon shown for the item at the index; the menu item keeps its own icon.
     *
     * @param icon new icon, a state list follows the item's checked state
     * @param index item position in the menu
     * @param flag not used by this stand-in
     * @return true when the index names an item
     */
    public boolean replaceSingleImage(Drawable icon, int index, boolean flag) {
        if (index < 0 || index >= mMenu.size()) {
            return false;
        }
        ((TextView) getChildAt(index)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
        return true;
    }
}
