package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 审核列表发生变化
 */
public class OnReviewListChangedEvent implements Event {
}
