/*
 * Adds the home-page carousel to the virtual layout as a single full-width row, 160dp high.
 * setData stores the banner list together with the parser that turns each entry into an image and
 * a click, and both are handed to the banner view on bind. setData does not notify, so the caller
 * must refresh afterwards. With no banners the adapter reports no rows, so the carousel is absent.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.norlerio.enterprise.net.obj.BannerInfo;
import com.norlerio.enterprise.ui.view.BannerRecyclerView;
import com.norlerio.enterprise.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播图：有Banner时占一行；轮播随视图挂上/移出窗口启停，图片与点击交给Parser
 */
public class HomeBannerListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<BannerInfo> data = new ArrayList<>();
    private BannerRecyclerView.Parser<BannerInfo> parser;

    public HomeBannerListAdapter(Context context, LifecycleOwner owner) {
    }

    public void setData(List<BannerInfo> data, BannerRecyclerView.Parser<BannerInfo> parser) {
        this.data = data == null ? new ArrayList<>() : data;
        this.parser = parser;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The count is at most one: the whole carousel is a single row, whatever the number of
        // banners.
        return data.isEmpty() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner view is built in code rather than inflated, and its height is fixed at 160dp
        // converted to pixels.
        BannerRecyclerView banner = new BannerRecyclerView(parent.getContext());
        banner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ContextUtil.dip2px(160)));
        return new RecyclerView.ViewHolder(banner) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BannerRecyclerView) holder.itemView).setData(data, parser);
    }
}
