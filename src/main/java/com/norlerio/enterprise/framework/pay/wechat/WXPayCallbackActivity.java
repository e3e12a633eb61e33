/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI and feeds it the launching intent, and
 * onNewIntent feeds it each later intent, so the SDK calls back onReq or onResp on this activity.
 * onResp finishes the activity and routes the response. If the shared isDragonPay flag is set (by
 * DragonPayHelper.pay for WeChat pay), the response goes to CcbPayUtil. Otherwise only a PayResp
 * is passed to WxPay.onRespCallback. The flag is cleared in onResp and onDestroy, so a later
 * ordinary WeChat payment is not sent to the CCB path.
 */
package com.norlerio.enterprise.framework.pay.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ccb.ccbnetpay.util.CcbPayUtil;
import com.ccb.ccbnetpay.util.CcbSdkLogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Written by DragonPayHelper on another code path and read here. It is volatile so the write
     * is visible when onResp reads it.
     */
    public static volatile boolean isDragonPay = false;

    private IWXAPI api;

    public static final String INTENT_OBJECT_PAY_REQUEST = "payReqData";

    public IWXAPI getApi() {
        return api;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so a later getIntent returns it rather than the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("WXPayCallbackActivity", baseReq.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDragonPay = false;
    }

    @Override
    public void onResp(BaseResp resp) {
        // finish only schedules the activity's end, so the dispatch below still runs in this call.
        this.finish();
        if (isDragonPay) {
            // Clearing the flag before forwarding makes it one-shot: only this response goes to
            // CcbPayUtil.
            isDragonPay = false;
            CcbSdkLogUtil.i("dragonPay", "---onResp errCode = " + resp.errCode + "---onResp type = " + resp.getType());
            CcbPayUtil.getInstance().wxPayResultReq(this, resp);
        } else {
            // On the ordinary path, responses that are not a PayResp are only logged below.
            if (resp instanceof PayResp) {
                WxPay.onRespCallback((PayResp) resp);
            }
        }
        Log.d(WXPayCallbackActivity.this.getLocalClassName(), "onPayFinish, errCode = " + resp.errCode);
        // The reset also covers the else branch, so the flag is false after every response.
        isDragonPay = false;
    }

}
