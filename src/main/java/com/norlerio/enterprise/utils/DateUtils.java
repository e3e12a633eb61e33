package com.norlerio.enterprise.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getYearTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getTime(Date date) {
        return format("HH:mm", date);
    }

    public static String getYearTime2(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
