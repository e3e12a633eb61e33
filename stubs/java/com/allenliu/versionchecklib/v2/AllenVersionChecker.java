// Stands in for CheckVersionLib's AllenVersionChecker (v2): starts a download-only update mission.
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** The 2-argument form VersionHelper calls; the context is taken again by executeMission. */
    public DownloadBuilder downloadOnly(Context context, UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
