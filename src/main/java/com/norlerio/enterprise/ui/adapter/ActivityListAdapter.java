/*
 * Module list for id 108, whose rows open the event detail page.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 活动列表(108)
 */
public class ActivityListAdapter extends ContextDataListAdapter {
    public ActivityListAdapter(Context context) {
        super("108");
    }
}
