/*
 * Home section for module 115; its rows open the scientific project detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页成果区块(115)
 */
public class HomeAchievementsListAdapter extends BaseHomeListAdapter {
    public HomeAchievementsListAdapter(Context context) {
        super("115");
    }
}
