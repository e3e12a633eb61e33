/*
 * Draws a month grid by hand: a 32dp weekday bar, then six 44dp rows of seven columns, with
 * offset() giving the blank cells before day 1. Touches go through a GestureDetector. A tap maps
 * its coordinates to a day, and a horizontal fling moves one month. Both paths, and the public
 * scroll methods, go through select(), which updates selected, year and month, redraws the view
 * and notifies the listener. today is fixed at construction, and schemes holds the marked days
 * that get a dot.
 */
package com.norlerio.enterprise.ui.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 月历：周日开头，6行；点选日期，左右滑动切换月份（新月份选中1号，当月则选中今天）；
 * 有标记的日期下方画一个点。可选年份1971~2100，超出时回调onCalendarOutOfRange。
 */
public class CalendarView extends View {
    static final int WEEK_BAR_DP = 32;
    /**
     * Six rows always suffice: at most 6 leading blanks plus 31 days is 37 cells, within 42.
     */
    static final int ROW_DP = 44;
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = 0xFF5F9DFE;

    /**
     * Captured once in the constructor.
     */
    private final Calendar today;
    /**
     * Its year and month decide which month is drawn.
     */
    private Calendar selected;
    private int year;
    private int month;
    /**
     * Set lookups rely on Calendar's string-based equals and hashCode.
     */
    private final Set<Calendar> schemes = new HashSet<>();
    private OnCalendarSelectListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        year = today.getYear();
        month = today.getMonth();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font-size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true, or the detector ignores the rest of the gesture and no
                // tap or fling is reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar calendar = calendarAt(e.getX(), e.getY());
                if (calendar != null) select(calendar, true);
                // Taps outside any day are not consumed.
                return calendar != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are mostly vertical are left alone.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A leftward fling has negative velocity and moves to the next month.
                int m = month + (velocityX < 0 ? 1 : -1);
                int y = year + (m > 12 ? 1 : m < 1 ? -1 : 0);
                // Wraps the month into 1 to 12. From month 12 going forward, m is 13, the year
                // goes up by one, and (13+11)%12+1 gives 1. From month 1 going back, m is 0, the
                // year goes down by one, and (0+11)%12+1 gives 12.
                m = (m + 11) % 12 + 1;
                // A fling past the year range is refused without calling onCalendarOutOfRange.
                if (y < MIN_YEAR || y > MAX_YEAR) return false;
                // The new month selects today if it is the current month, otherwise day 1.
                select(y == today.getYear() && m == today.getMonth() ? today : new Calendar(y, m, 1), false);
                return true;
            }
        });
    }

    private float dp(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * clear() drops the current time fields so that only the date is set; the month is converted
     * to Java's 0-based form.
     */
    private static java.util.Calendar firstDay(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    /**
     * 当月1号前的空格数
     */
    private int offset() {
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the blanks in a week that starts on
        // Sunday. For example, a month starting on Wednesday (4) has 3 blanks.
        return firstDay(year, month).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return firstDay(year, month).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private Calendar calendarAt(float x, float y) {
        // Touches in the weekday bar, or before the view has a width, map to no day.
        if (y < dp(WEEK_BAR_DP) || getWidth() == 0) return null;
        int row = (int) ((y - dp(WEEK_BAR_DP)) / dp(ROW_DP));
        int col = (int) (x / (getWidth() / 7f));
        // With offset 3, row 0 and column 3 give 0+3-3+1 = 1, and row 1 and column 0 give 7+0-3+1
        // = 5.
        int day = row * 7 + col - offset() + 1;
        // Blank cells before day 1 or after the last day, and any point below the sixth row, give
        // null.
        return row < 6 && col < 7 && day >= 1 && day <= daysInMonth() ? new Calendar(year, month, day) : null;
    }

    /**
     * The listener is called on every select, even when the same day is selected again.
     */
    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        year = calendar.getYear();
        month = calendar.getMonth();
        invalidate();
        if (listener != null) listener.onCalendarSelect(calendar, isClick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width takes the size from the spec; the height asks for 32 + 6*44 = 296dp, and
        // resolveSize applies any exact or at-most limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) dp(WEEK_BAR_DP + 6 * ROW_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        // (descent+ascent)/2 is minus half the text height, so subtracting it from a baseline
        // centres the text vertically on that point.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++)
            canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, dp(WEEK_BAR_DP) / 2 - textOffset, textPaint);
        int offset = offset();
        for (int day = 1; day <= daysInMonth(); day++) {
            // The cell index in the seven-column grid, counting the leading blanks.
            int index = offset + day - 1;
            float cx = (index % 7 + 0.5f) * cellWidth;
            float cy = dp(WEEK_BAR_DP) + (index / 7 + 0.5f) * dp(ROW_DP);
            Calendar calendar = new Calendar(year, month, day);
            boolean isSelected = calendar.equals(selected);
            if (isSelected) {
                fillPaint.setColor(ACCENT);
                // The radius is 40% of the smaller of the cell width and the row height, so the
                // circle stays inside its cell.
                canvas.drawCircle(cx, cy, Math.min(cellWidth, dp(ROW_DP)) * 0.4f, fillPaint);
            }
            // The selected day is white on the accent circle, today is in the accent colour, and
            // other days are dark grey.
            textPaint.setColor(isSelected ? Color.WHITE : calendar.equals(today) ? ACCENT : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
            if (schemes.contains(calendar)) {
                fillPaint.setColor(isSelected ? Color.WHITE : ACCENT);
                // Dot 11dp below the cell centre, drawn white on the selected day so it shows
                // against the accent fill.
                canvas.drawCircle(cx, cy + dp(11), dp(2), fillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch falls back to View's handling when the detector does not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * These return today's date, not the month being shown.
     */
    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * 跳到并选中该日期（月份1~12），不合法或超出范围时回调onCalendarOutOfRange
     */
    public void scrollToCalendar(int year, int month, int day) {
        // Built before validation so the callback receives the rejected value as given.
        Calendar calendar = new Calendar(year, month, day);
        // Days are also checked against the month's real length, so day 31 in a 30-day month is
        // reported as out of range.
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1
                || day > firstDay(year, month).getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            if (listener != null) listener.onCalendarOutOfRange(calendar);
            return;
        }
        select(calendar, false);
    }

    public void scrollToCurrent() {
        select(today, false);
    }

    public void clearSchemeDate() {
        schemes.clear();
        invalidate();
    }

    /**
     * 标记表中的日期（值）下方画点
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // Only the map values are used, and they are added to the existing marks; call
        // clearSchemeDate first to replace them.
        schemes.addAll(schemeDates.values());
        invalidate();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }
}
