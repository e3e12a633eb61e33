/*
 * Tests for the personal centre's review list, service-provider list and settings screen against
 * the test server rule, starting each screen through the Ui helper open() while signed in as
 * UR0001. The review list test checks its tabs and, through Otto's DeadEvent, that a list-change
 * event has a subscriber. The settings tests follow each row to its screen, check the version and
 * cache handling, and check that logout clears the user on the server, locally and in IM.
 * confirm() is shared with other tests for dialogs that ask the user to confirm.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnReviewListChangedEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.utils.UserHelper;
import com.squareup.otto.DeadEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The personal centre's review list, service-provider list and settings (links, about us, version, cache, logout).
 */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Before
    public void setUp() throws Exception {
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
    }

    /**
     * Taps "确定" on the confirm dialog showing this message.
     */
    static void confirm(String message) {
        // The cast fails if the latest dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be showing this exact message, so a different confirm dialog fails the
        // test.
        assertTrue(Device.visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reviewListGetsOneTabPerModuleWithItsWaitingItemsAndHearsListChanges() {
        MyReviewListActivity activity = (MyReviewListActivity) open(MyReviewListActivity.class);
        TabLayout tabs = activity.findViewById(R.id.v_tabLayout);
        // Only one module has items waiting for review, so there is exactly one tab, and it is
        // loaded once its item shows.
        await(() -> tabs.getTabCount() == 1 && "企业需求".contentEquals(tabs.getTabAt(0).getText()) && shows(activity, "仓储系统升级"));
        List<DeadEvent> unheard = new ArrayList<>();
        // Otto posts a DeadEvent when no subscriber takes an event, so this extra subscriber
        // records any event that nobody heard.
        EventBus.register(activity, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onDead(DeadEvent event) {
                unheard.add(event);
            }
        });
        EventBus.post(new OnReviewListChangedEvent());
        // No DeadEvent was recorded, so some subscriber handled the list-change event.
        assertTrue(unheard.isEmpty());
    }

    @Test
    public void providersListShowsTheTotalAndSearchesByName() {
        Activity activity = open(ServiceProvidersListActivity.class);
        TextView total = activity.findViewById(R.id.tv_total);
        // The total counts the server's providers, one here.
        await(() -> shows(activity, "北辰技术转移中心") && "1".contentEquals(total.getText()));
        ((TextView) activity.findViewById(R.id.et_search)).setText("无此服务商");
        activity.findViewById(R.id.btn_search).performClick();
        // A name with no match empties the list and sets the total to 0.
        await(() -> "0".contentEquals(total.getText()) && !shows(activity, "北辰技术转移中心"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheVersionCheckFindsNoUpdate() {
        Activity activity = open(SettingActivity.class);
        int[] rows = {R.id.v_myBankCardList, R.id.v_feedback, R.id.v_agreement, R.id.v_privacy, R.id.v_about_us};
        // Matched by index with rows: both legal rows open the web browser, and their URIs are
        // checked below.
        Class<?>[] screens = {MyBankCardListActivity.class, FeedbackActivity.class, WebBrowserActivity.class, WebBrowserActivity.class, AboutUsActivity.class};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            opened.add(next());
            assertEquals(screens[i].getName(), opened.get(i).getComponent().getClassName());
        }
        assertEquals("https://www.company.example/legal/agreement.html", opened.get(2).getStringExtra("uri"));
        assertEquals("https://www.company.example/legal/privacy.html", opened.get(3).getStringExtra("uri"));
        // The modify-password row is hidden on this settings screen.
        assertEquals(View.GONE, activity.findViewById(R.id.v_modifyPassword).getVisibility());
        Activity about = Device.start(opened.get(4));
        await(() -> shows(about, "当前版本 V2.3.6", "政策、活动、需求对接与服务商资源。"));
        activity.findViewById(R.id.v_checkVersion).performClick();
        // The server reports no newer version, which shows only as a toast.
        await(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsShowTheCacheSizeAndClearItAfterConfirming() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // 3072 bytes show as "3.0KB" (3072 / 1024), and once cleared the size shows as "0MB".
        Files.write(cached.toPath(), new byte[3072]);
        Activity activity = open(SettingActivity.class);
        await(() -> shows(activity, "3.0KB"));
        activity.findViewById(R.id.v_clearCache).performClick();
        confirm("确定清除缓存吗？");
        await(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()) && shows(activity, "0MB"));
        // Clearing the cache deletes the file itself, not just the figure shown.
        assertFalse(cached.exists());
    }

    @Test
    public void logoutReachesTheServerAndClearsTheUser() {
        JsonObject user = server.store().root.getAsJsonArray("users").get(0).getAsJsonObject();
        // Gives the stored user an IM signature so that removing it on logout can be observed.
        user.addProperty("tim_usersig", "sig");
        // Signs in to IM first so that the test can check logout signs it out too.
        IMHelper.login(RuntimeEnvironment.getApplication(), "UR0001", "sig");
        Activity activity = open(SettingActivity.class);
        activity.findViewById(R.id.tv_logout).performClick();
        confirm("确定退出登录吗？");
        await(activity::isFinishing);
        // The server dropped the signature, so the logout request reached it.
        assertFalse(user.has("tim_usersig"));
        assertFalse(UserHelper.hasLogin());
        assertFalse(IMHelper.hasLogin());
        // A settings screen opened after logout hides the logout row.
        assertEquals(View.GONE, open(SettingActivity.class).findViewById(R.id.tv_logout).getVisibility());
    }
}
