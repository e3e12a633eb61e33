package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.Event;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.server.Act;
import com.norlerio.enterprise.server.ActError;
import com.norlerio.enterprise.server.StandInServer;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The login and personal-centre screens against the stand-in server, with this test's own acts.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreScreensTest {

    private static StandInServer server;

    private static Act json(String text) {
        return request -> JsonParser.parseString(text.replace('\'', '"'));
    }

    private static String page(String rows, String tabs) {
        return "{'data':[" + rows + "],'top_data':[" + tabs + "],'total_count':2,'page_count':1,'current_page':1}";
    }

    private static final String NEED = "{'data_id':'N1','data_title':'需求'}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0, (Map<String, Act> acts) -> {
            acts.put("OCSCU000013", request -> {
                if (!"123456".equals(request.data.get("password").getAsString())) throw new ActError(1, "账号或密码错误");
                return JsonParser.parseString("{\"member_id\":\"M1\",\"tim_appid\":1400,\"tim_userid\":\"M1\",\"tim_usersig\":\"sig\"}");
            });
            acts.put("OCSCU000014", request -> {
                throw new ActError(1, "原密码错误");
            });
            acts.put("OCSCU000002", json("{'context_data':[{'name':'姓名','field':'name','value':'张三','needflag':1}]}"));
            acts.put("OCSCU000003", json("{}"));
            acts.put("OCSCU000015", json("{'context_data':[{'name':'姓名','field':'name','value':'','needflag':1}]}"));
            acts.put("OCSCU000017", json(page(NEED, "{'type_id':'121','info_type':'需求'},{'type_id':'112','info_type':'新闻'}")));
            acts.put("OCSCU000018", json(page("{'data_status':1,'data_title':'a'},{'data_status':0,'data_title':'b'}", "")));
            acts.put("OCSCU000019", json(page(NEED + "," + NEED, "")));
            acts.put("OCSCU000020", json("{'name':'示例组织','assistant_data':[{'name':'李四','assign_id':'A1','context_data':[{'name':'电话','value':'1'}]}]}"));
            acts.put("OCSCU000021", json("[{'name':'公司','value':'示例'},{'name':'电话','value':'1'}]"));
            acts.put("OCSCC000009", json("{'bank_list':[{'bank_name':'银行','accountno':'6222000011112222','paycard_id':'P1'}]}"));
        }).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("enterprise.server");
    }

    @Before
    public void setUp() {
        System.setProperty("enterprise.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        UserHelper.initApplication(app);
        CustomToast.init(app);
        API.initApplication(app);
        UserHelper.set("M1", 1400, "M1", "sig");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks after NoDoubleClickListener's interval has passed.
     */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static int items(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.v_list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * The OnLoginEvent and OnEditInformationEvent posted while owner lives.
     */
    private static List<Event> events(LifecycleOwner owner) {
        List<Event> list = new ArrayList<>();
        EventBus.register(owner, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                list.add(event);
            }

            @com.squareup.otto.Subscribe
            public void onEdit(OnEditInformationEvent event) {
                list.add(event);
            }
        });
        return list;
    }

    @Test
    public void loginSavesTheUserLogsInAndCloses() throws Exception {
        UserHelper.set("", 0, "", "");
        LoginActivity activity = open(LoginActivity.class);
        List<Event> posted = events(activity);
        type(activity, R.id.et_account, "demo");
        type(activity, R.id.et_password, "123456");
        click(activity, R.id.btn_login);
        await(activity::isFinishing);
        assertEquals("M1", UserHelper.getUserId());
        assertEquals("sig", UserHelper.getTimUserSig());
        assertTrue(((OnLoginEvent) posted.get(0)).isSuccess());
    }

    @Test
    public void refusedLoginShowsTheReasonAndStays() throws Exception {
        UserHelper.set("", 0, "", "");
        LoginActivity activity = open(LoginActivity.class);
        click(activity, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_account, "demo");
        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.btn_login);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserHelper.hasLogin());
    }

    @Test
    public void modifyPasswordRefusesAMismatchAndAWrongOldPassword() throws Exception {
        ModifyPasswordActivity activity = open(ModifyPasswordActivity.class);
        type(activity, R.id.et_oldPassword, "old");
        type(activity, R.id.et_newPassword, "new1");
        type(activity, R.id.et_newPassword2, "new2");
        click(activity, R.id.btn_submit);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_newPassword2, "new1");
        click(activity, R.id.btn_submit);
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackRefusesAnEmptyText() {
        FeedbackActivity activity = open(FeedbackActivity.class);
        type(activity, R.id.et_content, "  ");
        click(activity, R.id.btn_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void assistantFormRefusesAnEmptyRequiredField() throws Exception {
        AssistantAddAndEditActivity activity = open(AssistantAddAndEditActivity.class);
        RecyclerView form = activity.findViewById(R.id.rv_person_data);
        await(() -> form.getAdapter().getItemCount() == 1);
        click(activity, R.id.btn_submit);
        assertEquals("请完善姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void personDataSubmitPostsTheEditEvent() throws Exception {
        PersonDataActivity activity = open(PersonDataActivity.class);
        List<Event> posted = events(activity);
        RecyclerView form = activity.findViewById(R.id.rv_person_data);
        await(() -> form.getAdapter().getItemCount() == 1);
        click(activity, R.id.btn_submit);
        await(activity::isFinishing);
        assertTrue(((OnEditInformationEvent) posted.get(0)).isSuccess());
    }

    @Test
    public void bankCardsShowTheServerItems() throws Exception {
        MyBankCardListActivity activity = open(MyBankCardListActivity.class);
        await(() -> items(activity) == 1);
    }

    @Test
    public void needsShowTheServerItems() throws Exception {
        MyNeedsActivity activity = open(MyNeedsActivity.class);
        await(() -> items(activity) == 2);
    }

    @Test
    public void dockRecordsShowTheServerItems() throws Exception {
        MyDockActivity activity = open(MyDockActivity.class);
        await(() -> items(activity) == 2);
    }

    @Test
    public void organisationShowsItsNameAndAssistants() throws Exception {
        Organizational_ManagementActivity activity = open(Organizational_ManagementActivity.class);
        await(() -> items(activity) == 1);
        assertEquals("示例组织", ((TextView) activity.findViewById(R.id.tv_organization)).getText().toString());
    }

    @Test
    public void serviceColumnShowsTheProviderRows() throws Exception {
        ServiceProviderColumnActivity activity = open(ServiceProviderColumnActivity.class);
        await(() -> items(activity) == 2);
    }

    @Test
    public void collectionGetsOneTabPerModule() throws Exception {
        MyCollectionActivity activity = open(MyCollectionActivity.class);
        TabLayout tabs = activity.findViewById(R.id.v_tabLayout);
        await(() -> tabs.getTabCount() == 2 && "新闻".contentEquals(tabs.getTabAt(1).getText()));
    }
}
