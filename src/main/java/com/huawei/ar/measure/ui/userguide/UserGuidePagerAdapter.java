/*
 * Feeds the user-guide ViewPager its pages from a caller-supplied list, kept by reference, so
 * getCount and getItem read its current contents on each call. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the resumed state.
 */
package com.huawei.ar.measure.ui.userguide;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.ar.measure.ui.userguide.page.BaseFragment;

import java.util.List;

/**
 * viewpager的适配器. 主要功能是提供fragment数组
 *
 */
public class UserGuidePagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mPagerList;

    public UserGuidePagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPagerList = fragmentList;
    }

    @Override
    public int getCount() {
        // A null list means zero pages.
        if (mPagerList != null) {
            return mPagerList.size();
        }
        return 0;
    }

    @Override
    @NonNull
    public Fragment getItem(int index) {
        if (mPagerList == null) {
            return null;
        }
        // An index outside 0..size-1, such as 3 with three pages, returns null instead of
        // throwing.
        if (index < 0 || index > mPagerList.size() - 1) {
            return null;
        }

        return mPagerList.get(index);
    }
}
