/*
 * Home section for a caller-given module id; its rows open that id's detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页企业需求区块(119/121)
 */
public class HomeCompanyNeedsListAdapter extends BaseHomeListAdapter {
    public HomeCompanyNeedsListAdapter(Context context, String modelId) {
        super(modelId);
    }
}
