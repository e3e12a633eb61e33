/*
 * Tests for the message center: the login gate, one tab per message type, tapping a row, and the
 * two message detail screens, against the test server rule. center() starts the center from the
 * application context, checks the new-task flag and waits for the tabs and the first system
 * message. row() finds the clickable row that contains a text, so a tap reaches the row's own
 * listener. The Ui helpers next, await, shows, find and text carry the intent handling, polling
 * and view lookup.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The message center, its rows (marked read on the server, then opened) and the two message detail screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as UR0001.
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
    }

    /**
     * The message center opened from a non-activity context, its type tabs loaded.
     */
    private static Activity center() {
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK,
        // which the next lines check.
        MessageCenterActivity.startThis(RuntimeEnvironment.getApplication(), true);
        Intent intent = next();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity activity = Device.start(intent);
        TabLayout tabs = activity.findViewById(R.id.v_tabLayout);
        // Two tabs mean one per message type, and the first tab is loaded once its system message
        // shows.
        await(() -> tabs.getTabCount() == 2 && shows(activity, "【系统消息】系统维护通知"));
        assertEquals("业务消息", tabs.getTabAt(1).getText().toString());
        return activity;
    }

    private static View row(Activity activity, String text) {
        // Called for its side effect of laying the rows out, so the search below sees current
        // views.
        Device.visibleTexts(activity);
        // Matches the clickable ancestor rather than the text view, so performClick on the result
        // triggers the row's listener.
        return find(activity.getWindow().getDecorView(), v -> v.hasOnClickListeners() && text(v, text) != null);
    }

    @Test
    public void centerAsksForLoginThenShowsOneTabPerTypeWithItsMessages() {
        // With no user set, the center must send the user to login instead of opening.
        UserHelper.set("", 0, "", "");
        MessageCenterActivity.startThis(RuntimeEnvironment.getApplication(), true);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
        Activity activity = center();
        ((TabLayout) activity.findViewById(R.id.v_tabLayout)).getTabAt(1).select();
        await(() -> shows(activity, "【业务消息】您的需求已发", "【业务消息】欢迎加入平台"));
    }

    @Test
    public void tappingAnUnreadMessageMarksItReadOnTheServerAndOpensIt() {
        Activity activity = center();
        View row = row(activity, "【系统消息】系统维护通知");
        // The unread dot shows before the tap.
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_messageRead).getVisibility());
        row.performClick();
        Intent detail = next();
        assertEquals(SysMsgActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the message id as a string extra.
        assertEquals("1", detail.getStringExtra("id"));
        // The mark-read request is asynchronous, so the test waits until the server's first
        // message has exactly one entry in its read list.
        await(() -> server.store().root.getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonArray("read").size() == 1);
        // The row is looked up again because the list may have rebound it, and the unread dot must
        // now be gone.
        assertEquals(View.GONE, row(activity, "【系统消息】系统维护通知").findViewById(R.id.v_messageRead).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        Activity sysMsg = Device.start(detail);
        // The detail screen reports one reader, which matches the single read entry stored on the
        // server.
        await(() -> shows(sysMsg, "消息详情", "系统维护通知", "系统消息", "2024-05-08 18:00:00", "5月10日凌晨系", "已阅读  1"));
    }

    @Test
    public void aMessageWithoutIdsOpensTheMessageDetail() {
        Activity activity = center();
        ((TabLayout) activity.findViewById(R.id.v_tabLayout)).getTabAt(1).select();
        await(() -> shows(activity, "【业务消息】欢迎加入平台"));
        row(activity, "【业务消息】欢迎加入平台").performClick();
        Activity detail = Device.start(next());
        // A message with no ids opens the general MessageDetailActivity rather than
        // SysMsgActivity.
        assertTrue(detail instanceof MessageDetailActivity);
        assertTrue(shows(detail, "消息详情", "欢迎加入平台", "业务消息", "2024-01-05 09:00:00", "完善资料后即可发"));
    }
}
