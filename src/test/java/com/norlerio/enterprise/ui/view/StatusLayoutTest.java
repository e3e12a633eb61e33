/*
 * Builds a StatusLayout on the application context, with no activity, and checks how setStatus
 * switches its progress view, message, reload button and own visibility. The first test walks
 * through loading, no data, network error and content. The second shows that the reload button
 * appears only once a reload runner is set, and that a tap runs it once and returns to loading.
 */
package com.norlerio.enterprise.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StatusLayoutTest {
    /**
     * A new layout for each test, starting in the loading state with progress showing.
     */
    private final StatusLayout layout = new StatusLayout(RuntimeEnvironment.getApplication());

    private String message() {
        return ((TextView) layout.findViewById(R.id.tv_statusMessage)).getText().toString();
    }

    private int visibility(int id) {
        return layout.findViewById(id).getVisibility();
    }

    @Test
    public void statusCodesSwitchBetweenErrorNoDataAndContent() {
        assertEquals(View.VISIBLE, visibility(R.id.v_statusProgress));
        // The no-data message is set before the status change and is the text STATUS_NO_DATA
        // shows.
        layout.setNoDataMessage("没有活动");
        layout.setStatus(StatusLayout.STATUS_NO_DATA);
        assertEquals("没有活动", message());
        assertEquals(View.GONE, visibility(R.id.v_statusProgress));
        layout.setStatus(StatusLayout.STATUS_NET_ERROR);
        // Called after setStatus, it replaces the message shown for the network error.
        layout.setStatusMessage("网络异常~");
        assertEquals("网络异常~", message());
        assertEquals(View.VISIBLE, layout.getVisibility());
        layout.setStatus(StatusLayout.STATUS_CONTENT);
        // STATUS_CONTENT hides the whole layout.
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void reloadShowsLoadingAndRunsTheRunner() {
        layout.setStatus(StatusLayout.STATUS_NET_ERROR);
        // With no runner set, the reload button stays hidden even on a network error.
        assertEquals(View.GONE, visibility(R.id.btn_statusReload));
        AtomicInteger runs = new AtomicInteger();
        layout.setOnReloadingRunner(runs::incrementAndGet);
        // The status is set again after the runner is given, and the button appears on that call.
        layout.setStatus(StatusLayout.STATUS_NET_ERROR);
        layout.findViewById(R.id.btn_statusReload).performClick();
        assertEquals(1, runs.get());
        assertEquals(View.VISIBLE, visibility(R.id.v_statusProgress));
        assertEquals(View.GONE, visibility(R.id.btn_statusReload));
    }
}
