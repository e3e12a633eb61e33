package com.norlerio.enterprise.framework.core.eventbus;

/**
 * 订阅者，其中以@com.squareup.otto.Subscribe标注的public方法接收事件
 */
public interface Subscribe {
}
