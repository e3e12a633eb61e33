package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 报名信息修改后发送
 */
public class OnUpdateSignUpEvent implements Event {
    private final boolean success;

    public OnUpdateSignUpEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
