/*
 * Serves a fixed list of pages to a ViewPager: position n yields fragments.get(n) and the tab
 * label titles[n], and the page count comes from the fragment list alone.
 */
package com.talrera.wetool.usercenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 登录/注册页的分页: 每页一个 Fragment, 标签文字取自 titles 的同一下标.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or asking for a tab beyond the last
        // title throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
