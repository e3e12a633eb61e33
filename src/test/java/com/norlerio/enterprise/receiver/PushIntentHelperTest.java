/*
 * Drives push handling under Robolectric: a notification launch intent carrying a JSON body goes
 * through PushUtil.parseLaunchIntent and then PushIntentHelper.execIntent, which starts a detail
 * screen, while actionExec routes a message straight from its model id. Started intents are read
 * back from the activity's or the application's shadow.
 */
package com.norlerio.enterprise.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.ui.activity.EnquiryDetailActivity;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushIntentHelperTest {

    @Test
    public void launchFromNotificationOpensTheDetailOfItsModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The body's extra object holds model_id 112 and project_id P1; the news detail gets P1 as
        // its id and 112 as its model id.
        Intent launch = new Intent().putExtra("body", "{\"extra\":{\"model_id\":\"112\",\"project_id\":\"P1\"}}");
        PushUtil.parseLaunchIntent(launch);
        PushIntentHelper.execIntent(activity, launch);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P1", started.getStringExtra(NewsDetailActivity.INTENT_ID));
        assertEquals("112", started.getStringExtra(NewsDetailActivity.INTENT_MODEL_ID));
    }

    @Test
    public void messageRoutesByModelId() {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application, not an activity, so the intent has to carry
        // FLAG_ACTIVITY_NEW_TASK, checked below by masking the flags.
        PushIntentHelper.actionExec(app, true, "111", "111", "E1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EnquiryDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("E1", started.getStringExtra("Id"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Model id 999 has no route, so nothing is started.
        PushIntentHelper.actionExec(app, true, "999", "999", "X");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
