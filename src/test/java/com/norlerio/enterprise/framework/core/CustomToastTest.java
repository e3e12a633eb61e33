package com.norlerio.enterprise.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.norlerio.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void aToastFromAWorkerThreadShowsCentredOnTheMainThreadInPlaceOfThePreviousOne() throws Exception {
        CustomToast.showShort(R.string.app_name);
        Toast first = ShadowToast.getLatestToast();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        Thread worker = new Thread(() -> CustomToast.showLong("网络异常"));
        worker.start();
        worker.join();
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        Toast second = ShadowToast.getLatestToast();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, second.getGravity());
        assertEquals(Toast.LENGTH_LONG, second.getDuration());
        assertTrue(shadowOf(first).isCancelled());
    }
}
