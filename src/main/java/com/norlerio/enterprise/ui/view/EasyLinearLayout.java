/*
 * A vertical LinearLayout whose rows come from an Adapter. Each notifyDataSetChanged removes every
 * child and creates and binds a new row per position, with no reuse.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 由Adapter生成并绑定子行的LinearLayout（不复用，适合少量行）
 */
public class EasyLinearLayout extends LinearLayout {
    private Adapter adapter;

    public interface Adapter {
        int getCount();

        View onCreateView(Context context, int viewType);

        void onBindView(int position, View view);
    }

    public EasyLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EasyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Builds the rows at once; setting null clears the layout.
        notifyDataSetChanged();
    }

    /**
     * 按Adapter的当前数据重建全部子行
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (adapter == null) return;
        // A count of 0 leaves the layout empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            // viewType is always 0.
            View view = adapter.onCreateView(getContext(), 0);
            adapter.onBindView(i, view);
            addView(view);
        }
    }
}
