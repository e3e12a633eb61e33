/*
 * Holds two small checks of public helpers. API.getTXT with an empty URL must answer synchronously
 * with empty text. UserHelper.hasPayed, sent to a running server for a user with an empty id, must
 * show the server's refusal as a toast and never call back. TestServer.stop sits in finally so the
 * server property is cleared even when an assertion fails.
 */
package com.norlerio.enterprise.net;

import static com.norlerio.enterprise.net.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void anEmptyUrlGivesEmptyTextAtOnce() {
        AtomicReference<String> text = new AtomicReference<>();
        // There is no await, so the callback must run before getTXT returns.
        API.getTXT("", text::set);
        assertEquals("", text.get());
    }

    @Test
    public void aPaidCheckTheServerRefusesShowsItsMessageAndAnswersNothing() throws Exception {
        StandInServer server = TestServer.start();
        try {
            // An empty user makes the server refuse the check with 请先登录 instead of answering a
            // payment flag.
            UserHelper.set("", 0, "", "");
            AtomicReference<Boolean> paid = new AtomicReference<>();
            UserHelper.hasPayed(RuntimeEnvironment.getApplication(), "121", "1", paid::set);
            await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            // await already waited for the toast, so a null here shows the callback was never
            // called.
            assertNull(paid.get());
        } finally {
            TestServer.stop(server);
        }
    }
}
