/*
 * Event carrying the newly selected Calendar, which is the app's own calendar-view type rather
 * than java.util.Calendar. The reference is stored as given.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;

/**
 * 日历选中日期变化
 */
public class OnSelectDateEvent implements Event {
    private final Calendar calendar;

    public OnSelectDateEvent(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
