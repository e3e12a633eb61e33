package com.norlerio.enterprise.utils;

public class AppUtil {
    public static int dip2px(float dp) {
        return ContextUtil.dip2px(dp);
    }
}
