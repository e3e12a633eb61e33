/*
 * Exercises app start and the main screen against a server that Device.startServer starts before
 * each test and stops after it. setUp also grants location, and only the permission test denies
 * it. open() launches the app, waits for MainActivity and then for home content from the server.
 * shown() and showsModule() report which tab fragment is visible and whether it lists a given
 * module.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.Ui.find;
import static com.norlerio.enterprise.ui.Ui.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;
import com.norlerio.enterprise.framework.core.VersionHelper;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.obj.MODE_ID;
import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.ui.fragment.HomeIMFragment;
import com.norlerio.enterprise.ui.fragment.MyFragment;
import com.norlerio.enterprise.ui.fragment._HomeFragment;
import com.norlerio.enterprise.ui.fragment.normallist.NormalListFragment;
import com.norlerio.enterprise.ui.view.BannerRecyclerView;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The app's start and main screen: splash, the five tabs, the fourth tab's module, and the home tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tests change its store, for example the splash menu or the
        // version data, before launching.
        server = Device.startServer();
        Device.allowLocation();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is always stopped.
        server.stop();
    }

    private MainActivity open() {
        Device.launch();
        // The long limit leaves time for the splash screen and its countdown before MainActivity
        // takes over.
        assertTrue(Device.runUntil(() -> Device.top() instanceof MainActivity, 15000));
        MainActivity main = (MainActivity) Device.top();
        assertTrue(Device.runUntil(() -> Device.visibleTexts(main).contains("数字化转型行动"), 5000));
        return main;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment in manager order, or null when none is visible.
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    private static boolean showsModule(MainActivity main, String modeId) {
        Fragment fragment = shown(main);
        // The module is recognised by its title string, which is resolved through MODE_ID.Util for
        // the given id.
        return fragment instanceof NormalListFragment
                && Device.visibleTexts(fragment.getView()).contains(main.getString(MODE_ID.Util.titleStringRes(main, modeId)));
    }

    private static void tap(View view) {
        view.performClick();
        // The condition is never true, so runUntil simply runs the device for 300 and its result
        // is ignored; this lets the tab switch settle.
        Device.runUntil(() -> false, 300);
    }

    @Test
    public void splashCountsDownThenMainShowsTheFiveTabsAndTheServersHome() {
        Activity splash = Device.launch();
        assertTrue(Device.runUntil(() -> Device.visibleTexts(splash).contains("5秒 跳过"), 3000));
        assertTrue(Device.runUntil(() -> Device.top() instanceof MainActivity, 15000));
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) Device.top();
        // Module 121's name is expected as the fourth tab label, next to home content titles from
        // the server.
        assertTrue(Device.runUntil(() -> Device.visibleTexts(main).containsAll(java.util.Arrays.asList(
                "首页", "活动", "消息", MODE_ID.Util.nameString(main, "121"), "我的", "数字化转型行动", "高企认定奖励办法")), 5000));
        assertTrue(shown(main) instanceof _HomeFragment);
    }

    @Test
    public void refusingLocationAtTheFirstStartStillLoadsTheSplashAndASecondStartAsksNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = Device.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Both location permissions are answered as denied. The countdown still shows, and
        // MainActivity still opens.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(Device.runUntil(() -> Device.visibleTexts(splash).contains("5秒 跳过"), 3000));
        assertTrue(Device.runUntil(() -> Device.top() instanceof MainActivity, 15000));
        Activity main = Device.top(), again = Device.launch();
        // A second launch requests no permission at all, yet it still reaches a new MainActivity.
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(Device.runUntil(() -> Device.top() instanceof MainActivity && Device.top() != main, 15000));
    }

    @Test
    public void theMainScreenOutlivesTheEndOfAnOlderInstanceAndARotation() {
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> newer = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up a second MainActivity makes the first one finish. Destroying the older one
        // and recreating the newer one must still leave home content shown.
        assertTrue(older.get().isFinishing());
        older.destroy();
        newer.recreate();
        MainActivity main = newer.get();
        assertTrue(Device.runUntil(() -> Device.visibleTexts(main).contains("数字化转型行动"), 5000));
    }

    @Test
    public void eachTabShowsItsFragmentAndMessagesAskForLoginFirst() {
        MainActivity main = open();
        // item_1 shows module 108, item_2 module 121, and item_3 MyFragment. With no login, item_5
        // opens LoginActivity while MyFragment stays the shown tab.
        tap(main.findViewById(R.id.item_1));
        assertTrue(showsModule(main, "108"));
        tap(main.findViewById(R.id.item_2));
        assertTrue(showsModule(main, "121"));
        tap(main.findViewById(R.id.item_3));
        assertTrue(shown(main) instanceof MyFragment);
        tap(main.findViewById(R.id.item_5));
        assertTrue(Device.top() instanceof LoginActivity);
        assertTrue(shown(main) instanceof MyFragment);
    }

    @Test
    public void fourthTabTakesItsModuleFromTheSplashData() {
        // footer_menu_four in the splash data sets item_2's label and the module it opens, here
        // 118 instead of 121.
        server.store().root.getAsJsonObject("splash").addProperty("footer_menu_four", "118");
        MainActivity main = open();
        TextView label = main.findViewById(R.id.item_2).findViewById(R.id.tv_name);
        assertEquals(MODE_ID.Util.nameString(main, "118"), label.getText().toString());
        tap(main.findViewById(R.id.item_2));
        assertTrue(showsModule(main, "118"));
    }

    @Test
    public void aNotificationLaunchOpensTheMessagesTab() {
        SplashActivity.startByNotify(app);
        assertTrue(Device.runUntil(() -> Device.top() instanceof MainActivity, 15000));
        assertTrue(shown((MainActivity) Device.top()) instanceof HomeIMFragment);
    }

    @Test
    public void unreadImMessagesShowTheDotOnTheMessagesTab() {
        MainActivity main = open();
        View dot = main.findViewById(R.id.item_5).findViewById(R.id.tv_tip);
        // A count of 2 makes the dot visible, and a count of 0 hides it; each post gets 100 of run
        // time to take effect.
        EventBus.post(new OnImUnreadMsgNumEvent(2));
        Device.runUntil(() -> false, 100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.post(new OnImUnreadMsgNumEvent(0));
        Device.runUntil(() -> false, 100);
        assertFalse(dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateCheckOffersANewerVersionOrSaysThereIsNone() {
        MainActivity main = open();
        // Clearing earlier toasts keeps a stale toast from satisfying the wait.
        ShadowToast.reset();
        VersionHelper.check(main, true);
        assertTrue(Device.runUntil(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // With version "19" and a file url on the server, the same check shows an update dialog
        // instead of the toast.
        server.store().root.getAsJsonObject("version").addProperty("version", "19");
        server.store().root.getAsJsonObject("version").addProperty("url", server.url() + "/files/pic.png");
        VersionHelper.check(main, true);
        assertTrue(Device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        assertTrue(Device.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("更新提示", "修复已知问题")));
    }

    @Test
    public void homeBannerMenuAndOrderOpenTheirScreens() {
        // A logged-in member is needed for the order entry to appear on the home tab.
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
        MainActivity main = open();
        assertTrue(Device.runUntil(() -> Device.visibleTexts(main).contains("技术经理人培训报名费"), 5000));
        View root = main.getWindow().getDecorView();
        // Consumes the intent already started, so the next call returns the one the banner click
        // starts.
        next();
        BannerRecyclerView banner = (BannerRecyclerView) find(root, v -> v instanceof BannerRecyclerView);
        banner.getChildAt(0).performClick();
        Intent news = next();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("112", news.getStringExtra("model_id"));
        // The menu entry opens NormalListActivity for mode 112, and the order row opens
        // OrderPushPayActivity.
        find(root, v -> v.getId() == com.norlerio.YoungUnite.R.id.v_bg).performClick();
        Intent list = next();
        assertEquals(NormalListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("112", list.getStringExtra("mode_id"));
        // The label itself may have no listener, so the walk climbs to the first clickable
        // ancestor.
        View order = find(root, v -> v instanceof TextView && "技术经理人培训报名费".contentEquals(((TextView) v).getText()));
        while (!order.hasOnClickListeners()) order = (View) order.getParent();
        order.performClick();
        Intent pay = next();
        assertEquals(OrderPushPayActivity.class.getName(), pay.getComponent().getClassName());
    }
}
