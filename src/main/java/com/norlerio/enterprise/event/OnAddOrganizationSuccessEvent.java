package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * 网页中添加组织成功
 */
public class OnAddOrganizationSuccessEvent implements Event {
}
