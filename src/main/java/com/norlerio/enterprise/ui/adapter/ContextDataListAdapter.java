/*
 * Shows module items as info rows and opens each item's detail page on tap, chosen by the module
 * id the adapter holds. The row binding is static, so home-page sections reuse it with their own
 * module id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

/**
 * 模块内容列表：一行一条ContextDataInfo，点击按模块id打开详情
 */
public class ContextDataListAdapter extends InfoRowAdapter<ContextDataInfo> {
    private final String modelId;

    public ContextDataListAdapter(String modelId) {
        this.modelId = modelId;
    }

    @Override
    void onBindRow(View row, ContextDataInfo item) {
        bindInfo(row, modelId, item);
    }

    static void bindInfo(View row, String modelId, ContextDataInfo item) {
        // Only the first style picture is used. An empty picture list or an empty URL hides the
        // image.
        String pic = item.getData_style_pic().isEmpty() ? null : item.getData_style_pic().get(0).getPic_url();
        // Source, date, event start, address and a prefixed stop date are joined into the time
        // line, and empty parts are skipped.
        bindRow(row, TextUtils.isEmpty(pic) ? null : pic, item.getData_title(), item.getData_type_name(), item.getData_introduction(),
                join(item.getData_source(), item.getData_time(), item.getActive_star_time(), item.getActive_address(),
                        TextUtils.isEmpty(item.getStop_date()) ? null : "截止：" + item.getStop_date()));
        TextView tv_type = row.findViewById(R.id.tv_type);
        // An empty colour falls back to the default blue. A non-empty value must be a colour
        // string that parseColor accepts, or parseColor throws.
        tv_type.setTextColor(TextUtils.isEmpty(item.getData_type_colour()) ? 0xFF3B8AFF : Color.parseColor(item.getData_type_colour()));
        row.setOnClickListener(new NoDoubleClickListener(v -> open(v.getContext(), modelId, item.getData_id(), item.getJump_url())));
    }
}
