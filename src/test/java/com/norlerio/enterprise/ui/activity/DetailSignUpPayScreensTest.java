/*
 * Robolectric tests that start the detail, sign-up, payment, service-provider, company-need,
 * membership and scan-result screens from a bare host activity, against the data and acts of the
 * test server rule. started() takes the next intent that the shadow application recorded and
 * starts it through Device. awaitTexts polls until every given text is visible at once. setUp
 * signs in as UR0001 before each test, and signUp switches to UR0002 before it opens its screen.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.net.TestServer.body;
import static com.norlerio.enterprise.ui.activity.ModuleListScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The detail, sign-up, payment and scan screens against the stand-in server's own acts and data.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSignUpPayScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer.Running server = new TestServer.Running();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // A plain activity, already through its lifecycle, serves only as the context that the
        // screens' startThis methods start from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        UserHelper.set("UR0001", 0, "", "");
    }

    private Activity started() {
        // Consumes the recorded intent, so a later call returns the intent started after it, or
        // null if there is none.
        return Device.start(shadowOf(app).getNextStartedActivity());
    }

    private static void awaitTexts(Activity a, String... texts) throws InterruptedException {
        // The condition holds only when all texts are visible together, and it reuses the polling
        // loop of ModuleListScreensTest, which fails the test if time runs out.
        await(() -> Device.visibleTexts(a).containsAll(List.of(texts)));
    }

    @Test
    public void achievementDetailShowsTheServersFieldsFilesAndComments() throws Exception {
        ScientificProjectDetailActivity.startThis(host, "1", "");
        awaitTexts(started(), "低噪风机叶轮", "制造", "降噪6分贝", "简介", "李四", "有价值");
    }

    /** Signs UR0002 up for an activity of the server, emptying the name first when asked. */
    private Activity signUp(String activityId, boolean emptyName) throws Exception {
        UserHelper.set("UR0002", 0, "", "");
        // The activity detail is fetched straight from the server for module "108" and user
        // UR0002, and body() unwraps the reply, so the screen starts with the same data the app
        // would have loaded.
        SignUpActivity.startThis(host, body(API.create(Init.class).activityDetail("108", "UR0002", activityId)).getData(), "");
        Activity a = started();
        // Waiting for this text makes sure the form has loaded before its fields are touched.
        awaitTexts(a, "南湖制造");
        RecyclerView list = a.findViewById(R.id.rv_sign_up);
        if (emptyName) {
            // The first row of the sign-up list holds the name field that the required-field check
            // reports on.
            EditText name = list.getChildAt(0).findViewById(R.id.et_value);
            name.requestFocus();
            name.setText("");
        }
        // Submits the form with or without the emptied name, and the caller checks the outcome.
        a.findViewById(R.id.btn_submit).performClick();
        return a;
    }

    @Test
    public void signUpRefusesAnEmptyRequiredFieldAndAFullFormSucceeds() throws Exception {
        Activity refused = signUp("1", true);
        // The refusal appears only as a toast, so the test waits for that toast text.
        await(() -> "请完善姓名".equals(ShadowToast.getTextOfLatestToast()));
        // A refused form must stay open so the user can correct it.
        assertFalse(refused.isFinishing());
        // This second call consumes the new SignUpActivity intent in started(), so the next
        // recorded intent below is the one started on success.
        Activity a = signUp("1", false);
        await(a::isFinishing);
        assertEquals(ActivitySignupSuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidSignUpOpensThePaymentOfItsUnpaidOrder() throws Exception {
        Activity a = signUp("2", false);
        await(a::isFinishing);
        // Activity "2" carries a fee, so finishing the sign-up starts the payment screen for its
        // new order, which shows the fee name, ¥50.00 and an unpaid status.
        awaitTexts(started(), "技术经理人培训报名费", "¥50.00", "未支付");
    }

    @Test
    public void payingAnOrderAnswersUnpaid() throws Exception {
        OrderPushPayActivity.startThis(host, "O1");
        Activity a = started();
        awaitTexts(a, "技术经理人培训报名费", "未支付");
        // The server answers that online payment is not enabled, so the order must still read
        // unpaid after the toast.
        a.findViewById(R.id.btn_dragon).performClick();
        await(() -> "在线支付未开通，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Device.visibleTexts(a).contains("未支付"));
    }

    @Test
    public void providerDetailShowsTheServersNameAndRows() throws Exception {
        ServiceProviderDetailActivity.startThis(host, "113", "", "C1");
        awaitTexts(started(), "北辰技术转移中心", "成果转化服务", "领域", "技术转移");
    }

    @Test
    public void needOwnerSeesTheProvidersThatApplied() throws Exception {
        // UR0002 owns need "121", so the list is requested as its owner.
        UserHelper.set("UR0002", 0, "", "");
        MyCompanyNeedsProviderListActivity.startThis(host, "121", "1", "上下料自动化改造");
        awaitTexts(started(), "上下料自动化改造", "北辰科技");
    }

    @Test
    public void openingAMembershipAnswersUnpaid() throws Exception {
        OpenMemberActivity.startThis(host, "111");
        Activity a = started();
        awaitTexts(a, "需求调查会员", "¥199.00");
        a.findViewById(R.id.btn_open).performClick();
        await(() -> "会员开通未开放，未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // Nothing was started, so a refused membership opens no follow-up screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scanResultWithPxSignsInToTheActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the intents that MainActivity started during its own setup, so the checks below
        // see only what the scan result starts.
        shadowOf(app).clearNextStartedActivities();
        // Feeds MainActivity a result shaped like one from the barcode capture screen: the
        // scanner's request code, RESULT_OK and a QR code whose text begins with "PX".
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, CaptureManager.resultIntent(
                new BarcodeResult(new Result("PXQD108001", null, null, BarcodeFormat.QR_CODE), null), null));
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInSuccessfullyActivity.class.getName(), next.getComponent().getClassName());
    }
}
