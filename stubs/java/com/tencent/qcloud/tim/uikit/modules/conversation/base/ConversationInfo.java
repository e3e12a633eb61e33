// Stand-in for TUIKit's ConversationInfo: one conversation of the local store, with its messages and unread count.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    private final String id;
    private final String title;
    /**
     * TUIKit's ConversationInfo keeps only the last message, while this stub keeps every message
     * of the conversation.
     */
    private final List<MessageInfo> messages = new ArrayList<>();
    private int unRead;

    public ConversationInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
