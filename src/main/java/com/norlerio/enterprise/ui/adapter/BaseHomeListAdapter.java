/*
 * Builds one home-page section for the virtual layout: a title row, then one info row per item.
 * Item rows are bound by the module list's static binding, so tapping one opens the same detail
 * page it would from the full list. Subclasses only fix the module id. setData and setTitle do not
 * notify, so the caller must refresh the adapter after calling them.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个模块区块：标题行 + 条目(与模块列表同样的行)；无条目时整个区块不显示
 */
public abstract class BaseHomeListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final String modelId;
    private String title;
    private List<ContextDataInfo> data = new ArrayList<>();

    BaseHomeListAdapter(String modelId) {
        this.modelId = modelId;
    }

    public void setData(List<ContextDataInfo> data) {
        // A null list becomes an empty one, so getItemCount never sees null.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMarginTop(ContextUtil.dip2px(8));
        helper.setDividerHeight(ContextUtil.dip2px(1));
        return helper;
    }

    @Override
    public int getItemCount() {
        // Position 0 is the title, so the count is items plus one. With no items the title is
        // dropped as well: 3 items give 4 rows, 0 items give 0.
        return data.isEmpty() ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows use the shared info row layout; type 0 inflates the title layout.
        if (viewType == 1) return InfoRowAdapter.createRow(parent);
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapters_home_title, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items start at position 1, hence the offset of one when reading data.
        if (position == 0) ((TextView) holder.itemView).setText(title);
        else ContextDataListAdapter.bindInfo(holder.itemView, modelId, data.get(position - 1));
    }
}
