/*
 * Adds nothing to ContextDataListAdapter except the "112" passed to its constructor.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

/**
 * 新闻资讯列表(112)
 */
public class NewsListAdapter extends ContextDataListAdapter {
    public NewsListAdapter(Context context) {
        super("112");
    }
}
