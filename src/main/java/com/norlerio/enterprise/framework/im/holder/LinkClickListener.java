/*
 * Click handler that passes the link message's ids to PushIntentHelper.actionExec with the view's
 * context, reusing the push-notification navigation path.
 */
package com.norlerio.enterprise.framework.im.holder;

import android.view.View;

import com.norlerio.enterprise.receiver.PushIntentHelper;

/**
 * 打开链接消息指向的内容，按 model_id 选择详情页
 */
public class LinkClickListener implements View.OnClickListener {
    private final IM_MessageCustomLinkHolder.LinkData data;

    public LinkClickListener(IM_MessageCustomLinkHolder.LinkData data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        PushIntentHelper.actionExec(v.getContext(), false, data.getModel_id(), data.getModel_id(), data.getProject_id());
    }
}
