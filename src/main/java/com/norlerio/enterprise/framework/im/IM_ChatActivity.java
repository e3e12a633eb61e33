/*
 * Chat screen built in code for one conversation, identified by an intent extra. onCreate looks
 * the conversation up in TUIKit and finishes at once if it is unknown. Otherwise it sets the
 * title, marks the conversation read and shows its messages in a MessageLayout.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.framework.core.BaseActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * 一个会话的聊天页：显示其消息，打开即已读
 */
public class IM_ChatActivity extends BaseActivity {
    private static final String INTENT_CONVERSATION_ID = "conversationId";

    public static void startThis(Context context, String conversationId) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an activity context.
        context.startActivity(new Intent(context, IM_ChatActivity.class).putExtra(INTENT_CONVERSATION_ID, conversationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConversationInfo info = TUIKit.getConversation(getIntent().getStringExtra(INTENT_CONVERSATION_ID));
        if (info == null) {
            finish();
            // The return is needed because finish does not stop the rest of onCreate from running.
            return;
        }
        setTitle(info.getTitle());
        TUIKit.markRead(info);
        MessageLayout messageLayout = new MessageLayout(this);
        messageLayout.setAdapter(new MessageListAdapter(info.getMessages()));
        setContentView(messageLayout);
    }
}
