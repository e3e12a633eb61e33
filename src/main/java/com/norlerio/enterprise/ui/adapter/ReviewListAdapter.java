/*
 * Binds items awaiting review into InfoRowAdapter rows, showing title, type name and time, and
 * opens each item's detail by model id and data id on click.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ReviewDetail;

/**
 * 待我审核的内容，点击按模块id打开详情(详情页带审核栏)
 */
public class ReviewListAdapter extends InfoRowAdapter<ReviewDetail> {
    public ReviewListAdapter(Context context) {
    }

    @Override
    void onBindRow(View row, ReviewDetail item) {
        bindRow(row, null, item.getData_title(), item.getData_type_name(), null, item.getData_time());
        // The last argument to open is always null here.
        row.setOnClickListener(new NoDoubleClickListener(v -> open(v.getContext(), item.getModel_id(), item.getData_id(), null)));
    }
}
