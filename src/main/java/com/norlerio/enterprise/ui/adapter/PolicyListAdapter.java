/*
 * Adds nothing to ContextDataListAdapter except the "120" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 政策列表(120)
 */
public class PolicyListAdapter extends ContextDataListAdapter {
    public PolicyListAdapter(Context context) {
        super("120");
    }
}
