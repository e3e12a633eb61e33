/*
 * Home section for module 110; its rows open the news detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页学习空间区块(110)
 */
public class HomeStudySpaceListAdapter extends BaseHomeListAdapter {
    public HomeStudySpaceListAdapter(Context context) {
        super("110");
    }
}
