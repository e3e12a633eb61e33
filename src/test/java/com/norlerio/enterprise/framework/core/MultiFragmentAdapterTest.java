package com.norlerio.enterprise.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiFragmentAdapterTest {
    static int created;

    public static class Host extends FragmentActivity {
        MultiFragmentAdapter adapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(0x7f0f0001);
            setContentView(container);
            adapter = new MultiFragmentAdapter(getSupportFragmentManager(), 0x7f0f0001)
                    .put("a", tag -> { created++; return new Fragment(); })
                    .put("b", tag -> { created++; return new Fragment(); });
            adapter.onRestoreInstanceState(savedInstanceState);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            adapter.onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        }
    }

    @Test
    public void switchesResetsAndRestores() {
        created = 0;
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        MultiFragmentAdapter adapter = controller.get().adapter;
        FragmentManager fm = controller.get().getSupportFragmentManager();
        adapter.setCurrentItem("a");
        Fragment a = fm.findFragmentByTag("a");
        adapter.setCurrentItem("b");
        adapter.setCurrentItem("a");
        assertSame(a, fm.findFragmentByTag("a"));
        assertFalse(a.isHidden());
        assertTrue(fm.findFragmentByTag("b").isHidden());
        assertEquals(2, created);

        adapter.resetCurrentItem("b");
        assertNull(fm.findFragmentByTag("b"));
        adapter.resetCurrentItem("a");
        assertNotSame(a, fm.findFragmentByTag("a"));
        assertFalse(fm.findFragmentByTag("a").isHidden());
        adapter.setCurrentItem("b");
        assertEquals(4, created);

        controller.recreate();
        fm = controller.get().getSupportFragmentManager();
        Fragment b = fm.findFragmentByTag("b");
        assertFalse(b.isHidden());
        assertTrue(fm.findFragmentByTag("a").isHidden());
        controller.get().adapter.resetCurrentItem("b");
        assertEquals(5, created);
        assertNotSame(b, fm.findFragmentByTag("b"));
        assertFalse(fm.findFragmentByTag("b").isHidden());
    }
}
