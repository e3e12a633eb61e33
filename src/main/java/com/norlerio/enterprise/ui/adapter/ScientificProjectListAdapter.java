/*
 * Adds nothing to ContextDataListAdapter except the "115" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 成果列表(115)
 */
public class ScientificProjectListAdapter extends ContextDataListAdapter {
    public ScientificProjectListAdapter(Context context) {
        super("115");
    }
}
