/*
 * Home section for module 118; its rows open the item's web link when one is present.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页申报指南区块(118)
 */
public class HomeProjectDeclaraListAdapter extends BaseHomeListAdapter {
    public HomeProjectDeclaraListAdapter(Context context) {
        super("118");
    }
}
