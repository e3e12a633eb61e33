/*
 * Robolectric tests of UserHelper against the TestServer that the rule runs for each test.
 * UserHelper.set fills in a user first. isCompleted then answers true while the stored profile has
 * a name, keeps the service id, and answers false once the name is blanked; given the application
 * context it gives no answer at all. hasCheckPermission is checked for three user ids.
 */
package com.norlerio.enterprise.utils;

import static com.norlerio.enterprise.net.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.net.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * UserHelper's checks of the user's profile on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /**
     * Sets the user and waits for the single answer that hasCheckPermission sends back.
     */
    private static boolean hasCheckPermission(String userId) throws InterruptedException {
        UserHelper.set(userId, 1400000001, userId, "sig");
        List<Boolean> answers = new ArrayList<>();
        UserHelper.hasCheckPermission(TestServer.resumedOwner(), answers::add);
        await(() -> answers.size() == 1);
        return answers.get(0);
    }

    @Test
    public void isCompletedAcceptsWhetherTheProfileHasANameAndKeepsTheServiceId() throws Exception {
        UserHelper.set("UR0001", 1400000001, "UR0001", "sig");
        List<Boolean> answers = new ArrayList<>();
        UserHelper.isCompleted((Context) Robolectric.buildActivity(AppCompatActivity.class).setup().get(), answers::add);
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0));
        assertEquals("C1", UserHelper.getServiceId());
        // Blanks the name of the store's first user, so the next check must answer false.
        server.store().root.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("name", "");
        UserHelper.isCompleted(TestServer.resumedOwner(), answers::add);
        await(() -> answers.size() == 2);
        assertFalse(answers.get(1));
        // Given the application context no answer comes: after 300 ms and a drained main looper
        // the count is still 2.
        UserHelper.isCompleted(RuntimeEnvironment.getApplication(), answers::add);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
    }

    @Test
    public void hasCheckPermissionFollowsTheCheckFlagAndIsFalseOnARefusal() throws Exception {
        assertTrue(hasCheckPermission("UR0001"));
        assertFalse(hasCheckPermission("UR0002"));
        // UR0001 expects true, and both UR0002 and UR0009 expect false, which the test's name ties
        // to the check flag and a refusal.
        assertFalse(hasCheckPermission("UR0009"));
    }
}
