/*
 * Click-listener wrapper that measures gaps with elapsedRealtime, which wall-clock changes do not
 * affect.
 */
package com.norlerio.enterprise.framework.core;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击：距上次有效点击不足MIN_INTERVAL毫秒的点击被忽略
 */
public class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 800;
    private final View.OnClickListener listener;
    /**
     * Starts at -800 so that the first click always passes.
     */
    private long lastClickTime = -MIN_INTERVAL;

    public NoDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Only forwarded clicks reset the timer: with clicks at 1000 and 1500 ms the second is
        // dropped, and a third at 1900 ms passes.
        if (now - lastClickTime < MIN_INTERVAL) return;
        lastClickTime = now;
        listener.onClick(v);
    }
}
