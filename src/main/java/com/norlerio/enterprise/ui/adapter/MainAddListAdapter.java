/*
 * Lays out quick-action entries in a three-column white grid, with a circle-cropped icon and a
 * name in each cell. Callers build Item objects that carry the label, an image resource and their
 * own click handler. Binding wires that handler to the whole cell.
 */
package com.norlerio.enterprise.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;

public class MainAddListAdapter extends BaseAdapterX<MainAddListAdapter.Item> {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns. A new helper is created on each call.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
        layoutHelper.setBgColor(Color.WHITE);
        layoutHelper.setAutoExpand(false); //设置是否自动填充布局

        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int currentViewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_add_list, null, false)) {
            {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = getData().get(position);

        // img is an int, so Glide loads it as a resource id and crops it to a circle.
        Glide.with(holder.itemView.getContext()).load(item.img).apply(new RequestOptions().circleCrop()).into((ImageView) holder.itemView.findViewById(R.id.v_img));
        ((AppCompatTextView) holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name)).setText(item.name);

        // On each bind, the caller's listener is wrapped in NoDoubleClickListener, replacing any
        // listener left over from a recycled cell.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(item.onClickListener));
    }

    /**
     * Holder for one grid entry. Its fields are set only through the constructor and are read
     * directly by the enclosing adapter.
     */
    public static class Item {
        private String name;
        private int img;
        private View.OnClickListener onClickListener;

        public Item(String name, int img, View.OnClickListener onClickListener) {
            this.name = name;
            this.img = img;
            this.onClickListener = onClickListener;
        }
    }
}
