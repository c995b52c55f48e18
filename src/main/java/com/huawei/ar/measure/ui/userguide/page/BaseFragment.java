/*
 * Gives the guide pages a common base. On attach it stores the host activity twice: once as
 * UserGuideActivity and, when the activity implements it, once as the page callback. Subclasses
 * implement the reset and rotation hooks, and the two text helpers pass the inflated root to
 * FragmentsDisplayUtils.
 */
package com.huawei.ar.measure.ui.userguide.page;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.ar.measure.UserGuideActivity;
import com.huawei.ar.measure.ui.userguide.FragmentsDisplayUtils;
import com.huawei.ar.measure.utils.Log;

/**
 * fragment抽象类
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * This is null until onAttach runs, and it stays null if the activity does not implement the
     * interface, so every subclass checks it before calling.
     */
    protected UserGuidePageCallback mUserGuidePageCallback;

    /**
     * 重新布置二级菜单和气泡
     */
    public abstract void resetCurrentFragment();

    /**
     * 重新计算主页面动画背景大小
     */
    public abstract void resetIllustrationSize();

    /**
     * 旋转到左侧
     */
    public abstract void rotateToLeft(View levelMenu);

    /**
     * 旋转到中间
     */
    public abstract void rotateToMiddle(View levelMenu);

    /**
     * 旋转到右侧
     */
    public abstract void rotateToRight(View levelMenu);

    /**
     * 指导页回调，由所属Activity实现
     */
    public interface UserGuidePageCallback {
        /**
         * 下一页
         */
        void onPageSwitch(int clickId);

        /**
         * 二级旋转
         */
        void onInitSecondLevelMenu(ImageView secondLevel);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mUserGuideActivity = (UserGuideActivity) activity;
        try {
            // The cast failure is caught and only logged, so a host without the callback can still
            // show the pages without reacting to their events.
            mUserGuidePageCallback = (UserGuidePageCallback) activity;
        } catch (ClassCastException ex) {
            Log.warn(TAG, " onAttach ex = " + ex.getClass().getSimpleName());
        }
    }

    /**
     * 所属的用户指导Activity
     */
    protected UserGuideActivity mUserGuideActivity;


    /**
     * 设置字体放大系数为最大值
     *
     * @param fragmentRoot fragment根view
     */
    protected void setMaxFontMultiplier(View fragmentRoot) {
        FragmentsDisplayUtils.setMaxFontMultiplier(fragmentRoot);
    }

    protected void setMaxTextWidthToBubbleInRight(View fragmentRoot) {
        FragmentsDisplayUtils.setMaxTextWidthToBubbleInRight(fragmentRoot);
    }
}
