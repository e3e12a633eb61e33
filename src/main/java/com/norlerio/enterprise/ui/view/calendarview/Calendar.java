/*
 * Immutable day value with a 1-based month. Equality and hashing both go through the zero-padded
 * yyyyMMdd string, so any two objects with the same year, month and day are equal and work as set
 * or map keys.
 */
package com.norlerio.enterprise.ui.view.calendarview;

import java.io.Serializable;

/**
 * 日历中的一天，月份为1~12；toString为yyyyMMdd，可作标记表的键
 */
public class Calendar implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another Calendar whose formatted string matches.
        return o instanceof Calendar && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps ASCII digits on every device locale; month and day are padded to two
        // digits.
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
