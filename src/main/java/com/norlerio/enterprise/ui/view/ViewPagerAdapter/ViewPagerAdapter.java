/*
 * Adapter whose items are the Pager objects themselves. Each page builds its view on the first
 * instantiate and reuses it after that, moving it between attaches. primary records the current
 * page so that onSelected fires once per change rather than on every setPrimaryItem call.
 * removeAllPager together with getItemPosition returning POSITION_NONE lets notifyDataSetChanged
 * drop the old pages.
 */
package com.norlerio.enterprise.ui.view.ViewPagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 以Pager为页面的适配器：页面视图按需创建，标题来自getPagerTitle，页面成为当前页时调用onSelected
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<Pager> pagers = new ArrayList<>();
    /**
     * The page last passed to setPrimaryItem, which ViewPager calls repeatedly for the same page.
     */
    private Object primary;

    public static ViewPagerAdapter bindViewPagerWithTabLayout(ViewPager viewPager, TabLayout tabLayout) {
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // The adapter is set before the tabs are set up, so the tabs are built from it; pages
        // added later appear after notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);
        return adapter;
    }

    public void addPager(Pager pager) {
        pagers.add(pager);
    }

    /**
     * 移除全部页面；之后需调用notifyDataSetChanged
     */
    public void removeAllPager() {
        // Each page releases its subscriptions before the list is cleared.
        for (Pager pager : pagers) pager.onRecyclerGC();
        pagers.clear();
        // Resetting primary makes sure a page added again gets onSelected again.
        primary = null;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagers.get(position).getPagerTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Pager pager = pagers.get(position);
        // Only the first instantiate creates the view; later ones reuse it.
        if (pager.getView() == null) pager.onCreate(container.getContext());
        View view = pager.getView();
        // addView throws if the child already has a parent, so a view still attached elsewhere is
        // detached first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        pager.onInstantiate();
        // The Pager itself is the key object that isViewFromObject and getItemPosition work with.
        return pager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Pager pager = (Pager) object;
        container.removeView(pager.getView());
        // The view is kept in the Pager, so attaching it again does not recreate it.
        pager.onDestroy();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != primary) {
            primary = object;
            ((Pager) object).onSelected();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages no longer in the list report POSITION_NONE, so ViewPager destroys them after
        // notifyDataSetChanged; remaining pages report their current index.
        int index = pagers.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((Pager) object).getView();
    }
}
