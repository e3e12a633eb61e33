/*
 * Vertical conversation list bound to a ConversationListAdapter created with the view. It shows
 * nothing until reload copies TUIKit's current conversation list into the adapter, and getAdapter
 * returns that adapter without a cast. Only the attribute-set constructor exists.
 */
package com.norlerio.enterprise.framework.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;

/**
 * IM 会话列表
 */
public class IM_ConversationView extends RecyclerView {
    private final ConversationListAdapter adapter = new ConversationListAdapter();

    public IM_ConversationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return adapter;
    }

    public void reload() {
        adapter.setData(TUIKit.getConversationList());
    }
}
