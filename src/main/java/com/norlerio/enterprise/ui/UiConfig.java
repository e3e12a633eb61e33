/*
 * Holds the Fragment classes for two home-screen slots; both constants point to
 * NormalListFragment.
 */
package com.norlerio.enterprise.ui;

import androidx.fragment.app.Fragment;

import com.norlerio.enterprise.ui.fragment.normallist.NormalListFragment;

/**
 * 存放主页Fragment的配置
 */
public interface UiConfig {

    Class<? extends Fragment> class_HOME_FRAGMENT_1 = NormalListFragment.class;
    Class<? extends Fragment> class_HOME_FRAGMENT_3 = NormalListFragment.class;
}
