/*
 * Switches one container among fragments keyed by tag. Each fragment is created through its
 * registered Factory the first time it is shown, and all the others are hidden. Fragments are
 * looked up by tag in the FragmentManager rather than cached here, so fragments the manager
 * restores after recreation are reused. Only the current tag is saved and restored. Every tag must
 * be registered with put before setCurrentItem or onRestoreInstanceState uses it.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在同一容器中按tag切换多个Fragment：首次显示时由Factory创建，其余的隐藏
 */
public class MultiFragmentAdapter {
    private static final String KEY_CURRENT = "MultiFragmentAdapter.current";

    public interface Factory {
        Fragment create(String tag);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Insertion-ordered map whose keys also decide which fragments setCurrentItem hides.
     */
    private final Map<String, Factory> factories = new LinkedHashMap<>();
    private String currentTag;

    public MultiFragmentAdapter(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public MultiFragmentAdapter put(String tag, Factory factory) {
        factories.put(tag, factory);
        return this;
    }

    public void setCurrentItem(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = fragmentManager.findFragmentByTag(tag);
        if (target == null) {
            // A tag never registered with put makes factories.get return null, so this line throws
            // NullPointerException.
            target = factories.get(tag).create(tag);
            transaction.add(containerId, target, tag);
        }
        for (String key : factories.keySet()) {
            Fragment fragment = fragmentManager.findFragmentByTag(key);
            if (fragment != null && fragment != target) transaction.hide(fragment);
        }
        // The commit is synchronous, so a later findFragmentByTag, as in resetCurrentItem, sees
        // the result. Allowing state loss lets switching after onSaveInstanceState proceed without
        // an exception.
        transaction.show(target).commitNowAllowingStateLoss();
        currentTag = tag;
    }

    /**
     * 丢弃tag对应的Fragment，下次显示时重新创建；若它正在显示则立即重建
     */
    public void resetCurrentItem(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        // The removal was committed first, so setCurrentItem finds no fragment and creates a fresh
        // one.
        if (tag.equals(currentTag)) setCurrentItem(tag);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CURRENT, currentTag);
    }

    /**
     * 页面重建后恢复当前tag，沿用FragmentManager已恢复的Fragment
     */
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        String tag = savedInstanceState == null ? null : savedInstanceState.getString(KEY_CURRENT);
        if (tag != null && factories.containsKey(tag)) setCurrentItem(tag);
    }
}
