package com.norlerio.enterprise.host;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * Device stand-in (Robolectric is the app's host here): a device always has an ANDROID_ID, which
 * Robolectric leaves unset. It is the system property device.androidId, or a fixed one.
 */
@Implements(Settings.Secure.class)
public class DeviceSettings extends ShadowSettings.ShadowSecure {

    public static final String ANDROID_ID = System.getProperty("device.androidId", "5f3c9a1e7b2d4086");

    @Implementation
    protected static String getString(ContentResolver cr, String name) {
        String value = ShadowSettings.ShadowSecure.getString(cr, name);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }
}
