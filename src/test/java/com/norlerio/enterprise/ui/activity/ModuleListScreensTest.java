/*
 * Tests for the module lists and the dark snap list against a StandInServer that this class starts
 * itself, with one extra act, "OCSCT000003", which copies a module's first item to make lists
 * longer than one page. Each test starts its screen from a bare host activity. The helpers wait
 * for and lay out rows, and await and find are static so other screen tests reuse them. The checks
 * cover tabs per type, paging on scroll, which detail screen a row of each module opens, the dark
 * list's detail, phone, provider, video, favourite and share actions, and a previewed show
 * fragment.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.net.TestServer.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.recyclerview.VideoPlayerView;
import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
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

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The module lists (NormalListActivity/NormalListFragment/NormalListPager) and the dark snap list
 * (NormalListDetailDarkActivity/PagerSnapListFragment/ModelNormalListAdapter) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListScreensTest {

    /** Test-only act: adds copies of a module's first item, for a list longer than one page. */
    interface Seed extends API.BASE {
        /**
         * The code must match the act registered in setUp, and the two KEY names become the
         * request fields that handler reads.
         */
        @ACT("OCSCT000003")
        Call<ResponseSimple> copies(@KEY("model_id") String modelId, @KEY("count") int count);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started and stopped around each test instead of through the Running rule, because this
     * server needs the extra act.
     */
    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler finds the first item whose model_id matches and appends count copies with
        // data_ids "c0" to "c<count-1>". For example, count 20 adds c0 through c19.
        server = TestServer.start(acts -> acts.put("OCSCT000003", r -> {
            String modelId = r.data.get("model_id").getAsString();
            // Iterating over a deep copy keeps the appends to the live items array from disturbing
            // this loop.
            for (JsonElement e : r.store.root.getAsJsonArray("items").deepCopy()) {
                JsonObject item = e.getAsJsonObject();
                if (!modelId.equals(item.get("model_id").getAsString())) continue;
                for (int i = 0; i < r.data.get("count").getAsInt(); i++) {
                    JsonObject copy = item.deepCopy();
                    copy.addProperty("data_id", "c" + i);
                    r.store.root.getAsJsonArray("items").add(copy);
                }
                // Only the first matching item is copied.
                break;
            }
            return null;
        }));
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Lets time pass (layout, network replies) until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper's clock 20 ms and sleeps 10 ms of real time so
        // background network replies can arrive. That gives at most 500 rounds, or 10 s of
        // simulated time, before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Rechecks the condition, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private Activity started() {
        return Device.start(shadowOf(app).getNextStartedActivity());
    }

    /** The first view of that type in the tree. */
    static <V extends View> V find(View v, Class<V> type) {
        // A depth-first search that checks the view itself before its children, in child order,
        // and returns null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static RecyclerView list(View v) {
        return find(v, RecyclerView.class);
    }

    /** The list of the first page of the module list, once it has rows. */
    private static RecyclerView rows(Activity a) throws InterruptedException {
        ViewGroup pager = a.findViewById(R.id.v_viewPager);
        // A page exists only after the pager lays it out, and its adapter fills only after the
        // server replies, so both are awaited.
        await(() -> pager.getChildCount() > 0 && list(pager.getChildAt(0)).getAdapter().getItemCount() > 0);
        Device.visibleTexts(a); // lays the rows out
        return list(pager.getChildAt(0));
    }

    private Activity moduleList(String modelId) {
        NormalListActivity.startThis(host, modelId);
        return started();
    }

    @Test
    public void moduleListShowsTheAllTabAndTheServersTabsEachWithItsRows() throws Exception {
        Activity a = moduleList("112");
        rows(a);
        TabLayout tabs = a.findViewById(R.id.v_tabLayout);
        // The fixed "全部" tab comes first, then the server's two types for module 112.
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("通知公告", tabs.getTabAt(2).getText());
        List<String> texts = Device.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(List.of("新闻资讯", "数字化转型行动", "服务时间调整")));
        assertEquals(View.GONE, a.findViewById(R.id.v_statusBar).getVisibility());

        tabs.getTabAt(2).select();
        // the third page shows its own type only, beside the first page kept by the pager
        await(() -> Collections.frequency(Device.visibleTexts(a), "服务时间调整") == 2);
        // The first page's row is counted once, so the third page did not add that row of another
        // type.
        assertEquals(1, Collections.frequency(Device.visibleTexts(a), "数字化转型行动"));
    }

    @Test
    public void loadMoreAtTheEndOfTheListFetchesTheNextPage() throws Exception {
        // Adds 20 copies of module 120's first item so its list spans more than one page.
        body(API.create(Seed.class).copies("120", 20));
        RecyclerView list = rows(moduleList("120"));
        // The first page shows 15 rows.
        assertEquals(15, list.getAdapter().getItemCount());
        // Scrolling far past the end triggers load-more, and the count reaches 21 once the second
        // page arrives.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void aRowOfEachModuleOpensItsDetail() throws Exception {
        // Each pair is a module id and the detail screen its first row must open. The id is the
        // assertion message, so a failure names the module.
        String[][] cases = {
                {"108", ActivityDetailActivity.class.getName()}, {"109", WebBrowserActivity.class.getName()},
                {"110", NewsDetailActivity.class.getName()}, {"111", EnquiryDetailActivity.class.getName()},
                {"112", NewsDetailActivity.class.getName()}, {"113", ServiceProviderDetailActivity.class.getName()},
                {"115", ScientificProjectDetailActivity.class.getName()}, {"118", WebBrowserActivity.class.getName()},
                {"120", NewsDetailActivity.class.getName()}, {"121", CompanyNeedsActivity.class.getName()},
                {"125", NormalListDetailDarkActivity.class.getName()}};
        UserHelper.set("UR0001", 0, "", "");
        for (String[] c : cases) {
            // Taps the first row of the first page of each module in turn.
            rows(moduleList(c[0])).getChildAt(0).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(c[0], c[1], next.getComponent().getClassName());
        }
    }

    private Activity darkList() throws InterruptedException {
        NormalListDetailDarkActivity.startThis(host, "125");
        Activity a = started();
        await(() -> Device.visibleTexts(a).contains("智能制造成果展"));
        return a;
    }

    private static View card(Activity a, int id) {
        // The first child of the snap list is the card on screen, and the id selects a button or
        // view inside it.
        return list(a.findViewById(R.id.v_mainPageContainer)).getChildAt(0).findViewById(id);
    }

    @Test
    public void darkListCardOpensTheSelectedItemsDetailPage() throws Exception {
        Activity a = darkList();
        assertTrue(Device.visibleTexts(a).containsAll(List.of("北辰技术转移中心", "20家企业参展")));
        card(a, R.id.btn_detail).performClick();
        // The detail loads after the tap, so the test waits for its body text.
        await(() -> Device.visibleTexts(a).toString().contains("智能产线。"));
        String texts = Device.visibleTexts(a).toString();
        assertTrue(texts, texts.contains("张三") && texts.contains("13800000001") && texts.contains("请预约。"));

        a.findViewById(R.id.tv_provider_phone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Tapping the phone opens the dialer with the number as a tel: URI, without placing a
        // call.
        assertEquals("tel:13800000001", call.getDataString());
        a.findViewById(R.id.check_detail).performClick();
        Intent provider = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceProviderDetailActivity.class.getName(), provider.getComponent().getClassName());
        // The provider link passes the company id "C1" to the provider detail screen.
        assertEquals("C1", provider.getStringExtra("companyId"));
    }

    @Test
    public void aVideoItemBindsAsAVideoCardAndPlaysOnceTheListSettlesOnIt() throws Exception {
        Activity a = darkList();
        RecyclerView list = list(a.findViewById(R.id.v_mainPageContainer));
        // Item 1 is a video item, and its holder exists only after the smooth scroll lays it out.
        list.smoothScrollToPosition(1);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        VideoPlayerView player = card.findViewById(R.id.v_videoPlayerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        // A video card shows the player and hides the top background used by other cards.
        assertEquals(View.GONE, card.findViewById(R.id.v_top_bg).getVisibility());
        // Playback starts only after the list settles on the card, so it is awaited.
        await(player::isPlaying);
    }

    @Test
    public void aPreviewedShowDisplaysItsDataWithNoRequest() {
        Bundle args = new Bundle();
        // Preview mode hands the show's data to the fragment in its arguments instead of having it
        // load them.
        args.putBoolean("INTENT_IS_PREVIEW", true);
        // Gson parses this unquoted-key, single-quoted JSON leniently. It fills the title, the
        // first contact's name and the content text.
        args.putSerializable("INTENT_PRE_DATA", new Gson().fromJson("{title:'预览展示',context_company:[{connect_name:'王五'}],context_data:{context:'预览内容'}}", ShowDetail.class));
        BusinessShowFragment show = new BusinessShowFragment();
        show.setArguments(args);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, show).commitNow();
        // The condition is never true, so this runs the whole budget of 1000 and gives any loading
        // the chance to happen.
        Device.runUntil(() -> false, 1000);
        assertTrue(Device.visibleTexts(page).containsAll(List.of("预览展示", "王五", "预览内容")));
        // No toast was shown while the fragment ran.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void awaitFavourite(String flag) throws Exception {
        // Refetches show "1" of module 125 for UR0001 until its favorites_flag equals the expected
        // value. The check fails on the 51st unequal fetch, when i reaches 50.
        for (int i = 0; !flag.equals(body(API.create(Init.class).showDetail("125", "UR0001", "1")).getData().getFavorites_flag()); i++) {
            assertTrue(i < 50);
        }
    }

    @Test
    public void cardFavouriteAndShareNeedLoginThenReachTheServer() throws Exception {
        Activity a = darkList();
        card(a, R.id.btn_collect).performClick();
        // Without a login, the favourite tap opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserHelper.set("UR0001", 0, "", "");
        View icon = card(a, R.id.ic_collect);
        assertFalse(icon.isSelected());
        card(a, R.id.btn_collect).performClick();
        // The icon turns selected at once, before the server answers.
        assertTrue(icon.isSelected());
        // After the first tap the server's flag reads "0", and after the second tap below it reads
        // "1" again.
        awaitFavourite("0");
        // Lets the main looper run between the two taps.
        Device.runUntil(() -> false, 300);
        card(a, R.id.btn_collect).performClick();
        assertFalse(icon.isSelected());
        awaitFavourite("1");

        card(a, R.id.btn_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The share dialog opened from a card hides its copy-link button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_shareCopyLink).getVisibility());
    }
}
