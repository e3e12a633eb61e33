/*
 * Adds nothing to ContextDataListAdapter except the "118" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 申报指南列表(118)
 */
public class ProjectDeclaraListAdapter extends ContextDataListAdapter {
    public ProjectDeclaraListAdapter(Context context) {
        super("118");
    }
}
