/*
 * A vertical card inflated from view_content_item. setItemData fills five text views from a
 * ContextDataInfo, adding a label in front of the stop date. Subclasses keep this layout and
 * override single fields after calling it.
 */
package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

/**
 * 需求摘要卡片：标题、类型、简介、来源、截止时间
 */
public class CompanyNeedsItemView extends LinearLayout {

    public CompanyNeedsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_content_item, this);
    }

    /**
     * The views are looked up on each call, and info must be non-null.
     */
    public void setItemData(ContextDataInfo info) {
        ((TextView) findViewById(R.id.tv_itemTitle)).setText(info.getData_title());
        ((TextView) findViewById(R.id.tv_itemType)).setText(info.getData_type_name());
        ((TextView) findViewById(R.id.tv_itemIntroduction)).setText(info.getData_introduction());
        ((TextView) findViewById(R.id.tv_itemSource)).setText(info.getData_source());
        ((TextView) findViewById(R.id.tv_itemTime)).setText("截止时间：" + info.getStop_date());
    }

    public void setContentClickable(boolean clickable) {
        // Only changes clickability; no click listener is set here.
        setClickable(clickable);
    }
}
