/*
 * Launches one payment through CcbPayPlatform. A caller builds it with an Activity and a params
 * string, may replace the default logging listener with setListener, then calls pay with a pay
 * style. initApplication registers the WeChat app id with CCBWXPayAPI's singleton. For WeChat pay,
 * pay first sets the static flag on WXPayCallbackActivity, so the WeChat result is handed back to
 * the CCB SDK instead of the app's own WxPay handler.
 */
package com.norlerio.enterprise.framework.pay.dragonPay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.norlerio.enterprise.framework.pay.wechat.WXPayCallbackActivity;

import java.util.Map;

public class DragonPayHelper {
    private static final String TAG = "DragonPay";
    private final Activity activity;
    private final String params;
    /**
     * The default listener only logs. On success it logs the whole result map and then each
     * key/value pair on its own line. setListener replaces it.
     */
    private CcbPayResultListener listener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {
            Log.d(TAG, "接口请求成功 --" + map);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Log.d(TAG, "key --" + entry.getKey() + " value--" + entry.getValue());
            }
        }

        @Override
        public void onFailed(String errorMessage) {
            Log.d(TAG, "接口请求失败 --" + errorMessage);
        }
    };

    /**
     * Passes the Application and the app id to CCBWXPayAPI's shared instance. It needs no helper
     * instance, so it can run at application start.
     */
    public static final void initApplication(Application application) {
        CCBWXPayAPI.getInstance().init(application, "YOUR_WECHAT_APP_ID");
    }

    public DragonPayHelper(Activity activity, String params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Returns this so the call can chain into pay. It must come before pay, because the listener
     * is captured when pay builds the platform.
     */
    public DragonPayHelper setListener(CcbPayResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void pay(Platform.PayStyle payStyle) {
        // The flag tells WXPayCallbackActivity.onResp to forward the next WeChat response to
        // CcbPayUtil. Other pay styles leave the flag as it is.
        if (payStyle == Platform.PayStyle.WECHAT_PAY){
            WXPayCallbackActivity.isDragonPay = true;
        }
        // A fresh platform is built on each call, so it uses whatever listener and params the
        // helper holds at that moment.
        CcbPayPlatform ccbPayPlatform = new CcbPayPlatform.Builder()
                .setActivity(activity)
                .setListener(listener)
                .setParams(params)
                .setPayStyle(payStyle)
                .build();
        ccbPayPlatform.pay();
    }

}
