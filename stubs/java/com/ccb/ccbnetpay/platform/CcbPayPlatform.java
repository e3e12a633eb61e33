// Stands in for the CCB pay SDK's CcbPayPlatform: it never charges; every pay() answers unpaid through onFailed.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform {
    private static final String NOT_PAID = "龙支付不可用，未支付";
    private final CcbPayResultListener listener;

    private CcbPayPlatform(CcbPayResultListener listener) {
        this.listener = listener;
    }

    public void pay() {
        if (listener != null) listener.onFailed(NOT_PAID);
    }

    public static class Builder {
        private CcbPayResultListener listener;

        /**
         * The stub ignores setActivity, setParams and setPayStyle; the CCB SDK needs them to start
         * a real payment.
         */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            return this;
        }

        public Builder setPayStyle(Platform.PayStyle payStyle) {
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(listener);
        }
    }
}
