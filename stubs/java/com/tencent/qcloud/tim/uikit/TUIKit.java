// Stand-in for Tencent TUIKit's session (login, conversation list, unread total): all kept locally in memory, there is no chat cloud.
package com.tencent.qcloud.tim.uikit;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {

    public interface Callback {
        void onSuccess();

        void onError(String errMsg);
    }

    public interface UnreadWatcher {
        void updateUnread(int count);
    }

    private static String loginUser;
    private static final List<ConversationInfo> conversations = new ArrayList<>();
    private static UnreadWatcher unreadWatcher;

    /**
     * Any non-empty userSig is accepted here, with no check against a chat cloud. In TUIKit, login
     * hands the signature to the IM SDK, which checks it with Tencent's service and fails when it
     * is invalid.
     */
    public static void login(String userId, String userSig, Callback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onError("userId or userSig is empty");
            return;
        }
        if (!userId.equals(loginUser)) {
            conversations.clear();
        }
        loginUser = userId;
        callback.onSuccess();
        notifyUnread();
    }

    public static void logout() {
        loginUser = null;
        conversations.clear();
        notifyUnread();
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static List<ConversationInfo> getConversationList() {
        return new ArrayList<>(conversations);
    }

    public static ConversationInfo getConversation(String id) {
        for (ConversationInfo info : conversations) {
            if (info.getId().equals(id)) return info;
        }
        return null;
    }

    /**
     * A message received while logged in joins its conversation (created at the top when new) and counts as unread.
     */
    public static void onNewMessage(String conversationId, String title, MessageInfo message) {
        if (loginUser == null) return;
        ConversationInfo info = getConversation(conversationId);
        if (info == null) {
            info = new ConversationInfo(conversationId, title);
            conversations.add(0, info);
        }
        info.getMessages().add(message);
        info.setUnRead(info.getUnRead() + 1);
        notifyUnread();
    }

    public static void markRead(ConversationInfo info) {
        info.setUnRead(0);
        notifyUnread();
    }

    public static void setUnreadWatcher(UnreadWatcher watcher) {
        unreadWatcher = watcher;
    }

    private static void notifyUnread() {
        if (unreadWatcher == null) return;
        int count = 0;
        for (ConversationInfo info : conversations) {
            count += info.getUnRead();
        }
        unreadWatcher.updateUnread(count);
    }
}
