/*
 * Home section for module 112; its rows open the news detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页新闻资讯区块(112)
 */
public class HomeNewsListAdapter extends BaseHomeListAdapter {
    public HomeNewsListAdapter(Context context) {
        super("112");
    }
}
