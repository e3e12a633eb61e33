/*
 * Exercises two custom views inside a Robolectric-hosted AppCompatActivity. An ErrorViewAdapter is
 * bound to a NorlerioRecyclerView and added to a VLayoutHelper's adapter container. Setting a
 * status shows that status's text, and STATUS_CONTENT removes the item from view. A second test
 * counts binds while pumping the main looper step by step to prove layout settles instead of
 * reposting work forever. The last test taps a VideoPlayerView to toggle playback, checks that the
 * start_play button is visible only while paused, and pauses the host activity.
 */
package com.norlerio.enterprise.framework.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.ui.adapter.ErrorViewAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VLayoutAndVideoPlayerTest {
    /**
     * One activity per test instance, built through setup so it is created, started and resumed.
     * host.pause in the last test moves it on to paused.
     */
    private final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();

    @Test
    public void aVlayoutListShowsTheStatusItemOnlyWhileThereIsAStatus() {
        NorlerioRecyclerView list = new NorlerioRecyclerView(host.get());
        host.get().setContentView(list);
        ErrorViewAdapter status = new ErrorViewAdapter().bindLayout(list).setNoDataMessage("暂无需求");
        new VLayoutHelper(list).getAdapterContainer().addAdapter(status);
        // Right after the adapter is added, with no status set, no text is visible, so the status
        // item is not shown yet.
        assertEquals(List.of(), Device.visibleTexts(host.get()));
        status.setData(StatusLayout.STATUS_NO_DATA);
        assertTrue(Device.visibleTexts(host.get()).contains("暂无需求"));
        // The two-argument setData gives the text shown for this status, here replacing the
        // no-data message.
        status.setData(StatusLayout.STATUS_NET_ERROR, "网络异常");
        assertTrue(Device.visibleTexts(host.get()).contains("网络异常"));
        status.setData(StatusLayout.STATUS_CONTENT);
        assertEquals(List.of(), Device.visibleTexts(host.get()));
    }

    @Test
    public void aStatusItemAloneInAnEmptyListTakesItsTopOnceAndTheLooperGoesIdle() {
        NorlerioRecyclerView list = new NorlerioRecyclerView(host.get());
        host.get().setContentView(list);
        // A one-element array lets the anonymous subclass increment a counter captured from the
        // enclosing method.
        int[] binds = {0};
        ErrorViewAdapter status = new ErrorViewAdapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                binds[0]++;
                super.onBindViewHolder(holder, position);
            }
        }.bindLayout(list);
        new VLayoutHelper(list).getAdapterContainer().addAdapter(status);
        status.setData(StatusLayout.STATUS_NO_DATA);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time and stops once the item has been bound and the
        // queue is empty, with 500 tasks as the cap. If layout kept posting new work, the loop
        // would reach the cap with the looper still busy, and the next assertion would fail.
        for (int i = 0; i < 500 && !(binds[0] > 0 && looper.isIdle()); i++) looper.runOneTask();
        assertTrue(looper.isIdle());
        // Up to three binds are accepted; the actual count is the failure message.
        assertTrue(String.valueOf(binds[0]), binds[0] <= 3);
    }

    private static void tap(View view) {
        // Moves the main-looper clock on by one second before every tap, so consecutive taps are a
        // second apart and any delayed work already due is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Down and up share downTime t and are 50 ms apart at the same point (10, 10), forming one
        // short tap dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aTapPausesAndResumesAndThePlayButtonShowsOnlyWhilePausedAndTheHostsPausePauses() {
        VideoPlayerView player = new VideoPlayerView(host.get());
        host.get().setContentView(player);
        Device.visibleTexts(host.get());
        player.setSource("http://127.0.0.1/video.mp4", "路演视频");
        View play = player.findViewById(R.id.start_play);
        player.start();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        tap(player);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        tap(player);
        assertTrue(player.isPlaying());
        // Pausing the hosting activity must stop playback without any tap.
        host.pause();
        assertFalse(player.isPlaying());
    }
}
