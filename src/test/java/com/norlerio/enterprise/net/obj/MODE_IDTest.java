/*
 * Checks that MODE_ID.Util gives the display name and title resource for a mode id string under
 * Robolectric's application, with two ids sharing one name and an unknown or null id falling back
 * to the news entry.
 */
package com.norlerio.enterprise.net.obj;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MODE_IDTest {

    @Test
    public void namesAndTitlesByModeIdWithNewsAsFallback() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("需求", MODE_ID.Util.nameString(ctx, "121"));
        assertEquals("需求", MODE_ID.Util.nameString(ctx, "119"));
        assertEquals("申报指南", ctx.getString(MODE_ID.Util.titleStringRes(ctx, "118")));
        assertEquals("资讯", MODE_ID.Util.nameString(ctx, "999"));
        assertEquals("新闻资讯", ctx.getString(MODE_ID.Util.titleStringRes(ctx, null)));
    }
}
