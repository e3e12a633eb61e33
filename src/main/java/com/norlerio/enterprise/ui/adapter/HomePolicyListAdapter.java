/*
 * Home section for module 120; its rows open the news detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页政策区块(120)
 */
public class HomePolicyListAdapter extends BaseHomeListAdapter {
    public HomePolicyListAdapter(Context context) {
        super("120");
    }
}
