/*
 * Immutable event carrying a single logout flag, which subscribers read back through isLogout.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 退出登录后发送
 */
public class OnLogoutEvent implements Event {
    private final boolean logout;

    public OnLogoutEvent(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }
}
