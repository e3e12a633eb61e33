/*
 * Runs activity sign-up flows through the real screens under Robolectric, against a TestServer
 * that the rule sets up around each test: opening a detail, filling and submitting the form, the
 * ticket, the sign-up list, updating, cancelling and scanning a code to sign in. Most screen steps
 * use helpers shared from NeedsDockingScreensTest, wait with until for replies to reach the views,
 * and end by reading the server's stored sign-up records to confirm what was sent. The tall screen
 * qualifier leaves room for every row of a list to be laid out, so row counts can be awaited.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.click;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.host;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.login;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.opened;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.stored;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.tap;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.text;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.toast;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.type;
import static com.norlerio.enterprise.ui.activity.NeedsDockingScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnCancelSignUpEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.SignUpDetailAdapter;
import com.norlerio.enterprise.ui.dialog.MainAddListDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Activities and their sign-up (detail, form, ticket, sign-up list, update, cancel, scan to sign in) through the app's
 * screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ActivitySignUpScreensTest {
    /**
     * JUnit applies the rule around each test; tests also reach into its store to read or change
     * records.
     */
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /**
     * Re-reads the shown texts on every call, so conditions built on it see each new reply.
     */
    private static List<String> shown(Activity a) {
        return Device.visibleTexts(a);
    }

    @Test
    public void signingUpFromTheDetailEndsOnTheTicketAndInMyActivities() {
        // Logged in as UR0002 here, while the other tests use UR0001.
        login("UR0002");
        ActivityDetailActivity.startThis(host(), "1");
        ActivityDetailActivity detail = opened(ActivityDetailActivity.class);
        // The title arrives with the server's reply, so the other fields are read only after it
        // shows.
        until(() -> "创新沙龙".equals(text(detail, R.id.tv_activityTitle)));
        assertEquals("活动时间：2024-06-01 14:00", text(detail, R.id.tv_activityTime));
        assertEquals("活动地点：科技园会", text(detail, R.id.tv_activityLocation));
        click(detail.findViewById(R.id.btn_activitySignUp));
        SignUpActivity form = opened(SignUpActivity.class);
        RecyclerView rows = form.findViewById(R.id.rv_sign_up);
        // Submission waits for all three form rows, then sends them without any edit.
        until(() -> rows.getChildCount() == 3);
        click(form.findViewById(R.id.btn_submit));

        // The ticket screen repeats the activity's title, time and place from the detail, with a
        // zero amount paid.
        ActivitySignupSuccessActivity ticket = opened(ActivitySignupSuccessActivity.class);
        assertEquals(List.of("本次共支付0元", "恭喜您，获得创新沙龙入场券", "活动时间：2024-06-01 14:00", "活动地址：科技园会"),
                List.of(text(ticket, R.id.tv_money), text(ticket, R.id.tv_congratulatory), text(ticket, R.id.tv_time), text(ticket, R.id.tv_address)));
        click(ticket.findViewById(R.id.bn_record));
        MyActivityListActivity mine = opened(MyActivityListActivity.class);
        // Opening the record list finishes the ticket screen.
        assertTrue(ticket.isFinishing());
        // The new sign-up is listed with its not-yet-signed-in state.
        until(() -> shown(mine).contains("创新沙龙") && shown(mine).contains("未签到"));
    }

    @Test
    public void signingUpFromTheActivityListOpensTheFormOfThatActivity() {
        login("UR0001");
        NormalListDetailDarkActivity.startThis(host(), "108");
        NormalListDetailDarkActivity list = opened(NormalListDetailDarkActivity.class);
        // The sign-up button may be missing or hidden until the list's data arrives, so both are
        // checked.
        until(() -> list.findViewById(R.id.btn_act) != null && list.findViewById(R.id.btn_act).getVisibility() == View.VISIBLE);
        click(list.findViewById(R.id.btn_act));
        SignUpActivity form = opened(SignUpActivity.class);
        assertEquals("技术经理人培训", text(form, R.id.tv_title));
    }

    @Test
    public void signUpListNeedsALoginAndShowsTheHeaderAndWhoSignedUp() {
        ActivitySignUpListActivity.startThis(host(), "1", "1", "创新沙龙", "2024-06-01 14:00");
        // Without a login the list asks for the login screen instead of opening.
        opened(LoginActivity.class);
        login("UR0001");
        ActivitySignUpListActivity.startThis(host(), "1", "1", "创新沙龙", "2024-06-01 14:00");
        ActivitySignUpListActivity a = opened(ActivitySignUpListActivity.class);
        // Both headers are read without waiting; the rows of who signed up need the server's
        // reply.
        assertEquals("已报名（1人）", text(a, R.id.tv_num));
        assertEquals("创新沙龙", text(a, R.id.tv_activity_name));
        until(() -> shown(a).contains("张三") && shown(a).contains("北辰科技"));
    }

    @Test
    public void updatingASignUpChecksRequiredFieldsAndSendsTheNewValues() throws Exception {
        login("UR0001");
        // Fetches the member's current answers straight from the server to hand to the update
        // screen; the net.api Activity interface is fully qualified to keep it apart from
        // android.app.Activity.
        Person answers = TestServer.body(API.create(com.norlerio.enterprise.net.api.Activity.class).signUpParam("UR0001", "108", "1")).getData();
        // Only data_id is set on the ContextDataInfo, parsed by Gson from JSON with unquoted
        // names.
        UpdateSignUpActivity.startThis(host(), new Gson().fromJson("{data_id:'1'}", ContextDataInfo.class), answers.getContext_data());
        UpdateSignUpActivity a = opened(UpdateSignUpActivity.class);
        RecyclerView rows = a.findViewById(R.id.rv_update_sign_up);
        until(() -> rows.getChildCount() == 3);
        // Clearing the first row, the name, makes submit fail with the name-required toast and
        // keeps the screen open.
        type(rows, 0, "");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请完善姓名", ShadowToast.getTextOfLatestToast());
        // A filled name passes; the screen shows its success toast and finishes.
        type(rows, 0, "张三丰");
        click(a.findViewById(R.id.btn_submit));
        toast("修改成功");
        assertTrue(a.isFinishing());
        // The change is in the server's record for project 1 and UR0001, under values.name.
        assertEquals("张三丰", stored(server, "signups", "project_id", "1", "member_id", "UR0001").getAsJsonObject("values").get("name").getAsString());
    }

    @Test
    public void myActivitiesReloadAfterASignUpIsCancelled() {
        login("UR0001");
        MyActivityListActivity.startThis(host());
        MyActivityListActivity a = opened(MyActivityListActivity.class);
        until(() -> shown(a).contains("技术经理人培训") && shown(a).contains("创新沙龙"));
        // Removing the record straight from the server's store leaves the posted event as the only
        // signal to the screen, which must reload to drop that title.
        server.store().root.getAsJsonArray("signups").remove(stored(server, "signups", "project_id", "2"));
        EventBus.post(new OnCancelSignUpEvent(true));
        until(() -> !shown(a).contains("技术经理人培训") && shown(a).contains("创新沙龙"));
    }

    /**
     * Builds the result intent CaptureManager returns after a QR scan, so onActivityResult can be
     * fed a code with no camera.
     */
    private static Intent scanned(String contents) {
        return CaptureManager.resultIntent(new BarcodeResult(new Result(contents, null, null, BarcodeFormat.QR_CODE), null), null);
    }

    @Test
    public void scanningAnActivitysCodeSignsInAndShowsTheActivity() {
        login("UR0001");
        MainActivity main = (MainActivity) Device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainAddListDialog dialog = new MainAddListDialog(main);
        dialog.show();
        // Idling the main looper lets the dialog finish showing before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog.getWindow().getDecorView(), "扫一扫");
        assertEquals(TitleBarCaptureActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Choosing the scan entry also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The first code is refused with a toast; the second opens the sign-in result, which fills
        // in the activity details once the reply arrives.
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("QD108001"));
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("PXQD108001"));
        SignInSuccessfullyActivity done = opened(SignInSuccessfullyActivity.class);
        assertEquals("签到成功", text(done, R.id.tv_context));
        until(() -> "创新沙龙".equals(text(done, R.id.tv_activity_name)));
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_time).getVisibility());
        assertEquals("2024-06-01 14:00", text(done, R.id.tv_start_time));
        assertEquals("科技园会", text(done, R.id.tv_location));
        // Signing in also sets is_sign to 1 on the stored record for project 1 and UR0001.
        assertEquals(1, stored(server, "signups", "project_id", "1", "member_id", "UR0001").get("is_sign").getAsInt());
    }

    @Test
    public void signUpDetailRowsShowTheChosenOptionsTitle() throws Exception {
        login("UR0001");
        Person need = TestServer.body(API.create(com.norlerio.enterprise.net.api.Activity.class).getEnquiryParam("UR0001", "2")).getData();
        Activity host = host();
        // The list is built by hand on the host so SignUpDetailAdapter is checked apart from any
        // screen.
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        rows.setAdapter(new SignUpDetailAdapter(host, need.getContext_data()));
        host.setContentView(rows);
        // Idling lets the RecyclerView lay out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Each row shows the title of the chosen option, checked on both laid-out rows.
        assertEquals("融资需求", ((TextView) rows.getChildAt(1).findViewById(R.id.et_value)).getText().toString());
        assertEquals("扩产融资", ((TextView) rows.getChildAt(0).findViewById(R.id.et_value)).getText().toString());
    }
}
