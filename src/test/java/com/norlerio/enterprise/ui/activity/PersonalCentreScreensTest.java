/*
 * Checks the login and personal-centre screens against the test server, with UR0001 logged in
 * before each test unless a test clears the login. Screens are opened with Ui.open and observed
 * with Ui.await and shows. refused() captures the common rejection path: tap, wait for the reason
 * toast, and confirm the screen stays open. Successful paths are confirmed in the server's store,
 * in UserHelper, or by the events that events() collects.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.core.eventbus.Event;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.utils.UserHelper;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The login and personal-centre screens against the stand-in server's acts and seed data (UR0001).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreScreensTest {

    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Before
    public void setUp() throws Exception {
        // Runs before every test. Tests that need a logged-out state overwrite this with empty
        // values.
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the button (after NoDoubleClickListener's interval) and waits for the reason.
     */
    private static void refused(Activity activity, int button, String reason) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(button).performClick();
        await(() -> reason.equals(ShadowToast.getTextOfLatestToast()));
        // A refusal must leave the screen open; a finishing activity would mean the submit went
        // through.
        assertFalse(activity.isFinishing());
    }

    private JsonObject user() {
        // The member under test is taken to be the first entry in the users array. The object is
        // live, so it reflects server-side changes.
        return server.store().root.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * The login and edit events posted while the owner lives.
     */
    private static List<Event> events(Activity owner) {
        List<Event> list = new ArrayList<>();
        // The cast fails for an activity that is not a LifecycleOwner. Only successful events are
        // kept, so posted.get(0) is the first success.
        EventBus.register((LifecycleOwner) owner, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) list.add(event);
            }

            @com.squareup.otto.Subscribe
            public void onEdit(OnEditInformationEvent event) {
                if (event.isSuccess()) list.add(event);
            }
        });
        return list;
    }

    @Test
    public void loginSavesTheServersUserLogsInToImAndCloses() {
        // Clears the login set in setUp so LoginActivity starts empty.
        UserHelper.set("", 0, "", "");
        Activity activity = open(LoginActivity.class);
        List<Event> posted = events(activity);
        type(activity, R.id.et_account, "13800000001");
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);
        assertEquals("UR0001", UserHelper.getUserId());
        // The IM signature saved by the app must equal the one in the server's user record.
        assertEquals(user().get("tim_usersig").getAsString(), UserHelper.getTimUserSig());
        // MainActivity logs in to IM again with getUserId(): the seed's tim_userid equals the member_id
        assertEquals(UserHelper.getUserId(), TUIKit.getLoginUser());
        assertTrue(posted.get(0) instanceof OnLoginEvent);
    }

    @Test
    public void loginRefusesAnEmptyAccountAndAWrongPassword() {
        UserHelper.set("", 0, "", "");
        Activity activity = open(LoginActivity.class);
        // An empty account is refused first. Then a wrong password is refused, and no login is
        // stored.
        refused(activity, R.id.btn_login, "请输入账号");
        type(activity, R.id.et_account, "13800000001");
        type(activity, R.id.et_password, "654321");
        refused(activity, R.id.btn_login, "账号或密码错误");
        assertFalse(UserHelper.hasLogin());
    }

    @Test
    public void modifyPasswordRefusesAMismatchAndAWrongOldPassword() {
        Activity activity = open(ModifyPasswordActivity.class);
        type(activity, R.id.et_oldPassword, "000000");
        type(activity, R.id.et_newPassword, "new1");
        type(activity, R.id.et_newPassword2, "new2");
        // The mismatch is refused before the old password is checked; after the wrong old
        // password, the stored password is still "123456".
        refused(activity, R.id.btn_submit, "两次输入的新密码不一致");
        type(activity, R.id.et_newPassword2, "new1");
        refused(activity, R.id.btn_submit, "原密码错误");
        assertEquals("123456", user().get("password").getAsString());
    }

    @Test
    public void feedbackRefusesAnEmptyText() {
        Activity activity = open(FeedbackActivity.class);
        // Text of only spaces counts as empty.
        type(activity, R.id.et_content, "  ");
        refused(activity, R.id.btn_submit, "请输入反馈内容");
    }

    @Test
    public void newAssistantFormRefusesAnEmptyRequiredField() {
        Activity activity = open(AssistantAddAndEditActivity.class);
        await(() -> shows(activity, "添加助理", "姓名", "手机", "职务"));
        refused(activity, R.id.btn_submit, "请完善姓名");
    }

    @Test
    public void personDataLoadsTheRowsAndSubmitsThemToTheServer() {
        Activity activity = open(PersonDataActivity.class);
        List<Event> posted = events(activity);
        RecyclerView rows = activity.findViewById(R.id.rv_person_data);
        await(() -> shows(activity, "姓名", "张三", "北辰科技", "确认"));
        EditText name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_value);
        name.requestFocus();
        // A single space counts as a blank name. After the refusal the button shows its re-edit
        // label and is still enabled, and clicking it returns to the confirm state before a valid
        // name is submitted.
        name.setText(" ");
        refused(activity, R.id.btn_submit, "请完善姓名");
        await(() -> shows(activity, "重新编辑"));
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> shows(activity, "确认"));
        name.requestFocus();
        name.setText("王小明");
        activity.findViewById(R.id.btn_submit).performClick();
        // A valid submit closes the screen, stores the name on the server, and posts a successful
        // edit event.
        await(activity::isFinishing);
        assertEquals("王小明", user().get("name").getAsString());
        assertTrue(posted.get(0) instanceof OnEditInformationEvent);
    }

    @Test
    public void bankCardsShowTheServersCardAndDeleteItAfterConfirming() {
        Activity activity = open(MyBankCardListActivity.class);
        await(() -> shows(activity, "建设银行-储蓄卡", "5678"));
        activity.findViewById(R.id.btn_delete).performClick();
        // The delete waits for the confirmation dialog with this message; only after it is
        // accepted does the card leave the list and the server's cards array.
        MyScreensTest.confirm("确认删除此银行卡？");
        await(() -> !shows(activity, "建设银行-储蓄卡"));
        assertEquals(0, server.store().root.getAsJsonArray("cards").size());
    }

    @Test
    public void needsShowTheUsersOwnNeeds() {
        Activity activity = open(MyNeedsActivity.class);
        // Only the member's own needs are listed: need "扩产融资" appears, need "上下料自动化改造" does not.
        await(() -> shows(activity, "扩产融资"));
        assertFalse(shows(activity, "上下料自动化改造"));
    }

    @Test
    public void dockRecordsShowTheServersRecord() {
        Activity activity = open(MyDockActivity.class);
        await(() -> shows(activity, "上下料自动化改造"));
    }

    @Test
    public void organisationShowsItsAssistantsAndEditOpensTheirForm() {
        Activity activity = open(Organizational_ManagementActivity.class);
        await(() -> shows(activity, "北辰联盟", "王五", "手机：", "13800000003", "职务：", "秘书长"));
        activity.findViewById(R.id.tv_edit).performClick();
        // next() gives the intent the edit tap started, which must target the assistant form with
        // assignId A1.
        Intent edit = next();
        assertEquals(AssistantAddAndEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("A1", edit.getStringExtra("assignId"));
    }

    @Test
    public void serviceColumnShowsTheProvidersRows() {
        Activity activity = open(ServiceProviderColumnActivity.class);
        await(() -> shows(activity, "技术转移"));
    }

    @Test
    public void collectionGetsOneTabPerModuleOfTheFavourites() throws Exception {
        // Adds a favourite for module 112 through the API before the screen opens, so exactly one
        // tab, for that module, is expected.
        TestServer.body(API.create(Common.class).collection("112", "UR0001", "1", "0"));
        Activity activity = open(MyCollectionActivity.class);
        TabLayout tabs = activity.findViewById(R.id.v_tabLayout);
        await(() -> tabs.getTabCount() == 1 && "新闻资讯".contentEquals(tabs.getTabAt(0).getText()) && shows(activity, "数字化转型行动"));
    }
}
