package com.norlerio.enterprise.framework.core.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    @Test
    public void deliversOnMainThreadUntilOwnerDestroyed() throws Exception {
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        LifecycleRegistry lifecycle = registry[0] = LifecycleRegistry.createUnsafe(owner);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        List<Integer> got = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        EventBus.register(owner, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void on(OnImUnreadMsgNumEvent e) {
                got.add(e.getNum());
                threads.add(Thread.currentThread());
            }
        });

        Thread poster = new Thread(() -> EventBus.post(new OnImUnreadMsgNumEvent(3)));
        poster.start();
        poster.join();
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), got);
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        EventBus.post(new OnImUnreadMsgNumEvent(5));
        assertEquals(List.of(3), got);
    }
}
