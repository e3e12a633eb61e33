/*
 * Event bus message with no fields, so posting it is the whole signal.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 请求外开活动页
 */
public class RequestOpenExtPageEvent implements Event {

    public RequestOpenExtPageEvent() {
    }
}
