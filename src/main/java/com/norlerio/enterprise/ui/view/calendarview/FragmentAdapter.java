/*
 * Pager adapter over a replaceable list of fragments, with titles supplied separately by position;
 * each reset notifies the pager. Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible
 * fragment is resumed.
 */
package com.norlerio.enterprise.ui.view.calendarview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定的一组Fragment页，标题与页面按位置对应
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[0];

    public FragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void reset(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void reset(List<Fragment> fragments) {
        // The caller's list is kept as given, so later changes to it show up here after a notify.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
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
        // The title array may be shorter than the fragment list; positions without a title get
        // null.
        return position < titles.length ? titles[position] : null;
    }
}
