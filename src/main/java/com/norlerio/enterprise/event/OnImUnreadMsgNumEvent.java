/*
 * Immutable event that IMHelper posts with each unread count its TUIKit watcher reports.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * IM未读消息数变化，0表示没有未读
 */
public class OnImUnreadMsgNumEvent implements Event {
    private final int num;

    public OnImUnreadMsgNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
