package com.norlerio.enterprise.framework.core.eventbus;

/**
 * 可通过EventBus发送的事件
 */
public interface Event {
}
