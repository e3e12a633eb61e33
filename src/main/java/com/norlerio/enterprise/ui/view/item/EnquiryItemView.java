/*
 * Reuses the needs card, but shows data_time in the time field and, when there is one, a flag
 * image from the first style picture.
 */
package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

/**
 * 需求调查卡片：国旗图（data_style_pic第一张）、标题、类型、简介、来源、时间
 */
public class EnquiryItemView extends CompanyNeedsItemView {

    public EnquiryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setItemData(ContextDataInfo info) {
        // super fills every field first; the time field is then overwritten without the stop-date
        // label.
        super.setItemData(info);
        ((TextView) findViewById(R.id.tv_itemTime)).setText(info.getData_time());
        ImageView iv_itemFlag = findViewById(R.id.iv_itemFlag);
        // A null or empty picture list hides the image; only the first picture is ever loaded.
        boolean hasFlag = info.getData_style_pic() != null && !info.getData_style_pic().isEmpty();
        iv_itemFlag.setVisibility(hasFlag ? VISIBLE : GONE);
        if (hasFlag) Glide.with(this).load(info.getData_style_pic().get(0).getPic_url()).into(iv_itemFlag);
    }
}
