/*
 * Adds nothing to ContextDataListAdapter except the "125" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 活动展示列表(125)
 */
public class ShowAdapter extends ContextDataListAdapter {
    public ShowAdapter(Context context) {
        super("125");
    }
}
