package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

/**
 * 需求调查卡片：国旗图（data_style_pic第一张）、标题、类型、简介、来源、时间
 */
public class EnquiryItemView extends LinearLayout {

    public EnquiryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_content_item, this);
    }

    public void setItemData(ContextDataInfo info) {
        ((TextView) findViewById(R.id.tv_itemTitle)).setText(info.getData_title());
        ((TextView) findViewById(R.id.tv_itemType)).setText(info.getData_type_name());
        ((TextView) findViewById(R.id.tv_itemIntroduction)).setText(info.getData_introduction());
        ((TextView) findViewById(R.id.tv_itemSource)).setText(info.getData_source());
        ((TextView) findViewById(R.id.tv_itemTime)).setText(info.getData_time());
        ImageView iv_itemFlag = findViewById(R.id.iv_itemFlag);
        boolean hasFlag = info.getData_style_pic() != null && !info.getData_style_pic().isEmpty();
        iv_itemFlag.setVisibility(hasFlag ? VISIBLE : GONE);
        if (hasFlag) Glide.with(this).load(info.getData_style_pic().get(0).getPic_url()).into(iv_itemFlag);
    }

    public void setContentClickable(boolean clickable) {
        setClickable(clickable);
    }
}
