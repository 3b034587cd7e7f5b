/*
 * Pages of a ViewPager with a TabLayout: the fragments given, in order, under the titles given. Used
 * by the launcher's three tabs and by the three coupon lists.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class TitledPageAdapter extends FragmentPagerAdapter {
    private final Fragment[] mPages;
    private final String[] mTitles;

    TitledPageAdapter(FragmentManager fm, Fragment[] pages, String[] titles) {
        super(fm);
        mPages = pages;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mPages[position];
    }

    @Override
    public int getCount() {
        return mPages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
