/*
 * Static facade over one Otto Bus restricted to the main thread. post delivers directly on the
 * main thread and otherwise hops there through a Handler, so posting works from any thread.
 * register subscribes at once and must run on the main thread, since Otto and Lifecycle both
 * check. Unregistering is tied to the owner's ON_DESTROY.
 */
package com.norlerio.enterprise.framework.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 基于Otto的事件总线：事件总在主线程分发；订阅者随owner销毁自动注销
 */
public final class EventBus {
    private static final Bus bus = new Bus(ThreadEnforcer.MAIN);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static void post(Event event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(() -> bus.post(event));
        }
    }

    public static void register(LifecycleOwner owner, Subscribe subscriber) {
        bus.register(subscriber);
        Lifecycle lifecycle = owner.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself as well, so nothing stays attached to the
                    // destroyed lifecycle.
                    lifecycle.removeObserver(this);
                    bus.unregister(subscriber);
                }
            }
        });
    }
}
