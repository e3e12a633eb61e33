/*
 * Sums the sizes of a fixed set of directories on a new thread and reports the total, plus a
 * readable form, on the main thread. It can also empty those directories in the background. A
 * generation counter ties each result to the onStart call that produced it: onStop and every later
 * onStart increment it, so stale results are dropped. After onDestroy no new calculation starts
 * and none reports.
 */
package com.norlerio.android.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Locale;

/**
 * 在后台统计目录大小，onStart开始统计，onStop取消，结果在主线程回调onResult
 */
public abstract class FileSizeCalculator {
    private final File[] dirs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int generation;
    private volatile boolean destroyed;

    public FileSizeCalculator(File... dirs) {
        this.dirs = dirs;
    }

    protected abstract void onResult(long byteSize, String formatSize);

    public void onStart() {
        if (destroyed) return;
        // The captured generation is compared with the latest value inside the posted callback
        // before onResult is called.
        final int current = ++generation;
        new Thread(() -> {
            long size = 0;
            for (File dir : dirs) size += sizeOf(dir);
            final long total = size;
            handler.post(() -> {
                if (current == generation && !destroyed) onResult(total, format(total));
            });
        }).start();
    }

    public void onStop() {
        ++generation;
    }

    public void onDestroy() {
        destroyed = true;
        onStop();
    }

    /**
     * 删除各目录下的全部内容（目录本身保留），完成后在主线程执行onDone
     */
    public void rm_rf(Context context, Runnable onDone) {
        Handler main = new Handler(context.getMainLooper());
        new Thread(() -> {
            for (File dir : dirs) {
                File[] children = dir == null ? null : dir.listFiles();
                if (children != null) for (File f : children) delete(f);
            }
            if (onDone != null) main.post(onDone);
        }).start();
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        // listFiles returns null for plain files and for unreadable or missing paths, and only
        // plain files add their length.
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File f : children) size += sizeOf(f);
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File f : children) delete(f);
        // Children go first because a directory must be empty before it can be removed.
        file.delete();
    }

    /**
     * Thresholds use binary units: 1023 bytes gives 1023B, and 1536 bytes gives 1.5KB.
     */
    private static String format(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1048576f);
        return String.format(Locale.US, "%.2fGB", size / 1073741824f);
    }
}
