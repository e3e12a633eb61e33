package com.norlerio.enterprise.utils;

import android.util.Log;

public final class CrashUtil {

    private CrashUtil() {
    }

    public static void logI(String tag, String message) {
        Log.i(tag, message);
    }
}
