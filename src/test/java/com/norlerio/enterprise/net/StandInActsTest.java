/*
 * Runs the app's API interfaces (Init, Common, User, Activity, Order, Affair, Message) against a
 * StandInServer started per test with its own data plus the test act OCSCT000002. That act appends
 * the request data to the store's "paid" array. Most checks use TestServer.body, which returns the
 * parsed reply for code 0 or 100, and TestServer.failure, which returns the message for any other
 * code. NetPagingData, getTXT, hasPayed and the uploads are waited on through TestServer.await.
 * Several tests change server state and read it back, so the order of calls within a test matters.
 */
package com.norlerio.enterprise.net;

import static com.norlerio.enterprise.net.TestServer.await;
import static com.norlerio.enterprise.net.TestServer.body;
import static com.norlerio.enterprise.net.TestServer.failure;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.norlerio.enterprise.net.api.Activity;
import com.norlerio.enterprise.net.api.Affair;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.net.obj.NetResponse;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.utils.UserHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each act group of the stand-in server through API.create, as the app's code receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInActsTest {

    /**
     * Test-only act: records a payment in the store (the server's own billing acts never do).
     */
    interface Billing extends API.BASE {
        /**
         * The three keys name the fields of the data object that the act stores as it is in
         * "paid".
         */
        @ACT("OCSCT000002")
        Call<ResponseSimple> markPaid(@KEY("member_id") String member, @KEY("goods_no") String goods, @KEY("goods_type") String id);
    }

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Returning null gives a reply with no data, which the ResponseSimple return type accepts.
        server = TestServer.start(acts -> acts.put("OCSCT000002", r -> {
            r.store.root.getAsJsonArray("paid").add(r.data);
            return null;
        }));
    }

    @After
    public void stopServer() {
        TestServer.stop(server);
    }

    /**
     * org.json's parser accepts the single-quoted strings and unquoted keys that these tests
     * write.
     */
    private static JSONArray rows(String json) throws Exception {
        return new JSONArray(json);
    }

    @Test
    public void pageListPagesWithTabsAndTheDetailPageIsServed() throws Exception {
        NetPagingData<ContextDataInfo> news = new NetPagingData<ContextDataInfo>() {
            @Override
            protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
                return API.create(Init.class).pageList("112", "0", page, pageSize);
            }
        };
        List<PagingModel<ContextDataInfo>> pages = new ArrayList<>();
        news.observe(TestServer.resumedOwner(), pages::add);
        // A page size of 1 over the two listed rows gives total 2 and page count 2, so refresh
        // loads page 1, request loads page 2, and getAllData then holds both rows.
        news.setPagingSize(1);
        news.refresh();
        await(() -> pages.size() == 1);
        assertEquals(2, pages.get(0).getTotalCount());
        assertEquals(2, pages.get(0).getPageCount());
        // The first page also carries top data; its first entry has info_type 行业动态.
        assertEquals("行业动态", pages.get(0).getTopData().get(0).getInfo_type());
        news.request();
        await(() -> pages.size() == 2);
        assertEquals(2, pages.get(1).getCurrentPage());
        assertEquals(2, news.getAllData().size());

        // The detail's context field is a URL that getTXT fetches asynchronously; the served HTML
        // must contain the paragraph checked below.
        NewsDetail detail = body(API.create(Init.class).newsDetail("112", null, "1")).getData();
        AtomicReference<String> html = new AtomicReference<>();
        API.getTXT(detail.getContext_data().getContext(), html::set);
        await(() -> html.get() != null);
        assertTrue(html.get(), html.get().contains("<p>提供诊断"));
    }

    @Test
    public void aCollectionShowsInTheDetailAndOnlyATestMarksSomethingPaid() throws Exception {
        body(API.create(Common.class).collection("121", "UR0001", "1", "0"));
        // The favorites flag read back from needsDetail equals "0", the last argument given to
        // collection above.
        assertEquals("0", body(API.create(Init.class).needsDetail("121", "UR0001", "1")).getData().getFavorites_flag());
        UserHelper.set("UR0001", 0, "", "");
        // Before markPaid nothing in the store marks UR0001 as paid for goods 121, so hasPayed
        // answers false. After the test act records that member and goods, it answers true.
        assertEquals(false, hasPayed());
        body(API.create(Billing.class).markPaid("UR0001", "121", ""));
        assertEquals(true, hasPayed());
    }

    /**
     * Turns hasPayed's callback into a return value. A check that never answers fails inside await
     * after its 1000 rounds of 10 ms.
     */
    private static Boolean hasPayed() throws InterruptedException {
        AtomicReference<Boolean> paid = new AtomicReference<>();
        UserHelper.hasPayed(RuntimeEnvironment.getApplication(), "121", "1", paid::set);
        await(() -> paid.get() != null);
        return paid.get();
    }

    @Test
    public void loginChecksThePasswordAndASubmittedNeedIsListedAsMine() throws Exception {
        // A wrong password answers with a failure message, and the right one returns member id
        // UR0002.
        assertEquals("账号或密码错误", failure(API.create(User.class).login("13800000002", "123456")));
        assertEquals("UR0002", body(API.create(User.class).login("13800000002", "654321")).getData().getMember_id());
        // need leaves out both the type_id row and the closing bracket. The first submit only
        // appends "]" and is refused with 请完善类型; the second adds type_id 1 and is accepted.
        String need = "[{field:'data_title',value:'新需求'},{field:'content',value:'说明'},{field:'connect_member',value:'李四'},{field:'connect_tel',value:'1'}";
        assertEquals("请完善类型", failure(API.create(User.class).submitNeeds("UR0002", "0", rows(need + "]"), new JSONArray())));
        body(API.create(User.class).submitNeeds("UR0002", "0", rows(need + ",{field:'type_id',value:'1'}]"), new JSONArray()));
        PagingModel<ContextDataInfo> mine = body(API.create(User.class).myNeedsList("121", "UR0002", 1, 10)).getData();
        // Three needs are listed for UR0002, and the one just submitted comes first.
        assertEquals(3, mine.getTotalCount());
        assertEquals("新需求", mine.getData().get(0).getData_title());
    }

    @Test
    public void dockActionsFollowTheDocksStatus() throws Exception {
        Gson gson = new Gson();
        // dockActionExec2 returns the reply JSON as a String, parsed here with Gson. On dock D1,
        // action 6 gives code 1 and action 4 gives code 0, after which the dock list shows
        // data_status 4.
        String early = body(API.create(User.class).dockActionExec2("121", "UR0001", "1", "D1", 6));
        assertEquals(1, gson.fromJson(early, NetResponse.class).getCode());
        String start = body(API.create(User.class).dockActionExec2("121", "UR0001", "1", "D1", 4));
        assertEquals(0, gson.fromJson(start, NetResponse.class).getCode());
        assertEquals(4, body(API.create(User.class).myDockList("121", "UR0001", 1, 10)).getData().getData().get(0).getData_status());
    }

    @Test
    public void aSignUpIsListedOnceAndItsFeeOrderStaysUnpaid() throws Exception {
        String form = "[{field:'name',value:'王五'},{field:'mobile',value:'13900000000'}]";
        // Signing up with "1" as the third argument returns no order_id, a repeat sign-up is
        // refused, and the list shows the signed-up name at index 1. Signing up again with "2"
        // returns an order_id.
        assertEquals(null, body(API.create(Activity.class).signUp("UR0002", "108", "1", rows(form))).getData().get("order_id"));
        assertEquals("您已报名该活动", failure(API.create(Activity.class).signUp("UR0002", "108", "1", rows(form))));
        assertEquals("王五", body(API.create(Activity.class).getActivityList("UR0002", "1", 1, 20)).getData().getData().get(1).getName());

        String orderId = body(API.create(Activity.class).signUp("UR0002", "108", "2", rows(form))).getData().get("order_id");
        // orderPay and bankPaySubmit both answer code 100, which body still accepts. The order's
        // pay_status stays "0" and the pay list stays empty afterwards.
        assertEquals(100, body(API.create(Order.class).orderPay("UR0002", orderId, "2")).getCode());
        assertEquals(100, body(API.create(Order.class).bankPaySubmit("UR0001", "1", "50.00", "O1", "B1", "1234")).getCode());
        assertEquals("0", body(API.create(Order.class).orderDetail("UR0002", orderId)).getData().getPay_status());
        assertEquals(0, body(API.create(Order.class).myPayList("1", "UR0002", 1, 10)).getData().getTotalCount());
    }

    @Test
    public void anAffairNeedsItsRequiredRows() throws Exception {
        // Like the needs rows, the affair rows leave out the type row and the closing bracket.
        // Without type the submit is refused; with type 2 it returns code 0.
        String affair = "[{field:'title',value:'例会'},{field:'time',value:'2024-06-01 09:00'}";
        assertEquals("请完善类型", failure(API.create(Affair.class).submitAffair("UR0001", rows(affair + "]"))));
        assertEquals(0, body(API.create(Affair.class).submitAffair("UR0001", rows(affair + ",{field:'type',value:'2'}]"))).getCode());
    }

    @Test
    public void aReadMessageLosesItsUnreadFlag() throws Exception {
        // The newest message starts unread, flag "1". Marking it read by its model and data ids
        // turns the same entry's flag to "0".
        MessageItem first = body(API.create(Message.class).myMessageList("UR0001", "", 1, 10)).getData().getData().get(0);
        assertEquals("1", first.getReadflag());
        body(API.create(Common.class).readMessage("UR0001", first.getModel_id(), first.getData_id(), "0"));
        assertEquals("0", body(API.create(Message.class).myMessageList("UR0001", "", 1, 10)).getData().getData().get(0).getReadflag());
    }

    @Test
    public void uploadedImagesAndVideosAreServedAtTheirUrls() throws Exception {
        // The bytes include CR, LF and 0xFF, so any text or charset conversion during upload or
        // serving would alter them and fail the byte comparison.
        byte[] bytes = {1, 13, 10, (byte) 0xFF};
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), bytes);
        // Pass 0 uploads the file as an image and pass 1 as a video. Both callbacks set result, so
        // a failure stores a Throwable and the String cast below throws.
        for (int video = 0; video < 2; video++) {
            AtomicReference<Object> result = new AtomicReference<>();
            if (video == 0) API.uploadImage(file, result::set, result::set);
            else API.uploadVideo(file, result::set, result::set);
            await(() -> result.get() != null);
            // The returned URL is read with plain URL.openStream, outside the app's network layer,
            // and must yield exactly the uploaded bytes.
            try (InputStream in = new URL((String) result.get()).openStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
    }
}
