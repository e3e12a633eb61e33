// Stand-in for Umeng push's PushAgent (the served push 6.0.1 fails bytecode verification under Robolectric,
// and its push cloud can't be had here): no push channel is opened, so an app start has nothing to report.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
