/*
 * Immutable event telling subscribers, through its success flag, whether the personal information
 * edit succeeded.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 个人信息修改后发送
 */
public class OnEditInformationEvent implements Event {
    private final boolean success;

    public OnEditInformationEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
