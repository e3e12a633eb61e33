package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.server.Act;
import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The detail, sign-up and payment screens against the stand-in server, with this test's answers for their acts.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSignUpPayScreensTest {
    private static final Map<String, List<JsonObject>> calls = new ConcurrentHashMap<>();
    private static StandInServer server;

    private static void answer(Map<String, Act> acts, String act, Function<JsonObject, String> json) {
        acts.put(act, r -> {
            calls.computeIfAbsent(act, k -> new CopyOnWriteArrayList<>()).add(r.data);
            return JsonParser.parseString(json.apply(r.data));
        });
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0, acts -> {
            answer(acts, "OCSCI000013", d -> "{title:'成果甲',favorites_flag:'1',context_files:[{file:'http://x/a.pdf',file_name:'a.pdf'}],"
                    + "context_evaluate:[{member_name:'李四',context:'好',moment_id:'M1',up_number:'2',is_praise:'0'}]}");
            answer(acts, "OCSCI000014", d -> "{company_name:'服务商甲',context_data:[{name:'电话',value:'123'},{name:'地址',value:'某地'}]}");
            answer(acts, "OCSCU000022", d -> "{data:[{company_id:'C1',company_name:'甲公司'}],total_count:1,page_count:1,current_page:1}");
            answer(acts, "OCSCA000003", d -> "{context_data:[{name:'姓名',field:'name',type:0,needflag:1}]}");
            answer(acts, "OCSCA000004", d -> "A2".equals(d.get("project_id").getAsString()) ? "{order_id:'O1'}" : "{}");
            answer(acts, "OCSCO000004", d -> "{order_id:'O1',order_title:'报名费',order_money:'10',pay_status:'0',context_data:[{name:'姓名',value:'张三'}]}");
            answer(acts, "OCSCO000005", d -> "{params:'x'}");
            answer(acts, "OCSCO000006", d -> "{title:'企业会员',money:'99'}");
            answer(acts, "OCSCO000007", d -> "{order_id:'O9'}");
            answer(acts, "OCSCU000006", d -> "{}");
        }).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("enterprise.server");
    }

    @Before
    public void setUp() {
        calls.clear();
        System.setProperty("enterprise.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        UserHelper.initApplication(app);
        UserHelper.set("U1", 0, "", "");
        CustomToast.init(app);
        API.initApplication(app);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int count(String act) {
        return calls.getOrDefault(act, List.of()).size();
    }

    @Test
    public void achievementDetailShowsTheServersFieldsFilesAndComments() throws Exception {
        Activity a = Robolectric.buildActivity(ScientificProjectDetailActivity.class,
                new Intent().putExtra("projectId", "P1")).setup().get();
        await(() -> ((EasyLinearLayout) a.findViewById(R.id.v_comments)).getChildCount() == 1);
        assertEquals("成果甲", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((EasyLinearLayout) a.findViewById(R.id.v_files)).getChildCount());
        assertEquals("115", calls.get("OCSCI000013").get(0).get("model_id").getAsString());
        assertEquals("P1", calls.get("OCSCI000013").get(0).get("project_id").getAsString());
    }

    private Activity signUp(String projectId, String name) throws Exception {
        ActivityDetail detail = new Gson().fromJson("{project_id:'" + projectId + "',title:'年会'}", ActivityDetail.class);
        Activity a = Robolectric.buildActivity(SignUpActivity.class, new Intent()
                .putExtra("detail", detail).putExtra("headerImgUrl", "")).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.rv_sign_up);
        await(() -> list.getChildCount() == 1);
        if (name != null) {
            EditText et = list.getChildAt(0).findViewById(R.id.et_value);
            et.requestFocus();
            et.setText(name);
        }
        a.findViewById(R.id.btn_submit).performClick();
        return a;
    }

    @Test
    public void signUpWithAnEmptyRequiredFieldIsRefused() throws Exception {
        signUp("A1", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请完善姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("OCSCA000004"));
    }

    @Test
    public void freeSignUpSendsTheFormAndOpensTheSuccessPage() throws Exception {
        Activity a = signUp("A1", "张三");
        await(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivitySignupSuccessActivity.class.getName(), next.getComponent().getClassName());
        JsonObject sent = calls.get("OCSCA000004").get(0);
        assertEquals("张三", sent.get("context_data").getAsJsonArray().get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void paidSignUpGoesToThePaymentOfItsOrder() throws Exception {
        Activity a = signUp("A2", "张三");
        await(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPushPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1", next.getStringExtra("orderId"));
    }

    @Test
    public void payingAnOrderAsksTheServerAgainAndShowsUnpaid() throws Exception {
        Activity a = Robolectric.buildActivity(OrderPushPayActivity.class, new Intent().putExtra("orderId", "O1")).setup().get();
        await(() -> count("OCSCO000004") == 1 && "未支付".contentEquals(((TextView) a.findViewById(R.id.tv_status)).getText()));
        a.findViewById(R.id.btn_dragon).performClick();
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count("OCSCO000004"));
        assertEquals("3", calls.get("OCSCO000005").get(0).get("pay_mode").getAsString());
        assertEquals("未支付", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void providerDetailShowsTheServersNameAndRows() throws Exception {
        Activity a = Robolectric.buildActivity(ServiceProviderDetailActivity.class,
                new Intent().putExtra("model_id", "113").putExtra("companyId", "C1")).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_data);
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("服务商甲", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("C1", calls.get("OCSCI000014").get(0).get("company_id").getAsString());
    }

    @Test
    public void needOwnerSeesTheProvidersThatApplied() throws Exception {
        Activity a = Robolectric.buildActivity(MyCompanyNeedsProviderListActivity.class, new Intent()
                .putExtra("model_id", "121").putExtra("projectId", "N1").putExtra("title", "需求甲")).setup().get();
        RecyclerView list = a.findViewById(R.id.v_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("N1", calls.get("OCSCU000022").get(0).get("project_id").getAsString());
    }

    @Test
    public void openingAMembershipGoesToThePaymentOfItsOrder() throws Exception {
        Activity a = Robolectric.buildActivity(OpenMemberActivity.class, new Intent().putExtra("model_id", "111")).setup().get();
        await(() -> "企业会员".contentEquals(((TextView) a.findViewById(R.id.tv_title)).getText()));
        a.findViewById(R.id.btn_open).performClick();
        await(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPushPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O9", next.getStringExtra("orderId"));
    }

    @Test
    public void scanResultWithPxReachesSweepCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, CaptureManager.resultIntent(
                new BarcodeResult(new Result("PX1024", null, null, BarcodeFormat.QR_CODE), null), null));
        await(() -> count("OCSCU000006") == 1);
        assertEquals("1024", calls.get("OCSCU000006").get(0).get("code").getAsString());
    }
}
