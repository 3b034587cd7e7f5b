/*
 * Shows the course pages as tabs over a ViewPager. The constructor decides which course fragments
 * exist. onCreateView connects the pager to them through TabPageAdapter, and the TabLayout takes
 * its tabs and titles from that adapter. mFragments is built once per instance and the adapter
 * holds the same list, so tab position n always means mFragments.get(n).
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldevia.chuzhongshuxuejiaocheng.Articles;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses.XueXiBao_HuaXueFragment;
import com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses.XueXiBao_ShengWuFragment;
import com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses.XueXiBao_ShuxueFragment;
import com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses.XueXiBao_WuLiFragment;
import com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses.XueXiBao_YingYuFragment;

import java.util.ArrayList;
import java.util.List;

public class XueXiBaoFragment extends Fragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    static class FragmentInfo{
        String mName;
        Fragment mFragment;

        FragmentInfo(String name, Fragment fragment) {
            mName = name;
            mFragment = fragment;
        }
    }

    /**
     * The list order is the tab order. A course whose chapter array is empty is never added, so
     * three non-empty arrays give exactly three pages, and an empty list gives none.
     */
    private List<FragmentInfo> mFragments = new ArrayList<>();
    private TabPageAdapter mPageAdapter;

    /**
     * Runs on every instantiation, including when the framework recreates this fragment, so the
     * tab set follows the Articles arrays at that moment. Skipped courses do not change the
     * relative order of the rest.
     */
    public XueXiBaoFragment() {
        if (Articles.mChapters_ShuXue.length > 0) {
            mFragments.add(new FragmentInfo("数学",
                    new XueXiBao_ShuxueFragment()));
        }
        if (Articles.mChapters_HuaXue.length > 0) {
            mFragments.add(new FragmentInfo("化学",
                    new XueXiBao_HuaXueFragment()));
        }
        if (Articles.mChapters_WuLi.length > 0) {
            mFragments.add(new FragmentInfo("物理",
                    new XueXiBao_WuLiFragment()));
        }
        if (Articles.mChapters_YingYu.length > 0) {
            mFragments.add(new FragmentInfo("英语",
                    new XueXiBao_YingYuFragment()));
        }
        if (Articles.mChapters_ShengWu.length > 0) {
            mFragments.add(new FragmentInfo("生物",
                    new XueXiBao_ShengWuFragment()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xuexibao, container, false);

        mTabLayout = view.findViewById(R.id.tb_aixuexi_courses);
        mViewPager = view.findViewById(R.id.vp_aixuexi_courses);

        // The child manager is used because the pages are fragments nested inside this one.
        mPageAdapter = new TabPageAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mPageAdapter);
        // Must come after setAdapter, because the tabs are generated from the adapter's count and
        // getPageTitle, and selecting a tab moves the pager.
        mTabLayout.setupWithViewPager(mViewPager);

        return view;
    }

    private static class TabPageAdapter extends FragmentPagerAdapter {
        private List<FragmentInfo> mFragments;
        TabPageAdapter(FragmentManager fm, List<FragmentInfo> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in the outer constructor instead of building a new one.
            // The position must be below getCount, or get throws.
            return mFragments.get(position).mFragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).mName;
        }
    }
}
