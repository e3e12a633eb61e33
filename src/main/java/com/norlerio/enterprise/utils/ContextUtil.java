package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

public class ContextUtil {
    public static int dip2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 沿 ContextWrapper 找到所在的 Activity，没有则为 null
     */
    public static Activity convert2Activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static AppCompatActivity convert2AppCompatActivity(Context context) {
        Activity activity = convert2Activity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
