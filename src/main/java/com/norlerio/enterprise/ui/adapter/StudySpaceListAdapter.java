/*
 * Adds nothing to ContextDataListAdapter except the "110" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 学习空间列表(110)
 */
public class StudySpaceListAdapter extends ContextDataListAdapter {
    public StudySpaceListAdapter(Context context) {
        super("110");
    }
}
