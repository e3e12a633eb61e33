/*
 * Shows centered Toasty toasts from any thread, using the Application stored by init as context.
 * Each public method routes through runOnUiThread, which runs the work at once on the main thread
 * and otherwise posts it to a main-looper handler. The synchronized show then cancels any toast
 * still on screen before making a new one, so only the latest message is shown. init must run
 * before any show call, since application is used directly.
 */
package com.norlerio.enterprise.framework.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class CustomToast {
    private static Application application;
    /**
     * Holds the last toast shown so the next show or cancel can dismiss it.
     */
    private static Toast toasty;

    public static void init(Application application) {
        CustomToast.application = application;
        Toasty.Config.getInstance().apply();
    }

    private static synchronized void show(int stringRes, int showLength) {
        // Resolves the string resource through the application, then shows it like a plain
        // message.
        show(String.valueOf(application.getText(stringRes)), showLength);
    }

    public static void showShort(int stringRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(stringRes, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLong(int stringRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(stringRes, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Cancelling before replacing keeps rapid calls from queueing toasts one after another.
     */
    private static synchronized void show(String message, int showLength) {
        if (toasty != null) {
            toasty.cancel();
        }
        toasty = Toasty.normal(application, message, showLength);
        toasty.setGravity(Gravity.CENTER, 0, 0);
        toasty.show();
    }

    public static void cancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toasty != null) {
                    toasty.cancel();
                }
            }
        });
    }

    public static void showCustom(String message, int showLength) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(message, showLength);
            }
        });
    }

    public static void toast(String message, int showLength) {
        runOnUiThread(() -> show(message, showLength));
    }

    public static void showShort(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLong(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(message, Toast.LENGTH_LONG);
            }
        });
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());//与主线程关联

    public static void runOnUiThread(Runnable runnable) {
        // Compares the caller's looper with the main one; a background thread without a looper
        // gets null here, so its work is posted too.
        if (Looper.myLooper() != Looper.getMainLooper())
            handler.post(runnable);
        else
            runnable.run(); //处于主线程中，直接执行
    }
}
