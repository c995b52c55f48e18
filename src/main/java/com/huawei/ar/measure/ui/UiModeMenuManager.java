/*
 * Controls the two second-level bottom menus of the measuring screen: a geometry bar with three
 * items, and a healthy menu that exists as two alternative bars (with and without a heart-rate
 * item), of which resetHealthyIcon keeps one visible. setMainView must come first, then
 * initSecondLevelMenuView looks up and styles the views, and only after that can
 * initGeometrySecondLevelMenu and initHealthySecondLevelMenu attach their listeners. Those
 * listeners store the tapped index in MeasureModePreferences under one key per mode and pass the
 * event on to the registered SelectedCallback. processGeometrySelected and processHealthySelected
 * read those keys back to re-check the stored item, while displayModeMenu and
 * resetSecondMenuMargin control which container shows and where it sits.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MeasureModePreferences;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

public class UiModeMenuManager {
    /**
     * Item positions inside a bottom navigation bar, used as the index argument of
     * replaceSingleImage.
     */
    private static final int MENU_BUTTON_FIRST = 0;
    private static final int MENU_BUTTON_SECOND = 1;
    private static final int MENU_BUTTON_THIRD = 2;
    /**
     * Gap in dp between the second-level menu and the tab bar; getSecondMenuBottomMargin converts
     * it with AppUtil.dip2px together with two other fixed dp amounts.
     */
    private static final int SECOND_MENU_TO_TAB_BAR_MARGIN = 32;

    private static final String TAG = UiModeMenuManager.class.getSimpleName();
    private Context mContext;

    private HwBottomNavigationView mGeometrySecondLevelMenu;
    /**
     * The healthy menu has two alternative bars: this one has only a height item, the next one has
     * a heart-rate item followed by a height item.
     */
    private HwBottomNavigationView mHealthyMenuWithoutHeartRate;
    private HwBottomNavigationView mHealthyMenuWithHeartRate;
    private View mMainView;
    /**
     * Stays null until registerItemSelectedCallback runs; while it is null, every listener returns
     * early, so no index is stored and no event is forwarded.
     */
    private SelectedCallback mItemSelectedCallback;
    /**
     * Points at whichever healthy bar is currently in use. initHealthyMenuView sets it to the bar
     * without heart rate, and resetHealthyIcon switches it. processHealthySelected and the getter
     * read it.
     */
    private HwBottomNavigationView mHealthySecondLevelMenu;

    /**
     * Containers holding the bars; their visibility and layout margins are what this class
     * changes.
     */
    private RelativeLayout mSecondLevelMenuGeometry;
    private RelativeLayout mSecondLevelMenuHealthy;

    /*
     * Functional interface, The button selected or reselected
     */
    public interface SelectedCallback {
        void onBottomNavItemSelected(MenuItem item, int itemIndex);

        void onBottomNavItemReselected(MenuItem item, int itemIndex);
    }

    public UiModeMenuManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Adds a fixed block of 32 + 72 + 16 = 120 dp, each part converted to pixels separately, to
     * the given height. For a height h the container ends up h plus those 120 dp above the bottom
     * of its parent.
     */
    private int getSecondMenuBottomMargin(int mWeedMenuHeight) {
        int mTabBarHeight = AppUtil.dip2px(SECOND_MENU_TO_TAB_BAR_MARGIN) + AppUtil
            .dip2px(72.0F) + AppUtil
            .dip2px(16.0F);
        return mWeedMenuHeight + mTabBarHeight;
    }

    /**
     * The argument only reaches getSecondMenuBottomMargin as the height below the menu; the right
     * margin comes from the second_level_menu_end_margin dimension instead. If either view id is
     * missing, the method returns before any styling, and the fields keep whatever findViewById
     * returned.
     */
    private void initGeometryMenuView(int mSecondMenuRightMargin) {
        mGeometrySecondLevelMenu = mMainView.findViewById(R.id.button_geometry_measure);
        mSecondLevelMenuGeometry = mMainView.findViewById(R.id.second_level_menu_geometry);
        if (mGeometrySecondLevelMenu == null || mSecondLevelMenuGeometry == null) {
            Log.warn(TAG, "initGeometryMenuView: id invalid!");
            return;
        }
        // The transparent colour resource is loaded as a drawable so the bar's own background does
        // not cover the screen behind it.
        Drawable mSecondMenuDrawable = ContextCompat.getDrawable(mContext, R.color.second_level_menu_transparent);
        mGeometrySecondLevelMenu.setBackground(mSecondMenuDrawable);
        // Positions 0, 1 and 2 receive the line, area and volume selector icons, in that order.
        mGeometrySecondLevelMenu.replaceSingleImage(
            ContextCompat.getDrawable(mContext, R.drawable.selector_item_line), MENU_BUTTON_FIRST, false);
        mGeometrySecondLevelMenu.replaceSingleImage(
            ContextCompat.getDrawable(mContext, R.drawable.selector_item_area), MENU_BUTTON_SECOND, false);
        mGeometrySecondLevelMenu.replaceSingleImage(
            ContextCompat.getDrawable(mContext, R.drawable.selector_item_volume), MENU_BUTTON_THIRD, false);
        int mSecondMenuEndMargin =
            mContext.getResources().getDimensionPixelSize(R.dimen.second_level_menu_end_margin);
        // The cast assumes the container's parent is a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams mSecondMenuLayoutParams =
            (RelativeLayout.LayoutParams) mSecondLevelMenuGeometry.getLayoutParams();
        mSecondMenuLayoutParams.rightMargin = mSecondMenuEndMargin;
        mSecondMenuLayoutParams.bottomMargin = getSecondMenuBottomMargin(mSecondMenuRightMargin);
        mSecondLevelMenuGeometry.setLayoutParams(mSecondMenuLayoutParams);
    }

    /**
     * Uses the same argument convention as initGeometryMenuView. Lookups and styling cover both
     * healthy bars, and any missing id aborts the whole method.
     */
    private void initHealthyMenuView(int mSecondMenuRightMargin) {
        mHealthyMenuWithoutHeartRate =
            mMainView.findViewById(R.id.button_healthy_measure_without_heart_rate);
        mHealthyMenuWithHeartRate =
            mMainView.findViewById(R.id.button_healthy_measure_with_heart_rate);
        mSecondLevelMenuHealthy =
            (RelativeLayout) mMainView.findViewById(R.id.second_level_menu_healthy);
        if (mHealthyMenuWithoutHeartRate == null || mHealthyMenuWithHeartRate == null || mSecondLevelMenuHealthy == null) {
            Log.warn(TAG, "initHealthyMenuView: id invalid!");
            return;
        }
        Drawable mSecondMenuDrawable = ContextCompat.getDrawable(mContext, R.color.second_level_menu_transparent);
        mHealthyMenuWithoutHeartRate.setBackground(mSecondMenuDrawable);
        mHealthyMenuWithHeartRate.setBackground(mSecondMenuDrawable);
        // Height is the first item of the bar without heart rate but the second item of the bar
        // with heart rate, so the same index means different items on the two bars.
        mHealthyMenuWithoutHeartRate.replaceSingleImage(
            ContextCompat.getDrawable(mContext, R.drawable.selector_item_height), MENU_BUTTON_FIRST, false);
        mHealthyMenuWithHeartRate.replaceSingleImage(
            ContextCompat.getDrawable(mContext, R.drawable.selector_item_heart_rate), MENU_BUTTON_FIRST, false);
        mHealthyMenuWithHeartRate.replaceSingleImage(
            ContextCompat.getDrawable(mContext, R.drawable.selector_item_height), MENU_BUTTON_SECOND, false);

        int mSecondMenuEndMargin =
            mContext.getResources().getDimensionPixelSize(R.dimen.second_level_menu_end_margin);
        RelativeLayout.LayoutParams mSecondMenuLayoutParams =
            (RelativeLayout.LayoutParams) mSecondLevelMenuHealthy.getLayoutParams();
        mSecondMenuLayoutParams.rightMargin = mSecondMenuEndMargin;
        mSecondMenuLayoutParams.bottomMargin = getSecondMenuBottomMargin(mSecondMenuRightMargin);
        mSecondLevelMenuHealthy.setLayoutParams(mSecondMenuLayoutParams);
        // Default choice until resetHealthyIcon is called; it is only assigned when every lookup
        // above succeeded.
        mHealthySecondLevelMenu = mHealthyMenuWithoutHeartRate;
    }

    /**
     * display weed menu by first menu selected Item id or click event
     *
     * @param bottomTabsSelectedItemId select menu item id
     */
    public void displayModeMenu(int bottomTabsSelectedItemId) {
        // Both containers are needed because one is hidden while the other is shown; they stay
        // null until initSecondLevelMenuView has found them.
        if (mSecondLevelMenuHealthy == null || mSecondLevelMenuGeometry == null) {
            Log.warn(TAG, "secondLevelMenu null!");
            return;
        }

        // An id other than the two tab ids leaves both containers' visibility unchanged.
        switch (bottomTabsSelectedItemId) {
            case R.id.measure_geometry:
                UiUtils.setLayoutVisibility(mSecondLevelMenuHealthy, View.GONE);
                UiUtils.setLayoutVisibility(mSecondLevelMenuGeometry, View.VISIBLE);
                break;
            case R.id.measure_healthy:
                UiUtils.setLayoutVisibility(mSecondLevelMenuGeometry, View.GONE);
                UiUtils.setLayoutVisibility(mSecondLevelMenuHealthy, View.VISIBLE);
                break;
            default:
                Log.warn(TAG, "bottomTabsSelectedItemId invalid: " + bottomTabsSelectedItemId);
                return;
        }
    }

    public HwBottomNavigationView getHealthySecondLevelMenu() {
        return mHealthySecondLevelMenu;
    }

    /**
     * Initialises the geometry second level menu.
     */
    public void initGeometrySecondLevelMenu() {
        // Null until initSecondLevelMenuView has found the view, so calling this earlier only logs
        // a warning.
        if (mGeometrySecondLevelMenu == null) {
            Log.warn(TAG, "mGeometrySecondLevelMenu is null");
            return;
        }
        // Both selection and reselection store the button index under the geometry key before
        // notifying the callback. Unselection is ignored.
        mGeometrySecondLevelMenu.setBottomNavListener(
            new HwBottomNavigationView.BottomNavListener() {
                @Override
                public void onBottomNavItemSelected(MenuItem item, int buttonIndex) {
                    if (item == null || mItemSelectedCallback == null) {
                        return;
                    }

                    MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_object_item_index", buttonIndex);
                    mItemSelectedCallback.onBottomNavItemSelected(item, buttonIndex);
                }

                @Override
                public void onBottomNavItemUnselected(MenuItem unselectedItem, int buttonIndex) {
                }

                @Override
                public void onBottomNavItemReselected(MenuItem reselectedItem, int buttonIndex) {
                    if (reselectedItem == null || mItemSelectedCallback == null) {
                        return;
                    }
                    MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_object_item_index", buttonIndex);
                    mItemSelectedCallback.onBottomNavItemReselected(reselectedItem, buttonIndex);
                }
            });
    }

    /**
     * Initialises the healthy second level menu.
     */
    public void initHealthySecondLevelMenu() {
        // Both healthy bars store their index under the same key, so a choice made on either bar
        // is what processHealthySelected later applies to whichever bar is current.
        if (mHealthyMenuWithoutHeartRate == null || mHealthyMenuWithHeartRate == null) {
            Log.warn(TAG, "initHealthySecondLevelMenu is null");
            return;
        }
        mHealthyMenuWithoutHeartRate.setBottomNavListener(
            new HwBottomNavigationView.BottomNavListener() {
                @Override
                public void onBottomNavItemSelected(MenuItem item, int buttonIndex) {
                    if (item == null || mItemSelectedCallback == null) {
                        return;
                    }
                    MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_health_item_index", buttonIndex);
                    mItemSelectedCallback.onBottomNavItemSelected(item, buttonIndex);
                }

                @Override
                public void onBottomNavItemUnselected(MenuItem unselectedItem, int buttonIndex) {
                }

                @Override
                public void onBottomNavItemReselected(MenuItem reselectedItem, int buttonIndex) {
                    if (reselectedItem == null || mItemSelectedCallback == null) {
                        return;
                    }
                    MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_health_item_index", buttonIndex);
                    mItemSelectedCallback.onBottomNavItemReselected(reselectedItem, buttonIndex);
                }
            });
        mHealthyMenuWithHeartRate.setBottomNavListener(
            new HwBottomNavigationView.BottomNavListener() {
                @Override
                public void onBottomNavItemSelected(MenuItem item, int buttonIndex) {
                    if (item == null || mItemSelectedCallback == null) {
                        return;
                    }
                    MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_health_item_index", buttonIndex);
                    mItemSelectedCallback.onBottomNavItemSelected(item, buttonIndex);
                }

                @Override
                public void onBottomNavItemUnselected(MenuItem unselectedItem, int buttonIndex) {
                }

                @Override
                public void onBottomNavItemReselected(MenuItem reselectedItem, int buttonIndex) {
                    if (reselectedItem == null || mItemSelectedCallback == null) {
                        return;
                    }
                    MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_health_item_index", buttonIndex);
                    mItemSelectedCallback.onBottomNavItemReselected(reselectedItem, buttonIndex);
                }
            });
    }

    /**
     * Entry point for view setup. It needs setMainView to have been called first, and it must run
     * before the listener setup, displayModeMenu and resetSecondMenuMargin can do anything. The
     * argument is forwarded as the height used for the bottom margin.
     */
    public void initSecondLevelMenuView(int mSecondMenuRightMargin) {
        if (mMainView == null || mContext == null) {
            Log.warn(TAG, "initSecondLevelMenuView: mMainView or mContext null!");
            return;
        }
        initGeometryMenuView(mSecondMenuRightMargin);
        initHealthyMenuView(mSecondMenuRightMargin);
    }

    /**
     * Processes the geometry selected event.
     */
    public void processGeometrySelected() {
        // Re-checks the geometry item whose index the listener last stored. It does nothing if the
        // bar was not found.
        if (mGeometrySecondLevelMenu != null) {
            int mObjSelectedIndex =
                MeasureModePreferences.getItemIndex("persist_never_restore_object_item_index");
            mGeometrySecondLevelMenu.setItemChecked(mObjSelectedIndex);
        }
    }

    /**
     * Processes the healthy selected event.
     */
    public void processHealthySelected() {
        // Applies the stored index to the bar chosen by the latest resetHealthyIcon call, so that
        // call should come first when heart-rate support changes.
        if (mHealthySecondLevelMenu == null) {
            return;
        }
        int mHealthyIndex =
            MeasureModePreferences.getItemIndex("persist_never_restore_health_item_index");
        mHealthySecondLevelMenu.setItemChecked(mHealthyIndex);
    }

    /**
     * Registers bottom nav item selected listener.
     *
     * @param itemSelectedCallback bottom nav item selected listener function interface
     */
    public void registerItemSelectedCallback(SelectedCallback itemSelectedCallback) {
        // Replaces any earlier callback; passing null stops both forwarding and index recording.
        this.mItemSelectedCallback = itemSelectedCallback;
    }

    /**
     * Reset healthy high level menu icon
     *
     * @param isCanShowHeartRate: true, can show heart rate icon false, show height icon
     */
    public void resetHealthyIcon(boolean isCanShowHeartRate) {
        // Only swaps visibility and the current-bar pointer, without re-checking an item;
        // processHealthySelected does that. setLayoutVisibility logs and skips null bars, and it
        // only calls setVisibility when the value actually changes.
        if (isCanShowHeartRate) {
            UiUtils.setLayoutVisibility(mHealthyMenuWithHeartRate, View.VISIBLE);
            UiUtils.setLayoutVisibility(mHealthyMenuWithoutHeartRate, View.GONE);
            mHealthySecondLevelMenu = mHealthyMenuWithHeartRate;
        } else {
            UiUtils.setLayoutVisibility(mHealthyMenuWithoutHeartRate, View.VISIBLE);
            UiUtils.setLayoutVisibility(mHealthyMenuWithHeartRate, View.GONE);
            mHealthySecondLevelMenu = mHealthyMenuWithoutHeartRate;
        }
    }

    /**
     * Moves both containers for a new height below them, using the same formula as the initial
     * setup. For example, a height h gives a bottom margin of h plus 120 dp in pixels for both
     * containers.
     */
    public void resetSecondMenuMargin(int mWeedMenuHeight) {
        if (mSecondLevelMenuHealthy == null || mSecondLevelMenuGeometry == null) {
            Log.warn(TAG, "resetSecondMenuMargin,view is null");
            return;
        }
        int mSecondMenuEndMargin = mContext.getResources().getDimensionPixelSize(R.dimen.second_level_menu_end_margin);

        RelativeLayout.LayoutParams mHeathySecondMenuLayoutParams =
            (RelativeLayout.LayoutParams) mSecondLevelMenuHealthy.getLayoutParams();
        mHeathySecondMenuLayoutParams.rightMargin = mSecondMenuEndMargin;
        mHeathySecondMenuLayoutParams.bottomMargin = getSecondMenuBottomMargin(mWeedMenuHeight);
        mSecondLevelMenuHealthy.setLayoutParams(mHeathySecondMenuLayoutParams);

        RelativeLayout.LayoutParams mSecondMenuLayoutParams =
            (RelativeLayout.LayoutParams) mSecondLevelMenuGeometry.getLayoutParams();
        mSecondMenuLayoutParams.rightMargin = mSecondMenuEndMargin;
        mSecondMenuLayoutParams.bottomMargin = getSecondMenuBottomMargin(mWeedMenuHeight);
        mSecondLevelMenuGeometry.setLayoutParams(mSecondMenuLayoutParams);
    }

    /**
     * Must be called before initSecondLevelMenuView, which finds every view through this root.
     */
    public void setMainView(View view) {
        mMainView = view;
    }
}
