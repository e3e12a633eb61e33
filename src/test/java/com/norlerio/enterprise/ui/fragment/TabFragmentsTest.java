/*
 * Exercises MainActivity's personal-centre and IM tabs, and a separately hosted MessageFragment,
 * against a TestServer that the JUnit rule runs for each test. The Ui and Device helpers drive and
 * read the screen. tab() switches the bottom bar and returns the chosen fragment's root view,
 * which later checks read directly. The personal-centre tests edit the server's stored user JSON
 * and post EventBus events to make the page reload, then compare which entries show for each user.
 * The IM test feeds TUIKit a custom link message and follows it from the conversation list to the
 * chat and then to the detail screen.
 */
package com.norlerio.enterprise.ui.fragment;

import static com.norlerio.enterprise.ui.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.im.IM_ChatActivity;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.ui.activity.*;
import com.norlerio.enterprise.utils.UserHelper;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/**
 * The personal-centre and IM tabs of MainActivity (with the chat's link message), and MessageFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentsTest {

    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in as UR0001 with IM credentials, and the IM test expects
        // TUIKit to log in with that same id.
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
    }

    /**
     * Taps the bar item and returns the view of the fragment it shows.
     */
    private static View tab(Activity main, int item, Class<? extends Fragment> type) {
        main.findViewById(item).performClick();
        // A condition that never holds makes runUntil spend its whole limit of 100, so the tab
        // switch settles before the fragment list is read.
        Device.runUntil(() -> false, 100);
        // Returns the view of the first fragment of the requested class that the activity's
        // manager holds, or throws AssertionError naming the class.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getName());
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    /**
     * The visibility of review, provider info and provider sign-up.
     */
    private static void entries(View my, int review, int info, int signUp) {
        assertEquals(review, visibility(my, R.id.v_examine));
        assertEquals(info, visibility(my, R.id.v_serviceprovidermsg));
        assertEquals(signUp, visibility(my, R.id.v_serviceprovider));
    }

    @Test
    public void personalCentreShowsTheUserAndItsEntriesPerLoginAndFlags() {
        Activity main = open(MainActivity.class);
        View my = tab(main, R.id.item_3, MyFragment.class);
        await(() -> shows(main, "张三"));
        // UR0001 sees review and provider info but not sign-up; the organization entry shows and
        // the found list is hidden.
        entries(my, View.VISIBLE, View.VISIBLE, View.GONE);
        assertEquals(View.VISIBLE, visibility(my, R.id.v_organization));
        assertEquals(View.GONE, visibility(my, R.id.v_myFoundList));
        // server.store().root is the JSON the server answers from, so renaming the first user
        // changes the replies that follow.
        JsonObject user = server.store().root.getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("name", "张三丰");
        // OnEditInformationEvent(true) makes the page reload and show the new name.
        EventBus.post(new OnEditInformationEvent(true));
        await(() -> shows(main, "张三丰"));
        // No event is posted for this rename; the page picks it up only when it is left for
        // _HomeFragment and shown again.
        user.addProperty("name", "张老三");
        tab(main, R.id.item_0, _HomeFragment.class);
        tab(main, R.id.item_3, MyFragment.class);
        await(() -> shows(main, "张老三"));

        // After logout the page shows "登录/注册" and, of the three entries, only provider info.
        UserHelper.logout();
        await(() -> shows(main, "登录/注册"));
        entries(my, View.GONE, View.VISIBLE, View.GONE);
        UserHelper.set("UR0002", 1400000001, "UR0002", "sig");
        // Logging in as UR0002 and posting OnLoginEvent reloads the page for a user who gets
        // sign-up instead of review and provider info.
        EventBus.post(new OnLoginEvent(true));
        await(() -> shows(main, "李四"));
        entries(my, View.GONE, View.GONE, View.VISIBLE);
        my.findViewById(R.id.v_serviceprovider).performClick();
        Intent signUp = next();
        assertEquals(WebBrowserActivity.class.getName(), signUp.getComponent().getClassName());
        // The sign-up address ends with the current member id, here UR0002.
        assertTrue(signUp.getStringExtra("uri").endsWith("appname=qingqilian&member_id=UR0002"));
    }

    @Test
    public void personalCentreEntriesOpenTheirScreens() {
        Activity main = open(MainActivity.class);
        View my = tab(main, R.id.item_3, MyFragment.class);
        await(() -> shows(main, "张三"));
        tap(main, "张三");
        assertEquals(PersonDataActivity.class.getName(), next().getComponent().getClassName());
        // ids and screens are parallel arrays, where the i-th entry tapped must start the i-th
        // activity, so both must keep the same length and order.
        int[] ids = {R.id.v_serviceprovidermsg, R.id.v_examine, R.id.v_activity, R.id.v_demand, R.id.v_docking,
                R.id.v_collection, R.id.v_organization, R.id.v_setting};
        Class<?>[] screens = {ServiceProviderColumnActivity.class, MyReviewListActivity.class, MyActivityListActivity.class, MyNeedsActivity.class,
                MyDockActivity.class, MyCollectionActivity.class, Organizational_ManagementActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            my.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // v_services starts no activity, so next() is null.
        my.findViewById(R.id.v_services).performClick();
        assertNull(next());
    }

    @Test
    public void imTabListsConversationsAndTheChatsLinkMessageOpensItsContent() {
        Activity main = open(MainActivity.class);
        assertEquals(UserHelper.getUserId(), TUIKit.getLoginUser());
        TIMCustomElem link = new TIMCustomElem();
        // The custom element's payload is JSON of type "Link", whose data holds the title shown in
        // the chat and ids passed on to the detail screen.
        link.setData("{\"type\":\"Link\",\"data\":{\"model_id\":\"108\",\"project_id\":\"1\",\"title\":\"创新沙龙\"}}".getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(link);
        // Delivered as an incoming message from UR0002, so the conversation list shows "李四 (1)"
        // with one unread message.
        TUIKit.onNewMessage("UR0002", "李四", new MessageInfo(message));
        tab(main, R.id.item_5, HomeIMFragment.class);
        await(() -> shows(main, "李四 (1)"));
        tap(main, "李四 (1)");
        Intent chat = next();
        assertEquals(IM_ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Device.start launches the chat intent as an activity; tapping the link's title there
        // starts the detail screen.
        tap(Device.start(chat), "创新沙龙");
        Intent detail = next();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("=1"));
    }

    @Test
    public void imTitleMenuTogglesItsPopup() {
        Activity main = open(MainActivity.class);
        View im = tab(main, R.id.item_5, HomeIMFragment.class);
        Device.visibleTexts(main);
        // The title menu icon is the first view in the tab that is an ActionMenuItemView.
        View icon = find(im, v -> v instanceof ActionMenuItemView);
        icon.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(Device.visibleTexts(popup.getWindow().getDecorView()).contains("基本信息"));
        // A tap on the popup's rootView closes it. After that the icon toggles it: one tap opens
        // and the next closes.
        popup.findViewById(R.id.rootView).performClick();
        assertFalse(popup.isShowing());
        icon.performClick();
        assertTrue(popup.isShowing());
        icon.performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Each call builds a new activity, so each MessageFragment gets its own screen and its own
     * load.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void messageFragmentShowsOneTabPerTypeOrItsError() {
        AppCompatActivity host = host(new MessageFragment());
        TabLayout tabs = host.findViewById(R.id.v_tabLayout);
        // Two tabs appear, one per message type the server returns, and the first tab lists the
        // system notice.
        await(() -> tabs.getTabCount() == 2 && shows(host, "【系统消息】系统维护通知"));
        assertEquals("业务消息", tabs.getTabAt(1).getText().toString());
        // The server refuses UR0009, so the second fragment shows "网络异常~" and the toast "请先登录".
        UserHelper.set("UR0009", 0, "", "");
        AppCompatActivity refused = host(new MessageFragment());
        await(() -> shows(refused, "网络异常~"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
