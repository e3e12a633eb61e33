/*
 * Provides shared helpers for net tests. start launches a StandInServer on a free port with extra
 * act groups, points the enterprise.server system property at it, and reinitializes UserHelper,
 * CustomToast and API; stop reverses the property. await polls a condition while running the main
 * Robolectric looper, where reply callbacks arrive. body and failure send a retrofit2.Call through
 * the app's Call and split the outcome into parsed body or Throwable message. resumedOwner
 * supplies an already-resumed lifecycle for observers, and Running wraps start and stop as a
 * per-test JUnit rule.
 */
package com.norlerio.enterprise.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.server.Act;
import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.server.Store;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for a Robolectric test and points the app at it; waits for replies.
 */
public final class TestServer {

    private TestServer() {
    }

    /**
     * Starts a server (with extra act groups) and resets the app's keys to the device id, so the
     * next request makes the handshake.
     */
    public static StandInServer start(Act.Group... extra) throws IOException {
        // Port 0 lets the server choose a free port; url() then reports the port actually bound.
        StandInServer server = new StandInServer(0, extra).start();
        // The app's server address is read from this property; stop clears it again.
        System.setProperty("enterprise.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        UserHelper.initApplication(app);
        CustomToast.init(app);
        API.initApplication(app);
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        System.clearProperty("enterprise.server");
    }

    /**
     * Tries up to 1000 rounds, each running all due main-looper tasks and then sleeping 10 ms, for
     * about ten seconds in all. Callbacks are posted to the main looper, and in this test setup
     * they only run when this loop idles it.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A condition still false after the last round becomes an assertion failure.
        assertTrue(done.getAsBoolean());
    }

    public static LifecycleOwner resumedOwner() {
        // The registry belongs to the anonymous owner, so the cast below reaches it through
        // getLifecycle; setting RESUMED at once makes any observer attached with this owner active
        // immediately.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        return owner;
    }

    /**
     * @return the parsed body of a reply with code 0 or 100
     */
    @SuppressWarnings("unchecked")
    public static <T> T body(retrofit2.Call<T> call) throws InterruptedException {
        // Any Throwable fails the test with its message, so only replies passed to onResponse
        // (code 0 or 100) come back.
        Object result = enqueue(call);
        if (result instanceof Throwable) fail("failed: " + ((Throwable) result).getMessage());
        return (T) result;
    }

    /**
     * @return the message of a reply with any other code
     */
    public static String failure(retrofit2.Call<?> call) throws InterruptedException {
        Object result = enqueue(call);
        if (!(result instanceof Throwable)) fail("answered: " + result);
        return ((Throwable) result).getMessage();
    }

    @SuppressWarnings("unchecked")
    private static <T> Object enqueue(retrofit2.Call<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        ((Call<T>) call).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                result.set(response.body());
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                result.set(t);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * A JUnit rule: the stand-in server is started before each test and stopped after it.
     */
    public static final class Running extends ExternalResource {
        /**
         * Set in before and used by after and store.
         */
        private StandInServer server;

        @Override
        protected void before() throws IOException {
            server = start();
        }

        @Override
        protected void after() {
            stop(server);
        }

        /**
         * Gives tests the running server's Store; it is only usable between before and after.
         */
        public Store store() {
            return server.store();
        }
    }
}
