package com.norlerio.enterprise.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeDisplayUtil {
    /**
     * 按 pattern 解析服务器时间，显示为：刚刚 / N分钟前 / 今天 HH:mm / 昨天 HH:mm / 今年 MM-dd HH:mm / yyyy-MM-dd；
     * 解析不了时原样返回
     */
    public static String formatDisplayTime(String time, String pattern) {
        Date date;
        try {
            date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (Exception e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60_000L) return "刚刚";
        if (diff >= 0 && diff < 3_600_000L) return diff / 60_000L + "分钟前";
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        if (sameDay(day, now)) return DateUtils.format("HH:mm", date);
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, now)) return "昨天 " + DateUtils.format("HH:mm", date);
        if (day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) return DateUtils.format("MM-dd HH:mm", date);
        return DateUtils.format("yyyy-MM-dd", date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
