package com.norlerio.enterprise;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesAreCompiledAndReadThroughR() {
        assertEquals("青企联", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(R.id.tv_tip, com.norlerio.YoungUnite.R.id.tv_tip);
    }
}
