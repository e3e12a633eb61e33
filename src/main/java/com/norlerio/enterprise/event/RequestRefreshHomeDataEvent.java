package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 请求刷新首页数据
 */
public class RequestRefreshHomeDataEvent implements Event {
}
