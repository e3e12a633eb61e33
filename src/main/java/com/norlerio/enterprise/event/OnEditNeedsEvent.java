/*
 * Immutable event reporting through its success flag whether publishing or editing a need
 * succeeded.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 需求发布/修改提交后发送
 */
public class OnEditNeedsEvent implements Event {
    private final boolean success;

    public OnEditNeedsEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
