/*
 * Immutable event whose success flag reports the outcome of a login attempt to subscribers.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 登录完成后发送
 */
public class OnLoginEvent implements Event {
    private final boolean success;

    public OnLoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
