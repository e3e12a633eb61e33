/*
 * Adds nothing to ContextDataListAdapter except the "113" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 服务信息列表(113)
 */
public class ServiceInfoListAdapter extends ContextDataListAdapter {
    public ServiceInfoListAdapter(Context context) {
        super("113");
    }
}
