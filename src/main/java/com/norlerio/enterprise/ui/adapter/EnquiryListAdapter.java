/*
 * Module list for id 111, whose rows open the enquiry detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 需求调查列表(111)
 */
public class EnquiryListAdapter extends ContextDataListAdapter {
    public EnquiryListAdapter(Context context) {
        super("111");
    }
}
