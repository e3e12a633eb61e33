package com.norlerio.enterprise.utils;

/**
 * 应用内的字符串工具，与框架的 StringUtils 相同
 */
public final class StringUtils extends com.norlerio.android.framework.utils.StringUtils {

    private StringUtils() {
    }
}
