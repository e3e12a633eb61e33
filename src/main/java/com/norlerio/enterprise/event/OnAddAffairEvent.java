/*
 * Immutable event telling subscribers, through EventBus, whether the new affair submission
 * succeeded.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 新增事务提交后发送
 */
public class OnAddAffairEvent implements Event {
    private final boolean success;

    public OnAddAffairEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
