/*
 * Event bus message carrying which of five home tabs, first to fifth, changed and the new mode id
 * string for it; both values are fixed at construction and read back through getters.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

public class OnHomeTabModeIdChangedEvent implements Event {
    private final INDEX tabIndex;
    private final String tabModeId;

    public enum INDEX {
        first,
        second,
        third,
        fourth,
        fifth

    }

    public OnHomeTabModeIdChangedEvent(INDEX tabIndex, String tabModeId) {
        this.tabIndex = tabIndex;
        this.tabModeId = tabModeId;
    }

    public INDEX getTabIndex() {
        return tabIndex;
    }

    public String getTabModeId() {
        return tabModeId;
    }
}
