package com.norlerio.enterprise.host;

import android.app.Activity;

import com.norlerio.enterprise.server.StandInServer;
import com.norlerio.enterprise.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the Robolectric device, as a phone would: the stand-in server runs, the user
 * taps the icon and allows location, the splash loads and counts down, and the main screen's
 * texts are printed once its home tab has the server's data.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = Device.startServer();
        try {
            Device.allowLocation();
            Activity splash = Device.launch();
            System.out.println("== " + splash.getClass().getSimpleName() + ": " + Device.visibleTexts(splash));
            if (!Device.runUntil(() -> Device.top() instanceof MainActivity, 15000)) {
                throw new AssertionError("MainActivity did not show; on top: " + Device.top());
            }
            Activity main = Device.top();
            Device.runUntil(() -> Device.visibleTexts(main).size() > 12, 5000);
            System.out.println("== " + main.getClass().getSimpleName() + ":");
            for (String text : Device.visibleTexts(main)) System.out.println("   " + text);
        } finally {
            server.stop();
        }
    }
}
