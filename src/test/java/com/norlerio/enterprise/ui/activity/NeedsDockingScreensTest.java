/*
 * Drives the enterprise-needs screens end to end under Robolectric: each test logs a member in,
 * starts a screen from a plain host activity, waits for the device's new top activity, clicks
 * views found by id or by their text, and then checks the UI and the server's JSON store or API.
 * The static helpers are shared by every test. login writes the current member into UserHelper,
 * opened waits for a newly shown activity, tap and find locate a clickable view by its label, and
 * stored looks up a live record in one of the store's arrays. Screen behaviour depends on which
 * member is logged in, so every test sets one before opening a need, and tests that need extra
 * data change the store first.
 */
package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.event.OnReviewListChangedEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.dialog.MainAddListDialog;
import com.norlerio.enterprise.ui.fragment.normallist.NormalListFragment;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Enterprise needs and their docking (detail, review, apply, publish, edit, dock actions) through the app's screens,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NeedsDockingScreensTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method. Tests reach the
     * server's store through this field.
     */
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /**
     * The id is passed as both first and third argument. The number and "sig" are the same fixed
     * values used for every login in these tests.
     */
    static void login(String id) {
        UserHelper.set(id, 1400000001, id, "sig");
    }

    /** A plain activity to start screens from, as a caller would. */
    static Activity host() {
        // setup() takes the activity through create, start and resume, so it can start other
        // screens the way a real caller would.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void until(BooleanSupplier done) {
        // Fails the test instead of hanging when the condition is not met within the 8000 limit
        // passed to Device.runUntil.
        assertTrue(Device.runUntil(done, 8000));
    }

    /** Waits until the app has started and shown a new activity of that type. */
    static <T extends Activity> T opened(Class<T> type) {
        // Recording the previous top first is what makes the wait demand a new screen. Without it,
        // an already open activity of the same type would satisfy the check at once.
        Activity before = Device.top();
        until(() -> Device.top() != before && type.isInstance(Device.top()));
        return type.cast(Device.top());
    }

    static void click(View view) {
        // Lets one second of main-looper time pass before every click, so pending posted work runs
        // and successive clicks in one test are spaced apart in simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    static String text(Activity a, int id) {
        // EditText fields also work here because EditText extends TextView; the apply form's
        // fields are read this way.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        // Only the most recent toast counts, and the match must be exact. An identical toast left
        // over from an earlier step in the same test would satisfy the wait immediately.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view of the row (or its clickable ancestor) that shows this text. */
    static View tap(View root, String text) {
        // find returns null when no TextView matches, and the parent walk then throws a
        // NullPointerException. The walk stops at the first view with a click listener, for
        // example the row layout that wraps a label.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
        return v;
    }

    private static View find(View view, String text) {
        // A depth-first, pre-order search in child order; the whole text must match, so a label
        // with extra characters is not found, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JsonObject stored(TestServer.Running server, String array, String... keyValues) {
        // A linear scan of one array under the store's root. The returned JsonObject is the live
        // record, which is why tests can call addProperty on it to change server data before
        // opening a screen.
        for (JsonElement e : server.store().root.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            // keyValues alternate key and value; an odd count throws at keyValues[i + 1]. Values
            // are compared through getAsString, so a stored number 121 matches "121". With no
            // pairs, the first element matches; with no match the method returns null.
            for (int i = 0; i < keyValues.length; i += 2) match &= o.has(keyValues[i]) && keyValues[i + 1].equals(o.get(keyValues[i]).getAsString());
            if (match) return o;
        }
        return null;
    }

    private static CompanyNeedsActivity need(String id, String title) {
        CompanyNeedsActivity.startThis(host(), true, id);
        CompanyNeedsActivity a = opened(CompanyNeedsActivity.class);
        // Waiting for the title shows the detail has arrived from the server, so later assertions
        // read loaded fields and not placeholders.
        until(() -> title.contentEquals(((TextView) a.findViewById(R.id.tv_title)).getText()));
        return a;
    }

    @Test
    public void openingANeedAsksForALoginAndAnId() {
        // With no member logged in, opening a need is expected to lead to LoginActivity.
        CompanyNeedsActivity.startThis(host(), true, "1");
        opened(LoginActivity.class);
        login("UR0001");
        CompanyNeedsActivity.startThis(host(), true, "");
        // The toast is read without waiting, so the test expects startThis itself to reject the
        // empty id before any server call.
        assertEquals("请求错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void needDetailShowsTheServersFieldsAndTheFavouriteReachesTheServer() {
        login("UR0001");
        CompanyNeedsActivity a = need("1", "上下料自动化改造");
        // UR0001 sees need 1 as published and already applied for, so the apply bar is shown with
        // its applied text but disabled, while the contact and reviewer bars stay hidden.
        assertEquals("已发布", text(a, R.id.tv_status));
        assertEquals("技术需求", text(a, R.id.tv_type));
        assertTrue(Device.visibleTexts(a).containsAll(java.util.List.of("南湖工业", "2024-04-22 09:00:00", "李四", "2024-07-31")));
        assertEquals(View.GONE, a.findViewById(R.id.tv_contact).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.v_checkerBar).getVisibility());
        TextView apply = a.findViewById(R.id.v_commentBottomBar);
        assertEquals("已申请对接", apply.getText().toString());
        assertFalse(apply.isEnabled());

        click(a.findViewById(R.id.btn_titleFav));
        toast("收藏成功");
        // The favourite is checked in the server's item record: its fav array must hold the member
        // id, not just the success toast.
        assertTrue(stored(server, "items", "model_id", "121", "data_id", "1").getAsJsonArray("fav").toString().contains("UR0001"));
    }

    @Test
    public void aReviewerApprovesAWaitingNeedWhichIsThenPublishedAndLeavesTheReviewList() throws Exception {
        login("UR0002");
        // The same waiting need opened by UR0002 shows no reviewer bar, so review rights depend on
        // the logged-in member and not on the need.
        assertEquals(View.GONE, need("3", "仓储系统升级").findViewById(R.id.v_checkerBar).getVisibility());
        login("UR0001");
        CompanyNeedsActivity a = need("3", "仓储系统升级");
        View bar = a.findViewById(R.id.v_checkerBar);
        // The reviewer bar appears only after the detail loads, so its visibility must be awaited.
        // While it shows, the apply bar stays hidden.
        until(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.v_commentBottomBar).getVisibility());
        tap(bar, "通过");
        toast("成功");
        assertEquals(View.GONE, bar.getVisibility());
        boolean listed = false;
        // Approval is checked on the server side. The need must appear in the module 121 page
        // list, and UR0001's review list must be empty afterwards.
        for (ContextDataInfo info : TestServer.body(API.create(Init.class).pageList("121", "0", 1, 20)).getData().getData()) {
            listed |= "仓储系统升级".equals(info.getData_title());
        }
        assertTrue(listed);
        assertTrue(TestServer.body(API.create(User.class).myReviewList("", "UR0001", 1, 20)).getData().getData().isEmpty());
    }

    @Test
    public void aReviewerRejectsAWaitingNewsItemAndTheReviewListHearsIt() throws Exception {
        // Setting statusm_id to "2" on news item 112/1 before opening it puts the item in the
        // waiting state this test reviews; a rejection is expected to move it to "4".
        stored(server, "items", "model_id", "112", "data_id", "1").addProperty("statusm_id", "2");
        login("UR0001");
        NewsDetailActivity.startThis(host(), "1", "112");
        NewsDetailActivity a = opened(NewsDetailActivity.class);
        List<OnReviewListChangedEvent> posted = new ArrayList<>();
        // The subscriber is registered with the activity, and it records each
        // OnReviewListChangedEvent, so the test can count exactly one post after the rejection.
        EventBus.register(a, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void on(OnReviewListChangedEvent event) {
                posted.add(event);
            }
        });
        View bar = a.findViewById(R.id.v_checkerBar);
        until(() -> bar.getVisibility() == View.VISIBLE);
        tap(bar, "驳回");
        toast("成功");
        assertEquals(1, posted.size());
        assertEquals("4", stored(server, "items", "model_id", "112", "data_id", "1").get("statusm_id").getAsString());
        // After the rejection, UR0001's review list still holds one entry.
        assertEquals(1, TestServer.body(API.create(User.class).myReviewList("", "UR0001", 1, 20)).getData().getData().size());
    }

    @Test
    public void aNeedsDetailAndItsApplyFormShowTheNeedsOwnDescription() {
        login("UR0002");
        // A paid entry for UR0002 with goods_no 121 lets the apply button open the form directly.
        // Without it, the member screen opens instead, as the membership test shows.
        server.store().root.getAsJsonArray("paid").add(JsonParser.parseString("{member_id:'UR0002',goods_no:'121',goods_type:''}"));
        CompanyNeedsActivity a = need("2", "扩产融资");
        assertEquals("传感器产线扩产，融资500万元", text(a, R.id.tv_activity_show_detail));
        click(a.findViewById(R.id.v_commentBottomBar));
        CompanyNeedsAddInformationActivity form = opened(CompanyNeedsAddInformationActivity.class);
        assertTrue(Device.visibleTexts(form).contains("传感器产线扩产，融资500万元"));
    }

    @Test
    public void theOwnerSeesWhoApplied() {
        login("UR0002");
        CompanyNeedsActivity a = need("1", "上下料自动化改造");
        // UR0002 owns need 1, so the bottom bar offers to view the applicants and opens their list
        // instead of an apply form.
        assertEquals("查看对接信息", text(a, R.id.v_commentBottomBar));
        click(a.findViewById(R.id.v_commentBottomBar));
        MyCompanyNeedsProviderListActivity list = opened(MyCompanyNeedsProviderListActivity.class);
        until(() -> Device.visibleTexts(list).contains("北辰科技"));
    }

    @Test
    public void applyingNeedsAFullProfileAndThenAMembership() {
        login("UR0002");
        JsonObject user = stored(server, "users", "member_id", "UR0002");
        // The user record is live, so blanking the name changes what the server returns on later
        // requests without reopening the screen.
        user.addProperty("name", "");
        CompanyNeedsActivity a = need("2", "扩产融资");
        assertEquals("申请对接", text(a, R.id.v_commentBottomBar));
        click(a.findViewById(R.id.v_commentBottomBar));
        opened(PersonDataActivity.class);
        // An incomplete profile sends the member to PersonDataActivity with a prompt. After the
        // name is restored, the same button leads to OpenMemberActivity for module 121, since no
        // paid entry exists.
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());

        user.addProperty("name", "李四");
        click(a.findViewById(R.id.v_commentBottomBar));
        OpenMemberActivity member = opened(OpenMemberActivity.class);
        assertEquals("121", member.getIntent().getStringExtra("model_id"));
        until(() -> Device.visibleTexts(member).contains("企业需求会员"));
    }

    @Test
    public void aPaidMemberAppliesWithANoteThatTheServerStores() {
        login("UR0002");
        server.store().root.getAsJsonArray("paid").add(JsonParser.parseString("{member_id:'UR0002',goods_no:'121',goods_type:''}"));
        CompanyNeedsActivity a = need("2", "扩产融资");
        click(a.findViewById(R.id.v_commentBottomBar));
        CompanyNeedsAddInformationActivity form = opened(CompanyNeedsAddInformationActivity.class);
        // Name, phone and company are filled from the member's profile once it loads, so the test
        // waits on the first field.
        until(() -> "李四".equals(text(form, R.id.et_name)));
        assertEquals("13800000002", text(form, R.id.et_telephone));
        assertEquals("南湖制造", text(form, R.id.et_company));
        ((EditText) form.findViewById(R.id.tv_content)).setText("需".repeat(250));
        // 250 characters typed yet the counter reads 200/200, and the server stores 200
        // characters, so the note is capped at 200 both on screen and in what is sent.
        assertEquals("200/200", text(form, R.id.tv_textCount));

        click(form.findViewById(R.id.tv_submit));
        until(form::isFinishing);
        assertEquals(200, stored(server, "docks", "project_id", "2", "member_id", "UR0002").get("data_context").getAsString().length());
        // Back on the detail screen, the bar changes to the applied state, and a dialog appears
        // whose left button opens MyDockActivity.
        until(() -> "已申请对接".equals(text(a, R.id.v_commentBottomBar)));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        click(tip.findViewById(R.id.btn_left));
        opened(MyDockActivity.class);
    }

    /** Types into a form row of EditPersonDataAdapter as the user does: focus, then text. */
    static void type(RecyclerView form, int row, String text) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so callers first
        // wait until all seven rows are children.
        EditText et = form.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.et_value);
        et.requestFocus();
        et.setText(text);
    }

    @Test
    public void publishingANeedFromThePlusDialogSendsItWithTheChosenOrganisation() throws Exception {
        login("UR0001");
        MainActivity main = (MainActivity) Device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainAddListDialog dialog = new MainAddListDialog(main);
        dialog.show();
        // Idling lets the dialog lay out its views before the search runs in its decor view.
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog.getWindow().getDecorView(), "发布需求");
        EnterpriseNeedsActivity a = opened(EnterpriseNeedsActivity.class);
        assertFalse(dialog.isShowing());
        RecyclerView form = a.findViewById(R.id.rv_needs);
        until(() -> form.getChildCount() == 7);
        type(form, 0, "智能仓储改造");
        // Row 1 is a picker: clicking its value opens an AlertDialog list, and the first option is
        // chosen. Rows 2 and 3 are left as they are.
        click(form.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_value));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        type(form, 4, "需要AGV");
        type(form, 5, "张三");
        type(form, 6, "13800000001");

        click(a.findViewById(R.id.tv_submit));
        // Submitting first opens an organisation dialog. Picking its first entry and confirming
        // sends the need, which then closes the screen.
        ListView orgs = ShadowDialog.getLatestDialog().findViewById(R.id.lv_organization);
        orgs.performItemClick(orgs.getAdapter().getView(0, null, orgs), 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
        toast("需求提交成功，请耐心等待审核");
        assertTrue(a.isFinishing());
        boolean listed = false;
        for (ContextDataInfo info : TestServer.body(API.create(User.class).myNeedsList("121", "UR0001", 1, 20)).getData().getData()) {
            listed |= "智能仓储改造".equals(info.getData_title());
        }
        assertTrue(listed);
        JsonObject need = stored(server, "items", "data_title", "智能仓储改造");
        // The stored need carries the chosen organisation as the array ["ORG1"] and type_id "1"
        // from the first picker option.
        assertEquals("[\"ORG1\"]", need.get("orgs").toString());
        assertEquals("1", need.get("type_id").getAsString());
    }

    @Test
    public void editingAnOwnNeedSendsItBackForReview() {
        login("UR0001");
        // Passing id "2" opens the existing need for editing; the form loads its current title
        // before the change.
        EnterpriseNeedsActivity.startThis(host(), true, "2");
        EnterpriseNeedsActivity a = opened(EnterpriseNeedsActivity.class);
        RecyclerView form = a.findViewById(R.id.rv_needs);
        until(() -> form.getChildCount() == 7);
        assertTrue(Device.visibleTexts(a).contains("扩产融资"));
        type(form, 0, "扩产融资二期");
        click(a.findViewById(R.id.tv_submit));
        toast("需求提交成功，请耐心等待审核");
        JsonObject need = stored(server, "items", "model_id", "121", "data_id", "2");
        assertEquals("扩产融资二期", need.get("data_title").getAsString());
        // After an edit the need's statusm_id is "2" again, the same value that put the news item
        // into review in the rejection test.
        assertEquals("2", need.get("statusm_id").getAsString());
    }

    @Test
    public void theNeedsTabsActionButtonOpensANewNeed() {
        login("UR0001");
        MainActivity main = (MainActivity) Device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main.findViewById(R.id.item_2));
        shadowOf(Looper.getMainLooper()).idle();
        View action = null;
        // Several fragments stay in the manager; only a visible NormalListFragment is taken, and
        // if more than one were visible the last one would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NormalListFragment && f.isVisible()) action = f.getView().findViewById(R.id.btn_action);
        }
        assertNotNull(action);
        assertEquals(View.VISIBLE, action.getVisibility());
        click(action);
        // The action button starts the need editor with an empty Id, which marks a new need.
        assertEquals("", opened(EnterpriseNeedsActivity.class).getIntent().getStringExtra("Id"));
    }

    @Test
    public void fillingInformationOpensTheFormAndClosesWhenTheOrganisationIsAdded() {
        login("UR0001");
        FillInformationActivity.startThis(host(), "C1");
        FillInformationActivity a = opened(FillInformationActivity.class);
        click(a.findViewById(R.id.ll_own));
        WebBrowserActivity web = opened(WebBrowserActivity.class);
        // The own-organisation entry opens the web form with the member, model 105 and project C1
        // in its query.
        assertTrue(web.getIntent().getStringExtra("uri").endsWith("regiterori?member_id=UR0001&model_id=105&project_id=C1"));
        EventBus.post(new OnAddOrganizationSuccessEvent());
        // Checked right after the post, so the activity must begin finishing as soon as the event
        // is delivered.
        assertTrue(a.isFinishing());
    }

    @Test
    public void dockActionsChangeTheDocksStatusOnTheServer() {
        login("UR0001");
        MyDockActivity.startThis(host());
        MyDockActivity a = opened(MyDockActivity.class);
        until(() -> Device.visibleTexts(a).contains("对接中"));
        // Dock D1 starts with data_status 1, as the unchanged value after the refused action
        // shows.
        JsonObject dock = stored(server, "docks", "data_id", "D1");

        tap(a.findViewById(R.id.v_list), "确认完成");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming completion is refused in this status, and the stored status is unchanged.
        // Starting service is accepted and moves data_status to 4.
        toast("当前状态不能执行此操作");
        assertEquals(1, dock.get("data_status").getAsInt());

        tap(a.findViewById(R.id.v_list), "开始服务");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> Device.visibleTexts(a).contains("对接成功，服务中"));
        assertEquals(4, dock.get("data_status").getAsInt());

        // Tapping the row's need title opens that need, Id "1".
        tap(a.findViewById(R.id.v_list), "上下料自动化改造");
        assertEquals("1", opened(CompanyNeedsActivity.class).getIntent().getStringExtra("Id"));
    }
}
