/*
 * Home section for module 108; its rows open the event detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页活动区块(108)
 */
public class HomeActivityListAdapter extends BaseHomeListAdapter {
    public HomeActivityListAdapter(Context context) {
        super("108");
    }
}
