/*
 * Home section for module 111; its rows open the enquiry detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 首页需求调查区块(111)
 */
public class HomeEnquiryListAdapter extends BaseHomeListAdapter {
    public HomeEnquiryListAdapter(Context context) {
        super("111");
    }
}
