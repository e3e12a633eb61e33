/*
 * Immutable event whose success flag tells subscribers whether cancelling the activity sign-up
 * worked.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 取消活动报名后发送
 */
public class OnCancelSignUpEvent implements Event {
    private final boolean success;

    public OnCancelSignUpEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
