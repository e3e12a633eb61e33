/*
 * Opens each detail screen against a TestServer that setUp starts with one extra act recording
 * payments, and tearDown stops. Screens are asked for through their startThis helpers from a plain
 * host activity, the intent Robolectric recorded is then started with Device.start, and awaits
 * poll until replies reach the views. Several tests re-query the server through API.create and
 * TestServer.body to confirm what a tap changed, such as favourites, likes and ratings, and one
 * uses the payment act to pass the membership check.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.net.TestServer.body;
import static com.norlerio.enterprise.ui.activity.ModuleListScreensTest.await;
import static com.norlerio.enterprise.ui.activity.ModuleListScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.CommentListItem;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.ui.adapter.ScientificProjectDetailTabCommentListAdapter;
import com.norlerio.enterprise.ui.fragment.BusinessShowFragment;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail pages (web page, news, enquiry, business show preview, achievement comments and files,
 * rating) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /** Test-only act: records a payment (the server's own billing acts never do). */
    interface Billing extends API.BASE {
        /**
         * setUp gives this act code its server side, which appends the request data to the store's
         * paid array.
         */
        @ACT("OCSCT000002")
        Call<ResponseSimple> markPaid(@KEY("member_id") String member, @KEY("goods_no") String goods, @KEY("goods_type") String id);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * A resumed plain activity that asks for each screen; rebuilt for every test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The extra act returns null as its reply after storing the data.
        server = TestServer.start(acts -> acts.put("OCSCT000002", r -> {
            r.store.root.getAsJsonArray("paid").add(r.data);
            return null;
        }));
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Robolectric only records startActivity, so the next recorded intent is taken and started for
     * real.
     */
    private Activity started() {
        return Device.start(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Takes the recorded intent off the queue, so a later call sees the one after it.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Matches within the joined string of all shown texts, so part of a longer text, such as HTML
     * body text, also counts.
     */
    private static void awaitText(Activity a, String text) throws InterruptedException {
        await(() -> Device.visibleTexts(a).toString().contains(text));
    }

    /**
     * Moves the main looper's clock forward by millis, running tasks that fall due.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void webPageTakesItsTitleFromThePageAndBackWalksTheHistory() throws Exception {
        String page = server.url() + "/page/112/1/content";
        WebBrowserActivity.startThis(host, page);
        Activity a = started();
        WebView web = find(a.findViewById(R.id.v_container), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        // The WebChromeClient's title callback sets the toolbar title.
        shadow.getWebChromeClient().onReceivedTitle(web, "数字化转型行动");
        assertEquals("数字化转型行动", ((Toolbar) a.findViewById(R.id.v_title)).getTitle().toString());

        // Two history entries let the first back go back a page, so only the second back finishes
        // the screen.
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory(server.url() + "/page/112/2/content");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // With the document flag, the file URL is loaded through a document viewer page with the
        // URL percent-encoded as its src parameter, and the name given becomes the title.
        WebBrowserActivity.startThis(host, "http://x/a.pdf", true, "a.pdf");
        Activity doc = started();
        assertEquals("http://view.officeapps.live.com/op/view.aspx?src=http%3A%2F%2Fx%2Fa.pdf", shadowOf(find(doc.findViewById(R.id.v_container), WebView.class)).getLastLoadedUrl());
        assertEquals("a.pdf", ((Toolbar) doc.findViewById(R.id.v_title)).getTitle().toString());
        List<Object> events = new ArrayList<>();
        // Collects OnAddOrganizationSuccessEvent posted after the page bridge is called.
        EventBus.register(TestServer.resumedOwner(), new Subscribe() {
            @com.squareup.otto.Subscribe
            public void on(OnAddOrganizationSuccessEvent e) {
                events.add(e);
            }
        });
        // The bridge is the object the page sees as its JavaScript interface under that name; the
        // test calls it as page script would.
        Object bridge = shadowOf(find(doc.findViewById(R.id.v_container), WebView.class)).getJavascriptInterface("NorlerioApp");
        java.lang.reflect.Method done = bridge.getClass().getMethod("addOrganizationSuccess");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        done.setAccessible(true);
        done.invoke(bridge);
        // Letting looper time pass delivers the post; one call gives one event and finishes the
        // screen.
        pass(100);
        assertEquals(1, events.size());
        assertTrue(doc.isFinishing());
    }

    @Test
    public void newsDetailShowsTheItemAndItsHtmlAndFavouritesIt() throws Exception {
        UserHelper.set("UR0001", 0, "", "");
        NewsDetailActivity.startThis(host, "1", "112");
        Activity a = started();
        // Waits for text from the item's HTML body, which arrives with the detail reply.
        awaitText(a, "提供诊断与补贴。");
        assertTrue(Device.visibleTexts(a).containsAll(List.of("新闻资讯", "数字化转型行动", "行业动态", "2024-05-06 09:00:00", "市经信局")));
        a.findViewById(R.id.btn_titleFav).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Re-reads the item as UR0001 from the server to check the favourite state it now stores.
        assertEquals("0", body(API.create(Init.class).newsDetail("112", "UR0001", "1")).getData().getFavorites_flag());
    }

    @Test
    public void enquiryDetailShowsTheItemAndItsHtmlAndFavouritesIt() throws Exception {
        UserHelper.set("UR0001", 0, "", "");
        EnquiryDetailActivity.startThis(host, "1");
        Activity a = started();
        awaitText(a, "精度0.1mm。");
        assertTrue(Device.visibleTexts(a).containsAll(List.of("视觉检测方案征集", "产线缺陷检测", "技术")));
        a.findViewById(R.id.btn_titleFav).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", body(API.create(Init.class).enquiryDetail("111", "UR0001", "1")).getData().getFavorites_flag());
    }

    @Test
    public void enquiryContactNeedsLoginThenMembershipThenShowsTheContact() throws Exception {
        EnquiryDetailActivity.startThis(host, "1");
        Activity a = started();
        awaitText(a, "视觉检测方案征集");
        View contact = a.findViewById(R.id.v_commentBottomBar);
        contact.performClick();
        // Without a login the contact bar asks for the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted());

        UserHelper.set("UR0001", 0, "", "");
        contact.performClick();
        // The membership check waits on a reply, so the test polls until an intent is recorded
        // before taking it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent member = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenMemberActivity.class.getName(), member.getComponent().getClassName());
        // The membership screen gets the model id of the enquiry, 111.
        assertEquals("111", member.getStringExtra("model_id"));

        // Records a payment for goods 111 through the test act; the next tap then passes the
        // membership check and shows the contact dialog.
        body(API.create(Billing.class).markPaid("UR0001", "111", ""));
        contact.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.tv_connect_tel)).getText().toString());
        assertEquals("lisi@example.com", ((TextView) dialog.findViewById(R.id.tv_connect_email)).getText().toString());
    }

    @Test
    public void businessShowPreviewShowsItsOwnDataWithoutMenus() throws Exception {
        // Gson reads this JSON with unquoted names and single quotes into the preview data.
        ShowDetail detail = new Gson().fromJson("{title:'预览展示',context_company:[{connect_name:'王五',company_id:''}],context_data:{context:'<p>预览正文</p>'}}", ShowDetail.class);
        Bundle args = BusinessShowFragment.createBundle("1");
        // In preview mode the fragment shows the data passed in its arguments, so no detail reply
        // is awaited and the texts are read at once.
        args.putBoolean("INTENT_IS_PREVIEW", true);
        args.putSerializable("INTENT_PRE_DATA", detail);
        BusinessShowFragment fragment = new BusinessShowFragment();
        fragment.setArguments(args);
        EmptyActivity a = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<String> texts = Device.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(List.of("预览展示", "王五", "预览正文")));
        // Preview hides the favourite button and the detail link.
        assertEquals(View.GONE, a.findViewById(R.id.btn_titleFav).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.check_detail).getVisibility());

        // The same arguments now carry a detail with an empty company list, so there is no contact
        // to call.
        args.putSerializable("INTENT_PRE_DATA", new Gson().fromJson("{title:'无企业展示',context_company:[],context_data:{context:'<p>正文</p>'}}", ShowDetail.class));
        BusinessShowFragment alone = new BusinessShowFragment();
        alone.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, alone).commitNow();
        assertTrue(Device.visibleTexts(a).contains("无企业展示"));
        // With no contact number, tapping the phone gives the invalid-number toast.
        a.findViewById(R.id.tv_provider_phone).performClick();
        assertEquals("无效的电话号码!", ShadowToast.getTextOfLatestToast());
    }

    private Activity achievement() throws InterruptedException {
        ScientificProjectDetailActivity.startThis(host, "1", "");
        Activity a = started();
        // Waits for text from the reply, so the page is filled before its views are tapped.
        awaitText(a, "有价值");
        return a;
    }

    @Test
    public void aCommentIsLikedOnTheServerOnceLoggedIn() throws Exception {
        Activity a = achievement();
        View praise = a.findViewById(R.id.btn_comment_praise);
        praise.performClick();
        // Liking without a login asks for the login screen instead.
        assertEquals(LoginActivity.class.getName(), nextStarted());

        UserHelper.set("UR0001", 0, "", "");
        // Looper time passes before the second tap on the same button.
        pass(1000);
        praise.performClick();
        await(() -> "1".contentEquals(((TextView) a.findViewById(R.id.tv_commendCount)).getText()));
        assertTrue(a.findViewById(R.id.img_comment).isSelected());
        // The server now has is_praise "1" on the first comment of the achievement, read back
        // through model 115.
        assertEquals("1", body(API.create(Init.class).achievementDetail("115", "UR0001", "1")).getData().getContext_evaluate().get(0).is_praise());

        ScientificProjectDetailTabCommentListAdapter rows = new ScientificProjectDetailTabCommentListAdapter();
        rows.setData(List.of(new Gson().fromJson("{moment_id:'M1'}", CommentListItem.class)), "1");
        // A list row built by the adapter with the activity as context, bound to a comment with
        // only moment_id set, likes through the server the same way.
        View row = rows.onCreateView(a, 0);
        rows.onBindView(0, row);
        pass(1000);
        row.findViewById(R.id.btn_comment_praise).performClick();
        await(() -> "1".contentEquals(((TextView) row.findViewById(R.id.tv_commendCount)).getText()));
    }

    @Test
    public void anAttachedFileOpensInTheBrowser() throws Exception {
        ((ViewGroup) achievement().findViewById(R.id.v_files)).getChildAt(0).performClick();
        // Tapping the first file asks for the web page screen with the file's page URL and its
        // name as extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/page/115/1/content", next.getStringExtra("uri"));
        assertEquals("简介", next.getStringExtra("title"));
    }

    @Test
    public void ratingAnItemIsSentAndAnEmptyOneFails() throws Exception {
        UserHelper.set("UR0001", 0, "", "");
        EvaluateActivity.startThis(host, "UR0002", "1");
        Activity a = started();
        // Submitting with no rating or text fails.
        a.findViewById(R.id.bt_submit).performClick();
        await(() -> "评价失败！".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) a.findViewById(R.id.ratingbar)).setRating(3);
        ((TextView) a.findViewById(R.id.tv_content)).setText(" 很好 ");
        // Looper time passes before the second submit.
        pass(1000);
        a.findViewById(R.id.bt_submit).performClick();
        await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // The stored text has its surrounding spaces trimmed; it is read back through model 121 as
        // UR0001.
        assertEquals("很好", body(API.create(Init.class).needsDetail("121", "UR0001", "1")).getData().getContext_evaluate().get(0).getContext());
    }
}
