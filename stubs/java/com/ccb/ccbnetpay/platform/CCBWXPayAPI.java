// Stands in for the CCB pay SDK's CCBWXPayAPI: this build never hands a payment to WeChat, so there is nothing to register.
package com.ccb.ccbnetpay.platform;

import android.app.Application;

public class CCBWXPayAPI {
    private static final CCBWXPayAPI INSTANCE = new CCBWXPayAPI();

    public static CCBWXPayAPI getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String wxAppId) {
    }
}
