/*
 * Renders home-page orders as a vertical vlayout section of cards. Each card shows the order's
 * title, formatted time and introduction, and tapping it opens OrderPushPayActivity for that order
 * id. Items come from the data held by BaseAdapterX, and spacing is configured once on a single
 * LinearLayoutHelper.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.HomeResponse;
import com.norlerio.enterprise.ui.activity.OrderPushPayActivity;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.TimeDisplayUtil;

public class HomeOrderListAdapter extends BaseAdapterX<HomeResponse.OrderData> {

    /**
     * Every onCreateLayoutHelper call returns this one helper, so the margins set in the
     * constructor persist.
     */
    private final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public HomeOrderListAdapter() {
        // The section is inset 18dp horizontally and 12dp vertically, with a 12dp gap between
        // cards. dip2px converts each dp value to pixels.
        layoutHelper.setMarginLeft(ContextUtil.dip2px(18));
        layoutHelper.setMarginRight(ContextUtil.dip2px(18));
        layoutHelper.setMarginTop(ContextUtil.dip2px(12));
        layoutHelper.setMarginBottom(ContextUtil.dip2px(12));
        layoutHelper.setDividerHeight(ContextUtil.dip2px(12));
    }

    @Deprecated
    public HomeOrderListAdapter(Context context) {
        this();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int currentViewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_order_list, null, false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeResponse.OrderData item = getData().get(position);
        TextView v_title = holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name);
        TextView v_time = holder.itemView.findViewById(R.id.tv_time);
        TextView v_desc = holder.itemView.findViewById(R.id.tv_desc);

        v_title.setText(item.getOrder_title());
        // The pattern string is passed to TimeDisplayUtil together with the raw order time.
        v_time.setText(TimeDisplayUtil.formatDisplayTime(item.getOrder_time(), "yyyy-MM-dd HH:mm:ss"));

        v_desc.setText(item.getOrder_introduction());

        // The listener is reassigned on every bind, so a recycled card opens the order that is
        // currently bound to it. NoDoubleClickListener wraps the handler.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            OrderPushPayActivity.startThis(v.getContext(), item.getOrder_id());
        }));
    }
}
