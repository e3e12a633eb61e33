/*
 * Immutable event whose success flag reports the outcome of submitting a need-matching
 * application.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 需求对接申请提交后发送
 */
public class OnNeedsInterestedEvent implements Event {
    private final boolean success;

    public OnNeedsInterestedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
