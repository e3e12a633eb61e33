/*
 * RecyclerView that sets itself up at construction with a VirtualLayoutManager and a
 * DelegateAdapter bound to that manager, so callers only need to add child adapters. Both getters
 * cast back to those two types. The casts hold as long as nobody replaces the layout manager or
 * the adapter.
 */
package com.norlerio.android.framework.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * 自带VirtualLayoutManager与DelegateAdapter的列表，子Adapter通过getAdapter().addAdapter添加
 */
public class NorlerioRecyclerView extends RecyclerView {

    public NorlerioRecyclerView(Context context) {
        this(context, null);
    }

    public NorlerioRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        // Background views for vlayout layout helpers are created as BaseLayoutView.
        layoutManager.setLayoutViewFactory(BaseLayoutView::new);
        setLayoutManager(layoutManager);
        setAdapter(new DelegateAdapter(layoutManager));
    }

    @Override
    public DelegateAdapter getAdapter() {
        return (DelegateAdapter) super.getAdapter();
    }

    @Override
    public VirtualLayoutManager getLayoutManager() {
        return (VirtualLayoutManager) super.getLayoutManager();
    }
}
