/*
 * Sends requests built by API.create for Echo to a StandInServer that each test starts through
 * TestServer.start with one extra act, OCSCT000001. The act reads "text" from the request data and
 * either echoes it back or throws ActError(100) with the text after a leading "!". The tests cover
 * four paths: a first request held until the handshake, a plain retrofit2.Call receiving decrypted
 * JSON, code 100 reaching NetData's data-error observer, and a refused connection reaching both
 * NetData's net-error observer and a Callback on the main thread.
 */
package com.norlerio.enterprise.net;

import static com.norlerio.enterprise.net.TestServer.await;
import static com.norlerio.enterprise.net.TestServer.resumedOwner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.server.ActError;
import com.norlerio.enterprise.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * API.create → RequestCall → the stand-in server and back, with a test act OCSCT000001 that echoes
 * "text", or answers code 100 with the text after a leading "!".
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /**
     * Both methods use the same act with different return types. echo goes through the app's Call
     * and ResponseBase parsing, while raw is a plain retrofit2.Call whose body is the JSON text.
     */
    interface Echo extends API.BASE {
        @ACT("OCSCT000001")
        Call<ResponseBase<Map<String, String>>> echo(@KEY("text") String text);

        @ACT("OCSCT000001")
        retrofit2.Call<String> raw(@KEY("text") String text);
    }

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Example: text "!未支付" throws ActError(100, "未支付"); any other text returns {"text": text}
        // as the reply data.
        server = TestServer.start(acts -> acts.put("OCSCT000001", request -> {
            String text = request.data.get("text").getAsString();
            if (text.startsWith("!")) throw new ActError(100, text.substring(1));
            return Collections.singletonMap("text", text);
        }));
    }

    @After
    public void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void requestBeforeTheHandshakeWaitsForItAndGoesUnderTheSessionKey() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        API.create(Echo.class).echo("你好").enqueue(new Callback<ResponseBase<Map<String, String>>>() {
            @Override
            public void onResponse(Call<ResponseBase<Map<String, String>>> call, Response<ResponseBase<Map<String, String>>> response) {
                result.set(response.body().getData().get("text"));
            }

            @Override
            public void onFailure(Call<ResponseBase<Map<String, String>>> call, Throwable t) {
                result.set(t);
            }
        });
        // TestServer.start reset the keys, so right after enqueue the call is held as the single
        // entry in RequestInitCompat.requestCalls until the handshake completes.
        assertEquals(1, RequestInitCompat.requestCalls.size());
        await(() -> result.get() != null);
        assertEquals("你好", result.get());
        // The handshake's splash data is kept on API.splashResponse, and its picture URLs point
        // under this server's /files/ path.
        assertEquals("121", API.splashResponse.getFooter_menu_four());
        assertTrue(API.splashResponse.getPic_splash().get(0).getPic().startsWith(server.url() + "/files/"));
    }

    @Test
    public void retrofitCallbackGetsTheDecryptedJson() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        API.create(Echo.class).raw("原文").enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                result.set(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                result.set(t);
            }
        });
        await(() -> result.get() != null);
        // raw yields the whole reply JSON, so only the "text":"原文" pair is checked; the assertion
        // message shows what arrived.
        assertTrue(String.valueOf(result.get()), String.valueOf(result.get()).contains("\"text\":\"原文\""));
    }

    @Test
    public void serverCode100ReachesNetDataAsDataError() throws Exception {
        NetData<Map<String, String>> data = new NetData<Map<String, String>>() {
            @Override
            protected Call<ResponseBase<Map<String, String>>> onRequestCreate() {
                // "!未支付" makes the act answer code 100 with message 未支付, which
                // observeErrorFromData passes as (100, "未支付") and the lambda formats as "100 未支付".
                return API.create(Echo.class).echo("!未支付");
            }
        };
        AtomicReference<String> error = new AtomicReference<>();
        // A RESUMED owner makes the observer active at once, so the error is delivered without
        // driving any lifecycle.
        data.observeErrorFromData(resumedOwner(), (code, message) -> error.set(code + " " + message));
        data.request();
        await(() -> error.get() != null);
        assertEquals("100 未支付", error.get());
    }

    @Test
    public void networkFailureReachesNetDataOnTheMainThread() throws Exception {
        // Port 0 gets a free port, and the try closes the socket right away, so the property
        // points at a port where nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("enterprise.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        NetData<Map<String, String>> data = new NetData<Map<String, String>>() {
            @Override
            protected Call<ResponseBase<Map<String, String>>> onRequestCreate() {
                return API.create(Echo.class).echo("x");
            }
        };
        AtomicReference<String> error = new AtomicReference<>();
        data.observeErrorFromNet(resumedOwner(), e -> error.set(e.getMessage()));
        data.request();
        await(() -> error.get() != null);
        // The net observer gets an exception whose message is API.TIP_NET_ERROR, not the socket
        // error's own text.
        assertEquals(API.TIP_NET_ERROR, error.get());
        AtomicReference<Thread> failedOn = new AtomicReference<>();
        // Only onFailure is overridden, and it records the thread it runs on.
        API.create(Echo.class).echo("y").enqueue(new Callback<ResponseBase<Map<String, String>>>() {
            @Override
            public void onFailure(Call<ResponseBase<Map<String, String>>> call, Throwable t) {
                failedOn.set(Thread.currentThread());
            }
        });
        await(() -> failedOn.get() != null);
        // Failure callbacks must arrive on the main looper's thread, not on the thread that did
        // the network work.
        assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
    }
}
