package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * IM已退出登录（或被踢下线）
 */
public class OnIMLogoutEvent implements Event {
}
