/*
 * Module list whose id the caller supplies; taps open the detail page that id maps to.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 企业需求列表(119/121)
 */
public class CompanyNeedsListAdapter extends ContextDataListAdapter {
    public CompanyNeedsListAdapter(Context context, String modelId) {
        super(modelId);
    }
}
