/*
 * Checks CalendarView's scrolling, its range check and tap selection. Each listener callback is
 * recorded as a string in events, so the order and the isClick flag can be asserted. Calendar here
 * is the package's own class, whose string form is yyyyMMdd, e.g. "20240229".
 */
package com.norlerio.enterprise.ui.view.calendarview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
    /**
     * A new view for each test, with the listener registered in the instance initializer before
     * any step runs.
     */
    private final CalendarView view = new CalendarView(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();

    {
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                events.add("out " + calendar);
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                events.add(calendar + " " + isClick);
            }
        });
    }

    @Test
    public void scrollsToMonthsAndRejectsDatesOutOfRange() {
        // 2024 is a leap year, so February 29 is selected. 2023 has no such day, so that call is
        // reported out of range and the selection stays on 20240229.
        view.scrollToCalendar(2024, 2, 29);
        view.scrollToCalendar(2023, 2, 29);
        assertEquals("20240229", view.getSelectedCalendar().toString());
        // Selects today, reported with isClick false.
        view.scrollToCurrent();
        assertEquals(new Calendar(view.getCurYear(), view.getCurMonth(), view.getCurDay()), view.getSelectedCalendar());
        assertEquals("[20240229 false, out 20230229, " + view.getSelectedCalendar() + " false]", events.toString());
    }

    @Test
    public void tappingADaySelectsItInTheShownMonth() {
        view.scrollToCalendar(2024, 2, 1);
        // The width is exactly 700 and the height unspecified, so the view picks its own height
        // for the layout below.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 700, view.getMeasuredHeight());
        // 2024-02-01 is a Thursday, so the 15th sits in row 2, column 4
        float density = view.getResources().getDisplayMetrics().density;
        // 700 px over seven columns is 100 px each, so x = 450 is the middle of zero-based column
        // 4. y is the middle of the third row: the week bar plus 2.5 rows, converted from dp to
        // pixels.
        float x = 450, y = (CalendarView.WEEK_BAR_DP + 2.5f * CalendarView.ROW_DP) * density;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which is reported with
        // isClick true.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("20240215", view.getSelectedCalendar().toString());
        assertEquals("20240215 true", events.get(events.size() - 1));
    }
}
