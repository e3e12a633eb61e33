/*
 * Static wrapper around the TUIKit IM layer. init, called once from App, installs a custom message
 * holder factory and forwards unread counts to EventBus as OnImUnreadMsgNumEvent. login reports
 * its outcome only to the log. logout posts OnIMLogoutEvent right after TUIKit.logout returns.
 * startChatActivity opens IM_ChatActivity by conversation id.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.im.holder.IM_MessageCustomLinkHolder;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 腾讯 IM 的登录、登出、未读数与会话入口
 */
public class IMHelper {
    private static final String TAG = "IMHelper";

    public static void init() {
        // 自定义 "link" 消息由 IM_MessageCustomLinkHolder 绘制
        MessageListAdapter.setCustomHolderFactory(new MessageListAdapter.CustomHolderFactory() {
            @Override
            public boolean accept(MessageInfo messageInfo) {
                // A message uses the link holder exactly when the holder's parser returns non-null
                // data for it.
                return IM_MessageCustomLinkHolder.Companion.parseData(messageInfo) != null;
            }

            @Override
            public MessageCustomHolder create(ViewGroup parent) {
                return new IM_MessageCustomLinkHolder(parent);
            }
        });
        // EventBus.post delivers on the main thread whichever thread the watcher calls from.
        TUIKit.setUnreadWatcher(count -> EventBus.post(new OnImUnreadMsgNumEvent(count)));
    }

    public static boolean hasLogin() {
        return TUIKit.getLoginUser() != null;
    }

    public static void login(Context context, String userId, String userSig) {
        // No event is posted on success or failure, so callers can only learn the result later
        // through hasLogin.
        TUIKit.login(userId, userSig, new TUIKit.Callback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "IM 登录成功: " + userId);
            }

            @Override
            public void onError(String errMsg) {
                Log.e(TAG, "IM 登录失败: " + errMsg);
            }
        });
    }

    public static void logout() {
        TUIKit.logout();
        EventBus.post(new OnIMLogoutEvent());
    }

    public static void startChatActivity(Context context, ConversationInfo conversationInfo) {
        IM_ChatActivity.startThis(context, conversationInfo.getId());
    }
}
