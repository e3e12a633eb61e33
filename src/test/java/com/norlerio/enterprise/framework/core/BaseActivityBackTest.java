package com.norlerio.enterprise.framework.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norlerio.enterprise.host.Device;
import com.norlerio.enterprise.ui.activity.AboutUsActivity;
import com.norlerio.enterprise.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back on the app's only screen, with no main screen alive, goes back into the app through the splash. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityBackTest {

    @Test
    public void backFromTheLastScreenReturnsThroughTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Activity about = Device.start(new Intent(app, AboutUsActivity.class));
        about.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
