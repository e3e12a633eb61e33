/*
 * Base for lists that use one shared row layout inside a virtual layout, with 1dp dividers.
 * Subclasses supply only onBindRow. The home sections and the message entry also call the static
 * row creation, binding, joining and opening helpers directly, so every list looks and navigates
 * the same way. bindRow shows or hides each part of a row depending on whether its value is
 * present, and open maps a module id to the page that handles an item.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.activity.CompanyNeedsActivity;
import com.norlerio.enterprise.ui.activity.EnquiryDetailActivity;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.activity.NormalListDetailDarkActivity;
import com.norlerio.enterprise.ui.activity.ScientificProjectDetailActivity;
import com.norlerio.enterprise.ui.activity.ServiceProviderDetailActivity;
import com.norlerio.enterprise.utils.ContextUtil;

/**
 * 列表通用行(item_adapters_info)：图、标题、标签、简介、时间等，空的项隐藏
 */
abstract class InfoRowAdapter<T> extends BaseAdapterX<T> {

    /**
     * One helper per adapter instance, given its 1dp divider in the constructor and returned each
     * time the layout asks.
     */
    private final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    InfoRowAdapter() {
        layoutHelper.setDividerHeight(ContextUtil.dip2px(1));
    }

    abstract void onBindRow(View row, T item);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's item is taken from BaseAdapterX's data list; subclasses get the item, never
        // the position.
        onBindRow(holder.itemView, getData().get(position));
    }

    static RecyclerView.ViewHolder createRow(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapters_info, parent, false)) {
        };
    }

    /**
     * @param pic 图片地址或资源id，null不显示图片
     */
    static void bindRow(View row, Object pic, String title, String type, String desc, String time) {
        ImageView v_img = row.findViewById(R.id.v_img);
        // Visibility is set on every bind because rows are recycled: a row that showed an image
        // must hide it again when the next item has none.
        v_img.setVisibility(pic == null ? View.GONE : View.VISIBLE);
        // Glide accepts either a URL string or a drawable resource id, which is why pic is an
        // Object. The default image shows while loading.
        if (pic != null)
            Glide.with(v_img).load(pic).apply(RequestOptions.placeholderOf(R.mipmap.def)).into(v_img);
        setText(row, R.id.tv_title, title);
        setText(row, R.id.tv_type, type);
        setText(row, R.id.tv_desc, desc);
        setText(row, R.id.tv_time, time);
    }

    private static void setText(View row, int id, String text) {
        TextView v = row.findViewById(id);
        v.setText(text);
        // Null and empty text both hide the view. Text and visibility are both reset on each bind,
        // so recycled rows never keep stale values.
        v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 非空的各项以空格连接，全空时为null
     */
    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String s : parts) {
            if (TextUtils.isEmpty(s)) continue;
            // Two spaces go only between parts. For example, ("A", null, "", "B") gives "A  B".
            if (sb.length() > 0) sb.append("  ");
            sb.append(s);
        }
        // Returning null rather than an empty string lets bindRow hide the time line when every
        // part is empty.
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * 按模块id打开条目详情；109问卷、118申报指南打开条目链接，其他id不处理
     */
    static void open(Context context, String modelId, String id, String url) {
        // String.valueOf turns a null module id into "null", so the switch does not throw, and no
        // case matches.
        switch (String.valueOf(modelId)) {
            case "108":
                ActivityDetailActivity.startThis(context, id);
                break;
            case "109":
            case "118":
                // For these ids an item without a link does nothing on tap.
                if (!TextUtils.isEmpty(url)) WebBrowserActivity.startThis(context, url);
                break;
            case "110":
            case "112":
            case "120":
                NewsDetailActivity.startThis(context, id, modelId);
                break;
            case "111":
                EnquiryDetailActivity.startThis(context, id);
                break;
            case "113":
                ServiceProviderDetailActivity.startThis(context, "113", "", id);
                break;
            case "115":
                ScientificProjectDetailActivity.startThis(context, id, "");
                break;
            case "119":
            case "121":
                CompanyNeedsActivity.startThis(context, id);
                break;
            case "125":
                // Id 125 opens the same page whatever the item id is.
                NormalListDetailDarkActivity.startThis(context, "125");
                break;
        }
    }
}
