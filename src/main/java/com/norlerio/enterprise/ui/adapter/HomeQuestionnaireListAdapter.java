/*
 * Home section for module 109; its rows open the item's web link when one is present.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页问卷区块(109)
 */
public class HomeQuestionnaireListAdapter extends BaseHomeListAdapter {
    public HomeQuestionnaireListAdapter(Context context) {
        super("109");
    }
}
