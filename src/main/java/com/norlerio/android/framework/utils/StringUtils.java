/*
 * Null-tolerant string helpers: null and "" both count as empty, and filterEmpty replaces either
 * with a fallback, which defaults to "".
 */
package com.norlerio.android.framework.utils;

public class StringUtils {

    protected StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * @return value 为空时返回 fallback
     */
    public static String filterEmpty(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    public static String filterEmpty(String value) {
        return filterEmpty(value, "");
    }
}
